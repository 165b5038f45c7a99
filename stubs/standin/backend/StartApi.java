// Part of the backend stand-in (see BackendServer): the start and home-tab calls: OPT 161 (splash
// image), OPT 127 (latest version), /refactoring/investment/common/{bottomMenu, homeInfo, bidList,
// statistic}, /refactoring/investment/h5/{activites, affiche} and the discover page /wechat/find.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static standin.backend.BackendServer.gw;
import static standin.backend.BackendServer.rest;
import static standin.backend.Store.num;
import static standin.backend.Store.str;

public class StartApi {

    private static final String COMMON = "/refactoring/investment/common/";
    private static final String H5 = "/refactoring/investment/h5/";

    static void install(BackendServer s) {
        s.opt("161", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject splash = req.store().obj("splash");
                JsonObject o = gw(-1, "查询成功");
                o.add("fileNames", one(str(splash, "image")));
                o.add("fileUrl", one(str(splash, "url")));
                return o;
            }
        });
        s.opt("127", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                if (!"1".equals(req.p("deviceType"))) {
                    return gw(-2, "不支持的设备类型");
                }
                JsonObject v = req.store().obj("appVersion");
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("code", (int) num(v, "code"));
                o.addProperty("version", str(v, "version"));
                o.addProperty("description", str(v, "description"));
                o.addProperty("url", req.root() + "/app/download");
                o.addProperty("isForce", str(v, "isForce"));
                return o;
            }
        });
        s.path(COMMON + "bottomMenu", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray items = new JsonArray();
                for (JsonObject m : req.store().all("bottomMenu", null, null)) {
                    JsonObject b = m.deepCopy();
                    b.addProperty("checked", false);
                    items.add(b);
                }
                return rest(200, "成功", items);
            }
        });
        s.path(COMMON + "homeInfo", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                JsonObject u = req.keyUser();
                Store st = req.store();
                JsonObject home = st.obj("home");
                boolean invested = u != null && !st.all("investments", "userId", str(u, "id")).isEmpty();
                JsonObject d = new JsonObject();
                d.addProperty("isLogin", u != null);
                d.addProperty("isFirstInvestment", !invested);
                d.add("banners", home.get("banners"));
                JsonArray tasks = new JsonArray();
                for (JsonElement e : home.getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    String task = str(t, "task");
                    t.remove("task");
                    t.addProperty("done", u != null && ("register".equals(task)
                            || "account".equals(task) && str(u, "ipsAcctNo") != null
                            || "invest".equals(task) && invested));
                    tasks.add(t);
                }
                d.add("tasks", tasks);
                if (u == null) {
                    d.add("registerRedbag", home.get("registerRedbag"));
                }
                d.add("advertisings", home.get("advertisings"));
                d.add("theNewButtons", home.get("theNewButtons"));
                return rest(200, "成功", d);
            }
        });
        s.path(COMMON + "bidList", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                req.keyUser();
                JsonArray list = new JsonArray();
                for (JsonObject p : req.store().all("products", "status", "bidding")) {
                    if (list.size() == 4) {
                        break;
                    }
                    // the home's rows open car loans (5) and the plans (8, 10) only
                    if (!ProductApi.plan(p) && !"5".equals(str(p, "productId"))) {
                        continue;
                    }
                    JsonObject b = new JsonObject();
                    b.addProperty("id", Long.parseLong(str(p, "id")));
                    for (String f : new String[]{"name", "tag", "period", "periodUnit", "apr", "extraApr", "productId", "listTitle", "productType"}) {
                        b.add(f, p.get(f));
                    }
                    list.add(b);
                }
                return rest(200, "成功", list);
            }
        });
        s.path(COMMON + "statistic", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject st = req.store().obj("statistic");
                double total = num(st, "historyTotal");
                for (JsonObject p : req.store().all("products", null, null)) {
                    total += num(p, "investedAmount");
                }
                JsonObject d = new JsonObject();
                d.addProperty("image", str(st, "image"));
                d.addProperty("totalNum", String.valueOf((long) total));
                d.addProperty("url", str(st, "url"));
                return rest(200, "成功", d);
            }
        });
        s.path("/wechat/find", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                return findPage(req);
            }
        });
        s.path(H5 + "activites", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                req.keyUser();
                return rest(200, "成功", req.store().list("activities").deepCopy());
            }
        });
        s.path(H5 + "affiche", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                req.keyUser();
                JsonObject latest = null;
                List<JsonObject> notices = req.store().all("notices", null, null);
                for (JsonObject n : notices) {
                    if (latest == null || str(n, "time").compareTo(str(latest, "time")) > 0) {
                        latest = n;
                    }
                }
                if (latest == null) {
                    return rest(200, "暂无公告", null);
                }
                JsonObject d = new JsonObject();
                d.addProperty("description", str(latest, "description"));
                d.addProperty("url", str(latest, "url"));
                return rest(200, "成功", d);
            }
        });
    }

    /**
     * The discover page: signed with the id and hourly key of the URL it is the user's page (the
     * bridges to invite, invest, the forum); a key that does not match says the login expired;
     * without one it is the visitor's page with the login bridge.
     */
    private static BackendServer.Reply findPage(Req req) throws Exception {
        String id = req.p("id"), key = req.p("key");
        JsonObject u = id == null ? null : req.store().user(id);
        String body;
        if (key == null) {
            body = "<a href=\"javascript:jump_login.clickOnAndroid()\">登录</a> 查看邀请奖励";
        } else if (u == null || !Sign.hourKeyOk(id, key, req.store().key())) {
            body = "登录已失效，请重新登录 <a href=\"javascript:jump_login.clickOnAndroid()\">登录</a>";
        } else {
            body = "<p>" + str(u, "userName") + "</p>"
                    + "<a href=\"javascript:invitation_Reward.clickOnAndroid()\">邀请好友</a> "
                    + "<a href=\"javascript:Jump_to_Investment_page.clickOnAndroid()\">去出借</a> "
                    + "<a href=\"javascript:hzedWebview.toBBs('" + req.root() + "/wechat/bbs')\">社区</a>";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>发现</title></head><body>"
                + body + "</body></html>";
        return new BackendServer.Reply("text/html; charset=utf-8", html.getBytes("UTF-8"));
    }

    /** A one-element array of the text, or [""] when there is none (what OPT 161's reader expects). */
    private static JsonArray one(String text) {
        JsonArray a = new JsonArray();
        a.add(text == null ? "" : text);
        return a;
    }
}
