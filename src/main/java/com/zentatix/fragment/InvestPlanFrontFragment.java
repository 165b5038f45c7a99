/*
 * Shows the front page of an investment plan's detail screen. It reads the plan JSON passed in the
 * fragment arguments and shows the rate, term, amounts and progress. A logged-in user can then
 * enter an amount, pick a coupon and place a bid. Requests go through the shared Volley queue. On
 * view creation it loads the balance and the coupon lists. Typing schedules a cashback request and
 * a label refresh after one second without edits. The invest button runs local checks, an account
 * check, a balance check and an earnings request, then opens a confirmation popup whose confirm
 * button sends the bid. The chosen coupon lives in fields: flag "1" adds rMoney to the amount,
 * flag "2" adds it to the annual rate, and any other flag means none.
 */
package com.zentatix.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.DepositoryAccountOneActivity;
import com.zentatix.activity.EPlanRedPacksActivity;
import com.zentatix.activity.TenderBidSeekActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.BidDetail;
import com.zentatix.entity.User;
import com.zentatix.entity.UserAccount;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.StringManager;
import com.zentatix.manager.UIManager;
import com.zentatix.popupw.SureInvestmentPopuwindow;
import com.zentatix.popupw.TenderSucceedPopupwindow;
import com.zentatix.utils.BigDecimalUtils;
import com.zentatix.view.CusAlert;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the invest button, the coupon row and the confirm button (sure_bn). As a
 * global layout listener, it hides the header sections while rool_rl's visible bottom sits above
 * its first measured position.
 */
public class InvestPlanFrontFragment extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener{
    private TextView apr_tv, time_limit, financing_amount, residue_account, apr_01, start_interest, repay_way,
            repay_instructions, progress_tv, enable_balance, expect_earnings, discount_coupon, icon_next;
    private ProgressBar progressbar;
    private RequestQueue requen;
    private EditText money_edt;
    private BidDetail data;
    private Dialog dg;
    private UserAccount user;
    private RelativeLayout rool_rl, pro_rl, apr_rl, discount_coupon_rl;
    /**
     * Map form of the plan JSON, which gives most displayed values; every key is read with
     * toString(), so the code needs each key present.
     */
    private Map<String, Object> mData;
    private Activity mActivity;
    private LinearLayout data_ll;
    private Button investing_bt;
    private String progressBar;
    private String bidId, title_name, product_id, product_type;
    /**
     * Integer part of loanSchedule, for example 66 for "66.666".
     */
    private int progress = 0;
    /**
     * yuemoney is the balance from request 175, checked against the entered amount before earnings
     * are computed. allowInvestMoney is the plan amount minus the amount already invested.
     */
    private double yuemoney, allowInvestMoney;
    /**
     * isInitOk turns true in onViewCreated, and the invest button does nothing before that.
     * isUpdate turns true once the confirmation popup has been built.
     */
    private boolean isUpdate, isInitOk = false;
    private SureInvestmentPopuwindow sureInvestmentPopuwindow;
    private TenderSucceedPopupwindow succeedPopupwindow;
    private View view;
    JSONObject jobj;
    /**
     * The optional # digits drop trailing zeros, so 1500.0 formats as "1500" and 1500.5 as
     * "1500.5".
     */
    DecimalFormat df = new DecimalFormat("############.###########");
    /**
     * Always two decimals with at least one integer digit, so 0.5 becomes "0.50" and 15.304
     * becomes "15.30".
     */
    private DecimalFormat df2 = new DecimalFormat("##0.00");
    /**
     * These defaults mean no coupon chosen: flag is empty, rMoney is "0" and minExpense is "0".
     * The coupon screen result replaces them in onActivityResult.
     */
    private String paymentType = "1", bid_period = "1", bid_periodUnit = "0", annualRate = "", earnings = "0",
            periodUnit = "", period = "", redId = "", redPersent = "", isUserRed = "2", id = "", rMoney = "0", flag = "",
            minExpense = "0", realyTitle, avId, fvId, eTitle, expense;
    /**
     * Parsed minExpense, the least amount a red packet coupon needs before editListening keeps it.
     */
    private double mimExp = 0;
    /**
     * Stays true until the insufficient-balance alert appears; after that, onResume reloads the
     * balance so a recharge is seen.
     */
    private boolean isFirstCreate = true;
    /**
     * shou_xi holds the raw totalIncome from request 180, and cashback2 holds the cashback rounded
     * to two decimals; invest_btn adds the two with BigDecimalUtils.
     */
    String shou_xi = "0", cashback2 = "0";
    /**
     * rList collects red packets from request 179. cashBonus collects the tiers of
     * activationAmountList, each with minActivationAmount and redbagAmount, in server order.
     */
    private ArrayList<HashMap<String, String>> rList, cashBonus;
    private double cashback1;
    private String welfareNumber;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.invest_details_fragment_front, null);
        apr_tv = (TextView) view.findViewById(R.id.apr_tv);
        time_limit = (TextView) view.findViewById(R.id.time_limit);
        financing_amount = (TextView) view.findViewById(R.id.financing_amount);
        residue_account = (TextView) view.findViewById(R.id.residue_account);
        apr_01 = (TextView) view.findViewById(R.id.apr_01);
        start_interest = (TextView) view.findViewById(R.id.start_interest);
        repay_way = (TextView) view.findViewById(R.id.repay_way);
        repay_instructions = (TextView) view.findViewById(R.id.repay_instructions);
        progress_tv = (TextView) view.findViewById(R.id.progress_tv);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        money_edt = (EditText) view.findViewById(R.id.money_edt);
        // The watcher only debounces; the real work runs in delayRun once the text has been still
        // for one second.
        money_edt.addTextChangedListener(new mTextWatcher());
        rool_rl = (RelativeLayout) view.findViewById(R.id.rool_rl);
        pro_rl = (RelativeLayout) view.findViewById(R.id.pro_rl);
        apr_rl = (RelativeLayout) view.findViewById(R.id.apr_rl);
        data_ll = (LinearLayout) view.findViewById(R.id.data_ll);
        enable_balance = (TextView) view.findViewById(R.id.enable_balance);
        expect_earnings = (TextView) view.findViewById(R.id.expect_earnings);
        // 投资红包部分
        discount_coupon_rl = (RelativeLayout) view.findViewById(R.id.discount_coupon_rl);
        discount_coupon = (TextView) view.findViewById(R.id.discount_coupon);
        investing_bt = (Button) view.findViewById(R.id.investing_bt);
        discount_coupon_rl.setOnClickListener(this);
        investing_bt.setOnClickListener(this);
        icon_next = (TextView) view.findViewById(R.id.icon_next);

            // Both lists are created again each time the view is created, so a new view starts
            // with no tiers or red packets before the responses append to them.
            rList = new ArrayList<>();
            cashBonus = new ArrayList<>();
        // The confirmation popup gets this fragment as its listener; onClick's sure_bn case sends
        // the bid.
        sureInvestmentPopuwindow = new SureInvestmentPopuwindow(getActivity(), this);
        succeedPopupwindow = new TenderSucceedPopupwindow(getActivity(), this);
        return view;
    }

    /**
     * jobj is the plan JSON as text; onViewCreated reads all five arguments back, so each must be
     * supplied.
     */
    public static InvestPlanFrontFragment newInstance(String jobj, String bidId, String title_name, String product_id, String product_type) {
        InvestPlanFrontFragment fragment = new InvestPlanFrontFragment();
        Bundle args = new Bundle();
        args.putString("jobj", jobj);
        args.putString("bidId", bidId);
        args.putString("title_name", title_name);
        args.putString("product_id", product_id);
        args.putString("product_type", product_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInitOk = true;
        requen = BaseApplication.getInstance().getRequestQueue();
        // The same JSON is parsed twice: into BidDetail, for the minimum amount and the password
        // flags, and into mData for display values.
        String str = getArguments().getString("jobj");
        jobj = JSONManager.getJSONObject(str);
        data = JSON.parseObject(jobj.toString(), BidDetail.class);
        mData = JSONManager.getMapForJson(jobj);
        bidId = getArguments().getString("bidId");
        title_name = getArguments().getString("title_name");
        product_id = getArguments().getString("product_id");
        product_type = getArguments().getString("product_type");
        // A period of "1" gets a fixed title. Otherwise the title is the fixed prefix plus the
        // plan title's first character when the title has more than two characters, or the whole
        // title when it is shorter; "ABCD" gives the prefix plus "A". A periodUnit of "1" then
        // replaces this with the title_name argument. eTitle appears only in the confirmation
        // popup.
        if (mData.get("period").toString().equals("1")) {
            eTitle = "新手e计划";
        } else {
            eTitle = mData.get("title").toString().length() > 2 ? "e计划" + mData.get("title").toString().substring(0, 1) : "e计划" + mData.get("title").toString();
        }
        if (mData.get("periodUnit").toString().equals("1")) {
            eTitle = title_name;
        }
        realyTitle = mData.get("title").toString();
        //  投资期限
        if (mData.get("periodUnit").toString().equals("0")) {
            time_limit.setText(mData.get("period").toString() + "个月");
        } else if (mData.get("periodUnit").toString().equals("1")) {
            time_limit.setText(mData.get("period").toString() + "天");
        } else {
            time_limit.setText(mData.get("period").toString() + "年");
        }
        financing_amount.setText(mData.get("amount").toString());
//		  可投余额
        String numz = mData.get("amount").toString();
        String numf = mData.get("hasInvestedAmount").toString();
        // For example, 100000 minus 98500 leaves 1500, shown as "1500元". It is shown only when the
        // plan's minimum amount is positive, and any result of zero or below shows "0元".
        allowInvestMoney = Double.valueOf(numz) - Double.valueOf(numf);
        if (data.getMinInvestAmount() > 0)
            residue_account.setText(allowInvestMoney > 0 ? df.format(allowInvestMoney) + "元" : "0元");

        start_interest.setText("融资次日计息");
        repay_way.setText(mData.get("repaymentType").toString());
        icon_next.setText(">");
        // loanSchedule is a percentage string: "66.666" shows as "66.67%" after HALF_UP rounding,
        // and the bar animates toward 66.666, truncated to an int on each frame.
        progressBar = mData.get("loanSchedule").toString();
        double progressBar2 = Double.valueOf(progressBar);
        double percent1 = progressBar2;
        BigDecimal percent2 = new BigDecimal(percent1);
        percent2 = percent2.setScale(2, BigDecimal.ROUND_HALF_UP);
        progress = (int) progressBar2;
        progress_tv.setText(percent2 + "%");
        setCurrentProgress(Float.parseFloat(progressBar));

        // These fields feed the earnings request, the coupon requests, the cashback request and
        // the coupon screen extras, so they must be set before initQuan runs below.
        paymentType = mData.get("repaymentTypeId").toString();
        bid_period = mData.get("period").toString();
        annualRate = mData.get("apr").toString();
        bid_periodUnit = mData.get("periodUnit").toString();
        period = mData.get("period").toString();
        periodUnit = mData.get("periodUnit").toString();
        money_edt.setHint("请输入投标金额（" + mData.get("minInvestAmount").toString() + "元起投）");
        // The boosted display needs isAddRates true and an array under a key equal to the period.
        // Item 0 is the base rate and item 1 the extra. getJSONArray throws when that key is
        // absent, and the catch below then leaves apr_tv with its layout text. If the array holds
        // fewer than two items, apr_01 is already visible when get(1) throws.
        if (mData.get("addInterests") != null) {
            JSONObject jsonObject = (JSONObject) mData.get("addInterests");
            try {
                if (("" + jsonObject.optBoolean("isAddRates")).equals("true") && jsonObject.getJSONArray(mData.get("period").toString()) != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray(mData.get("period").toString());
                    String jLis[] = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jLis[i] = jsonArray.get(i).toString();
                    }
                    apr_01.setVisibility(View.VISIBLE);
                    apr_tv.setText(jsonArray.get(0).toString() + "%");
                    apr_01.setText("+" + jsonArray.get(1).toString() + "%");
                } else {
                    apr_01.setVisibility(View.GONE);
                    apr_tv.setText(mData.get("apr").toString() + "%");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            apr_01.setVisibility(View.GONE);
            apr_tv.setText(mData.get("apr").toString() + "%");
        }

        // Balance and coupon requests go out only for a logged-in user; inStatus then disables
        // input for full or blocked plans.
        initDate();
        initQuan();
        inStatus();
        try {
            // If activationAmountList is absent, getJSONArray throws, the exception is caught, and
            // cashBonus stays empty, so only cashback can fill the welfare label.
            JSONArray activationAmountList = jobj.getJSONArray("activationAmountList");
            if (activationAmountList.length() > 0) {
                for (int i = 0; i < activationAmountList.length(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject object = activationAmountList.optJSONObject(i);
                    map.put("minActivationAmount", object.optString("minActivationAmount"));
                    map.put("redbagAmount", object.optString("redbagAmount"));
                    cashBonus.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Request 175 with type "0" loads the user's account; a logged-out user gets no request, and
     * yuemoney stays 0.
     */
    private void initDate() {
        Map<String, String> map = DataHandler.getNewParameters("175");
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            map.put("type", "0");
            map.put("id", BaseApplication.getInstance().getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, succeedRespon, DataHandler.getEor(getActivity()));
            // 50000 ms timeout, one retry, backoff multiplier 1; every request in this fragment
            // uses the same policy.
            request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
            requen.add(request);
        }
    }

    /**
     * Error -1 is success. Error -3 is dropped without a message. Any other code shows the server
     * message in a toast.
     */
    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            if (JSONManager.getError(jobj) == -1) {
                user = JSON.parseObject(jobj.toString(), UserAccount.class);
                yuemoney = user.getUserBalance();
                enable_balance.setText("可用余额:" + df2.format(user.getUserBalance()) + "元");
                welfareNumber = jobj.optString("welfareNumberSum").toString();
            } else if (JSONManager.getError(jobj) != -3) {
                Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Shared failure handler for the cashback and coupon requests.
     */
    private Response.ErrorListener error = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(getActivity(), error);
        }
    };

    /**
     * Request 180 computes the expected income. With flag "2", the rate sent is apr plus rMoney: 8
     * and 1.5 give 9.5. With flag "1", the amount is the entry plus rMoney: "1000" and "20" give
     * "1020.0".
     */
    private void loadData() {
        Map<String, String> p = DataHandler.getParameters("180");
        if (flag.equals("2")) {
            double d1 = Double.parseDouble(annualRate);
            double d3 = (d1 + Double.parseDouble(rMoney));
            p.put("annualRate", "" + d3);
        } else {
            p.put("annualRate", annualRate);
        }
        p.put("bid_periodUnit", periodUnit);
        p.put("paymentType", paymentType);
        p.put("bid_period", bid_period);
        if (flag.equals("1")) {
            String money = money_edt.getText().toString().trim();
            String amount = String.valueOf(Double.parseDouble(money) + Double.parseDouble(rMoney));
            p.put("amount", amount);
        } else {
            p.put("amount", money_edt.getText().toString().trim());
        }
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, resultListen, DataHandler.getEor(getActivity()));
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
        requen.add(request);
    }

    /**
     * On success, stores the income rounded to two decimals, then builds and shows the
     * confirmation popup. A missing totalIncome throws inside the try, so the popup never opens.
     */
    private Response.Listener<JSONObject> resultListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            if (JSONManager.getError(jobj) == -1) {
                try {
                    Log.e("打印投资返回的参数180接口参数", "----" + jobj.toString());
                    shou_xi = jobj.getString("totalIncome");
                    double shou_xi_num = Double.parseDouble(shou_xi);
                    earnings = df2.format(shou_xi_num);
                    invest_btn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Unlike the other responses here, this one treats error 1 as success. On success it refreshes
     * the coupon label with the new cashback. Any other code zeroes cashback1 without a refresh.
     */
    private Response.Listener<JSONObject> successCashback = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jos) {
            Log.e("打印e计划立刻返现参数", jos.toString());
            if (JSONManager.getError(jos) == 1) {
                if (jos.optString("cashback") != null && !"".equals(jos.optString("cashback").toString())) {
                    String cashback = jos.optString("cashback").toString();
                    if (cashback.isEmpty()) {
                        cashback = "0";
                    }
                    // Rounds and parses again, so cashback1 carries the rounded value: "3.456"
                    // gives cashback2 "3.46" and cashback1 3.46.
                    double cashback3 = Double.valueOf(cashback);
                    cashback2 = df2.format(cashback3);
                    cashback1 = Double.valueOf(cashback2);
                    Log.e("打印e计划立刻返现参数cashback1", "---" + cashback1);
                } else {
                    cashback1 = Double.valueOf("0");
                }
                editListening();
            } else {
                cashback1 = Double.valueOf("0");
            }
        }
    };

    /**
     * Request 202 asks for the cashback on the entered amount. The user id is added only when
     * logged in, and the other fields are always sent.
     */
    private void cashback() {
        Map<String, String> map = DataHandler.getNewParameters("202");
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            map.put("id", BaseApplication.getInstance().getUser_2().getId());
        }
        map.put("title", realyTitle);
        map.put("amount", money_edt.getText().toString().trim());
        map.put("period", period);
        map.put("product_id", product_id);
        map.put("product_type", product_type);
        Log.e("打印e计划立刻返现参数里的产品id和类型", product_id + "和" + product_type);
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successCashback, error);
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
        requen.add(request);

    }

    /**
     * Request 179 lists the coupons that fit this plan's period and unit; it is sent only when
     * logged in.
     */
    private void initQuan() { // 新e计划类型+期限
        Map<String, String> map = DataHandler.getNewParameters("179");
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            map.put("id", BaseApplication.getInstance().getUser_2().getId());
            map.put("periodUnit", periodUnit);
            map.put("period", period);
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successQuanRespon, error);
            request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
            requen.add(request);
        }
    }

    /**
     * The label count shows only the red packets, though the emptiness test also counts avList.
     * Each response appends to rList without clearing it. A missing array makes getJSONArray
     * throw, the exception is caught, and the label keeps its default text.
     */
    private Response.Listener<JSONObject> successQuanRespon = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            try {
                if (JSONManager.getError(jobj) == -1) {
                    Log.e("新e计划类型+期限----------", jobj.toString());
                    discount_coupon.setText("你没有可用的优惠券");
                    expense = "你没有可用的优惠券";
                    JSONArray redbagList = jobj.getJSONArray("redbagList");
                    JSONArray avList = jobj.getJSONArray("avList");
                    JSONArray fvList = jobj.getJSONArray("fvList");
                    if (redbagList.length() + avList.length() == 0) {
                        discount_coupon.setText("你没有可用的优惠券");
                        expense = "你没有可用的优惠券";
                    } else {
                        discount_coupon.setText("你还有" + redbagList.length() + "张优惠券没有使用");
                        // expense keeps the default coupon text, so editListening can restore it
                        // when a coupon is dropped or no cashback applies.
                        expense = "你还有" + redbagList.length() + "张优惠券没有使用";
                    }
                    if (redbagList.length() > 0) {
                        for (int i = 0; i < redbagList.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            JSONObject object = redbagList.optJSONObject(i);
                            map.put("id", object.optString("id", ""));
                            map.put("balance", object.optString("balance", ""));
                            map.put("min_expense", object.optString("min_expense", ""));
                            rList.add(map);
                        }
                    }
                } else if (JSONManager.getError(jobj) != -3) {
                    Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Animates the bar from 0 to current over 1000 ms with deceleration; each frame truncates the
     * value to an int.
     */
    public void setCurrentProgress(float current) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, current).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curVal = (float) animation.getAnimatedValue();
                progressbar.setProgress((int) curVal);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Invest path: a logged-out user gets the login dialog. Then the password flags are checked,
     * then an empty amount, then the minimum amount, and only then checkOpenAccount. Any other
     * amount check happens later, in the account check response.
     */
    @Override
    public void onClick(View v) {
        User user = BaseApplication.getInstance().getUser_2();
        boolean isLogged = user.isLogged();
        switch (v.getId()) {
            case R.id.investing_bt:
                if (!isLogged) {
                    BaseApplication.getInstance().clearUserInfo();
                    UIManager.getLoginDialog(getActivity(), R.string.please_login);
                    return;
                }
                Intent intent = new Intent(getActivity(), TenderBidSeekActivity.class).putExtra("X_X", 1);
                if (isInitOk) {
                    // Blocks a user who has no payment password while the plan requires a deal
                    // password.
                    if (!data.getUserPayPassword() && data.getIsDealPassword()) {
                        Toast.makeText(getActivity(), "你还没有设置交易，请设置交易密码", Toast.LENGTH_SHORT).show();
                    } else {
                        String money = money_edt.getText().toString().trim();
                        if (TextUtils.isEmpty(money)) {
                            Toast.makeText(getActivity(), "请输入投标金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both sides are parsed as doubles, so "99.5" against a minimum of "100"
                        // is rejected.
                        if (Double.parseDouble(money) < Double.parseDouble(mData.get("minInvestAmount").toString())) {
                            Toast.makeText(getActivity(), "最低投标金额为" + mData.get("minInvestAmount").toString() + "元", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            checkOpenAccount();
                        }
                    }
                }
                break;
            // Sends the bid before the popup is dismissed; the result arrives in handBid.
            case R.id.sure_bn:
                doInvest();
                sureInvestmentPopuwindow.dismiss();
                break;
            // Passes the current selection and amount to the coupon screen under request code 1,
            // and onActivityResult reads its answer.
            case R.id.discount_coupon_rl:
                if (!isLogged) {
                    BaseApplication.getInstance().clearUserInfo();
                    UIManager.getLoginDialog(getActivity(), R.string.please_login);
                    return;
                }
                Intent intent2 = new Intent(getActivity(), EPlanRedPacksActivity.class);
                intent2.putExtra("periodUnit", periodUnit);
                intent2.putExtra("period", period);
                intent2.putExtra("id", id);
                intent2.putExtra("flag", flag);
                intent2.putExtra("rMoney", rMoney);
                intent2.putExtra("amount", money_edt.getText().toString().trim());
                intent2.putExtra("product_id", product_id);
                intent2.putExtra("product_type", product_type);
                startActivityForResult(intent2, 1);
                break;
        }
    }

    /**
     * Request 182 places the bid through DataHandler.sendTrueRequest, which passes the reply to
     * handBid. With flag "1", Integer.valueOf needs a whole-number entry: "1000" plus rMoney "20"
     * sends "1020", any fraction of rMoney is truncated, and an entry like "1000.5" throws
     * NumberFormatException. With flag "2", it sends the rate coupon id and a zero
     * amountOfAccountId with the plain amount.
     */
    private void doInvest() {
        String money = money_edt.getText().toString().trim();
        DataHandler.getNewParameters("16");
        Map<String, String> map = DataHandler.getNewParameters("182");
        if (flag.equals("1")) {
            map.put("redbagId", redId);
        }
        if (flag.equals("1")) {
            double d1 = Double.parseDouble("" + Integer.valueOf(money));
            double d2 = Double.parseDouble(rMoney);
            Integer total = (int) (d1 + d2);
            map.put("amount", total + "");
        } else if (flag.equals("2")) {
            map.put("aprVouchersId", avId);
            map.put("amountOfAccountId", "0");
            map.put("amount", money + "");
        } else {
            map.put("amount", money + "");
        }
        map.put("planBidId", bidId + "");
        map.put("id", BaseApplication.getInstance().getUser_2().getId() + "");
        map.put("product_id", product_id);
        map.put("product_type", product_type);
        map.put("newVersion", "1");
        DataHandler.sendTrueRequest(requen, map, getActivity(), handBid, true);
    }

    /**
     * Error -1 shows the success popup, schedules the activity to close after 2500 ms, and sets
     * DataHandler.update. Error -233 opens the depository account screen. Any other code shows
     * nothing.
     */
    private Handler handBid = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject js = (JSONObject) msg.obj;
            try {
                if (js.getInt("error") == -1) {
                    succeedPopupwindow.succeedSend("投标成功");
                    succeedPopupwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
                    handler.sendEmptyMessageDelayed(0, 2500);
                    DataHandler.update = true;
                } else if (js.getInt("error") == -233) {
                    Intent intent = new Intent(getActivity(), DepositoryAccountOneActivity.class);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };



    /**
     * Message 0 dismisses the success popup and finishes the activity if it still exists. The same
     * handler also runs the debounced delayRun, which removeCallbacks cancels without touching
     * message 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            succeedPopupwindow.dismiss();
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    };

    /**
     * Rebuilds the coupon label from the entered amount, with empty treated as 0. A red packet is
     * kept only while the amount reaches minExpense; otherwise flag, id and rMoney are reset and
     * the default text returns. With no coupon, the first tier in list order whose threshold the
     * amount reaches decides the label and ends the method. It shows the tier's cash packet if
     * that is at least cashback1, otherwise the cashback.
     */
    private void editListening() {
        String money = money_edt.getText().toString().trim();
        if (money.equals("")) {
            money = "0";
        } else {
            money = money_edt.getText().toString().trim();
        }
        double invMoney = Double.parseDouble(money);
        mimExp = Double.parseDouble(minExpense);
        if (flag.equals("1")) {
            if (invMoney >= mimExp) {
                discount_coupon.setText("你使用了" + rMoney + "元投资红包");
            } else {
                flag = "";
                id = "";
                rMoney = "0";
                discount_coupon.setText(expense);
            }
        } else if (flag.equals("2")) {
            discount_coupon.setText("你使用了" + rMoney + "%加息券");
        } else {
            if (cashBonus.size() > 0) {
                // Tiers [1000 gives 10, 5000 gives 50] with 6000 entered: the 1000 tier matches
                // first, so 10 is shown. With 500 entered, no tier matches, and the text set by
                // the last tier's else branch stays.
                for (int i = 0; i < cashBonus.size(); i++) {
                    double minActivationAmount = Double.parseDouble(cashBonus.get(i).get("minActivationAmount"));
                    if (invMoney >= minActivationAmount) {
                        String rM = cashBonus.get(i).get("redbagAmount");
                        double d2 = Double.valueOf(rM);
                        double d3 = Double.valueOf(earnings.isEmpty() ? "0" : earnings);
                        String total = StringManager.parseDouble(d2 + d3);
                        if (d2 >= cashback1) {
                            discount_coupon.setText("你使用了" + rM + "元现金红包");
                            return;
                        } else {
                            String total2 = StringManager.parseDouble(cashback1 + d3);
                            discount_coupon.setText("你激活了" + cashback1 + "元投资立返");
                            return;
                        }
                    } else {
                        if (cashback1 <= 0) {
                            discount_coupon.setText(expense);
                        } else {
                            double d3 = Double.valueOf(earnings.isEmpty() ? "0" : earnings);
                            String total2 = StringManager.parseDouble(cashback1 + d3);
                            discount_coupon.setText("你激活了" + cashback1 + "元投资立返");
                        }
                    }
                }
            } else {
                if (cashback1 <= 0) {
                    discount_coupon.setText(expense);
                } else {
                    double d3 = Double.valueOf(earnings.isEmpty() ? "0" : earnings);
                    String total2 = StringManager.parseDouble(cashback1 + d3);
                    discount_coupon.setText("你激活了" + cashback1 + "元投资立返");
                }
            }
        }
    }

    /**
     * Each edit cancels the pending delayRun and posts it again, so the work runs one second after
     * the last keystroke.
     */
    private class mTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (delayRun != null) {
                //每次editText有变化的时候，则移除上次发出的延迟线程
                handler.removeCallbacks(delayRun);
            }
            //延迟1000ms，如果不再输入字符，则执行该线程的run方法
            handler.postDelayed(delayRun, 1000);
        }

    }

    /**
     * Does nothing when the box is empty, so the label keeps its last text. Otherwise it sends the
     * cashback request and refreshes the label at once, then refreshes it again when the cashback
     * response arrives.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            String current = money_edt.getText().toString().trim();
            if(!TextUtils.isEmpty(current)){
                // 立即返现和福利券
                cashback();
                editListening();

            }
        }
    };

    /**
     * MIN_VALUE means not yet measured; the first layout pass records rool_rl's visible bottom
     * here.
     */
    private int rootBottom = Integer.MIN_VALUE;

    /**
     * The full-plan check compares text, so only exactly "100" disables input, not "100.00".
     * Product ids "1", "2" and "9" also disable the amount box and the button.
     */
    private void inStatus() {
        if ("100".equals(progressBar)) {
            investing_bt.setText("已满标");
            investing_bt.setEnabled(false);
            investing_bt.setBackgroundResource(R.drawable.bt_bg_gray_nor);
            money_edt.setEnabled(false);
        }
        // 产品id为1、2、9时不可投资
        if (product_id.equals("1") || product_id.equals("2") || product_id.equals("9")) {
            money_edt.setEnabled(false);
            investing_bt.setEnabled(false);
            investing_bt.setBackgroundResource(R.drawable.bt_bg_gray_nor);//投资按钮设置不可点击，按钮变灰
            investing_bt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the popup rows with the title, amount, welfare text, earnings, label and total. For
     * flag "1" the total is rMoney plus earnings, for example 20 and 15.30. For flag "2" the total
     * is just the earnings, because the extra rate was already sent to request 180. With no
     * coupon, it runs the same tier scan as editListening, but cashback totals add the raw
     * totalIncome to cashback2.
     */
    private void invest_btn() {
        String money = money_edt.getText().toString().trim();
        if (flag.equals("1")) {
            double d2 = Double.parseDouble(rMoney);
            double d3 = Double.valueOf(earnings.isEmpty() ? "0" : earnings);
            String total = StringManager.parseDouble(d2 + d3);
            sureInvestmentPopuwindow.setContent(eTitle, money + "元", df2.format(d2) + "元投资红包 ",
                    earnings + "元", "使用福利：", total + "元");
        } else if (flag.equals("2")) {
            sureInvestmentPopuwindow.setContent(eTitle, money + "元", rMoney + "%加息券",
                    earnings + "元", "使用福利：", earnings + "元");
        } else {
            double invMoney = Double.parseDouble(money);
            if (cashBonus.size() > 0) {
                // Matching tiers break out of the loop, but tiers below the amount do not, so when
                // none match, the content set by the last tier stands.
                for (int i = 0; i < cashBonus.size(); i++) {
                    double minActivationAmount = Double.parseDouble(cashBonus.get(i).get("minActivationAmount"));
                    if (invMoney >= minActivationAmount) {
                        String rM = cashBonus.get(i).get("redbagAmount");
                        double d2 = Double.valueOf(rM);
                        double d3 = Double.valueOf(earnings.isEmpty() ? "0" : earnings);
                        String total = StringManager.parseDouble(d2 + d3);
                        if (d2 >= cashback1) {
                            sureInvestmentPopuwindow.setContent(eTitle, money + "元", rM + "元现金红包",
                                    earnings + "元", "使用福利：", total + "元");
                            break;
                        } else {
                            String total2 = String.valueOf(BigDecimalUtils.add(shou_xi, cashback2));
                            sureInvestmentPopuwindow.setContent(eTitle, money + "元", cashback1 + "元投资立返",
                                    earnings + "元", "使用福利：", total2 + "元");
                            break;
                        }
                    } else {
                        if (cashback1 <= 0) {
                            sureInvestmentPopuwindow.setContent(eTitle, money + "元", " 未使用 ",
                                    earnings + "元", "使用福利：", earnings + "元");
                        } else {
                            double d3 = Double.valueOf(earnings.isEmpty() ? "0" : earnings);
                            String total2 = String.valueOf(BigDecimalUtils.add(shou_xi, cashback2));
                            sureInvestmentPopuwindow.setContent(eTitle, money + "元", cashback1 + "元投资立返",
                                    earnings + "元", "使用福利：", total2 + "元");
                        }
                    }
                }
            } else {
                if (cashback1 <= 0) {
                    sureInvestmentPopuwindow.setContent(eTitle, money + "元", " 未使用 ",
                            earnings + "元", "使用福利：", earnings + "元");
                } else {
                    String total2 = String.valueOf(BigDecimalUtils.add(shou_xi, cashback2));
                    sureInvestmentPopuwindow.setContent(eTitle, money + "元", cashback1 + "元投资立返",
                            earnings + "元", "使用福利：", total2 + "元");
                }
            }
        }
        // If showing fails, the exception is only logged, no popup appears, and isUpdate is still
        // set below.
        try {
            sureInvestmentPopuwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isUpdate = true;
    }

    /**
     * Clears isUpdate once a bid has set the shared update flag. After the insufficient-balance
     * alert, each resume reloads the balance; the first resume does not, because onViewCreated
     * already requested it.
     */
    @Override
    public void onResume() {
        if (DataHandler.update && isUpdate) {
            isUpdate = false;
        }
        if(!isFirstCreate){
            initDate();
        }
        super.onResume();
    }

    /**
     * While rool_rl's visible bottom is above the first measured value, the rate, progress and
     * data sections are hidden. Once it is back at or below that value, they return, the window
     * switches to pan mode with the keyboard hidden, and the listener removes itself, so it reacts
     * only up to that first restore.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rool_rl.getGlobalVisibleRect(r);
        if (rootBottom == Integer.MIN_VALUE) {
            rootBottom = r.bottom;
        } else if (r.bottom < rootBottom) {
            apr_rl.setVisibility(View.GONE);
            pro_rl.setVisibility(View.GONE);
            data_ll.setVisibility(View.GONE);
        } else {
            apr_rl.setVisibility(View.VISIBLE);
            pro_rl.setVisibility(View.VISIBLE);
            data_ll.setVisibility(View.VISIBLE);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            rool_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Removes the layout listener again in case the restore branch never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        rool_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Clears the support Fragment's private mChildFragmentManager through reflection. If that
     * field is missing or cannot be set, the error is rethrown as a RuntimeException during view
     * teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only request 1 with result 1 replaces the coupon fields, and the id goes to redId for flag
     * "1" or to avId for flag "2". The label is refreshed on every return, including a cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String current = !"".equals(money_edt.getText().toString().trim()) ? money_edt.getText().toString().trim() : "";
        if (requestCode == 1 && resultCode == 1) {
            id = data.getStringExtra("id");
            rMoney = data.getStringExtra("money");
            flag = data.getStringExtra("flag");
            minExpense = data.getStringExtra("minExpense");
            mimExp = Double.parseDouble(minExpense);
            if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
                redId = id;
            } else if ("2".equals(flag)) {
                avId = id;
            }
        }
        editListening();
    }

    /**
     * The loading dialog is dismissed in openAccountSucceedRespon, on a request error, or when not
     * logged in.
     */
    private void checkOpenAccount() {
        // The dialog is created before the login test, so the logged-out branch below dismisses it
        // at once.
        dg = UIManager.getLoadingDialog(getContext(), "加载中...");
        dg.show();
        Map<String, String> map = new HashMap<>();
        BaseApplication ba = (BaseApplication) fa.getApplication();
        if (ba.getUser_2().isLogged()) {
            map.put("userId", ba.getUser_2().getId());
            // Unlike the numbered requests, this one builds its URL from a path through
            // getNewBuildUrl and sends only the user id.
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getNewBuildUrl(map, "/payment/fy/isAddSHBank"), null, openAccountSucceedRespon, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dg.dismiss();
                    DataHandler.errorHandler(getActivity(), volleyError);
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
            requen.add(request);
        } else {
            dg.dismiss();
        }
    }

    /**
     * Code "1" opens the depository account screen. Code "-1" checks the balance, then requests
     * earnings. Any other code only closes the dialog.
     */
    private Response.Listener<JSONObject> openAccountSucceedRespon = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            Log.e("UserAccount====", mData.toString());
            dg.dismiss();
            String code = jobj.optString("error");
            if ("1".equals(code)) {
                // 跳转存管开户页面
                startActivity(new Intent(getContext(), DepositoryAccountOneActivity.class));
            } else if ("-1".equals(code)) { // 校验余额后计算收益
                String money = money_edt.getText().toString().trim();
                double amount = Double.parseDouble(money);
                // yuemoney stays 0 until the balance response arrives, so any positive amount
                // counts as too high before then. The alert's confirm button opens the recharge
                // screen, and isFirstCreate turns false so the balance reloads on return.
                if (amount > yuemoney) {
                    new CusAlert.Builder(getActivity())
                            .setTitle("余额不足")
                            .setMessage("去充值页面充值！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UIManager.switch2Recharge(getActivity());
                        }
                    })
                            .setNegativeButton("取消", null)
                            .show();
                    isFirstCreate = false;
                    return;
                } else {
                    loadData();
                }
            }
        }
    };
}
