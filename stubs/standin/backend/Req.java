// Part of the backend stand-in (see BackendServer): one request, its parameters (query string and
// JSON or form body, merged) and the checks the real backend makes (signature, hourly key, 3DES).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {

    /** Thrown by a check; the server sends reply as the answer. */
    public static class Reject extends Exception {
        final Object reply;

        public Reject(Object reply) {
            this.reply = reply;
        }
    }

    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    /** The body as sent (for multipart uploads). */
    public final byte[] raw;
    /** The JSON body, or null. */
    public final JsonObject json;
    private final HttpExchange ex;
    private final BackendServer server;

    Req(HttpExchange ex, BackendServer server) throws IOException {
        this.ex = ex;
        this.server = server;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        parseForm(ex.getRequestURI().getRawQuery());
        raw = readBody(ex.getRequestBody());
        String body = new String(raw, "UTF-8");
        JsonObject j = null;
        if (body.trim().startsWith("{")) {
            j = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : j.entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (!String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
            parseForm(body);
        }
        json = j;
    }

    public Store store() {
        return server.store();
    }

    public String root() {
        return server.root();
    }

    public String p(String name) {
        return params.get(name);
    }

    public int pInt(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** A 3DES password field, decrypted with the data key; null if absent or not decryptable. */
    public String password(String name) {
        return Sign.decrypt3DES(p(name), store().keyData());
    }

    /** True when _s is the signature GeneralRestGateway makes for these parameters. */
    public boolean signed() {
        return Sign.gatewayOk(ex.getRequestURI().getRawQuery(), store().key());
    }

    /**
     * The user of the hourly key token (param key = md5(id + yyyy-MM-dd-HH + KEY), header id), or
     * null when no key is sent. A key that does not match rejects the request.
     */
    public JsonObject keyUser() throws Reject {
        String key = p("key");
        if (key == null || key.length() == 0) {
            return null;
        }
        String id = header("id");
        JsonObject u = id == null ? null : store().user(id);
        if (u == null || !Sign.hourKeyOk(id, key, store().key())) {
            throw new Reject(BackendServer.rest(401, "登录已失效，请重新登录", null));
        }
        return u;
    }

    private void parseForm(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.length() == 0) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
