// Part of the backend stand-in (see BackendServer): "my investments" and what hangs off them:
// OPT 229 (holdings by state keep/exiting/exit), 231/233/234 (a holding's detail: plan, consumer
// loan, car loan), 235 (a plan's claims), 253/254 (debt transfer preview and submit), 195 (asset
// breakdown), 230 (repayment plan by day), /refactoring/investment/xianxihouben/exit/receivedDetail
// (received payments), and the old auction screens' OPT 30/31/32/34. All from the store's
// investments, products, repayments and transfers: a holding with a transfer "transferring" is
// exiting; one whose transfer is done (or whose status is exited) has exited.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.BackendServer.found;
import static standin.backend.BackendServer.gw;
import static standin.backend.BackendServer.rest;
import static standin.backend.Store.money;
import static standin.backend.Store.num;
import static standin.backend.Store.str;

public class HoldingApi {

    /** Transfer fee: a share of the principal. */
    private static final double DEBT_FEE_RATE = 0.005;
    /** Days per page of the repayment plan. */
    private static final int PLAN_DAYS = 5;

    static void install(BackendServer s) {
        s.opt("229", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                String uid = req.p("userId");
                if (st.user(uid) == null) {
                    return gw(-2, "登录超时，请重新登录");
                }
                String want = req.p("paramStatus");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject i : st.all("investments", "userId", uid)) {
                    if (want != null && want.equals(state(st, i))) {
                        rows.add(i);
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject i : ProductApi.page(ProductApi.latestFirst(rows), req.pInt("currPage", 1), Math.max(1, req.pInt("pageSize", 18)))) {
                    list.add(row(st, i, "keep".equals(want)));
                }
                JsonObject o = gw(-1, "查询成功");
                JsonObject busy = transferring(st, uid);
                o.addProperty("isDebtLimit", busy != null);
                if (busy != null) {
                    o.addProperty("debtLimitMsg", "您的债权“" + str(busy, "name") + "”正在转让中，待其转让完成后方可再次申请转让");
                }
                o.addProperty("totalNum", rows.size());
                o.add("list", list);
                return o;
            }
        });
        BackendServer.Handler detail = new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                JsonObject i = own(st, req.p("userId"), req.p("investId"));
                if (i == null) {
                    return gw(-3, "未找到该投资记录");
                }
                JsonObject p = product(st, i);
                JsonObject d = new JsonObject();
                d.addProperty("bid_title", str(p, "name"));
                d.addProperty("invest_amonut", fmt(num(i, "amount")));
                d.addProperty("interest_amonut", fmt(interest(i)));
                d.addProperty("invest_time", String.valueOf(ms(str(i, "investTime"))));
                d.addProperty("interest_time", String.valueOf(interestStart(i)));
                d.addProperty("receive_time", String.valueOf(maturity(i, p)));
                d.addProperty("dateStatus", dateStatus(st, i, p));
                d.addProperty("period_unit", str(p, "periodUnit"));
                d.addProperty("period", str(p, "period"));
                d.addProperty("apr", str(i, "apr"));
                d.addProperty("repayment_name", str(p, "repayType"));
                d.addProperty("interest_name", str(p, "interestName"));
                // what the holding has earned so far (the consumer-loan screen's 已收利息)
                d.addProperty("corpus_interest", fmt(num(i, "receivedInterest")));
                d.addProperty("bid_amount", fmt(num(p, "amount")));
                d.addProperty("viewpdf_url", contract(req, i, p));
                d.addProperty("pact", contract(req, i, p));
                JsonObject last = lastReceived(st, i);
                if (last != null) {
                    d.addProperty("real_receive_time", String.valueOf(ms(str(last, "date"))));
                }
                if ("234".equals(req.p("OPT"))) {
                    JsonObject car = new JsonObject();
                    car.add("bid", d);
                    JsonArray periods = new JsonArray();
                    for (JsonObject r : repayments(st, str(i, "id"))) {
                        JsonObject x = new JsonObject();
                        boolean got = "received".equals(str(r, "status"));
                        x.addProperty("periods", str(r, "period"));
                        x.addProperty("total_periods", str(p, "period"));
                        x.addProperty("receive_time", String.valueOf(ms(str(r, "date"))));
                        x.addProperty("status", got ? "0" : "-1");
                        x.addProperty("receive_corpus", fmt(num(r, "principal")));
                        x.addProperty("receive_interest", fmt(num(r, "interest")));
                        x.addProperty("real_receive_corpus", fmt(got ? num(r, "principal") : 0));
                        x.addProperty("real_receive_interest", fmt(got ? num(r, "interest") : 0));
                        periods.add(x);
                    }
                    car.add("period", periods);
                    d = car;
                }
                return found("data", d);
            }
        };
        s.opt("231", detail);
        s.opt("233", detail);
        s.opt("234", detail);
        s.opt("235", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                JsonObject i = own(st, req.p("userId"), req.p("investId"));
                if (i == null) {
                    return gw(-3, "未找到该投资记录");
                }
                // the plan's money lent on the platform's loan bids, in equal parts
                List<JsonObject> bids = new ArrayList<JsonObject>();
                for (JsonObject p : st.all("products", null, null)) {
                    if (isLoan(str(p, "productId"))) {
                        bids.add(p);
                    }
                }
                JsonObject u = st.user(str(i, "userId"));
                String name = str(u, "realityName") == null ? str(u, "userName") : str(u, "realityName");
                double amount = num(i, "amount"), left = amount;
                boolean out = !"keep".equals(state(st, i));
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (int k = 0; k < bids.size(); k++) {
                    JsonObject p = bids.get(k);
                    double part = k == bids.size() - 1 ? money(left) : money(amount / bids.size());
                    left -= part;
                    JsonObject c = new JsonObject();
                    c.addProperty("bid_title", str(p, "name"));
                    c.addProperty("invest_amount", fmt(part));
                    c.addProperty("user_name", name.substring(0, 1) + "**");
                    c.addProperty("real_receive_corpus", fmt(out ? part : 0));
                    c.addProperty("viewpdf_url", contract(req, i, p));
                    c.addProperty("product_id", str(p, "productId"));
                    c.addProperty("bid_id", str(p, "id"));
                    c.addProperty("invest_id", str(i, "id"));
                    all.add(c);
                }
                JsonArray page = new JsonArray();
                for (JsonObject c : ProductApi.page(all, req.pInt("currPage", 1), Math.max(1, req.pInt("pageSize", 18)))) {
                    page.add(c);
                }
                JsonObject cond = new JsonObject();
                cond.addProperty("total_invest_amount", fmt(amount));
                JsonObject records = new JsonObject();
                records.addProperty("totalCount", all.size());
                records.add("conditions", cond);
                records.add("page", page);
                return found("records", records);
            }
        });
        s.path("/refactoring/investment/xianxihouben/exit/receivedDetail", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                String uid = req.header("id");
                // the caller sends its user id as the key
                if (uid == null || st.user(uid) == null || !uid.equals(req.p("key"))) {
                    return rest(401, "登录已失效，请重新登录", null);
                }
                JsonObject i = own(st, uid, req.p("investId"));
                if (i == null) {
                    return rest(404, "未找到该投资记录", null);
                }
                JsonObject p = product(st, i);
                JsonArray rows = new JsonArray();
                for (JsonObject r : repayments(st, str(i, "id"))) {
                    boolean got = "received".equals(str(r, "status"));
                    JsonObject x = new JsonObject();
                    x.addProperty("period", (int) num(r, "period"));
                    x.addProperty("time", str(r, "date"));
                    x.addProperty("originAmount", num(r, "principal"));
                    x.addProperty("originInterest", num(r, "interest"));
                    x.addProperty("extraInterest", num(r, "extraInterest"));
                    x.addProperty("totalAmount", money(num(r, "principal") + num(r, "interest") + num(r, "extraInterest")));
                    x.addProperty("transferStatus", got ? "110" : "100");
                    x.addProperty("transferStatusText", got ? "已回款" : "待回款");
                    x.addProperty("timestamp", ms(str(r, "date")));
                    rows.add(x);
                }
                String state = state(st, i);
                JsonObject d = new JsonObject();
                d.addProperty("projectName", str(p, "name"));
                d.addProperty("exitType", "keep".equals(state) ? 0 : "exiting".equals(state) ? 1 : 2);
                d.addProperty("exitTypeText", "keep".equals(state) ? "持有中" : "exiting".equals(state) ? "转让中" : "已退出");
                d.addProperty("periods", (int) num(p, "period"));
                d.addProperty("amount", (int) num(i, "amount"));
                d.addProperty("apr", num(i, "apr"));
                d.add("data", rows);
                return rest(200, "成功", d);
            }
        });
        s.opt("253", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                JsonObject i = own(st, req.p("userId"), req.p("investId"));
                String why = cannotTransfer(st, i);
                if (why != null) {
                    return gw(-3, why);
                }
                JsonObject p = product(st, i);
                double fee = money(num(i, "amount") * DEBT_FEE_RATE);
                JsonObject m = new JsonObject();
                m.addProperty("amount", fmt(num(i, "amount")));
                m.addProperty("period_unit", str(p, "periodUnit"));
                m.addProperty("remain_time", remain(i, p));
                m.addProperty("apr", str(i, "apr"));
                m.addProperty("interest", fmt(num(i, "pendingInterest")));
                m.addProperty("exit_fee", fmt(fee));
                m.addProperty("manual_debt_fee_msg", "转让成功后将收取转让本金的" + DEBT_FEE_RATE * 100 + "%作为手续费，共" + fmt(fee) + "元");
                return found("recordMap", m);
            }
        });
        s.opt("254", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                JsonObject i = own(st, req.p("userId"), req.p("investId"));
                String why = cannotTransfer(st, i);
                if (why == null && transferring(st, req.p("userId")) != null) {
                    why = "您已有债权正在转让中，待其转让完成后方可再次申请转让";
                }
                if (why != null) {
                    return gw(-3, why);
                }
                JsonObject p = product(st, i);
                JsonObject t = new JsonObject();
                t.addProperty("investRef", str(i, "id"));
                t.addProperty("userId", str(i, "userId"));
                t.addProperty("name", str(p, "name") + "(转让)");
                t.addProperty("productId", str(p, "productId"));
                t.addProperty("transferAmount", num(i, "amount"));
                t.addProperty("apr", num(i, "apr"));
                t.addProperty("status", "transferring");
                t.addProperty("publishTime", PayApi.now());
                st.add("transfers", t);
                return gw(-1, "转让申请已提交，债权已进入转让专区");
            }
        });
        s.opt("195", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                JsonObject u = st.user(req.p("id"));
                if (u == null) {
                    return gw(-2, "登录超时，请重新登录");
                }
                String uid = str(u, "id");
                double principal = 0, pending = 0, received = 0, fee = 0, reward = 0;
                for (JsonObject i : st.all("investments", "userId", uid)) {
                    if ("holding".equals(str(i, "status"))) {
                        principal += num(i, "amount");
                        pending += num(i, "pendingInterest");
                    }
                    received += num(i, "receivedInterest");
                    fee += num(i, "managementFee");
                }
                for (JsonObject c : st.all("coupons", "userId", uid)) {
                    if ("used".equals(str(c, "status"))) {
                        reward += num(c, "amount");
                    }
                }
                double balance = num(u, "userBalance"), freeze = num(u, "freezeBalance");
                double noCan = num(u, "noCanWithdrawals"), wFreeze = num(u, "withdrawalsFreeze");
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("balanceSum", money(balance + freeze + principal + pending));
                o.addProperty("balance", money(balance));
                o.addProperty("canWithdrawals", money(balance - noCan));
                o.addProperty("noCanWithdrawals", money(noCan));
                o.addProperty("freeze", money(freeze));
                o.addProperty("withdrawalsFreeze", money(wFreeze));
                o.addProperty("collectTotal", money(principal + pending));
                o.addProperty("collectInterest", money(pending));
                o.addProperty("receivedInterest", money(received));
                o.addProperty("managementFee", money(fee));
                o.addProperty("cumIncome", money(received));
                o.addProperty("rewardAmount", money(reward));
                o.addProperty("bondSpreads", money(num(u, "bondSpreads")));
                o.addProperty("penalty", money(num(u, "penalty")));
                return o;
            }
        });
        s.opt("230", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                String uid = req.p("userId");
                if (st.user(uid) == null) {
                    return gw(-2, "登录超时，请重新登录");
                }
                final boolean keep = !"exit".equals(req.p("paramStatus"));
                String after = req.p("dateParam");
                Map<String, List<JsonObject>> days = new LinkedHashMap<String, List<JsonObject>>();
                List<JsonObject> rs = new ArrayList<JsonObject>(st.all("repayments", "userId", uid));
                Collections.sort(rs, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int c = str(a, "date").compareTo(str(b, "date"));
                        return keep ? c : -c;
                    }
                });
                for (JsonObject r : rs) {
                    String day = str(r, "date");
                    boolean got = "received".equals(str(r, "status"));
                    if (got == keep || after != null && (keep ? day.compareTo(after) <= 0 : day.compareTo(after) >= 0)) {
                        continue;
                    }
                    if (!days.containsKey(day)) {
                        if (days.size() == PLAN_DAYS) {
                            break;
                        }
                        days.put(day, new ArrayList<JsonObject>());
                    }
                    days.get(day).add(r);
                }
                JsonArray records = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) {
                    double sum = 0;
                    JsonArray items = new JsonArray();
                    for (JsonObject r : e.getValue()) {
                        JsonObject i = st.find("investments", "id", str(r, "investRef"));
                        JsonObject p = product(st, i);
                        double due = money(num(r, "principal") + num(r, "interest"));
                        sum += due;
                        JsonObject x = new JsonObject();
                        x.addProperty("amount", fmt(num(i, "amount")));
                        x.addProperty("periods", str(r, "period"));
                        x.addProperty("total_periods", String.valueOf(periods(st, str(i, "id"))));
                        x.addProperty("title", str(p, "name"));
                        x.addProperty("real_corpus_interest", fmt(keep ? 0 : due));
                        x.addProperty("corpus_interest", fmt(due));
                        x.addProperty("period", str(p, "period"));
                        x.addProperty("record_no", str(r, "id"));
                        x.addProperty("bid_time", str(i, "investTime"));
                        x.addProperty("receive_time", str(r, "date"));
                        x.addProperty("product_id", str(p, "productId"));
                        x.addProperty("record_id", str(i, "id"));
                        items.add(x);
                    }
                    JsonObject g = new JsonObject();
                    g.addProperty("day_amount", fmt(sum));
                    g.addProperty("receive_time", e.getKey());
                    g.add("dayRecords", items);
                    records.add(g);
                }
                return found("records", records);
            }
        });
        installAuction(s);
    }

    /** The old auction screens: OPT 30 (transfers on offer), 31 (one's detail), 34 (a bid on it), 32 (its bids). */
    private static void installAuction(BackendServer s) {
        s.opt("30", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                List<JsonObject> on = st.all("transfers", "status", "transferring");
                JsonArray list = new JsonArray();
                for (JsonObject t : ProductApi.page(on, req.pInt("currPage", 1), 10)) {
                    JsonObject x = new JsonObject();
                    x.addProperty("id", Long.parseLong(str(t, "id")));
                    x.addProperty("max_price", bestOffer(st, t));
                    x.addProperty("is_quality_debt", num(t, "apr") >= 9);
                    list.add(x);
                }
                return found(on.size(), list);
            }
        });
        s.opt("32", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray list = new JsonArray();
                List<JsonObject> bids = new ArrayList<JsonObject>(req.store().all("transferBids", "transferId", req.p("creditorId")));
                Collections.reverse(bids);
                for (JsonObject b : bids) {
                    String name = str(b, "userName");
                    JsonObject x = new JsonObject();
                    x.addProperty("userName", name.substring(0, 3) + "****" + name.substring(name.length() - 4));
                    x.addProperty("offerPrice", fmt(num(b, "amount")));
                    x.addProperty("offerTime", str(b, "time"));
                    list.add(x);
                }
                return found("list", list);
            }
        });
        s.opt("31", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                JsonObject t = st.find("transfers", "id", req.p("id"));
                if (t == null) {
                    return gw(-3, "该债权不存在");
                }
                JsonObject i = st.find("investments", "id", str(t, "investRef"));
                JsonObject p = product(st, i);
                JsonObject seller = st.user(str(t, "userId"));
                JsonObject u = st.user(req.p("userId"));
                double best = bestOffer(st, t);
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("creditorid", str(t, "id"));
                o.addProperty("amount", num(t, "transferAmount"));
                o.addProperty("corpus", num(i, "amount"));
                o.addProperty("principal", num(t, "transferAmount"));
                o.addProperty("hasReceiveMoney", num(i, "receivedInterest"));
                o.addProperty("receiveCorpus", money(num(t, "transferAmount") + num(i, "pendingInterest")));
                o.addProperty("auctionBasePrice", num(t, "transferAmount"));
                o.addProperty("maxOfferPrice", best);
                o.addProperty("hasOverdue", false);
                o.addProperty("bidApr", num(t, "apr"));
                o.addProperty("apr", num(t, "apr"));
                o.addProperty("receiveTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(maturity(i, p))));
                o.addProperty("creditorStatus", "transferring".equals(str(t, "status")) ? 1 : 3);
                o.addProperty("borrowername", str(seller, "userName"));
                o.addProperty("dealPassword", u != null && str(u, "payPassword") != null);
                o.addProperty("borrowDetails", str(p, "name"));
                o.addProperty("bidPurpose", str(p, "listTitle"));
                o.addProperty("bidPeriod", (int) num(p, "period"));
                o.addProperty("bidPeriodUnit", (int) num(p, "periodUnit"));
                o.addProperty("CBOAuditDetails", "");
                o.add("list", new JsonArray());
                return o;
            }
        });
        s.opt("34", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                JsonObject t = st.find("transfers", "id", req.p("creditorId"));
                JsonObject u = st.user(req.p("id"));
                if (u == null) {
                    return gw(-2, "登录超时，请重新登录");
                }
                if (t == null || !"transferring".equals(str(t, "status"))) {
                    return gw(-3, "该债权已不在竞拍中");
                }
                String pwd = req.password("dealPwd");
                // A user without a trade password (OPT 31's dealPassword false) bids without one.
                if (str(u, "payPassword") != null && (pwd == null || !pwd.equals(str(u, "payPassword")))) {
                    return gw(-3, "交易密码错误");
                }
                double amount;
                try {
                    amount = Double.parseDouble(req.p("amount"));
                } catch (Exception e) {
                    return gw(-3, "请输入正确的竞拍金额");
                }
                double best = Math.max(num(t, "transferAmount"), bestOffer(st, t));
                if (amount < best) {
                    return gw(-3, "竞拍金额不能低于" + fmt(best) + "元");
                }
                JsonObject b = new JsonObject();
                b.addProperty("transferId", str(t, "id"));
                b.addProperty("userId", str(u, "id"));
                b.addProperty("userName", str(u, "userName"));
                b.addProperty("amount", amount);
                b.addProperty("time", PayApi.now());
                st.add("transferBids", b);
                return gw(-1, "竞拍成功");
            }
        });
    }

    // ---- the rules ----

    /** The highest bid on a transfer so far (0 when none). */
    private static double bestOffer(Store st, JsonObject t) {
        double best = 0;
        for (JsonObject b : st.all("transferBids", "transferId", str(t, "id"))) {
            best = Math.max(best, num(b, "amount"));
        }
        return best;
    }

    /** keep, exiting or exit. */
    static String state(Store st, JsonObject i) {
        String s = str(i, "status");
        if ("exited".equals(s) || "transferred".equals(s) || "repaid".equals(s)) {
            return "exit";
        }
        String t = null;
        for (JsonObject x : st.all("transfers", "investRef", str(i, "id"))) {
            if (!"cancelled".equals(str(x, "status"))) {
                t = str(x, "status");
            }
        }
        if (t != null) {
            return "transferring".equals(t) ? "exiting" : "exit";
        }
        return "exiting".equals(s) ? "exiting" : "keep";
    }

    /** The user's transfer still in progress, or null. */
    private static JsonObject transferring(Store st, String uid) {
        for (JsonObject t : st.all("transfers", "userId", uid)) {
            if ("transferring".equals(str(t, "status"))) {
                return t;
            }
        }
        return null;
    }

    private static String cannotTransfer(Store st, JsonObject i) {
        if (i == null) {
            return "未找到该投资记录";
        }
        if (!"keep".equals(state(st, i))) {
            return "该笔投资已在退出中，不能再次转让";
        }
        if (!"8".equals(str(product(st, i), "productId"))) {
            return "该产品不支持债权转让";
        }
        return null;
    }

    private static JsonObject row(Store st, JsonObject i, boolean holding) {
        JsonObject p = product(st, i);
        String pid = str(p, "productId");
        JsonObject r = new JsonObject();
        r.addProperty("product_id", pid);
        r.addProperty("invest_id", str(i, "id"));
        r.addProperty("title", str(p, "name"));
        r.addProperty("apr", str(i, "apr"));
        r.addProperty("investAmonut", fmt(num(i, "amount")));
        r.addProperty("period", str(p, "period"));
        r.addProperty("corpus_interest", fmt(num(i, "amount") + interest(i)));
        r.addProperty("invest_time", String.valueOf(ms(str(i, "investTime"))));
        r.addProperty("receive_time", String.valueOf(maturity(i, p)));
        r.addProperty("product_type", str(p, "productType"));
        r.addProperty("period_unit", str(p, "periodUnit"));
        r.addProperty("canDebt", holding && "8".equals(pid) ? "1" : "0");
        r.addProperty("canContinue", holding && ("8".equals(pid) || "10".equals(pid)) ? "1" : "0");
        return r;
    }

    private static JsonObject own(Store st, String uid, String investId) {
        JsonObject i = st.find("investments", "id", investId);
        return i != null && uid != null && uid.equals(str(i, "userId")) ? i : null;
    }

    private static JsonObject product(Store st, JsonObject i) {
        return st.find("products", "id", str(i, "productRef"));
    }

    private static boolean isLoan(String productId) {
        return "1".equals(productId) || "2".equals(productId) || "5".equals(productId)
                || "20".equals(productId) || "101".equals(productId);
    }

    private static double interest(JsonObject i) {
        return num(i, "receivedInterest") + num(i, "pendingInterest");
    }

    private static List<JsonObject> repayments(Store st, String investId) {
        List<JsonObject> rs = new ArrayList<JsonObject>(st.all("repayments", "investRef", investId));
        Collections.sort(rs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(num(a, "period"), num(b, "period"));
            }
        });
        return rs;
    }

    private static int periods(Store st, String investId) {
        int n = 0;
        for (JsonObject r : st.all("repayments", "investRef", investId)) {
            n = Math.max(n, (int) num(r, "period"));
        }
        return n;
    }

    private static JsonObject lastReceived(Store st, JsonObject i) {
        JsonObject last = null;
        for (JsonObject r : repayments(st, str(i, "id"))) {
            if ("received".equals(str(r, "status"))) {
                last = r;
            }
        }
        return last;
    }

    /** The loan contract of the investment in the bid; there is one only once the bid is full and lent ("repaying"). */
    private static String contract(Req req, JsonObject i, JsonObject p) {
        if (!"repaying".equals(str(p, "status"))) {
            return "";
        }
        return req.root() + "/front/contract/view?investId=" + str(i, "id") + "&bidId=" + str(p, "id");
    }

    /** Interest runs from the day after the investment. */
    private static long interestStart(JsonObject i) {
        return ms(str(i, "investTime")) + 24L * 3600 * 1000;
    }

    /** The end of the term: the investment time plus the product's period. */
    private static long maturity(JsonObject i, JsonObject p) {
        return end(str(i, "investTime"), p);
    }

    /** The time plus the product's period (unit -1 year, 0 month, 1 day). */
    static long end(String time, JsonObject p) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms(time));
        int n = (int) num(p, "period");
        int unit = (int) num(p, "periodUnit");
        c.add(unit == -1 ? Calendar.YEAR : unit == 1 ? Calendar.DAY_OF_MONTH : Calendar.MONTH, n);
        return c.getTimeInMillis();
    }

    /** The days from today to the end of the term (0 once it has ended). */
    static int daysLeft(JsonObject i, JsonObject p) {
        LocalDate end = Instant.ofEpochMilli(maturity(i, p)).atZone(ZoneId.systemDefault()).toLocalDate();
        return (int) Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end));
    }

    /** What is left of the term today, in the product's unit to the nearest, at least 1 while it runs (0 once it has ended). */
    private static int remain(JsonObject i, JsonObject p) {
        int days = daysLeft(i, p), unit = (int) num(p, "periodUnit");
        return days == 0 || unit == 1 ? days : (int) Math.max(1, Math.round(days / (unit == -1 ? 365.0 : 30.0)));
    }

    /** 0 before interest starts, 1 in the first half of the term, 2 in the second, 3 at its end. */
    private static String dateStatus(Store st, JsonObject i, JsonObject p) {
        long now = System.currentTimeMillis(), start = interestStart(i), end = maturity(i, p);
        if (!"keep".equals(state(st, i)) && !"exiting".equals(state(st, i)) || now >= end) {
            return "3";
        }
        return now < start ? "0" : now < start + (end - start) / 2 ? "1" : "2";
    }

    static long ms(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String fmt(double v) {
        return String.format("%.2f", money(v));
    }
}
