// Part of the backend stand-in (see BackendServer): the user jobs: /finance-api/user/{login,
// getCodeImg, checkCode, usernameExist/<mobile>, register}, /finance-api/sms/validatecode,
// /finance-api/forgetPassword/{sendMobileCode, checkMobileCode, savePasswordByMobile}, and the
// gateway's OPT 4 / 166 / 1 (the old register screen's SMS code, register and login), 175 (account
// summary), 244 (messages), 138 (security info), 139 (setting the security question), 197 (logout).
// The last image code made is kept in the store's runtime.lastCaptcha for tests.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static standin.backend.BackendServer.fin;
import static standin.backend.BackendServer.gw;
import static standin.backend.Store.bool;
import static standin.backend.Store.money;
import static standin.backend.Store.num;
import static standin.backend.Store.str;

public class UserApi {

    private static final String API = "/finance-api/";
    /** Wrong passwords in a row after which login asks for the image code (2007). */
    private static final int MAX_WRONG = 3;

    static void install(BackendServer s) {
        s.path(API + "user/login", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                String name = req.p("name");
                JsonObject u = st.userByMobile(name);
                if (u == null) {
                    u = st.find("users", "userName", name);
                }
                if (u == null) {
                    return fin(2005, "该账号未注册，请先注册", null);
                }
                int wrong = (int) num(u, "wrongLogins");
                if (wrong >= MAX_WRONG) {
                    // the user whose login asked for the image code; a right code clears their count
                    st.obj("runtime").addProperty("captchaUser", str(u, "id"));
                    return fin(2007, "请输入图形验证码", null);
                }
                String pwd = req.password("password");
                if (pwd == null || !pwd.equals(str(u, "password"))) {
                    u.addProperty("wrongLogins", ++wrong);
                    return fin(2006, wrong < MAX_WRONG ? "密码错误，您还可以输入" + (MAX_WRONG - wrong) + "次"
                            : "密码错误次数过多，请输入图形验证码后再登录", null);
                }
                u.addProperty("wrongLogins", 0);
                u.addProperty("sp2pSession", UUID.randomUUID().toString().replace("-", ""));
                return fin(200, "登录成功", loginUser(req, u));
            }
        });
        s.path(API + "user/getCodeImg", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                String[] c = req.store().newCaptcha();
                // the code the image shows, recorded where a test can read it (as SMS codes are)
                req.store().obj("runtime").addProperty("lastCaptcha", c[1]);
                JsonObject r = new JsonObject();
                r.addProperty("img", "data:image/png;base64," + Base64.getEncoder().encodeToString(Pages.codeImage(c[1])));
                r.addProperty("randomId", c[0]);
                return fin(200, "获取成功", r);
            }
        });
        s.path(API + "user/checkCode", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                if (!req.store().captchaOk(req.p("randomId"), req.p("code"))) {
                    return fin(2010, "验证码错误", null);
                }
                JsonObject u = req.store().user(str(req.store().obj("runtime"), "captchaUser"));
                if (u != null) {
                    u.addProperty("wrongLogins", 0);
                }
                return fin(200, "验证成功，请重新登录", null);
            }
        });
        s.path(API + "user/usernameExist/", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                String mobile = req.path.substring((API + "user/usernameExist/").length());
                boolean there = req.store().userByMobile(mobile) != null;
                return fin(200, there ? "该用户已存在" : "该用户不存在", new JsonPrimitive(there));
            }
        });
        s.path(API + "sms/validatecode", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                String mobile = req.p("mobile");
                if (!isMobile(mobile)) {
                    return fin(2001, "手机号码格式不正确", null);
                }
                if ("1".equals(req.p("smsType")) && req.store().userByMobile(mobile) != null) {
                    return fin(2003, "该手机号已注册", null);
                }
                req.store().sendSms(mobile);
                return fin(200, "验证码已发送", null);
            }
        });
        s.path(API + "user/register", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                String fromCode = null;
                if (req.json != null && req.json.has("thirdPartyInfo") && req.json.get("thirdPartyInfo").isJsonObject()) {
                    fromCode = str(req.json.getAsJsonObject("thirdPartyInfo"), "fromCode");
                }
                Object[] r = register(req, req.p("smsCode"), fromCode);
                return fin((Integer) r[0], (String) r[1], null);
            }
        });
        s.path(API + "forgetPassword/sendMobileCode", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                String mobile = req.p("mobile");
                if (req.store().userByMobile(mobile) == null) {
                    return fin(2005, "该手机号未注册", null);
                }
                req.store().sendSms(mobile);
                return fin(200, "验证码已发送", null);
            }
        });
        s.path(API + "forgetPassword/checkMobileCode", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                if (!req.store().smsOk(req.p("mobile"), req.p("code"))) {
                    return fin(2002, "验证码错误", null);
                }
                return fin(200, "验证成功", null);
            }
        });
        s.path(API + "forgetPassword/savePasswordByMobile", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                String mobile = req.p("mobile");
                String pwd = req.password("password");
                JsonObject u = st.userByMobile(mobile);
                if (u == null) {
                    return fin(2005, "该手机号未注册", null);
                }
                if (!st.smsOk(mobile, req.p("code"))) {
                    return fin(2002, "验证码已失效，请重新获取", null);
                }
                if (pwd == null || pwd.length() < 6) {
                    return fin(2004, "密码不能少于6位", null);
                }
                if (!pwd.equals(req.password("confirmPassword"))) {
                    return fin(2001, "两次输入的密码不一致", null);
                }
                st.useSms(mobile);
                u.addProperty("password", pwd);
                u.addProperty("wrongLogins", 0);
                return fin(200, "密码重置成功", null);
            }
        });

        // the old register screen (activity/RegisterActivity): SMS code, register, login on the gateway
        s.opt("4", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                String mobile = req.p("mobile");
                if (!isMobile(mobile)) {
                    return gw(1, "手机号码格式不正确");
                }
                if (req.store().userByMobile(mobile) != null) {
                    return gw(1, "该手机号已注册");
                }
                req.store().sendSms(mobile);
                return gw(-1, "验证码已发送");
            }
        });
        s.opt("166", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Object[] r = register(req, req.p("smsCode"), req.p("fromCode"));
                return gw((Integer) r[0] == 200 ? -1 : 1, (String) r[1]);
            }
        });
        s.opt("1", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject u = req.store().userByMobile(req.p("name"));
                if (u == null) {
                    u = req.store().find("users", "userName", req.p("name"));
                }
                if (u == null) {
                    return gw(1, "该账号未注册，请先注册");
                }
                String pwd = req.password("pwd");
                if (pwd == null || !pwd.equals(str(u, "password"))) {
                    return gw(1, "密码错误");
                }
                u.addProperty("sp2pSession", UUID.randomUUID().toString().replace("-", ""));
                JsonObject o = gw(-1, "登录成功");
                for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : loginUser(req, u).entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                return o;
            }
        });
        s.opt("175", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                JsonObject u = st.user(req.p("id"));
                if (u == null) {
                    return gw(-3, "登录超时，请重新登录");
                }
                String id = str(u, "id");
                double principal = 0, pending = 0, received = 0;
                for (JsonObject i : st.all("investments", "userId", id)) {
                    if ("holding".equals(str(i, "status"))) {
                        principal += num(i, "amount");
                        pending += num(i, "pendingInterest");
                    }
                    received += num(i, "receivedInterest");
                }
                int coupons = 0;
                for (JsonObject c : st.all("coupons", "userId", id)) {
                    if ("unused".equals(str(c, "status"))) {
                        coupons++;
                    }
                }
                double balance = num(u, "userBalance");
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("userName", str(u, "userName"));
                o.addProperty("realityName", str(u, "realityName"));
                o.addProperty("userPhoto", str(u, "headImg"));
                o.addProperty("ipsAcctNo", str(u, "ipsAcctNo"));
                o.addProperty("userBalance", money(balance));
                o.addProperty("balanceSum", money(balance + num(u, "freezeBalance") + principal + pending));
                o.addProperty("bankBinded", !st.all("bankCards", "userId", id).isEmpty());
                o.addProperty("cumIncome", String.format("%.2f", received));
                o.addProperty("welfareNumberSum", coupons);
                o.addProperty("recommend", str(u, "spreadCode"));
                o.addProperty("signInUrl", req.root() + "/activity/sign/");
                o.addProperty("inviteUrl", req.root() + "/activity/invite/?spreadCode=" + str(u, "spreadCode"));
                o.addProperty("LevelName", str(u, "LevelName"));
                o.addProperty("zongCoin", (int) num(u, "zongCoin"));
                o.addProperty("continueMaxAward", str(u, "continueMaxAward"));
                if (st.obj("accountBanner").has("image")) {
                    o.add("banner", st.obj("accountBanner").deepCopy());
                }
                return o;
            }
        });
        s.opt("244", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                List<JsonObject> all = new ArrayList<JsonObject>(req.store().all("messages", "userId", req.p("userId")));
                Collections.sort(all, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return str(b, "createTimeShow").compareTo(str(a, "createTimeShow"));
                    }
                });
                int unread = 0;
                for (JsonObject m : all) {
                    if (!"1".equals(str(m, "readStatus"))) {
                        unread++;
                    }
                }
                int size = Math.max(1, req.pInt("pageSize", 18));
                int from = Math.max(0, (req.pInt("pageNum", 1) - 1) * size);
                JsonArray list = new JsonArray();
                for (int i = from; i < Math.min(all.size(), from + size); i++) {
                    JsonObject m = all.get(i).deepCopy();
                    m.remove("userId");
                    list.add(m);
                }
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("count", all.size());
                o.addProperty("unreadCount", unread);
                o.add("list", list);
                return o;
            }
        });
        s.opt("138", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject u = req.store().user(req.p("user_id"));
                if (u == null) {
                    return gw(-3, "登录超时，请重新登录");
                }
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("payPasswordStatus", str(u, "payPassword") != null);
                o.addProperty("secretStatus", bool(u, "secretStatus"));
                o.addProperty("email", str(u, "email"));
                o.addProperty("mobile", str(u, "mobile"));
                o.addProperty("realityName", str(u, "realityName"));
                return o;
            }
        });
        // the added SecurityAnsActivity's call (the first commit names none): the question and its answer
        s.opt("139", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject u = req.store().user(req.p("user_id"));
                if (u == null) {
                    return gw(-3, "登录超时，请重新登录");
                }
                String answer = req.p("answer");
                if (answer == null || answer.trim().isEmpty()) {
                    return gw(1, "请输入密保答案");
                }
                u.addProperty("secretQuestion", req.p("question"));
                u.addProperty("secretAnswer", answer.trim());
                u.addProperty("secretStatus", true);
                return gw(-1, "密保问题设置成功");
            }
        });
        s.opt("197", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject u = req.store().user(req.p("id"));
                if (u == null) {
                    return gw(-3, "登录超时，请重新登录");
                }
                u.remove("sp2pSession");
                return gw(-1, "退出成功");
            }
        });
    }

    /** Registers the request's mobile and 3DES password with the SMS code; returns {code, msg}, code 200 on success. */
    private static Object[] register(Req req, String smsCode, String fromCode) {
        Store st = req.store();
        String mobile = req.p("mobile");
        String pwd = req.password("password");
        if (!isMobile(mobile)) {
            return new Object[]{2001, "手机号码格式不正确"};
        }
        if (st.userByMobile(mobile) != null) {
            return new Object[]{2003, "该手机号已注册"};
        }
        if (pwd == null || pwd.length() < 6) {
            return new Object[]{2004, "密码不能少于6位"};
        }
        if (!st.smsOk(mobile, smsCode)) {
            return new Object[]{2002, "短信验证码错误"};
        }
        st.useSms(mobile);
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("userName", mobile);
        u.addProperty("password", pwd);
        u.addProperty("userBalance", 0);
        u.addProperty("freezeBalance", 0);
        u.addProperty("zongCoin", 0);
        u.addProperty("registerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (fromCode != null) {
            u.addProperty("fromCode", fromCode);
        }
        st.add("users", u);
        u.addProperty("spreadCode", "ZX" + str(u, "id"));
        return new Object[]{200, "注册成功"};
    }

    static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** The user as login returns it (the app's User bean). */
    private static JsonObject loginUser(Req req, JsonObject u) {
        Store st = req.store();
        String id = str(u, "id");
        double principal = 0, received = 0;
        for (JsonObject i : st.all("investments", "userId", id)) {
            if ("holding".equals(str(i, "status"))) {
                principal += num(i, "amount");
            }
            received += num(i, "receivedInterest");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("userName", str(u, "userName"));
        r.addProperty("mobile", str(u, "mobile"));
        r.addProperty("headImg", str(u, "headImg"));
        r.addProperty("realityName", str(u, "realityName"));
        r.addProperty("idNumber", str(u, "idNumber"));
        r.addProperty("ipsAcctNo", str(u, "ipsAcctNo"));
        r.addProperty("spreadCode", str(u, "spreadCode"));
        r.addProperty("spreadLink", req.root() + "/wechat/register?spreadCode=" + str(u, "spreadCode"));
        r.addProperty("sp2pSession", str(u, "sp2pSession"));
        r.addProperty("cookieId", str(u, "sp2pSession"));
        r.addProperty("accountAmount", money(num(u, "userBalance") + num(u, "freezeBalance") + principal));
        r.addProperty("availableBalance", money(num(u, "userBalance")));
        r.addProperty("cumIncome", String.format("%.2f", received));
        r.addProperty("isFirstInvest", st.all("investments", "userId", id).isEmpty());
        r.addProperty("hasEmail", str(u, "email") != null);
        r.addProperty("hasMobile", str(u, "mobile") != null);
        return r;
    }
}
