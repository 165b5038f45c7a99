/*
 * Appends query parameters to a URL for GET requests, encoding each value as UTF-8.
 */
package com.zentatix.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 把参数拼接到 GET 地址上
 */
public class UrlGetUtils {

    public static String getRqstUrl(String url, Map<String, String> params) {
        // With no parameters the URL comes back unchanged.
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? "&" : "?");
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append("&");
            }
            first = false;
            // Only values are URL-encoded; keys go in as they are, in the map's iteration order.
            sb.append(entry.getKey()).append("=").append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty string, so it appears as "a=".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
