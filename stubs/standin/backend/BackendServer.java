// Stand-in for the app's backend server (which can't be had): a small HTTP server on 127.0.0.1 that
// serves the legacy gateway (/app/services?OPT=..., signed as com.shove.gateway.GeneralRestGateway
// signs), the REST paths, minimal web pages, placeholder images and the app download, all computed
// from an in-memory Store loaded from seed.json. Each area adds its endpoints in its own class
// (see install(...) calls in start).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer {

    /** One endpoint. Returns a JsonElement (sent as JSON), a Reply, or null for 404. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A raw reply: a content type and bytes. */
    public static class Reply {
        final String type;
        final byte[] body;

        public Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> opts = new HashMap<String, Handler>();
    private final Map<String, Handler> paths = new LinkedHashMap<String, Handler>();

    private BackendServer(int port) throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                dispatch(ex);
            }
        });
    }

    /** Starts the stand-in on the port (0 = any free port). Sets nothing global: the caller sets server.root to root(). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        Gateway.install(s);
        StartApi.install(s);
        UserApi.install(s);
        PayApi.install(s);
        AccountApi.install(s);
        HoldingApi.install(s);
        ProductApi.install(s);
        OldApi.install(s);
        Pages.install(s);
        s.http.start();
        return s;
    }

    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds a gateway endpoint for /app/services?OPT=code. */
    public void opt(String code, Handler h) {
        opts.put(code, h);
    }

    /** Adds an endpoint for an exact path, or for every path under it when it ends with "/". */
    public void path(String path, Handler h) {
        paths.put(path, h);
    }

    Handler optHandler(String code) {
        return opts.get(code);
    }

    private Handler find(String path) {
        Handler h = paths.get(path);
        String best = null;
        if (h == null) {
            for (String p : paths.keySet()) {
                if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) {
                    best = p;
                }
            }
            h = best == null ? null : paths.get(best);
        }
        return h;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int status = 200;
        Reply reply;
        try {
            Req req = new Req(ex, this);
            Handler h = find(req.path);
            Object out = null;
            if (h != null) {
                synchronized (store) {
                    try {
                        out = h.handle(req);
                    } catch (Req.Reject r) {
                        out = r.reply;
                    }
                }
            }
            if (out == null) {
                status = 404;
                reply = new Reply("text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
            } else if (out instanceof JsonElement) {
                reply = new Reply("application/json; charset=utf-8", dropNulls((JsonElement) out).toString().getBytes("UTF-8"));
            } else {
                reply = (Reply) out;
            }
        } catch (Exception e) {
            status = 500;
            reply = new Reply("text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, reply.body.length == 0 ? -1 : reply.body.length);
            OutputStream os = ex.getResponseBody();
            os.write(reply.body);
        }
        ex.close();
    }

    /** Replies leave out null members: the app's readers test for a key's presence. */
    private static JsonElement dropNulls(JsonElement e) {
        if (e.isJsonObject()) {
            for (String k : new ArrayList<String>(e.getAsJsonObject().keySet())) {
                if (e.getAsJsonObject().get(k).isJsonNull()) {
                    e.getAsJsonObject().remove(k);
                } else {
                    dropNulls(e.getAsJsonObject().get(k));
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                dropNulls(x);
            }
        }
        return e;
    }

    // ---- reply shapes shared by the areas ----

    /** Gateway reply: {error, msg} (-1 = success). */
    public static JsonObject gw(int error, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        return o;
    }

    /** Gateway success carrying one value: {error: -1, msg, key: value}. */
    public static JsonObject found(String key, JsonElement value) {
        JsonObject o = gw(-1, "查询成功");
        o.add(key, value);
        return o;
    }

    /** Gateway success carrying a page of a list: {error: -1, msg, totalNum, list}. */
    public static JsonObject found(int total, JsonArray list) {
        JsonObject o = gw(-1, "查询成功");
        o.addProperty("totalNum", total);
        o.add("list", list);
        return o;
    }

    /** /refactoring reply: {code, success, message, data}. */
    public static JsonObject rest(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", code == 200);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** /finance-api reply: {code, success, msg, result}. */
    public static JsonObject fin(int code, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", code == 200);
        o.addProperty("msg", msg);
        if (result != null) {
            o.add("result", result);
        }
        return o;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer s = start(port);
        System.out.println("backend stand-in at " + s.root());
    }
}
