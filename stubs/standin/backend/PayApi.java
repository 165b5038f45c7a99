// Part of the backend stand-in (see BackendServer): the depository bank and money jobs: OPT 98
// (bound card and balance), OPT 228 (withdrawal fee), /payment/fy/{addingOldUser, addOldUser, getQuickRechargeLimit, sendSMSSHBank, quickRechargeNew,
// hasWithdrawals, findPro, findByCityForApp, addSHBankForApp, modifyBankCardForApp}, the bank's
// withdrawal pages /wechat/home/{withdraw (the old web withdrawal screen), appConfirmWithdraw, doWithdraw} and card page bankManage, the
// web pages' /refactoring/investment/common/totalRedbagAmount and /h5/risk/estimate, and the
// image upload /app/uploadPhoto. The bank's SMS codes (4 digits) are recorded in payOrders.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import static standin.backend.BackendServer.gw;
import static standin.backend.BackendServer.rest;
import static standin.backend.Store.bool;
import static standin.backend.Store.money;
import static standin.backend.Store.num;
import static standin.backend.Store.str;

public class PayApi {

    private static final String FY = "/payment/fy/";
    private static final Random RANDOM = new Random();

    /** A /payment/fy reply: {error, msg[, data]} with error as a string ("-1" = success). */
    static JsonObject fy(String error, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        return o;
    }

    /** The same with data. */
    static JsonObject fy(String error, String msg, JsonElement data) {
        JsonObject o = fy(error, msg);
        o.add("data", data);
        return o;
    }

    /** A handler of a signed /payment/fy call made for a known user (parameter userId or id). */
    abstract static class UserCall implements BackendServer.Handler {
        @Override
        public Object handle(Req req) throws Exception {
            if (!req.signed()) {
                return fy("-2", "签名错误");
            }
            String id = req.p("userId") != null ? req.p("userId") : req.p("id");
            JsonObject u = req.store().user(id);
            if (u == null) {
                return fy("-3", "登录超时，请重新登录");
            }
            return handle(req, u);
        }

        abstract Object handle(Req req, JsonObject u) throws Exception;
    }

    static void install(BackendServer s) {
        s.opt("98", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject u = req.store().user(req.p("id"));
                if (u == null) {
                    return gw(-3, "登录超时，请重新登录");
                }
                JsonArray banks = new JsonArray();
                for (JsonObject c : req.store().all("bankCards", "userId", str(u, "id"))) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", Long.parseLong(str(c, "id")));
                    b.addProperty("bank_nm", str(c, "bankName"));
                    b.addProperty("bankName", str(c, "bankName"));
                    b.addProperty("capAcntNo", str(c, "cardNo"));
                    b.addProperty("account", str(c, "cardNo"));
                    b.addProperty("parent_bank_id", str(c, "bankType"));
                    b.addProperty("cust_nm", str(u, "realityName"));
                    b.addProperty("accountName", str(u, "realityName"));
                    banks.add(b);
                }
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("withdrawalAmount", money(num(u, "userBalance")));
                o.addProperty("mobile", str(u, "mobile"));
                o.add("userBanks", banks);
                return o;
            }
        });
        s.opt("228", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject u = req.store().user(req.p("id"));
                if (u == null) {
                    return gw(-3, "登录超时，请重新登录");
                }
                double amount;
                try {
                    amount = Double.parseDouble(req.p("withdrawMoney"));
                } catch (Exception e) {
                    return gw(1, "请输入正确的提现金额");
                }
                return gw(-1, "手续费" + fmt(fee(req.store(), amount, "true".equals(req.p("isWithdrawals")))) + "元");
            }
        });
        s.path(FY + "addingOldUser", new UserCall() {
            @Override
            Object handle(Req req, JsonObject u) {
                if (!oldUser(u)) {
                    return fy("1", str(u, "ipsAcctNo") != null ? "您已开通存管账户" : "未查到您的开户信息");
                }
                JsonObject card = req.store().find("bankCards", "userId", str(u, "id"));
                JsonObject d = new JsonObject();
                d.addProperty("name", str(u, "realityName"));
                d.addProperty("idNumber", mask(str(u, "idNumber"), 4, 4));
                d.addProperty("bankCard", card == null ? "" : mask(str(card, "cardNo"), 4, 4));
                d.addProperty("mobile", mask(str(u, "mobile"), 3, 4));
                return fy("-1", "查询成功", d);
            }
        });
        s.path(FY + "addOldUser", new UserCall() {
            @Override
            Object handle(Req req, JsonObject u) {
                if (str(u, "ipsAcctNo") != null) {
                    return fy("1", "您已开通存管账户，请勿重复开户");
                }
                if (!oldUser(u)) {
                    return fy("1", "未查到您的开户信息");
                }
                u.addProperty("ipsAcctNo", "FY62000000" + str(u, "id"));
                u.addProperty("oldUser", false);
                return fy("-1", "开户成功");
            }
        });
        s.path(FY + "getQuickRechargeLimit", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject l = req.store().find("bankLimits", "bankType", req.p("bankCode"));
                if (l == null) {
                    return fy("1", "该银行暂不支持快捷充值");
                }
                JsonObject o = fy("-1", "查询成功");
                o.addProperty("data", "单笔限额" + wan(num(l, "single")) + "，单日限额" + wan(num(l, "daily")));
                return o;
            }
        });
        s.path(FY + "sendSMSSHBank", new UserCall() {
            @Override
            Object handle(Req req, JsonObject u) {
                JsonObject card = req.store().find("bankCards", "userId", str(u, "id"));
                if (card == null || str(u, "ipsAcctNo") == null) {
                    return fy("1", "请先开通存管账户并绑定银行卡");
                }
                double amt;
                try {
                    amt = Double.parseDouble(req.p("amt"));
                } catch (Exception e) {
                    return fy("1", "充值金额不正确");
                }
                if (amt < 100) {
                    return fy("1", "充值金额不能小于100");
                }
                if (!UserApi.isMobile(req.p("mobile"))) {
                    return fy("1", "手机号码格式不正确");
                }
                JsonObject order = new JsonObject();
                order.addProperty("payNumber", "PAY" + System.currentTimeMillis() + RANDOM.nextInt(10));
                order.addProperty("userId", str(u, "id"));
                order.addProperty("amount", money(amt));
                order.addProperty("mobile", req.p("mobile"));
                order.addProperty("code", String.valueOf(1000 + RANDOM.nextInt(9000)));
                order.addProperty("status", "sms");
                req.store().add("payOrders", order);
                JsonObject d = new JsonObject();
                d.addProperty("payNumber", str(order, "payNumber"));
                return fy("-1", "验证码已发送", d);
            }
        });
        s.path(FY + "quickRechargeNew", new UserCall() {
            @Override
            Object handle(Req req, JsonObject u) {
                Store st = req.store();
                JsonObject order = st.find("payOrders", "payNumber", req.p("payNumber"));
                if (order == null || !str(u, "id").equals(str(order, "userId")) || !"sms".equals(str(order, "status"))) {
                    return fy("1", "请先获取短信验证码");
                }
                double amount;
                try {
                    amount = money(Double.parseDouble(req.p("amount")));
                } catch (Exception e) {
                    return fy("1", "充值金额不正确");
                }
                if (amount != num(order, "amount")) {
                    return fy("1", "充值金额与验证码不符，请重新获取验证码");
                }
                if (!str(order, "code").equals(req.p("yzm"))) {
                    return fy("1", "短信验证码错误");
                }
                JsonObject card = st.find("bankCards", "userId", str(u, "id"));
                JsonObject l = card == null ? null : st.find("bankLimits", "bankType", str(card, "bankType"));
                if (l != null && amount > num(l, "single")) {
                    return fy("2", "超过银行单笔限额" + wan(num(l, "single")) + "，请分笔充值");
                }
                if (l != null && rechargedToday(st, str(u, "id")) + amount > num(l, "daily")) {
                    return fy("2", "超过银行单日限额" + wan(num(l, "daily")) + "，请明日再充");
                }
                order.addProperty("status", "paid");
                order.addProperty("time", now());
                double balance = money(num(u, "userBalance") + amount);
                u.addProperty("userBalance", balance);
                transaction(st, u, "recharge", "充值", amount);
                JsonObject d = new JsonObject();
                d.addProperty("balance", fmt(balance));
                d.addProperty("amount", fmt(amount));
                return fy("-1", "充值成功", d);
            }
        });
        s.path(FY + "hasWithdrawals", new UserCall() {
            @Override
            Object handle(Req req, JsonObject u) {
                return nonWorkday(req.store()) ? fy("-1", "今日为非工作日，可选择非工作日提现") : fy("1", "今日为工作日");
            }
        });
        s.path("/wechat/home/appConfirmWithdraw", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                JsonObject u = req.store().user(req.p("id"));
                if (!req.signed() || u == null || !Sign.hourKeyOk(req.p("id"), req.p("key"), req.store().key())) {
                    return page("提现", "<p>登录已失效，请重新登录</p>" + button("withdraw", "返回"));
                }
                String err = withdrawError(req, u);
                if (err != null) {
                    return page("提现", "<p>" + err + "</p>" + button("withdraw", "返回"));
                }
                double amount = Double.parseDouble(req.p("withdrawMoney"));
                boolean holiday = "true".equals(req.p("isWithdrawals"));
                double fee = fee(req.store(), amount, holiday);
                StringBuilder b = new StringBuilder();
                b.append("<p>提现金额：").append(fmt(amount)).append("元</p>");
                b.append("<p>手续费：").append(fmt(fee)).append("元</p>");
                b.append("<p>实际到账：").append(fmt(money(amount - fee))).append("元</p>");
                b.append("<p>到账银行卡：").append(mask(req.p("bankId"), 4, 4)).append("</p>");
                b.append("<form method=\"post\" action=\"/wechat/home/doWithdraw\">");
                for (String k : new String[]{"id", "withdrawMoney", "bankId", "isWithdrawals", "key"}) {
                    b.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(req.p(k)).append("\">");
                }
                b.append("<input type=\"password\" name=\"payPassword\" placeholder=\"交易密码\">");
                b.append("<button type=\"submit\">确认提现</button></form>");
                return page("确认提现", b.toString());
            }
        });
        s.path("/wechat/home/doWithdraw", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                JsonObject u = req.store().user(req.p("id"));
                if (u == null || !Sign.hourKeyOk(req.p("id"), req.p("key"), req.store().key())) {
                    return page("提现结果", "<p>登录已失效，请重新登录</p>" + button("withdraw", "返回"));
                }
                String err = withdrawError(req, u);
                if (err == null && !String.valueOf(str(u, "payPassword")).equals(req.p("payPassword"))) {
                    err = "交易密码错误";
                }
                if (err != null) {
                    return page("提现结果", "<p>提现失败：" + err + "</p>" + button("withdraw", "返回"));
                }
                Store st = req.store();
                double amount = money(Double.parseDouble(req.p("withdrawMoney")));
                double fee = fee(st, amount, "true".equals(req.p("isWithdrawals")));
                u.addProperty("userBalance", money(num(u, "userBalance") - amount));
                transaction(st, u, "withdraw", "提现", -money(amount - fee));
                transaction(st, u, "fee", "提现手续费", -fee);
                JsonObject w = new JsonObject();
                w.addProperty("userId", str(u, "id"));
                w.addProperty("amount", amount);
                w.addProperty("fee", fee);
                w.addProperty("cardNo", req.p("bankId"));
                w.addProperty("nonWorkday", "true".equals(req.p("isWithdrawals")));
                w.addProperty("time", now());
                st.add("withdrawals", w);
                return page("提现结果", "<p>提现申请成功，" + fmt(money(amount - fee)) + "元将转入您的银行卡</p>"
                        + button("investRecord", "查看记录") + button("closePage", "完成"));
            }
        });
        s.path("/wechat/home/bankManage", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                JsonObject u = req.store().user(req.p("id"));
                if (u == null || !Sign.hourKeyOk(req.p("id"), req.p("key"), req.store().key())) {
                    return page("银行卡", "<p>请先登录</p>");
                }
                StringBuilder b = new StringBuilder();
                for (JsonObject c : req.store().all("bankCards", "userId", str(u, "id"))) {
                    b.append("<p>").append(str(c, "bankName")).append(" ").append(mask(str(c, "cardNo"), 4, 4)).append("</p>");
                }
                return page("银行卡", b.length() == 0 ? "<p>暂未绑定银行卡</p>" : b.toString());
            }
        });
        s.path("/wechat/home/withdraw", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                JsonObject u = req.store().user(req.p("id"));
                if (u == null || !Sign.hourKeyOk(req.p("id"), req.p("key"), req.store().key())) {
                    return page("提现", "<p>登录已失效，请重新登录</p>" + button("hzedWebview", "返回"));
                }
                JsonObject card = req.store().find("bankCards", "userId", str(u, "id"));
                StringBuilder b = new StringBuilder();
                b.append("<p>可用余额：").append(fmt(num(u, "userBalance"))).append("元</p>");
                b.append("<p>到账银行卡：").append(card == null ? "暂未绑定银行卡"
                        : str(card, "bankName") + " " + mask(str(card, "cardNo"), 4, 4)).append("</p>");
                b.append("<p>手续费：").append(fmt(num(req.store().obj("payment"), "withdrawFee"))).append("元/笔</p>");
                return page("提现", b.append(button("hzedWebview", "返回")).toString());
            }
        });
        s.path(FY + "findPro", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray a = new JsonArray();
                for (JsonObject p : req.store().all("provinces", null, null)) {
                    a.add(p.deepCopy());
                }
                return fy("-1", "查询成功", a);
            }
        });
        s.path(FY + "findByCityForApp", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray a = new JsonArray();
                for (JsonObject c : req.store().all("cities", "prov_num", req.p("prov_num"))) {
                    JsonObject x = new JsonObject();
                    x.addProperty("city_num", str(c, "city_num"));
                    x.addProperty("city_name", str(c, "city_name"));
                    a.add(x);
                }
                return fy("-1", "查询成功", a);
            }
        });
        s.path(FY + "addSHBankForApp", new UserCall() {
            @Override
            Object handle(Req req, JsonObject u) {
                if (str(u, "ipsAcctNo") != null) {
                    return fy("1", "您已开通存管账户，请勿重复开户");
                }
                String err = cardError(req);
                if (err != null) {
                    return fy("1", err);
                }
                u.addProperty("realityName", req.p("userName"));
                u.addProperty("idNumber", req.p("userIdNumber"));
                u.addProperty("ipsAcctNo", "FY62000000" + str(u, "id"));
                JsonObject c = new JsonObject();
                c.addProperty("userId", str(u, "id"));
                fillCard(req, c, u);
                req.store().add("bankCards", c);
                return fy("-1", "开户成功");
            }
        });
        s.path(FY + "modifyBankCardForApp", new UserCall() {
            @Override
            Object handle(Req req, JsonObject u) {
                JsonObject c = req.store().find("bankCards", "userId", str(u, "id"));
                if (str(u, "ipsAcctNo") == null || c == null) {
                    return fy("1", "请先开通存管账户");
                }
                String err = cardError(req);
                if (err != null) {
                    return fy("1", err);
                }
                if (!req.p("userName").equals(str(u, "realityName")) || !req.p("userIdNumber").equals(str(u, "idNumber"))) {
                    return fy("1", "姓名或身份证号与开户信息不符");
                }
                fillCard(req, c, u);
                return fy("-1", "银行卡更换成功");
            }
        });
        s.path("/refactoring/investment/common/totalRedbagAmount", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                JsonObject u = req.keyUser();
                int total = 0;
                if (u != null) {
                    for (JsonObject c : req.store().all("coupons", "userId", str(u, "id"))) {
                        if ("redbag".equals(str(c, "type")) && "unused".equals(str(c, "status"))) {
                            total += (int) num(c, "amount");
                        }
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("totalRedbagAmount", total);
                return rest(200, "成功", d);
            }
        });
        s.path("/refactoring/investment/h5/risk/estimate", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                JsonObject u = req.keyUser();
                JsonObject d = new JsonObject();
                d.addProperty("user_id", u != null && str(u, "riskType") != null ? Integer.parseInt(str(u, "id")) : 0);
                return rest(200, "成功", d);
            }
        });
        s.path("/app/uploadPhoto", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                String body = new String(req.raw, "ISO-8859-1");
                int name = body.indexOf("name=\"file\"");
                int start = name < 0 ? -1 : body.indexOf("\r\n\r\n", name);
                if (start < 0) {
                    return gw(1, "没有上传的文件");
                }
                start += 4;
                String boundary = body.substring(0, body.indexOf("\r\n"));
                int end = body.indexOf("\r\n" + boundary, start);
                byte[] data = new byte[end - start];
                System.arraycopy(req.raw, start, data, 0, data.length);
                JsonObject photo = new JsonObject();
                photo.addProperty("size", data.length);
                photo.addProperty("data", Base64.getEncoder().encodeToString(data));
                req.store().add("photos", photo);
                photo.addProperty("filename", "/upload/photo/" + str(photo, "id") + ".png");
                JsonObject o = gw(-1, "上传成功");
                o.addProperty("filename", str(photo, "filename"));
                return o;
            }
        });
    }

    static boolean oldUser(JsonObject u) {
        return bool(u, "oldUser") && str(u, "ipsAcctNo") == null;
    }

    /** What the bank refuses in a withdrawal request, or null. */
    static String withdrawError(Req req, JsonObject u) {
        double amount;
        try {
            amount = Double.parseDouble(req.p("withdrawMoney"));
        } catch (Exception e) {
            return "提现金额不正确";
        }
        JsonObject card = req.store().find("bankCards", "userId", str(u, "id"));
        if (card == null || !str(card, "cardNo").equals(req.p("bankId"))) {
            return "提现银行卡不正确";
        }
        if (amount < 100) {
            return "提现金额不能小于100";
        }
        if (amount > num(u, "userBalance")) {
            return "可用余额不足";
        }
        return null;
    }

    static String cardError(Req req) {
        String no = req.p("bank_num");
        if (no == null || !no.matches("\\d{16}|\\d{19}")) {
            return "银行卡号不正确";
        }
        if (req.p("userName") == null || req.p("userName").trim().length() == 0) {
            return "请输入姓名";
        }
        if (req.p("userIdNumber") == null || !req.p("userIdNumber").matches("\\d{17}[\\dXx]")) {
            return "身份证号码不正确";
        }
        if (req.store().find("bankLimits", "bankType", req.p("bank_type")) == null) {
            return "不支持该银行";
        }
        return null;
    }

    static void fillCard(Req req, JsonObject c, JsonObject u) {
        c.addProperty("bankName", bankName(req.p("bank_type")));
        c.addProperty("bankType", req.p("bank_type"));
        c.addProperty("cardNo", req.p("bank_num"));
        c.addProperty("mobile", str(u, "mobile"));
        c.addProperty("prov_num", req.p("prov_num"));
        c.addProperty("city_num", req.p("city_num"));
        c.addProperty("isDefault", true);
    }

    static String bankName(String type) {
        String[][] names = {{"0102", "中国工商银行"}, {"0103", "中国农业银行"}, {"0104", "中国银行"}, {"0105", "中国建设银行"},
                {"0301", "交通银行"}, {"0308", "招商银行"}, {"0403", "中国邮政储蓄银行"}};
        for (String[] n : names) {
            if (n[0].equals(type)) {
                return n[1];
            }
        }
        return type;
    }

    /** Today is not a working day: its weekday (1 = Monday) is not in payment.workdays, or it is in payment.holidays. */
    static boolean nonWorkday(Store st) {
        JsonObject p = st.obj("payment");
        Calendar c = Calendar.getInstance();
        int day = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        String workdays = str(p, "workdays") == null ? "12345" : str(p, "workdays");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return workdays.indexOf((char) ('0' + day)) < 0 || p.has("holidays") && p.getAsJsonArray("holidays").toString().contains(today);
    }

    /** The fee: payment.withdrawFee, plus nonWorkdayRate of the amount for a non-working-day withdrawal on such a day. */
    static double fee(Store st, double amount, boolean nonWorkdayWithdrawal) {
        JsonObject p = st.obj("payment");
        double fee = num(p, "withdrawFee");
        if (nonWorkdayWithdrawal && nonWorkday(st)) {
            fee += amount * num(p, "nonWorkdayRate");
        }
        return money(fee);
    }

    static double rechargedToday(Store st, String userId) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        double sum = 0;
        for (JsonObject o : st.all("payOrders", "userId", userId)) {
            if ("paid".equals(str(o, "status")) && String.valueOf(str(o, "time")).startsWith(today)) {
                sum += num(o, "amount");
            }
        }
        return sum;
    }

    static void transaction(Store st, JsonObject u, String type, String typeName, double amount) {
        JsonObject t = new JsonObject();
        t.addProperty("userId", str(u, "id"));
        t.addProperty("type", type);
        t.addProperty("typeName", typeName);
        t.addProperty("amount", amount);
        t.addProperty("balance", money(num(u, "userBalance")));
        t.addProperty("time", now());
        st.add("transactions", t);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String fmt(double v) {
        return String.format("%.2f", v);
    }

    static String wan(double v) {
        return v >= 10000 ? (v % 10000 == 0 ? String.valueOf((long) (v / 10000)) : String.valueOf(v / 10000)) + "万元"
                : (long) v + "元";
    }

    static String mask(String s, int head, int tail) {
        if (s == null || s.length() <= head + tail) {
            return s;
        }
        StringBuilder b = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            b.append('*');
        }
        return b.append(s.substring(s.length() - tail)).toString();
    }

    /** A bank page; button(..) puts in the page's calls of the app's JavaScript objects. */
    static BackendServer.Reply page(String title, String body) throws Exception {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        return new BackendServer.Reply("text/html; charset=utf-8", html.getBytes("UTF-8"));
    }

    static String button(String jsObject, String text) {
        return "<button onclick=\"" + jsObject + ".clickOnAndroid()\">" + text + "</button>";
    }
}
