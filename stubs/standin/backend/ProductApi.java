// Part of the backend stand-in (see BackendServer): the product jobs: the lists (OPT 252 plans,
// 224 borrow bids, 251 transfer zone, /common/getProductListAdvertisement), a borrow's detail (11)
// and investment records (12), coupons (179), cash-back (202), the quote (180), the depository
// and authorisation checks (/payment/fy/isAddSHBank, 249), the bid (16); a plan's detail (181),
// best coupon (/member/zycInvestAward), join (182), introduction (258), underlying borrows (257),
// join records (183) and questions (259); and the older screens' calls (162, 40, 41, 93, 237,
// /common/queryBidsByPeriod).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static standin.backend.BackendServer.found;
import static standin.backend.BackendServer.gw;
import static standin.backend.BackendServer.rest;
import static standin.backend.Store.money;
import static standin.backend.Store.num;
import static standin.backend.Store.str;

public class ProductApi {

    private static final int PAGE = 10;
    private static final String COMMON = "/refactoring/investment/common/";

    static void install(BackendServer s) {
        // ---- lists ----
        s.opt("252", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray list = new JsonArray();
                for (JsonObject p : req.store().all("products", null, null)) {
                    if (!plan(p)) {
                        continue;
                    }
                    JsonObject b = new JsonObject();
                    b.addProperty("id", str(p, "id"));
                    b.addProperty("product_id", str(p, "productId"));
                    b.addProperty("name", str(p, "name"));
                    b.addProperty("period", str(p, "period"));
                    b.addProperty("period_unit", str(p, "periodUnit"));
                    b.addProperty("amount", num(p, "amount"));
                    b.addProperty("has_invested_amount", num(p, "investedAmount"));
                    b.addProperty("apr_desc", "约定年化利率");
                    b.addProperty("peroid_desc", "出借期限");
                    b.addProperty("product_type", str(p, "productType"));
                    String tag = str(p, "tag");
                    b.addProperty("product_type_desc", tag == null || tag.isEmpty() ? str(p, "repayType") : tag + "," + str(p, "repayType"));
                    double extra = num(p, "extraApr");
                    b.addProperty("extra_apr", extra > 0 ? fmt(extra) : "0");
                    b.addProperty("main_apr", fmt(num(p, "apr")));
                    b.addProperty("apr", fmt(num(p, "apr") + extra));
                    list.add(b);
                }
                return found("zycPlusList", list);
            }
        });
        s.path(COMMON + "getProductListAdvertisement", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray data = new JsonArray();
                for (JsonObject a : req.store().all("productAdverts", "palaformCode", req.p("palaformCode"))) {
                    JsonObject b = new JsonObject();
                    b.addProperty("image", str(a, "image"));
                    b.addProperty("url", str(a, "url"));
                    data.add(b);
                }
                JsonObject o = rest(200, "成功", data);
                o.addProperty("msg", "成功");
                return o;
            }
        });
        s.opt("224", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                List<JsonObject> bids = new ArrayList<JsonObject>();
                for (JsonObject p : req.store().all("products", null, null)) {
                    if (!plan(p) && (req.p("product_id") == null || req.p("product_id").equals(str(p, "productId")))) {
                        bids.add(p);
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject p : page(bids, req.pInt("currPage", 1), PAGE)) {
                    list.add(investRow(p));
                }
                return found(bids.size(), list);
            }
        });
        s.opt("251", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                List<JsonObject> zone = st.all("transfers", "status", "transferring");
                JsonArray list = new JsonArray();
                for (JsonObject t : page(zone, req.pInt("currPage", 1), PAGE)) {
                    JsonObject inv = st.find("investments", "id", str(t, "investRef"));
                    JsonObject b = new JsonObject();
                    b.addProperty("bidId", str(t, "id"));
                    b.addProperty("productid", str(t, "productId"));
                    b.addProperty("title", str(t, "name"));
                    b.addProperty("apr", fmt(num(t, "apr")));
                    b.addProperty("amount", fmt(num(t, "transferAmount") - num(t, "boughtAmount")));
                    b.addProperty("percent", money(num(t, "boughtAmount") * 100 / num(t, "transferAmount")));
                    b.addProperty("days", HoldingApi.daysLeft(inv, st.find("products", "id", str(inv, "productRef"))));
                    list.add(b);
                }
                return found(zone.size(), list);
            }
        });

        // ---- a borrow bid ----
        s.opt("11", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                JsonObject p = st.find("products", "id", req.p("borrowId"));
                JsonObject t = null, inv = null;
                if (p == null) {
                    t = st.find("transfers", "id", req.p("borrowId"));
                    inv = t == null ? null : st.find("investments", "id", str(t, "investRef"));
                    p = inv == null ? null : st.find("products", "id", str(inv, "productRef"));
                }
                // a plan opens on its own screen; a transfer of a plan holding opens here
                if (p == null || t == null && plan(p)) {
                    return gw(-3, "借款标不存在");
                }
                JsonObject o = gw(-1, "查询成功");
                detail(o, p, st.user(req.p("userId")));
                if (t != null) {
                    // a transfer: its own amount, rate and the days left of its holding; bought parts count as invested
                    int days = HoldingApi.daysLeft(inv, p);
                    o.addProperty("borrowid", str(t, "id"));
                    o.addProperty("borrowTitle", str(t, "name"));
                    o.addProperty("annualRate", num(t, "apr"));
                    o.addProperty("borrowAmount", num(t, "transferAmount"));
                    o.addProperty("loanAmount", num(t, "boughtAmount"));
                    o.addProperty("schedules", money(num(t, "boughtAmount") * 100 / num(t, "transferAmount")));
                    o.addProperty("period", days);
                    o.addProperty("bid_period", days);
                    o.addProperty("periodUnit", 1);
                    o.addProperty("bid_periodUnit", 1);
                    o.addProperty("deadline", days + unit(1));
                    o.addProperty("borrowStatus", 31);
                }
                return o;
            }
        });
        s.opt("12", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                List<JsonObject> invs = investmentsOf(st, req.p("borrowId"));
                JsonArray list = new JsonArray();
                for (JsonObject i : page(invs, req.pInt("currPage", 1), req.pInt("pageSize", 20))) {
                    JsonObject b = new JsonObject();
                    JsonObject u = st.user(str(i, "userId"));
                    b.addProperty("name", u == null ? "" : str(u, "userName"));
                    b.addProperty("invest_amount", fmt(num(i, "amount")));
                    b.addProperty("redbag_amount", fmt(num(i, "redbagAmount")));
                    b.addProperty("is_automatic_invest", false);
                    b.addProperty("planClient", 0);
                    b.addProperty("client", client(i));
                    b.addProperty("is_crown", "0");
                    b.add("time", time(str(i, "investTime")));
                    list.add(b);
                }
                return found(invs.size(), list);
            }
        });
        s.opt("179", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                if (st.user(req.p("id")) == null) {
                    return gw(-3, "登录超时，请重新登录");
                }
                JsonArray red = new JsonArray(), av = new JsonArray(), fv = new JsonArray();
                for (JsonObject c : usable(st, req.p("id"))) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", str(c, "id"));
                    b.addProperty("min_expense", fmt(num(c, "minInvest")));
                    b.add("expire_time", time(str(c, "expireTime") + " 23:59:59"));
                    if ("rate".equals(str(c, "type"))) {
                        b.addProperty("apr", fmt(num(c, "rate")));
                        b.addProperty("product_id", req.p("product_id"));
                        av.add(b);
                    } else {
                        b.addProperty("balance", fmt(num(c, "amount")));
                        ("voucher".equals(str(c, "type")) ? fv : red).add(b);
                    }
                }
                JsonObject o = gw(-1, "查询成功");
                o.add("redbagList", red);
                o.add("avList", av);
                o.add("fvList", fv);
                return o;
            }
        });
        s.opt("202", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                double amount = parse(req.p("amount"));
                JsonObject p = null;
                for (JsonObject x : req.store().all("products", "productId", req.p("productId"))) {
                    if (str(x, "period").equals(req.p("period"))) {
                        p = x;
                    }
                }
                JsonObject o = gw(1, "查询成功");
                o.addProperty("cashback", fmt(money(amount * num(p, "cashbackRate") / 100)));
                return o;
            }
        });
        s.opt("180", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                double amount = parse(req.p("amount"));
                if (amount <= 0) {
                    return gw(-3, "请输入出借金额");
                }
                double income = interest(amount, parse(req.p("annualRate")), parse(req.p("bid_period")),
                        req.pInt("bid_periodUnit", 0), req.pInt("paymentType", 3));
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("totalIncome", fmt(income));
                return o;
            }
        });
        s.path("/payment/fy/isAddSHBank", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject u = req.store().user(req.p("userId"));
                boolean ok = u != null && str(u, "ipsAcctNo") != null && !req.store().all("bankCards", "userId", str(u, "id")).isEmpty();
                JsonObject o = new JsonObject();
                o.addProperty("error", ok ? "-1" : "1");
                o.addProperty("msg", ok ? "已开通存管账户" : "请先开通存管账户并绑定银行卡");
                return o;
            }
        });
        s.opt("249", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject u = req.store().user(req.p("userId"));
                if (u == null) {
                    return gw(-2, "登录超时，请重新登录");
                }
                JsonObject o = gw(1, "查询成功");
                o.addProperty("isPass", str(u, "ipsAcctNo") != null ? 1 : 0);
                o.addProperty("toAuthUrl", "/front/account/authorize");
                return o;
            }
        });
        s.opt("16", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                String redbag = req.p("redbagId") != null ? req.p("redbagId")
                        : req.p("tfvId") != null ? req.p("tfvId") : req.p("aprVouchersId");
                if (req.password("dealPwd") == null) {
                    return gw(-3, "交易参数错误");
                }
                return invest(req.store(), req.p("userId"), req.p("borrowId"), parse(req.p("amount")), redbag);
            }
        });

        // ---- a plan ----
        s.opt("181", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                JsonObject p = st.find("products", "id", req.p("planBidId"));
                if (p == null || !plan(p)) {
                    return gw(-3, "计划不存在");
                }
                JsonObject o = gw(-1, "查询成功");
                detail(o, p, st.user(req.p("id")));
                o.addProperty("name", str(p, "name"));
                o.addProperty("title", str(p, "listTitle"));
                o.addProperty("amount", fmt(num(p, "amount")));
                o.addProperty("hasInvestedAmount", fmt(num(p, "investedAmount")));
                o.addProperty("loanSchedule", money(num(p, "investedAmount") * 100 / num(p, "amount")));
                o.addProperty("repaymentType", str(p, "repayType"));
                o.addProperty("repaymentTypeId", payType(p));
                o.addProperty("apr", fmt(num(p, "apr") + num(p, "extraApr")));
                o.addProperty("bidIdSign", str(p, "id"));
                // the summary page (EPlanDetailsFragment): the plan's texts, term and minimum, and the borrows it lends to
                o.addProperty("optimalPlan", str(p, "advantage"));
                o.addProperty("workTime", str(p, "publishTime").substring(0, 10));
                long end = HoldingApi.end(str(p, "publishTime"), p);
                o.addProperty("repaymentTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)));
                o.addProperty("joinCondition", fmt(num(p, "minInvest")) + "元起投");
                double months = months(num(p, "period"), (int) num(p, "periodUnit"));
                List<String> range = new ArrayList<String>();
                for (JsonObject b : st.all("products", null, null)) {
                    String title = str(b, "listTitle");
                    if (!plan(b) && months(num(b, "period"), (int) num(b, "periodUnit")) <= months && !range.contains(title)) {
                        range.add(title);
                    }
                }
                o.addProperty("investmentRange", String.join("、", range));
                o.addProperty("security", str(p, "security"));
                o.addProperty("exitPlan", str(p, "exitPlan"));
                return o;
            }
        });
        s.path("/refactoring/investment/member/zycInvestAward", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                JsonObject u = req.keyUser();
                Store st = req.store();
                JsonObject p = st.find("products", "id", req.p("bidId"));
                if (p == null) {
                    return rest(404, "计划不存在", null);
                }
                final double amount = parse(req.p("amount"));
                final double months = months(num(p, "period"), (int) num(p, "periodUnit"));
                List<JsonObject> coupons = new ArrayList<JsonObject>();
                if (u != null) {
                    for (JsonObject c : usable(st, str(u, "id"))) {
                        if (num(c, "minInvest") <= amount) {
                            coupons.add(c);
                        }
                    }
                }
                // the best first: a red packet by its amount, a rate coupon by the interest it adds
                Collections.sort(coupons, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(worth(b, amount, months), worth(a, amount, months));
                    }
                });
                JsonArray list = new JsonArray();
                for (JsonObject c : coupons) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", Integer.parseInt(str(c, "id")));
                    b.addProperty("type", "rate".equals(str(c, "type")) ? "interestCoupon" : "redbag");
                    b.addProperty("amount", money(worth(c, amount, months)));
                    b.addProperty("apr", num(c, "rate"));
                    b.addProperty("minActivationAmount", (int) num(c, "minInvest"));
                    list.add(b);
                }
                JsonObject d = new JsonObject();
                d.addProperty("ZongCoin", 0);
                d.addProperty("channelsIncome", 0);
                d.add("coupons", list);
                return rest(200, "成功", d);
            }
        });
        s.opt("182", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                String coupon = req.p("redbagId") != null ? req.p("redbagId")
                        : req.p("interestCouponId") != null ? req.p("interestCouponId") : req.p("activityRedBagId");
                return invest(req.store(), req.p("id"), req.p("planBidId"), parse(req.p("amount")), coupon);
            }
        });
        s.opt("258", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject p = req.store().find("products", "id", req.p("planBidId"));
                if (p == null) {
                    return gw(-3, "计划不存在");
                }
                JsonArray list = new JsonArray();
                list.add(text("计划名称", str(p, "name")));
                list.add(text("约定年化利率", fmt(num(p, "apr") + num(p, "extraApr")) + "%"));
                list.add(text("出借期限", str(p, "period") + unit((int) num(p, "periodUnit"))));
                list.add(text("计划金额", fmt(num(p, "amount")) + "元"));
                list.add(text("起投金额", fmt(num(p, "minInvest")) + "元"));
                list.add(text("还款方式", str(p, "repayType")));
                return found("list", list);
            }
        });
        s.opt("257", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                // the borrows a plan of this many months rests on: those that end within it
                double months = parse(req.p("period"));
                JsonArray list = new JsonArray();
                for (JsonObject p : req.store().all("products", null, null)) {
                    if (!plan(p) && months(num(p, "period"), (int) num(p, "periodUnit")) <= months) {
                        JsonObject b = new JsonObject();
                        b.addProperty("id", str(p, "id"));
                        b.addProperty("productId", str(p, "productId"));
                        b.addProperty("title", str(p, "name"));
                        b.addProperty("apr", fmt(num(p, "apr") + num(p, "extraApr")));
                        b.addProperty("amount", fmt(num(p, "amount")));
                        list.add(b);
                    }
                }
                return found("list", list);
            }
        });
        s.opt("183", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                List<JsonObject> invs = investmentsOf(st, req.p("bidIdSign"));
                JsonArray list = new JsonArray();
                for (JsonObject i : page(invs, req.pInt("currPage", 1), req.pInt("pageSize", 20))) {
                    JsonObject u = st.user(str(i, "userId"));
                    String name = u == null ? null : str(u, "realityName");
                    JsonObject b = new JsonObject();
                    b.addProperty("realityName", name != null ? name : u == null ? "" : str(u, "userName"));
                    b.addProperty("is_crown", "0");
                    b.addProperty("amount", fmt(num(i, "amount")));
                    b.addProperty("redbag_amount", fmt(num(i, "redbagAmount")));
                    b.addProperty("type", client(i));
                    b.add("time", time(str(i, "investTime")));
                    list.add(b);
                }
                return found(invs.size(), list);
            }
        });
        s.opt("259", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray list = new JsonArray();
                for (JsonObject q : req.store().all("planQuestions", null, null)) {
                    list.add(text(str(q, "title"), str(q, "content")));
                }
                return found("list", list);
            }
        });
        installOlder(s);
    }

    /** The older screens: loan types for the filter (162), my investments (40), those waiting to be
     *  full (41), a borrower's completed loans (93), a plan's text (237), the bids of a period (queryBidsByPeriod). */
    private static void installOlder(BackendServer s) {
        s.opt("162", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray list = new JsonArray();
                for (JsonObject t : req.store().all("loanTypes", null, null)) {
                    list.add(t.deepCopy());
                }
                return found("products", list);
            }
        });
        s.opt("40", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                if (st.user(req.p("id")) == null) {
                    return gw(-2, "登录超时，请重新登录");
                }
                List<JsonObject> invs = latestFirst(st.all("investments", "userId", req.p("id")));
                JsonArray list = new JsonArray();
                for (JsonObject i : page(invs, req.pInt("currPage", 1), 18)) {
                    // -1 transferred, 1 on offer, 0 held as invested
                    int transfer = 0;
                    for (JsonObject t : st.all("transfers", "investRef", str(i, "id"))) {
                        transfer = "transferring".equals(str(t, "status")) ? 1 : -1;
                    }
                    JsonObject b = new JsonObject();
                    b.addProperty("bid_id", str(i, "productRef"));
                    b.addProperty("invest_amount", fmt(num(i, "amount")));
                    b.addProperty("transfer_status", transfer);
                    b.addProperty("no", str(i, "id"));
                    b.add("time", time(str(i, "investTime")));
                    list.add(b);
                }
                return found(invs.size(), list);
            }
        });
        s.opt("41", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                if (st.user(req.p("id")) == null) {
                    return gw(-2, "登录超时，请重新登录");
                }
                List<JsonObject> waiting = new ArrayList<JsonObject>();
                for (JsonObject i : latestFirst(st.all("investments", "userId", req.p("id")))) {
                    JsonObject p = st.find("products", "id", str(i, "productRef"));
                    if (p != null && !plan(p) && "bidding".equals(str(p, "status"))) {
                        waiting.add(i);
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject i : page(waiting, req.pInt("currPage", 1), PAGE)) {
                    JsonObject b = new JsonObject();
                    b.addProperty("bid_id", str(i, "productRef"));
                    list.add(b);
                }
                return found(waiting.size(), list);
            }
        });
        s.opt("93", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                Store st = req.store();
                if (st.user(req.p("id")) == null) {
                    return gw(-2, "登录超时，请重新登录");
                }
                // the user's loans that were raised in full: repaying or repaid
                List<JsonObject> loans = new ArrayList<JsonObject>();
                for (JsonObject p : st.all("products", "borrowerId", req.p("id"))) {
                    if (status(p) >= 4) {
                        loans.add(p);
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject p : page(loans, req.pInt("currPage", 1), PAGE)) {
                    String last = "";
                    for (JsonObject i : st.all("investments", "productRef", str(p, "id"))) {
                        for (JsonObject r : st.all("repayments", "investRef", str(i, "id"))) {
                            last = str(r, "date").compareTo(last) > 0 ? str(r, "date") : last;
                        }
                    }
                    JsonObject b = new JsonObject();
                    b.addProperty("id", str(p, "id"));
                    b.addProperty("title", str(p, "name"));
                    b.addProperty("small_image_filename", "/public/images/bids/" + str(p, "id") + ".png");
                    b.addProperty("amount", num(p, "amount"));
                    b.addProperty("period", str(p, "period"));
                    b.addProperty("period_unit", str(p, "periodUnit"));
                    b.addProperty("apr", fmt(num(p, "apr")));
                    b.add("last_repay_time", time(last + " 00:00:00"));
                    list.add(b);
                }
                return found("page", list);
            }
        });
        s.opt("237", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject p = req.store().find("products", "id", req.p("bidId"));
                if (p == null || !plan(p)) {
                    return gw(-3, "计划不存在");
                }
                JsonObject o = gw(-1, "查询成功");
                o.addProperty("info", str(p, "name") + "：约定年化利率" + fmt(num(p, "apr") + num(p, "extraApr")) + "%，出借期限"
                        + str(p, "period") + unit((int) num(p, "periodUnit")) + "，" + fmt(num(p, "minInvest")) + "元起投，"
                        + str(p, "repayType") + "。");
                return o;
            }
        });
        s.path(COMMON + "queryBidsByPeriod", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) {
                // the borrows of the product (all when none is given) that end within period days
                double days = parse(req.p("period"));
                String productId = req.p("productId");
                List<JsonObject> bids = new ArrayList<JsonObject>();
                for (JsonObject p : req.store().all("products", null, null)) {
                    if (!plan(p) && days(num(p, "period"), (int) num(p, "periodUnit")) <= days
                            && (productId == null || "null".equals(productId) || productId.equals(str(p, "productId")))) {
                        bids.add(p);
                    }
                }
                JsonArray page = new JsonArray();
                for (JsonObject p : page(bids, req.pInt("currPage", 1), req.pInt("pageSize", 15))) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", str(p, "id"));
                    b.addProperty("product_id", str(p, "productId"));
                    b.addProperty("title", str(p, "name"));
                    b.addProperty("apr", fmt(num(p, "apr") + num(p, "extraApr")));
                    b.addProperty("amount", fmt(num(p, "amount")));
                    b.addProperty("period", str(p, "period"));
                    b.addProperty("period_unit", str(p, "periodUnit"));
                    b.addProperty("loan_schedule", money(num(p, "investedAmount") * 100 / num(p, "amount")));
                    page.add(b);
                }
                JsonObject d = new JsonObject();
                d.add("page", page);
                return rest(200, "成功", d);
            }
        });
    }

    // ---- the investment itself (OPT 16 and 182) ----

    /** Checks the amount against the bid's rules and the user's balance, then records it. */
    static JsonObject invest(Store st, String userId, String bidId, double amount, String couponId) {
        JsonObject u = st.user(userId);
        if (u == null) {
            return gw(-2, "登录超时，请重新登录");
        }
        JsonObject p = st.find("products", "id", bidId);
        if (p == null || !"bidding".equals(str(p, "status"))) {
            return gw(-3, "该标已不可出借");
        }
        if (str(u, "ipsAcctNo") == null) {
            return gw(-233, "请先开通存管账户");
        }
        JsonObject c = null;
        double coupon = 0;
        if (couponId != null && couponId.length() > 0) {
            c = st.find("coupons", "id", couponId);
            if (c == null || !userId.equals(str(c, "userId")) || !usable(st, userId).contains(c)) {
                return gw(-3, "优惠券不可用");
            }
            if (!"rate".equals(str(c, "type"))) {
                coupon = num(c, "amount"); // a red packet is added to the amount the app sends
            }
        }
        double left = num(p, "amount") - num(p, "investedAmount");
        double min = num(p, "minInvest");
        if (amount <= 0 || amount > left) {
            return gw(-3, "超出剩余可投金额" + fmt(left) + "元");
        }
        if (amount - coupon < Math.min(min, left)) {
            return gw(-3, "最少出借" + fmt(Math.min(min, left)) + "元");
        }
        if (c != null && amount - coupon < num(c, "minInvest")) {
            return gw(-3, "出借金额未达到优惠券的使用条件");
        }
        double cash = amount - coupon;
        double balance = num(u, "userBalance");
        if (cash > balance) {
            return gw(-3, "可用余额不足");
        }
        u.addProperty("userBalance", money(balance - cash));
        p.addProperty("investedAmount", num(p, "investedAmount") + amount);
        if (num(p, "investedAmount") >= num(p, "amount")) {
            p.addProperty("status", "full");
        }
        double apr = num(p, "apr") + num(p, "extraApr") + (c != null && "rate".equals(str(c, "type")) ? num(c, "rate") : 0);
        JsonObject inv = new JsonObject();
        inv.addProperty("userId", userId);
        inv.addProperty("productRef", bidId);
        inv.addProperty("amount", amount);
        inv.addProperty("apr", apr);
        inv.addProperty("investTime", PayApi.now());
        inv.addProperty("status", "holding");
        inv.addProperty("receivedInterest", 0);
        inv.addProperty("pendingInterest", money(interest(amount, apr, num(p, "period"), (int) num(p, "periodUnit"), payType(p))));
        inv.addProperty("redbagAmount", coupon);
        inv.addProperty("client", 2);
        if (c != null) {
            inv.addProperty("couponRef", str(c, "id"));
            c.addProperty("status", "used");
        }
        st.add("investments", inv);
        PayApi.transaction(st, u, "invest", "出借", -cash);
        return gw(-1, "出借成功！您已成功出借" + fmt(amount) + "元");
    }

    // ---- shared pieces ----

    /** The keys both detail replies (11 and 181) carry: the bid's numbers and the user's state. */
    private static void detail(JsonObject o, JsonObject p, JsonObject u) {
        double amount = num(p, "amount"), invested = num(p, "investedAmount");
        int unit = (int) num(p, "periodUnit");
        o.addProperty("borrowid", str(p, "id"));
        o.addProperty("borrowTitle", str(p, "name"));
        o.addProperty("annualRate", num(p, "apr") + num(p, "extraApr"));
        o.addProperty("schedules", money(invested * 100 / amount));
        o.addProperty("deadline", str(p, "period") + unit(unit));
        o.addProperty("borrowAmount", amount);
        o.addProperty("loanAmount", invested);
        o.addProperty("minInvestAmount", num(p, "minInvest"));
        o.addProperty("averageInvestAmount", num(p, "minInvest"));
        o.addProperty("paymentMode", str(p, "repayType"));
        o.addProperty("paymentType", payType(p));
        o.addProperty("borrowStatus", status(p));
        o.addProperty("period", str(p, "period"));
        o.addProperty("periodUnit", unit);
        o.addProperty("bid_period", str(p, "period"));
        o.addProperty("bid_periodUnit", unit);
        o.addProperty("bidType", str(p, "bidType") == null ? "0" : str(p, "bidType"));
        JsonObject b = p.getAsJsonObject("borrower");
        o.addProperty("isData", b != null);
        o.addProperty("borrowDetails", str(p, "details"));
        if (b != null) {
            JsonObject info = new JsonObject();
            for (String f : new String[]{"name", "sex", "educationName", "loanPurposesName"}) {
                info.add(f, b.get(f));
            }
            o.add("BorrowUserInfo", info);
            JsonObject addon = new JsonObject();
            addon.add("income", b.get("income"));
            addon.add("perAddress", b.get("perAddress"));
            o.add("BorrowerAddonInfo", addon);
            o.add("borrowSuccessNum", b.get("borrowSuccessNum"));
            o.add("repaymentNormalNum", b.get("borrowSuccessNum"));
            o.add("CertificationInformation", b.get("certification"));
            o.add("crideGradeScore", b.get("creditScore"));
        }
        o.addProperty("isDealPassword", false);
        if (u != null) {
            o.addProperty("userPayPassword", str(u, "payPassword") != null);
            // the risk step: "-2" no depository account yet, otherwise assessed
            o.addProperty("type", str(u, "ipsAcctNo") == null ? "-2" : "1");
        }
        o.add("activationAmountList", new JsonArray());
    }

    private static JsonObject investRow(JsonObject p) {
        JsonObject b = new JsonObject();
        b.addProperty("id", str(p, "id"));
        b.addProperty("product_id", str(p, "productId"));
        b.addProperty("product_type", str(p, "productType"));
        b.addProperty("title", str(p, "name"));
        b.addProperty("listTitle", str(p, "listTitle"));
        b.addProperty("status", String.valueOf(status(p)));
        b.addProperty("period", str(p, "period"));
        b.addProperty("period_unit", (int) num(p, "periodUnit"));
        b.addProperty("apr", fmt(num(p, "apr") + num(p, "extraApr")));
        b.addProperty("amount", num(p, "amount"));
        b.addProperty("repay_name", str(p, "repayType"));
        b.addProperty("repayment_type_id", String.valueOf(payType(p)));
        b.addProperty("loan_schedule", fmt(money(num(p, "investedAmount") * 100 / num(p, "amount"))));
        b.add("time", time(str(p, "publishTime")));
        return b;
    }

    static boolean plan(JsonObject p) {
        String id = str(p, "productId");
        return "8".equals(id) || "10".equals(id);
    }

    /** borrowStatus as the app reads it: 2 open, 3 full, 4 repaying, 5 repaid. */
    static int status(JsonObject p) {
        String s = str(p, "status");
        return "bidding".equals(s) ? 2 : "full".equals(s) ? 3 : "repaying".equals(s) ? 4 : 5;
    }

    /** repaymentTypeId: 1 equal instalments, 2 monthly interest, 3 all at the end. */
    static int payType(JsonObject p) {
        String r = str(p, "repayType");
        return "等额本息".equals(r) ? 1 : "按月付息到期还本".equals(r) ? 2 : 3;
    }

    static String unit(int unit) {
        return unit == 0 ? "个月" : unit == 1 ? "天" : "年";
    }

    static double months(double period, int unit) {
        return unit == 0 ? period : unit == 1 ? period / 30 : period * 12;
    }

    static int days(double period, int unit) {
        return (int) (unit == 0 ? period * 30 : unit == 1 ? period : period * 360);
    }

    /** The interest of an amount over the term; equal instalments pay interest on the falling principal. */
    static double interest(double amount, double apr, double period, int unit, int payType) {
        double months = months(period, unit);
        if (payType == 1 && unit == 0 && period > 0) {
            double r = apr / 100 / 12;
            double f = Math.pow(1 + r, period);
            return money(amount * r * f / (f - 1) * period - amount);
        }
        return money(amount * apr / 100 * months / 12);
    }

    /** The user's unused, unexpired coupons. */
    static List<JsonObject> usable(Store st, String userId) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : st.all("coupons", "userId", userId)) {
            if ("unused".equals(str(c, "status")) && str(c, "expireTime").compareTo(today) >= 0) {
                out.add(c);
            }
        }
        return out;
    }

    private static double worth(JsonObject c, double amount, double months) {
        return "rate".equals(str(c, "type")) ? amount * num(c, "rate") / 100 * months / 12 : num(c, "amount");
    }

    /** The investments in a bid or plan, the latest first. */
    private static List<JsonObject> investmentsOf(Store st, String ref) {
        return latestFirst(st.all("investments", "productRef", ref));
    }

    static List<JsonObject> latestFirst(List<JsonObject> l) {
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "investTime").compareTo(str(a, "investTime"));
            }
        });
        return l;
    }

    private static int client(JsonObject inv) {
        return inv.has("client") ? (int) num(inv, "client") : 0;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** {time: epoch ms} as the app's date readers take it. */
    static JsonObject time(String text) {
        JsonObject t = new JsonObject();
        try {
            t.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime());
        } catch (Exception e) {
            t.addProperty("time", 0);
        }
        return t;
    }

    private static JsonObject text(String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        return o;
    }

    static double parse(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A number without a needless ".0": 100.0 -> "100", 9.5 -> "9.5". */
    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(money(v));
    }
}
