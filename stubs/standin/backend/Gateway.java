// Part of the backend stand-in (see BackendServer): the legacy gateway /app/services. It checks
// the _s signature and hands the request to the handler of its OPT code.
package standin.backend;

public class Gateway {

    static void install(final BackendServer s) {
        s.path("/app/services", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                if (!req.signed()) {
                    return BackendServer.gw(-2, "签名错误");
                }
                BackendServer.Handler h = s.optHandler(req.p("OPT"));
                return h == null ? BackendServer.gw(-2, "不支持的请求 OPT=" + req.p("OPT")) : h.handle(req);
            }
        });
    }
}
