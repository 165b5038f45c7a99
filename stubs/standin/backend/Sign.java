// Part of the backend stand-in (see BackendServer): the checks of the gateway signature (as
// com.shove.gateway.GeneralRestGateway makes it), the hourly key token, and 3DES decryption (of
// what com.shove.security.Encrypt makes).
package standin.backend;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Sign {

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** _s must be md5("name=value&..." sorted by name, _t included, values decoded + key). */
    static boolean gatewayOk(String rawQuery, String key) {
        if (rawQuery == null) {
            return false;
        }
        try {
            Map<String, String> sorted = new TreeMap<String, String>();
            String s = null;
            for (String pair : rawQuery.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), "UTF-8");
                if ("_s".equals(k)) {
                    s = v;
                } else {
                    sorted.put(k, v);
                }
            }
            if (s == null || !sorted.containsKey("_t")) {
                return false;
            }
            StringBuilder plain = new StringBuilder();
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                if (plain.length() > 0) {
                    plain.append('&');
                }
                plain.append(e.getKey()).append('=').append(e.getValue());
            }
            return s.equalsIgnoreCase(md5(plain + key));
        } catch (Exception e) {
            return false;
        }
    }

    /** key = md5(userId + yyyy-MM-dd-HH + KEY), for this hour or the one before (a request made at the turn). */
    static boolean hourKeyOk(String userId, String key, String salt) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd-HH");
        long now = new Date().getTime();
        return key.equalsIgnoreCase(md5(userId + f.format(new Date(now)) + salt))
                || key.equalsIgnoreCase(md5(userId + f.format(new Date(now - 3600000L)) + salt));
    }

    static String decrypt3DES(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"));
            return new String(c.doFinal(Base64.getDecoder().decode(data.trim())), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
