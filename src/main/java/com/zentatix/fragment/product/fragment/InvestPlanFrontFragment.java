/*
 * Shows a plan's bid details for investing and drives the invest flow from the entered amount to a
 * server order. onViewCreated parses the detail JSON passed through newInstance into mData and
 * data, fills the rate, term, remaining amount and progress views, and loads the user's balance.
 * Edits to the amount are debounced by one second and sent to InvestWitPresenter, whose
 * onSuccessWit picks a coupon and records it in flag, redId and couponsAmount. Tapping invest runs
 * local checks, then a chain of requests: deposit account check, permission check, balance check,
 * income calculation, a confirmation popup, and finally the order in doInvest, whose result
 * arrives in handBid. The coupon fields set last, by onSuccessWit or onActivityResult, are the
 * ones loadData, invest_btn and doInvest read.
 */
package com.zentatix.fragment.product.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.UniversalWebViewActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.entity.BidDetail;
import com.zentatix.entity.EventMessage;
import com.zentatix.entity.User;
import com.zentatix.entity.UserAccount;
import com.zentatix.fragment.BaseFragment;
import com.zentatix.fragment.product.bean.WitBean;
import com.zentatix.fragment.product.presenter.InvestWitPresenter;
import com.zentatix.fragment.product.presenter.contract.InvestWitContract;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.StringManager;
import com.zentatix.manager.UIManager;
import com.zentatix.popupw.SureInvestmentPopuwindow;
import com.zentatix.popupw.TenderSucceedPopupwindow;
import com.zentatix.popupwindow.RiskAssessPopupwindow;
import com.zentatix.utils.EventBusUtil;
import com.zentatix.utils.Md5Util;
import com.zentatix.view.CusAlert;
import com.zentatix.fragment.home.HomeTransformFragment;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 计划详情投标页面
 *
 */
public class InvestPlanFrontFragment extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, InvestWitContract.View {

    private TextView apr_tv, time_limit, financing_amount, residue_account, apr_01, start_interest, repay_way, repay_instructions, progress_tv, enable_balance,
            expect_earnings, discount_coupon, tv_statis_new, tv_repay_type;
    private Button investing_bt;
    private EditText money_edt;
    private LinearLayout rool_rl, data_ll,discount_coupon_rl;
    private RelativeLayout pro_rl, apr_rl;
    private ProgressBar progressbar;
    private TextView no_user_redpack, tvPlusProtocol,tvInvestProtocol,tvRiskPrompt,tvBorrowContract;
    private View view;
    private Dialog dg;
    /**
     * Bid detail JSON from the arguments; mData and data are both built from it in onViewCreated.
     */
    JSONObject jobj;
    private UserAccount user;
    private ArrayList<HashMap<String, String>> rList;
    private ArrayList<HashMap<String, String>> cashBonus;


    private RequestQueue requen;
    private Activity mActivity;
    /**
     * Drops trailing zeros, so 65000.0 formats as "65000" and 65000.5 as "65000.5"; used for the
     * remaining amount.
     */
    DecimalFormat df = new DecimalFormat("############.###########");
    /**
     * Always two decimals, so 1234.5 formats as "1234.50"; used for the balance, earnings and
     * popup totals.
     */
    private DecimalFormat df2 = new DecimalFormat("##0.00");
    private int progress = 0;
    // 判断是否初始化完毕
    private boolean isInitOk = false;

    private String bidId, title_name, product_id, product_type, progressBar;
    /**
     * The bid defaults are overwritten from mData in onViewCreated. flag, redId, couponsAmount,
     * couponsApr and channelsIncome hold the current coupon choice: flag "1", "2" or "3" marks the
     * three coupon kinds, and an empty flag means none.
     */
    private String paymentType = "1", bid_period = "1", bid_periodUnit = "0", annualRate = "", earnings = "0",
            periodUnit = "", period = "", redId = "", redPersent = "", isUserRed = "2", id = "", rMoney = "0",
            flag = "", minExpense = "0", fvId, interestCouponId, avId, expense;
    private double mimExp = 0.0;
    private double cashback1;

    private boolean isFirstCreate = true;
    /**
     * shouIncon is the server-computed income, allowInvestMoney is the amount still open on the
     * bid, and yuemoney is the balance that the permission response compares the entered amount
     * against.
     */
    private double shouIncon, allowInvestMoney, yuemoney;
    String shou_xi = "0", cashback2 = "0";
    private String ZongCoin, risk_type = "";

    private RiskAssessPopupwindow assessPopupwindow;
    private SureInvestmentPopuwindow sureInvestmentPopuwindow;
    private TenderSucceedPopupwindow succeedPopupwindow;

    private boolean isCashRedBag = false;

    private String couponsId = "0";
    private double channelsIncome;
    private double couponsAmount = 0.0;//优惠券金额
    private double couponsApr;//加息券利率
    private String couponApr = "";//加息券利率

    private InvestWitPresenter witPresenter;

    /**
     * Balance response for initDate. On error code -1 the body maps onto UserAccount and the
     * balance is cached in yuemoney. Code -3 is ignored silently, and any other code is shown as a
     * toast.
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
    private String welfareNumber;

    /**
     * Shared by checkOpenAccount and checkMyPermissions. dg already exists here because
     * checkMyPermissions is only called from the checkOpenAccount response.
     */
    private Response.ErrorListener error = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            dg.dismiss();
            DataHandler.errorHandler(getActivity(), error);
        }
    };

    /**
     * Income response for loadData. totalIncome is kept both as a two-decimal string in earnings
     * and as a double in shouIncon, and then invest_btn opens the confirmation popup. A missing or
     * non-numeric totalIncome throws inside the try, so the popup is not shown.
     */
    private Response.Listener<JSONObject> resultListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            if (JSONManager.getError(jobj) == -1) {
                try {
                    shou_xi = jobj.getString("totalIncome");
                    double shou_xi_num = Double.parseDouble(shou_xi);
                    earnings = df2.format(shou_xi_num);
                    shouIncon = jobj.optDouble("totalIncome");

                    // optString returns an empty string rather than null for an absent key, so
                    // ZongCoin is set on every successful response.
                    if (jobj.optString("ZongCoin") != null){
                        ZongCoin = jobj.optString("ZongCoin").toString();
                    }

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
     * Used two ways. Runnables posted with postDelayed, such as delayRun, run as message callbacks
     * and never reach handleMessage. The empty message sent from handBid does reach it, closing
     * the success popup, broadcasting the invest event and finishing the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            succeedPopupwindow.dismiss();
            // 用Eventbus通知投资列表刷新


            EventMessage eventMessage = new EventMessage(HomeTransformFragment.BUSTYPE_INVEST);
            EventBusUtil.post(eventMessage);

            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        ;
    };
    /**
     * Receives the order result from DataHandler.sendTrueRequest as a JSONObject in msg.obj. Error
     * -1 shows the success popup for 2500 ms before handler finishes the activity, and sets
     * DataHandler.update. Error -233 opens the deposit account page. Other codes do nothing here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handBid = new Handler() {

        public void handleMessage(Message msg) {
            JSONObject js = (JSONObject) msg.obj;
            try {
                if (js.getInt("error") == -1) {
                    succeedPopupwindow.succeedSend(js.getString("msg"));
                    succeedPopupwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
                    handler.sendEmptyMessageDelayed(0, 2500);
                    DataHandler.update = true;

                } else if (js.getInt("error") == -233) {
                    Intent intent = new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "/front/account/checkFyBank?tpl=0");
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ;
    };


    private String realyTitle;

    private CheckBox agreementAuthorizationCheck;

    /**
     * Only finds views and wires listeners; all bid data is filled later in onViewCreated, and
     * isInitOk stays false until then.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.invest_confirm_fragment_front, null);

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
        // Every edit reschedules the coupon lookup through mTextWatcher.
        money_edt.addTextChangedListener(new mTextWatcher());
        tv_statis_new = (TextView) view.findViewById(R.id.tv_statis_new);
        tv_repay_type = (TextView) view.findViewById(R.id.tv_repay_type);


        rool_rl = (LinearLayout) view.findViewById(R.id.rool_rl);
        pro_rl = (RelativeLayout) view.findViewById(R.id.pro_rl);
        apr_rl = (RelativeLayout) view.findViewById(R.id.apr_rl);
        data_ll = (LinearLayout) view.findViewById(R.id.data_ll);

        enable_balance = (TextView) view.findViewById(R.id.enable_balance);
        expect_earnings = (TextView) view.findViewById(R.id.expect_earnings);   //预计收益

        discount_coupon_rl = (LinearLayout) view.findViewById(R.id.discount_coupon_rl);
        discount_coupon = (TextView) view.findViewById(R.id.discount_coupon);

        investing_bt = (Button) view.findViewById(R.id.investing_bt);
        discount_coupon_rl.setOnClickListener(this);
        // Stays disabled until onSuccessWit has run once, so the coupon chooser cannot open before
        // a coupon lookup has answered.
        discount_coupon_rl.setEnabled(false);
        investing_bt.setOnClickListener(this);

        agreementAuthorizationCheck = (CheckBox) view.findViewById(R.id.agreement_authorization_check);

        tvPlusProtocol = (TextView) view.findViewById(R.id.tv_plus_protocol);
        tvInvestProtocol = (TextView) view.findViewById(R.id.tv_invest_protocol);
        tvRiskPrompt = (TextView) view.findViewById(R.id.tv_risk_prompt);
        tvBorrowContract= (TextView) view.findViewById(R.id.tv_borrow_contract);

        tvPlusProtocol.setOnClickListener(this);
        tvInvestProtocol.setOnClickListener(this);
        tvRiskPrompt.setOnClickListener(this);
        tvBorrowContract.setOnClickListener(this);

        rList = new ArrayList<HashMap<String, String>>();
        cashBonus = new ArrayList<HashMap<String, String>>();
        // The popups get this fragment as their click listener. bt_ok and sure_bn are not among
        // the views wired here, so those onClick cases come from the popups.
        sureInvestmentPopuwindow = new SureInvestmentPopuwindow(getActivity(), this);
        succeedPopupwindow = new TenderSucceedPopupwindow(getActivity(), this);
        assessPopupwindow = new RiskAssessPopupwindow(getActivity(), this);

        return view;
    }

    /**
     * All values travel as strings in the arguments bundle. jobj must be the bid detail JSON text
     * that onViewCreated parses, and a non-empty amount is pre-filled into the input.
     */
    public static InvestPlanFrontFragment newInstance(String jobj, String bidId, String title_name, String product_id, String product_type, String amount){

        InvestPlanFrontFragment investPlanFrontFragment = new InvestPlanFrontFragment();
        Bundle bundle = new Bundle();
        bundle.putString("jobj", jobj);
        bundle.putString("bidId", bidId);
        bundle.putString("title_name", title_name);
        bundle.putString("product_id", product_id);
        bundle.putString("product_type", product_type);
        bundle.putString("amount", amount);
        investPlanFrontFragment.setArguments(bundle);
        return investPlanFrontFragment;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onClick ignores the invest button until this is true.
        isInitOk = true;
        requen = BaseApplication.getInstance().getRequestQueue();
        witPresenter = new InvestWitPresenter(this);

        // mData lookups below call toString directly, so keys such as period, title, periodUnit,
        // amount, hasInvestedAmount, loanSchedule, repaymentType, repaymentTypeId, apr and
        // minInvestAmount must be present in the JSON.
        jobj = JSONManager.getJSONObject(getArguments().getString("jobj"));
        data = JSON.parseObject(jobj.toString(), BidDetail.class);
        mData = JSONManager.getMapForJson(jobj);
        bidId = getArguments().getString("bidId");
        title_name = getArguments().getString("title_name");
        product_id = getArguments().getString("product_id");
        product_type = getArguments().getString("product_type");

        // Setting the text fires mTextWatcher, so a pre-filled amount starts a coupon lookup one
        // second later.
        if (!TextUtils.isEmpty(getArguments().getString("amount"))) {
            money_edt.setText(getArguments().getString("amount"));
        }

        // risk_type gates the invest button in onClick: "0" and "-2" open the risk popup, and
        // other values go on to checkOpenAccount.
        if (mData.get("type") != null) {
            risk_type = mData.get("type").toString();
        }

        // Sets the title shown in the confirmation popup. Period "1" gives the fixed newcomer
        // label. Otherwise, a title longer than two characters keeps only its first character, so
        // "ABC" gives the prefix plus "A", while a shorter title is used whole. A periodUnit of
        // "1" later replaces all of this with title_name.
        if (mData.get("period").toString().equals("1")) {
            eTitle = "新手e计划";
        } else if (mData.get("title").toString().length() > 2) {
            eTitle = "e计划" + mData.get("title").toString().substring(0, 1);
        } else {
            eTitle = "e计划" + mData.get("title").toString();
        }
        //计息时间
        if(mData.get("valueDate") != null){
            // When a value date is given, it and the exit mode fill the new labels, and the
            // default start-interest and repayment views are hidden.
            tv_statis_new.setText(mData.get("valueDate").toString());
            start_interest.setVisibility(View.GONE);
            //还款方式
            tv_repay_type.setText(mData.get("exitMode").toString());
            repay_way.setVisibility(View.GONE);
        }
        if (mData.get("periodUnit").toString().equals("1")) {
            eTitle = title_name;
        }
        discount_coupon.setText("自动选择最优");
        realyTitle = mData.get("title").toString();
        // periodUnit "0" means months, "1" days and anything else years, so period 6 with unit "1"
        // shows 6 days.
        if (mData.get("periodUnit").toString().equals("0")) {
            time_limit.setText(mData.get("period").toString() + "个月");
        } else if (mData.get("periodUnit").toString().equals("1")) {
            time_limit.setText(mData.get("period").toString() + "天");

        } else {
            time_limit.setText(mData.get("period").toString() + "年");
        }
        financing_amount.setText(mData.get("amount").toString());
        String numz = mData.get("amount").toString();
        String numf = mData.get("hasInvestedAmount").toString();
        // Amount 100000 with hasInvestedAmount 35000 gives 65000, shown as "65000元"; a fully or
        // over-invested bid shows "0元". The remaining amount is only filled when the minimum
        // investment is above zero.
        allowInvestMoney = Double.valueOf(numz) - Double.valueOf(numf);
        if (data.getMinInvestAmount() > 0) {
            residue_account.setText(allowInvestMoney > 0 ? (df.format(allowInvestMoney) + "元") : "0元");
        }
        repay_way.setText(mData.get("repaymentType").toString());
        progressBar = mData.get("loanSchedule").toString();
        double progressBar2 = Double.valueOf(progressBar);
        double percent1 = (double)progressBar2;
        // loanSchedule "66.666" becomes "66.67%" by half-up rounding. Because the BigDecimal is
        // built from the double, rounding acts on its exact binary value.
        BigDecimal percent2 = new BigDecimal(percent1);
        //四舍五入保留两位小数
        percent2 = percent2.setScale(2,BigDecimal.ROUND_HALF_UP);
        int i = (int) progressBar2;
        progress_tv.setText(percent2+"%");
        // The bar animates from 0 to the unrounded value, cast to int on each frame, so 66.666
        // ends at 66.
        setCurrentProgress(Float.parseFloat(progressBar));
        // These fields feed the income request in loadData.
        paymentType = mData.get("repaymentTypeId").toString();
        bid_period = mData.get("period").toString();
        annualRate = mData.get("apr").toString();
        bid_periodUnit = mData.get("periodUnit").toString();
        period = mData.get("period").toString();
        periodUnit = mData.get("periodUnit").toString();
        // The hint shows the same server minimum that onClick checks the amount against.
        money_edt.setHint("请输入出借金额（" + mData.get("minInvestAmount").toString() + "元起）");
        // With isAddRates true, the array stored under the period string supplies element 0 as the
        // main rate and element 1 as the added rate shown with a plus sign. Otherwise only the
        // plain apr is shown.
        if (mData.get("addInterests") != null) {
            JSONObject jsonObject = (JSONObject) mData.get("addInterests");
            try {
                if ((jsonObject.optBoolean("isAddRates") + "").equals("true")) {
                    if (jsonObject.getJSONArray(mData.get("period").toString()) != null) {
                        JSONArray jsonArray1 = jsonObject.getJSONArray(mData.get("period").toString());
                        for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                            Object o = jsonArray1.get(i1);
                        }
                        apr_01.setVisibility(View.VISIBLE);
                        apr_tv.setText(jsonArray1.get(0).toString() + "%");
                        apr_01.setText("+" + jsonArray1.get(1).toString() + "%");
                    } else {
                        apr_01.setVisibility(View.GONE);
                        apr_tv.setText(mData.get("apr").toString() + "%");
                    }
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
        // initDate loads the balance. inStatus has to come after loanSchedule is read into
        // progressBar, because it compares that value.
        initDate();
        inStatus();
    }




    /**
     * 初始化用户数据等
     */
    private void initDate() {

        // Only runs for a logged-in user, and the response lands in succeedRespon. Like the other
        // requests here, it uses a 55 s timeout with one retry and a backoff multiplier of 1.
        Map<String, String> map = DataHandler.getNewParameters("175");
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            map.put("type", 0 + "");
            map.put("id", BaseApplication.getInstance().getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, succeedRespon, DataHandler.getEor(getActivity()));
            request.setRetryPolicy(new DefaultRetryPolicy(55 * 1000, 1, 1.f));
            requen.add(request);

        }
    }



    /**
     * Response to checkMyPermissions. Success here is error code 1, unlike the -1 the other
     * listeners test for.
     */
    private Response.Listener<JSONObject> checkMyPermissionsRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            try {
                if (JSONManager.getError(jobj) == 1) {
                    // isPass 0 sends the user to the authorization page given by the server, with
                    // invest=1, the plan id and the entered amount appended as query parameters.
                    if (jobj.getInt("isPass") == 0) {
                        String URL = jobj.getString("toAuthUrl") +
                                "?&invest=1" +
                                "&planId=" + bidId +
                                "&amount=" + money_edt.getText().toString().trim();
                        startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", URL));
                    } else {
                        //CheckMyPermission检查完毕后，开始请求
                        String money = money_edt.getText().toString().trim();

                        // Compared against yuemoney from the last balance load: 5000 entered with
                        // 3000 available opens the recharge prompt instead of continuing to
                        // loadData.
                        if (Double.parseDouble(money) > yuemoney) {
                            new CusAlert.Builder(getActivity())
                                    .setTitle("余额不足")
                                    .setMessage("去充值页面充值！")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            // Clearing isFirstCreate makes onResume reload the
                                            // balance when the user returns from recharging.
                                            isFirstCreate = false;
                                            UIManager.switch2Recharge(getActivity());
                                            dialogInterface.dismiss();
                                        }
                                    }).setNegativeButton("取消", null)
                                    .show();
                        } else {
                            loadData();
                        }

                    }
                } else {
                    Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * 请求网络加载数据
     */
    private void loadData() {
        // Asks the server for the expected income on the entered amount, and the answer goes to
        // resultListen. For a flag "1" coupon the coupon value is added to the amount, so 1000
        // entered with a 50 coupon sends "1050.0", since String.valueOf prints the double.
        Map<String, String> p = DataHandler.getParameters("180");
        p.put("annualRate", annualRate);
        p.put("bid_periodUnit", periodUnit);
        p.put("paymentType", paymentType);
        p.put("bid_period", bid_period);
        p.put("product_id", product_id);
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            p.put("id", BaseApplication.getInstance().getUser_2().getId());
        }
        if (flag.equals("1")) {
            //如果使用投资红包
            String money = money_edt.getText().toString().trim();
            String amount = String.valueOf(Double.parseDouble(money) + couponsAmount) ;
            p.put("amount", amount);
        } else {
            p.put("amount", money_edt.getText().toString().trim());
        }
        JsonObjectRequest requ = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, resultListen,
                DataHandler.getEor(getActivity()));
        requ.setRetryPolicy(new DefaultRetryPolicy(55 * 1000, 1, 1.f));
        requen.add(requ);
    }

    /**
     * 检查出借权限
     */
    private void checkMyPermissions() {
        // Sent with biz "1", the user id, the plan id and the entered amount. Failures go to the
        // shared error listener, which closes the loading dialog opened in checkOpenAccount.
        Map<String, String> map = DataHandler.getNewParameters("249");
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            map.put("userId", BaseApplication.getInstance().getUser_2().getId());
            map.put("amount", money_edt.getText().toString().trim());
            map.put("planId", bidId);
            map.put("biz", "1");
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null,
                    checkMyPermissionsRespon, error);
            request.setRetryPolicy(new DefaultRetryPolicy(55 * 1000, 1, 1.f));
            requen.add(request);
        }
    }

    /**
     * Animates the bar from 0 to currentProgress over one second with a decelerating curve;
     * ProgressBar clamps values past its maximum.
     */
    public void setCurrentProgress(float currentProgress) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, currentProgress).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float curVal = (float) valueAnimator.getAnimatedValue();
                progressbar.setProgress((int) curVal);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // Read on each click, so a login completed after the screen opened is seen.
        User user = BaseApplication.getInstance().getUser_2();
        boolean isLogged = user.isLogged();

        switch (v.getId()) {
            case R.id.bt_ok:

                // Action button of the risk popup. risk_type "0" opens the risk appraisal page and
                // any other value opens the deposit account page; either way the popup closes and
                // the activity finishes.
                if (risk_type.equals("0")) {
                    Intent intent = new Intent(getActivity(), BaseWebActivity.class);
                    String useId = BaseApplication.getInstance().getUser_2().getId();
                    String keyId = useId + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY;
                    String key = Md5Util.md5s(keyId);
                    String url = "/public/weixinNew/index.html#/riskAppraisal";
                    intent.putExtra("url", url);
                    startActivity(intent);
                    assessPopupwindow.dismiss();
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "/front/account/checkFyBank?tpl=0");
                    getActivity().startActivity(intent);
                    assessPopupwindow.dismiss();
                    getActivity().finish();
                }
                break;
            case R.id.investing_bt: //立即投标
                // 未登录直接跳登录界面并且结束当前界面
                if (!isLogged) {
                    BaseApplication.getInstance().clearUserInfo();
                    UIManager.getLoginDialog(getActivity(), R.string.please_login);
                    return;
                }
                // Checks run in order and stop at the first failure: agreement box, trade
                // password, non-empty amount, minimum amount, then risk_type. Only a risk_type
                // other than "0" and "-2" reaches checkOpenAccount, which starts the request
                // chain.
                if (isInitOk) {
                    if (!agreementAuthorizationCheck.isChecked()){
                        Toast.makeText(getActivity(), "请阅读并同意协议", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //是否设置交易密码
                    if (!data.getUserPayPassword() && data.getIsDealPassword()) {
                        Toast.makeText(getActivity(), "你还没有设置交易，请设置交易密码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String money = money_edt.getText().toString().trim();
                    if (TextUtils.isEmpty(money)) {
                        Toast.makeText(getActivity(), "请输入投标金额", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // With minInvestAmount 100, an amount of 100 passes and 99.99 shows the
                    // minimum-amount toast.
                    if (Double.parseDouble(money) >= Double.parseDouble(mData.get("minInvestAmount").toString())) {

                        if (risk_type.equals("0")) {
                            assessPopupwindow.setRiskAssess("根据监管政策,为了您的资金安全,投资前请先完成风险测评,谢谢", "去完成风险测评");
                            assessPopupwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
                        } else if (risk_type.equals("-2")) {
                            assessPopupwindow.setRiskAssess("您还未开通存管账户,去开通存管账户", "确定");
                            assessPopupwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
                        } else {
                            //检查是否开通存管
                            checkOpenAccount();
                        }

                    } else {
                        Toast.makeText(getActivity(), "最低投标金额为" + mData.get("minInvestAmount").toString() + "元", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.sure_bn:
                // The order is sent before the confirmation popup closes.
                doInvest();
                sureInvestmentPopuwindow.dismiss();
                break;
            case R.id.discount_coupon_rl://优惠券
                if (!isLogged) {
                    BaseApplication.getInstance().clearUserInfo();
                    UIManager.getLoginDialog(getActivity(), R.string.please_login);
                    return;
                }
                // The chooser opens only when the rebate is not larger than the coupon amount, so
                // channelsIncome 10 with couponsAmount 5 ignores the tap. The result returns to
                // onActivityResult with request code 1, and the current couponsId is passed in the
                // URL.
                if (!(channelsIncome > couponsAmount)) {
                    Intent intent = new Intent(getActivity(), BaseWebActivity.class);
                    intent.putExtra("url","/public/weixinNew/index.html#/couponChoice?bidId=" + bidId + "&amount=" + money_edt.getText().toString().trim() + "&couponsId=" + couponsId);
                    startActivityForResult(intent, 1);
                }

                break;
            case R.id.tv_plus_protocol:
                startActivity(new Intent(fa, UniversalWebViewActivity.class).putExtra("URL", "/public/html/wx-contract/zyc_service_protocol.html"));
                break;
            case R.id.tv_invest_protocol:
                startActivity(new Intent(fa, UniversalWebViewActivity.class).putExtra("URL", "/public/html/wx-contract/zyc_tzxz_protocol.html"));
                break;
            case R.id.tv_risk_prompt:
                startActivity(new Intent(fa, UniversalWebViewActivity.class).putExtra("URL", "/public/html/wx-contract/zyc_fxts_content.html"));
                break;
            case R.id.tv_borrow_contract: // 点击查看借款合同 根据产品id类型跳转
                // Only product ids "8" and "10" have a contract page; other ids do nothing.
                if (product_id.equals("8")){
                    startActivity(new Intent(fa, UniversalWebViewActivity.class).putExtra("URL", "/public/html/wx-contract/zyc_loan_contract.html"));
                }else if (product_id.equals("10")){
                    startActivity(new Intent(fa, UniversalWebViewActivity.class).putExtra("URL", "/public/html/wx-contract/cd_loan_contract.html"));
                }
                break;
            default:
                break;
        }

    }

    private Map<String, Object> mData;
    private BidDetail data;

    /**
     * 发起投资请求
     */
    private void doInvest() {
        // Builds the order from the coupon chosen last. Flag "1" sends redbagId and adds the
        // coupon value to the amount, as loadData does. Flag "2" sends interestCouponId with the
        // entered amount, flag "3" sends activityRedBagId, and anything else sends the amount
        // alone. The result comes back to handBid.
        String money = money_edt.getText().toString().trim();

        // 发送投资请求
        Map<String, String> map = DataHandler.getNewParameters("182");

            if (flag.equals("1")) {
                //如果使用投资红包
                map.put("redbagId", redId);
                double money1 = Double.parseDouble(money);
                double total = money1 + couponsAmount;
                map.put("amount", total + "");
            } else if (flag.equals("2")) {
                //如果使用加息券
                map.put("interestCouponId", redId);
                map.put("amountOfAccountId", "0");
                map.put("amount", "" + money);
            } else if (flag.equals("3")) {
                //如果使用现金红包
                map.put("activityRedBagId", redId);
                map.put("amount", "" + money);
            } else {
                map.put("amount", "" + money);
            }

        map.put("autoUseActivityRedBag", "0");
        map.put("planBidId", "" + bidId);
        map.put("id", "" + BaseApplication.getInstance().getUser_2().getId());
        map.put("product_id", product_id);
        map.put("product_type", product_type);
        map.put("newVersion", "1");
        DataHandler.sendTrueRequest(requen, map, getActivity(), handBid, true);
    }

    private boolean isUpdate;
    private String eTitle;

    @Override
    public void onResume() {
        // isUpdate, set when the confirmation popup opens, is cleared once DataHandler.update is
        // also true. The balance is reloaded on each resume after the recharge prompt was
        // accepted, but not on the first resume, because onViewCreated already loaded it.
        if (DataHandler.update && isUpdate) {
            isUpdate = false;
        }
        if (!isFirstCreate) {
            initDate();
        }
        super.onResume();

    }



    /**
     * Runs one second after the last edit. A non-empty amount triggers the coupon lookup, while an
     * empty one only resets the coupon label.
     */
    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
            //在这里调用服务器的接口，获取数据

            String current = money_edt.getText().toString().trim();
            if (!TextUtils.isEmpty(current)) {
                initWit();
            } else {
                discount_coupon.setText("自动选择最优");
            }


        }
    };

    /**
     * The presenter answers through onSuccessWit or onFailWitInfo.
     */
    private void initWit() {
        witPresenter.getWit(bidId,money_edt.getText().toString().trim());

    }

    /**
     * 监听输入框文字改变 回调
     */
    private class mTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        /**
         * Each change cancels the pending delayRun and schedules it again, so typing 1, 10 and 100
         * within a second sends a single lookup for 100.
         */
        @Override
        public void afterTextChanged(Editable s) {

            //先去掉上一次Handler任务
            if(delayRun != null){
                //每次editText有变化的时候，则移除上次发出的延迟线程
                handler.removeCallbacks(delayRun);
            }
            //延迟1s执行delayRun请求接口 - find coupons
            handler.postDelayed(delayRun,1000);
        }
    }

    /**
     * 满标时禁用投标按钮和输入框
     */
    private void inStatus() {
        // An exact string match: only a loanSchedule of "100" disables the input and the button,
        // while "100.0" would not.
        if ("100".equals(progressBar)) {

            investing_bt.setText("已满标");
            investing_bt.setEnabled(false);
            investing_bt.setBackgroundResource(R.drawable.bt_bg_gray_nor);
            money_edt.setEnabled(false);
        }
    }

    /**
     * 弹出确认投资窗口
     */
    private void invest_btn() {

        // Fills the confirmation popup according to flag. The totals add the coupon amount or the
        // rebate to shouIncon: with no flag, shouIncon 12.5 and channelsIncome 8 give "20.50", and
        // with channelsIncome 0 the total equals shouIncon. For flag "2" the benefit shown is
        // couponsApr.
        String money = money_edt.getText().toString().trim();
        if (flag.equals("1")) {
            String total = StringManager.parseDouble(couponsAmount + shouIncon);
            sureInvestmentPopuwindow.setContent(eTitle, money + "元", couponsAmount+ "元投资红包 ", shouIncon + "元", "使用福利：",total + "元", ZongCoin);
        } else if (flag.equals("2")) {

            String total = df2.format(shouIncon + couponsAmount);

            sureInvestmentPopuwindow.setContent(eTitle, money + "元", couponsApr + "%加息券", shouIncon + "元", "使用福利：",total + "元", ZongCoin);
        } else if (flag.equals("3")) {//现金红包
            String total = df2.format(shouIncon + couponsAmount);
            sureInvestmentPopuwindow.setContent(eTitle, money + "元", couponsAmount + "元现金红包", shouIncon + "元", "使用福利：", total + "元", ZongCoin);
        } else {
            if(channelsIncome <= 0){
                sureInvestmentPopuwindow.setContent(eTitle, money + "元", " 未使用 ", shouIncon + "元", "使用福利：",shouIncon + "元", ZongCoin);
            } else {
                String total = df2.format(shouIncon + channelsIncome);
                sureInvestmentPopuwindow.setContent(eTitle, money + "元", channelsIncome + "元投资立返", shouIncon + "元", "使用福利：",total + "元", ZongCoin);
            }
        }
        try {
            // Any exception from showing the popup is only logged.
            sureInvestmentPopuwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks that a confirmation was shown; onResume clears it.
        isUpdate = true;
    }

    /**
     * Integer.MIN_VALUE means no layout has been measured yet.
     */
    private int rootBottom = Integer.MIN_VALUE;

    /**
     * The first layout records the visible bottom of rool_rl. Later, a smaller bottom, such as
     * when the soft keyboard shrinks the window, hides the rate, progress and data blocks. Once
     * the bottom is back to at least the first value, the blocks show again, the keyboard mode
     * becomes hidden with pan, and the listener removes itself.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rool_rl.getGlobalVisibleRect(r);
        if (rootBottom == Integer.MIN_VALUE) {
            rootBottom = r.bottom;
        } else {
            if (r.bottom < rootBottom) {
                apr_rl.setVisibility(View.GONE);
                pro_rl.setVisibility(View.GONE);
                data_ll.setVisibility(View.GONE);

            } else {
                apr_rl.setVisibility(View.VISIBLE);
                pro_rl.setVisibility(View.VISIBLE);
                data_ll.setVisibility(View.VISIBLE);
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                rool_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing a listener that is not attached has no effect, so this is harmless after the
        // self-removal in onGlobalLayout.
        rool_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null through
            // reflection once the view is gone. If the field cannot be found or set, the checked
            // error is rethrown as a RuntimeException.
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
     * 优惠券选择页面返回
     *
     *  重新赋值数据
     *
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String money = "";
        if (!"".equals(money_edt.getText().toString().trim())) {
            money = money_edt.getText().toString().trim();
        }
        // Only the chooser started with request code 1 that returns result code 1 changes the
        // selection; other results keep the previous choice.
        if (requestCode == 1) {
            if (resultCode == 1) {
                // 获取到优惠券的信息,判断类型
                id = data.getStringExtra("id");// 优惠券ID

                // An empty money extra means no amount, so couponsAmount becomes 0; any other text
                // is parsed as a double.
                if ("".equals(data.getStringExtra("money"))) {
                    rMoney = "0";
                    couponsAmount = 0.0;
                } else {
                    rMoney = data.getStringExtra("money");
                    couponsAmount = Double.valueOf(rMoney);
                }

                flag = data.getStringExtra("flag");// 优惠券类型标识
                minExpense = data.getStringExtra("minExpense");// 最低使用金额
                couponApr = data.getStringExtra("couponApr");// 加息券利率
                // A manual choice drops the rebate, so invest_btn and the chooser check in onClick
                // see only the coupon.
                channelsIncome = 0.0;
                                    // couponsId is remembered for the next chooser URL. An
                                    // unrecognised flag is kept, but redId is cleared.
                                    if (!TextUtils.isEmpty(flag)) {
                                        couponsId = id;
                                        if (flag.equals("1")) { //投资券
                                            redId = id;
                                            discount_coupon.setText("已选"+couponsAmount+"元投资红包");
                                        } else if (flag.equals("2")) {//加息券
                                            redId = id;
                                            couponsApr = Double.valueOf(couponApr);
                                            discount_coupon.setText("已选"+couponsApr+"%加息券");
                                        } else if (flag.equals("3")) {//现金券
                                            redId = id;
                                            discount_coupon.setText("已选"+couponsAmount+"元现金红包");
                                        } else {
                                            redId = "";
                                        }
                                    }


            }
        }

    }





    /**
     * 检查是否开通存管
     *
     **/

    private void checkOpenAccount() {
        // Shows a loading dialog, then queries the /payment/fy/isAddSHBank endpoint with the user
        // id. openAccountSucceedRespon or the error listener closes the dialog.
        dg = UIManager.getLoadingDialog(getContext(), "加载中...");
        dg.show();
        Map<String, String> map = new HashMap<>();
        BaseApplication ba = (BaseApplication) fa.getApplication();
        if (ba.getUser_2().isLogged()) {
            map.put("userId", ba.getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getNewBuildUrl(map, "/payment/fy/isAddSHBank"), null,
                    openAccountSucceedRespon, error);
            request.setRetryPolicy(new DefaultRetryPolicy(55 * 1000, 1, 1.f));
            requen.add(request);

        }
    }

    /**
     * 检查是否开通存管网络请求返回
     */
    private Response.Listener<JSONObject> openAccountSucceedRespon = new Response.Listener<JSONObject>() {

        // Code "1" opens the deposit account page and "-1" continues to checkMyPermissions; any
        // other code only closes the dialog.
        @Override
        public void onResponse(JSONObject jobj) {
            dg.dismiss();
            String code = jobj.optString("error");
            if ("1".equals(code)) {
                Intent intent = new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "/front/account/checkFyBank?tpl=0");
                startActivity(intent);

            }else if("-1".equals(code)){
               checkMyPermissions();
            }
        }
    };


    /**
     * Enables the coupon row and stores channelsIncome. With a non-empty list, the first coupon is
     * compared with the rebate. If the rebate is not larger, the coupon's type sets flag to "1",
     * "3" or "2" and its id goes into redId, so a 20 coupon beats a 15 rebate. A 30 rebate instead
     * clears flag and shows the rebate. A type other than the three leaves flag and redId
     * unchanged.
     */
    @Override
    public void onSuccessWit(WitBean bidBeans) {

       List<WitBean.CouponsBean> coupons = (ArrayList) bidBeans.getCoupons();//拿到平台返回的优惠券
        discount_coupon_rl.setEnabled(true);
        channelsIncome = bidBeans.getChannelsIncome();

        // The list counts as empty when it is null or when its string form is empty or "[]".
        if(coupons != null && !TextUtils.isEmpty(coupons.toString()) && !"[]".equals(coupons.toString())){
            //数据正常、存在，切展示优惠券
            if(coupons.size() >= 0 ){
                String type = coupons.get(0).getType();
                couponsAmount = coupons.get(0).getAmount();
                mimExp =coupons.get(0).getMinActivationAmount();
                if(channelsIncome <= couponsAmount){

                if(type.equals("redbag")){ //红包
                    flag = "1";
                    redId = "" + coupons.get(0).getId();
                    discount_coupon.setText("已选"+couponsAmount+"元投资红包(最优)");
                } else if (type.equals("activityRedbag")){ //现金
                    flag = "3";
                    redId = "" + coupons.get(0).getId();
                    discount_coupon.setText("已选"+couponsAmount+"元现金红包(最优)");
                } else if(type.equals("interestCoupon")){ //加息券
                    flag = "2";
                    redId = "" + coupons.get(0).getId();
                    couponsApr = coupons.get(0).getApr();
                    discount_coupon.setText("已选"+couponsApr+"%加息券(最优)");
                }
                } else {
                    flag = "";
                    discount_coupon.setText("已选" + channelsIncome + "元投资立返(最优)" );
                }
            } else {
                if (channelsIncome > 0) {
                    flag = "";
                    couponsAmount = 0.0;
                    mimExp =0;
                    discount_coupon.setText("已选" + channelsIncome+"元投资立返(最优)");
                } else {
                    flag = "";
                    couponsAmount = 0.0;
                    mimExp =0;
                    discount_coupon.setText("未使用优惠券");
                }
            }
        } else {
            //无优惠券、根据channelsIncome展示
            if(channelsIncome > 0){
                // With no coupons, flag is cleared and the label shows either the rebate or that
                // no coupon is used.
                flag = "";
                discount_coupon.setText("已选"+channelsIncome+"元投资立返(最优)");
            } else {
                flag = "";
                discount_coupon.setText("未使用优惠券");
            }
        }


    }

    /**
     * A failed coupon lookup only shows a toast, and the previous coupon choice stays.
     */
    @Override
    public void onFailWitInfo(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

    }

}
