/*
 * Wraps org.json parsing so callers get fallback values instead of exceptions. getError and getMsg
 * read the gateway status fields, falling back to NO_ERROR_CODE or an empty string. getJSONObject
 * turns raw text into a JSONObject or null, and getMapForJson copies one object level into a
 * HashMap. The String overload of getMapForJson chains these, so unparsable text ends up as an
 * empty map.
 */
package com.zentatix.manager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧网关返回数据解析：{"error":-1,"msg":"..."}，error 为 -1 表示成功，-2 登录过期
 */
public class JSONManager {

    /** 没有 error 字段时返回此值 */
    public static final int NO_ERROR_CODE = -9999;

    public static int getError(JSONObject jobj) {
        if (jobj == null) {
            return NO_ERROR_CODE;
        }
        // optInt falls back to NO_ERROR_CODE when the key is missing or not numeric, so an absent
        // code can be told apart from the success value -1.
        return jobj.optInt("error", NO_ERROR_CODE);
    }

    public static String getMsg(JSONObject jobj) {
        if (jobj == null) {
            return "";
        }
        return jobj.optString("msg", "");
    }

    /**
     * jobj must be non-null here. A missing or non-numeric key yields 0, which looks the same as a
     * stored 0.
     */
    public static int getInt(JSONObject jobj, String key) {
        return jobj.optInt(key);
    }

    /**
     * 顶层键值原样放入 Map，嵌套的对象和数组保持为 JSONObject / JSONArray
     */
    public static Map<String, Object> getMapForJson(JSONObject jobj) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (jobj == null) {
            return map;
        }
        Iterator<String> keys = jobj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jobj.opt(key);
            // JSONObject.NULL becomes Java null, so map.get returns null both for an explicit JSON
            // null and for an absent key; use containsKey to tell them apart.
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    public static Map<String, Object> getMapForJson(String json) {
        return getMapForJson(getJSONObject(json));
    }

    /**
     * Any failure yields null instead of an exception, but only the JSONException branch writes a
     * log line.
     */
    public static JSONObject getJSONObject(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            L.e("JSONManager.getJSONObject: " + e.getMessage());
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }
}
