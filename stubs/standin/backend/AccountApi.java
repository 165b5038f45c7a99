// Part of the backend stand-in (see BackendServer): the account area. Gateway OPT 245 (read one
// message), 246 (read all), 97 (fund records), 194 (contacts), 199 (balance popup), 203 (share
// reward), 42 (lender bills), 36 (borrower bills), 37 (one bill), 38 (one borrow); and the
// old-user check /payment/fy/isOldUser (isAddSHBank is ProductApi's).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static standin.backend.BackendServer.found;
import static standin.backend.BackendServer.gw;
import static standin.backend.Store.money;
import static standin.backend.Store.num;
import static standin.backend.Store.str;

public class AccountApi {

    /** Rows per page of the fund records (OPT 97). */
    private static final int RECORDS_PAGE = 10;
    /** Rows per page of the bills (OPT 42, 36): the app stops paging below this. */
    private static final int BILLS_PAGE = 18;

    static void install(BackendServer s) {
        s.opt("245", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject m = req.store().find("messages", "id", req.p("id"));
                if (m == null || !str(m, "userId").equals(req.p("userId"))) {
                    return gw(1, "消息不存在");
                }
                m.addProperty("readStatus", "1");
                return gw(-1, "已读");
            }
        });
        s.opt("246", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                if (req.store().user(req.p("userId")) == null) {
                    return gw(-2, "登录超时，请重新登录");
                }
                for (JsonObject m : req.store().all("messages", "userId", req.p("userId"))) {
                    m.addProperty("readStatus", "1");
                }
                return gw(-1, "已全部标为已读");
            }
        });
        s.opt("97", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws ParseException {
                List<JsonObject> all = newestFirst(req.store().all("transactions", "userId", req.p("id")), "time");
                int from = (Math.max(1, req.pInt("currPage", 1)) - 1) * RECORDS_PAGE;
                JsonArray rows = new JsonArray();
                for (int i = from; i < Math.min(all.size(), from + RECORDS_PAGE); i++) {
                    rows.add(fundsRecord(all.get(i)));
                }
                JsonObject page = new JsonObject();
                page.addProperty("totalCount", all.size());
                page.addProperty("currPage", req.pInt("currPage", 1));
                page.add("page", rows);
                return found("page", page);
            }
        });
        s.opt("194", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject o = gw(-1, "查询成功");
                for (String k : req.store().obj("contact").keySet()) {
                    o.add(k, req.store().obj("contact").get(k).deepCopy());
                }
                o.addProperty("code", (int) num(req.store().obj("appVersion"), "code"));
                return o;
            }
        });
        s.opt("199", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject u = req.store().user(req.p("id"));
                if (u == null) {
                    return gw(-2, "登录超时，请重新登录");
                }
                if (str(u, "ipsAcctNo") == null) {
                    return gw(-233, "您还未开通存管账户");
                }
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("pBlance", money(num(u, "userBalance")));
                o.addProperty("pFreeze", money(num(u, "freezeBalance")));
                return o;
            }
        });
        s.opt("203", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject u = req.store().user(req.p("id"));
                if (u == null) {
                    return gw(-2, "登录超时，请重新登录");
                }
                u.addProperty("shares", (int) num(u, "shares") + 1);
                return gw(-1, "分享成功");
            }
        });
        s.opt("42", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws ParseException {
                Store st = req.store();
                List<JsonObject> all = new ArrayList<JsonObject>(st.all("repayments", "userId", req.p("id")));
                Collections.sort(all, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return str(a, "date").compareTo(str(b, "date"));
                    }
                });
                JsonArray list = new JsonArray();
                int from = (Math.max(1, req.pInt("currPage", 1)) - 1) * BILLS_PAGE;
                for (int i = from; i < Math.min(all.size(), from + BILLS_PAGE); i++) {
                    JsonObject r = all.get(i);
                    double amount = money(num(r, "principal") + num(r, "interest"));
                    JsonObject b = new JsonObject();
                    b.addProperty("id", str(r, "id"));
                    b.addProperty("title", productName(st, r) + " 第" + str(r, "period") + "期");
                    b.addProperty("status", "received".equals(str(r, "status")) ? 0 : -1);
                    b.addProperty("income_amounts", amount);
                    b.addProperty("amount", String.format("%.2f", amount));
                    b.addProperty("time", str(r, "date"));
                    b.add("repayment_time", time(str(r, "date") + " 00:00:00"));
                    list.add(b);
                }
                return found(all.size(), list);
            }
        });
        s.opt("36", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray list = new JsonArray();
                for (JsonObject b : req.store().all("borrowBills", "userId", req.p("id"))) {
                    list.add(b.deepCopy());
                }
                return found(list.size(), list);
            }
        });
        s.opt("37", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                JsonObject bill = st.find("repayments", "id", req.p("billId"));
                if (bill == null || !str(bill, "userId").equals(req.p("user_id"))) {
                    return gw(1, "账单不存在");
                }
                JsonObject inv = st.find("investments", "id", str(bill, "investRef"));
                JsonObject product = inv == null ? null : st.find("products", "id", str(inv, "productRef"));
                double interestSum = 0, received = 0, remain = 0;
                int receivedNum = 0, remainNum = 0;
                for (JsonObject r : st.all("repayments", "investRef", str(bill, "investRef"))) {
                    double amount = num(r, "principal") + num(r, "interest");
                    interestSum += num(r, "interest");
                    if ("received".equals(str(r, "status"))) {
                        received += amount;
                        receivedNum++;
                    } else {
                        remain += amount;
                        remainNum++;
                    }
                }
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("repayAmount", String.format("%.2f", num(bill, "principal") + num(bill, "interest")));
                o.addProperty("expiryDate", str(bill, "date"));
                o.addProperty("repayWay", str(product, "repayType"));
                o.addProperty("repayCapital", String.valueOf((long) num(bill, "principal")));
                o.addProperty("annualRate", str(inv, "apr"));
                o.addProperty("interestSum", String.format("%.2f", interestSum));
                o.addProperty("receivedAmount", String.format("%.2f", received));
                o.addProperty("receivedNum", String.valueOf(receivedNum));
                o.addProperty("remainNum", String.valueOf(remainNum));
                o.addProperty("remainAmount", String.format("%.2f", remain));
                return o;
            }
        });
        s.opt("38", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject b = req.store().find("borrowBills", "id", req.p("billId"));
                if (b == null || !str(b, "userId").equals(req.p("id"))) {
                    return gw(1, "借款不存在");
                }
                JsonObject o = gw(-1, "查询成功");
                for (String k : new String[]{"borrowTitle", "borrowAmount", "interestSum", "borrowNum", "annualRate",
                        "eachPayment", "paidPeriods", "remainPeriods"}) {
                    o.addProperty(k, str(b, k));
                }
                return o;
            }
        });

        s.path("/payment/fy/isOldUser", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject u = req.store().user(req.p("userId"));
                if (!req.signed() || u == null) {
                    return gw(-2, "登录超时，请重新登录");
                }
                // An old user was verified on the platform before the bank depository came and has
                // no depository account yet.
                if (Store.bool(u, "oldUser") && str(u, "ipsAcctNo") == null) {
                    return gw(-1, "该用户为老用户，请激活存管账户");
                }
                return gw(-1, "该用户不是老用户");
            }
        });
    }

    /** A store transaction as the app's FundsRecords: type 1 income, 2 expense, 3 frozen for lending, 4 unfrozen. */
    private static JsonObject fundsRecord(JsonObject t) throws ParseException {
        String kind = str(t, "type");
        double amount = num(t, "amount");
        int type;
        String operation;
        if ("interest".equals(kind)) {
            type = 1;
            operation = "111";
        } else if ("principal".equals(kind)) {
            type = 1;
            operation = "112";
        } else if ("invest".equals(kind)) {
            type = 3;
            operation = "103";
        } else if ("unfreeze".equals(kind)) {
            type = 4;
            operation = "104";
        } else {
            type = amount >= 0 ? 1 : 2;
            operation = "recharge".equals(kind) ? "101" : "102";
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", Long.parseLong(str(t, "id")));
        r.add("time", time(str(t, "time")));
        r.addProperty("type", type);
        r.addProperty("amount", String.format("%.2f", Math.abs(amount)));
        r.addProperty("status", t.has("status") ? str(t, "status") : "1");
        r.addProperty("summary", str(t, "typeName"));
        r.addProperty("operation", operation);
        r.addProperty("record_id", t.has("investRef") ? str(t, "investRef") : "");
        return r;
    }

    /** A date as the old gateway sends it: {"time": epoch ms}. */
    private static JsonObject time(String text) throws ParseException {
        JsonObject o = new JsonObject();
        o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime());
        return o;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items, final String field) {
        List<JsonObject> l = new ArrayList<JsonObject>(items);
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, field).compareTo(str(a, field));
            }
        });
        return l;
    }

    private static String productName(Store st, JsonObject repayment) {
        JsonObject inv = st.find("investments", "id", str(repayment, "investRef"));
        JsonObject p = inv == null ? null : st.find("products", "id", str(inv, "productRef"));
        return p == null ? "" : str(p, "name");
    }
}
