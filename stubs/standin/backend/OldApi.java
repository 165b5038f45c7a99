// Part of the backend stand-in (see BackendServer): the calls of the older screens that nothing in
// this version reaches: audit material detail and resubmission (OPT 95; OPT 157 with a photo
// uploaded through PayApi's /app/uploadPhoto), audit items to choose (123), credit rating (112), followed users and unfollow (67, 150),
// partners (126), team and experts pages (78, 79), a news article (129).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static standin.backend.BackendServer.found;
import static standin.backend.BackendServer.gw;
import static standin.backend.Store.num;
import static standin.backend.Store.str;

public class OldApi {

    static void install(BackendServer s) {
        // 审核资料详情：id 用户, mark 资料
        s.opt("95", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                if (req.store().user(req.p("id")) == null) {
                    return gw(-2, "请先登录");
                }
                JsonObject a = auditItem(req.store(), req.p("id"), "mark", req.p("mark"));
                if (a == null) {
                    return gw(-3, "审核资料不存在");
                }
                JsonObject o = gw(-1, "查询成功");
                for (String f : new String[]{"auditItemName", "creditScore", "auditCycle", "suggestion"}) {
                    o.add(f, a.get(f));
                }
                JsonObject item = new JsonObject();
                item.add("period", a.get("period"));
                item.add("status", a.get("status"));
                item.add("expire_time", time(str(a, "expireTime")));
                item.add("time", time(str(a, "time")));
                item.add("audit_time", time(str(a, "auditTime")));
                item.add("productNames", a.get("productNames"));
                JsonArray items = new JsonArray();
                items.add(item);
                o.add("items", items);
                return o;
            }
        });
        // 重新提交审核资料：userId, sign 资料, items 上传所得的文件名；资料回到待审核
        s.opt("157", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject a = auditItem(req.store(), req.p("userId"), "sign", req.p("sign"));
                if (a == null) {
                    return gw(-3, "审核资料不存在");
                }
                if (req.store().find("photos", "filename", req.p("items")) == null) {
                    return gw(-3, "请先上传资料图片");
                }
                a.getAsJsonArray("files").add(req.p("items"));
                a.addProperty("status", "1");
                a.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                a.remove("auditTime");
                a.remove("expireTime");
                return gw(-1, "提交成功，请等待审核");
            }
        });
        // 可选审核科目：id 用户；creditLimit 为每分信用积分对应的额度
        s.opt("123", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                if (req.store().user(req.p("id")) == null) {
                    return gw(-2, "请先登录");
                }
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("creditLimit", (int) num(req.store().obj("credit"), "limitPerScore"));
                o.addProperty("totalNum", req.store().list("auditSubjects").size());
                o.add("list", req.store().list("auditSubjects").deepCopy());
                return o;
            }
        });
        // 信用等级：id 用户；额度 = 积分 × 每分额度，已借超过额度为超额
        s.opt("112", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject c = req.store().find("credits", "userId", req.p("id"));
                if (c == null) {
                    return gw(-2, "请先登录");
                }
                long limit = (long) (num(c, "creditScore") * num(req.store().obj("credit"), "limitPerScore"));
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("creditScore", (int) num(c, "creditScore"));
                o.addProperty("creditLimit", limit);
                o.add("creditRating", c.get("creditRating"));
                o.add("lastCreditLine", c.get("lastCreditLine"));
                o.add("overCreditLine", c.get("overCreditLine"));
                o.addProperty("isOverBorrow", num(c, "borrowed") > limit);
                return o;
            }
        });
        // 我关注的用户：id 用户
        s.opt("67", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray list = new JsonArray();
                for (JsonObject f : req.store().all("follows", "userId", req.p("id"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", Long.parseLong(str(f, "id")));
                    r.add("attention_user_name", f.get("attention_user_name"));
                    r.add("attention_user_photo", f.get("attention_user_photo"));
                    list.add(r);
                }
                return found(list.size(), list);
            }
        });
        // 取消关注：attentionId 关注记录
        s.opt("150", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject f = req.store().find("follows", "id", req.p("attentionId"));
                if (f == null) {
                    return gw(-3, "未关注该用户");
                }
                req.store().list("follows").remove(f);
                return gw(-1, "已取消关注");
            }
        });
        // 合作伙伴
        s.opt("126", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("totle", req.store().list("partners").size());
                o.add("list", req.store().list("partners").deepCopy());
                return o;
            }
        });
        s.opt("78", page("team"));
        s.opt("79", page("experts"));
        // 新闻详情：id
        s.opt("129", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                JsonObject n = req.store().find("news", "id", req.p("id"));
                if (n == null) {
                    return gw(-3, "新闻不存在");
                }
                JsonObject o = gw(-1, "查询成功");
                o.add("title", n.get("title"));
                o.add("author", n.get("author"));
                o.add("content", n.get("content"));
                o.add("time", time(str(n, "time")));
                return o;
            }
        });
    }

    /** OPT 78/79: the about page's HTML as content[0]. */
    private static BackendServer.Handler page(final String key) {
        return new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray content = new JsonArray();
                content.add(str(req.store().obj("aboutPages"), key));
                return found("content", content);
            }
        };
    }

    private static JsonObject auditItem(Store st, String userId, String field, String value) {
        for (JsonObject a : st.all("auditItems", "userId", userId)) {
            if (value != null && value.equals(str(a, field))) {
                return a;
            }
        }
        return null;
    }

    /** A time as the gateway sends it, {"time": ms}; null when there is none. */
    private static JsonObject time(String text) throws Exception {
        if (text == null) {
            return null;
        }
        JsonObject t = new JsonObject();
        t.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime());
        return t;
    }
}
