// Stand-in for Shove's com.shove.gateway.GeneralRestGateway (not served by any registry here).
// Builds a signed REST URL: parameters sorted by name and URL-encoded (UTF-8), plus _t (the time)
// and _s = md5 of "name=value&..." (sorted, _t included, values not encoded) followed by the key.
// The backend stand-in (standin.backend) checks _s the same way.
package com.shove.gateway;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class GeneralRestGateway {

    public static String buildUrl(String url, String key, Map<String, String> params) throws UnsupportedEncodingException {
        if (params.containsKey("_s") || params.containsKey("_t")) {
            throw new RuntimeException("在使用 com.shove.gateways.GeneralRestGateway.buildUrl 方法构建通用 REST 接口 Url 时，不能使用 _s, _t 此保留字作为参数名。");
        }
        if (key == null || key.trim().length() == 0) {
            throw new RuntimeException("在使用 com.shove.gateways.GeneralRestGateway.buildUrl 方法构建通用 REST 接口 Url 时，必须提供一个用于摘要签名用的 key (俗称 MD5 加盐)。");
        }
        Map<String, String> sorted = new TreeMap<String, String>(params);
        sorted.put("_t", String.valueOf(new Date().getTime()));
        StringBuilder query = new StringBuilder();
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue();
            if (plain.length() > 0) {
                query.append('&');
                plain.append('&');
            }
            query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            plain.append(e.getKey()).append('=').append(value);
        }
        if (!url.endsWith("?") && !url.endsWith("&")) {
            url += url.indexOf('?') == -1 ? "?" : "&";
        }
        return url + query + "&_s=" + md5(plain + key);
    }

    private static String md5(String text) throws UnsupportedEncodingException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
