/*
 * Shows one loan bid's details and drives the whole invest flow for it. The bid JSON passed in the
 * arguments fills the rate, term, amount and progress views, while separate requests load the
 * account balance, the user's coupons and a cashback figure for the typed amount. Typing into the
 * amount box is debounced by one second and then refreshes the cashback and the coupon label. The
 * coupon picked in the RedPacks screen comes back through onActivityResult into the shared fields
 * flag, id, rMoney and minExpense. Pressing the invest button runs local checks, then chains
 * requests in a fixed order: account-open check, authorization check, balance check,
 * expected-income request, confirmation popup, and the bid request once the popup is confirmed; a
 * successful bid shows a result popup, posts an invest event and finishes the activity 2.5 seconds
 * later.
 */
package com.zentatix.fragment;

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
import com.zentatix.activity.RedPacks;
import com.zentatix.activity.UniversalWebViewActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.entity.BidDetail;
import com.zentatix.entity.EventMessage;
import com.zentatix.entity.User;
import com.zentatix.entity.UserAccount;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.L;
import com.zentatix.manager.StringManager;
import com.zentatix.manager.UIManager;
import com.zentatix.popupw.SureInvestmentPopuwindow;
import com.zentatix.popupw.TenderSucceedPopupwindow;
import com.zentatix.popupwindow.RiskAssessPopupwindow;
import com.zentatix.utils.BigDecimalUtils;
import com.zentatix.utils.EventBusUtil;
import com.zentatix.utils.Md5Util;
import com.zentatix.view.CusAlert;
import com.zentatix.fragment.home.HomeTransformFragment;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves both this layout and the popups. initview wires four views here, but
 * onClick also handles the ids bt_ok and sure_bn, which are not in that list; the three popup
 * windows are built with this fragment passed in. The layout listener hides the header blocks
 * while the visible area of rool_rl shrinks.
 */
public class InvestDetailsZoneFragmentFront extends BaseFragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    private Activity mActivity;
    private View view;
    private TextView apr_tv;//年化收益率

    private TextView apr_01;//加息标识
    private TextView time_limit;//投资期限
    private TextView financing_amount;//投资总金额
    private TextView residue_account;//剩余可投金额
    private TextView tv_auditTime;//计息日期
    private TextView tv_time_limit;//剩余期限
    private TextView tv_amount_debt;//债转本金
    private TextView tv_remaining;//剩余可承接债权
    private TextView start_interest;//放款时间
    private TextView repay_way;//还款方式
    private TextView repay_instructions;//还款说明
    private TextView progress_tv;//投资进度百分比
    private ProgressBar progressbar;//进度条
    private EditText money_edt;//输入投资金额
    private LinearLayout data_ll;//底下布局
    private TextView enable_balance;//可用余额
    private TextView expect_earnings;//预期收益
    private LinearLayout discount_coupon_rl;//优惠券布局
    private TextView discount_coupon;//优惠券显示
    private Button investing_bt;//投标按钮
    /**
     * The application's shared Volley queue, taken in onViewCreated. Every request in this class
     * is added to it, so it must be set before initQuan or initDate run.
     */
    private RequestQueue requen;//请求队列
    private LinearLayout rool_rl;
    private RelativeLayout pro_rl;
    private RelativeLayout apr_rl;
    private SureInvestmentPopuwindow sureInvestmentPopuwindow;//确认投资
    private RiskAssessPopupwindow assessPopupwindow;
    private CheckBox agreementAuthorizationCheck;//授权协议
    private TextView tvRiskPrompt;
    private TextView tvBorrowContract;
    /**
     * Parsed from the same argument JSON as mData. Typed getters such as rates, amounts and status
     * come from here; raw keys come from mData.
     */
    private BidDetail data;//产品信息实体
    /**
     * Filled only by a successful balance response. Until then it is null, and the balance shown
     * and yuemoney are not yet set.
     */
    private UserAccount user;
    private SimpleDateFormat longDate;

    DecimalFormat df = new DecimalFormat("############.###########");;//禁用科学计数法
    private DecimalFormat df2 = new DecimalFormat("##0.00");//保留2位小数
    /**
     * Shared with the background thread in progressUpdate, which raises it step by step while the
     * bar animates.
     */
    private int progress = 0;
    /**
     * Set true in onViewCreated once the bid data is parsed. The invest button does nothing while
     * it is false.
     */
    private boolean isInitOk = false;
    /**
     * These three defaults are sent with the expected-income request. onViewCreated overwrites
     * them from the bid JSON before any request can use them.
     */
    private String paymentType = "1";//还款方式
    private String bid_period = "1";//起投期限
    private String bid_periodUnit = "0";//标的期限单位
    private String annualRate = "";
    private String bidName;//标的名称
    /**
     * Expected income formatted to two decimals from the expected-income response. It is empty
     * until the first response arrives, and the code reads empty as 0 wherever it adds to it.
     */
    private String earnings = "";
    private String period = "";
    private String periodUnit = "";
    /**
     * Only one of these three coupon ids is filled at a time. onActivityResult sets the one that
     * matches the returned flag and clears the other two, and doInvest sends whichever flag says
     * is in use.
     */
    private String fvId = "";
    private String avId = "";
    private String redId = "";
    private String isUserFv = "2";
    private String isUserAv = "2";
    private String isUserRed = "2";
    /**
     * Id of the coupon last returned by RedPacks. editListening clears it, together with flag and
     * rMoney, when the amount falls below the coupon's minimum.
     */
    private String id = "";
    /**
     * Value of the selected coupon. For flag "1" it is a cash amount added to the invested sum,
     * for "2" a percentage added to the rate, for "3" an amount shown as the invest amount. Starts
     * at "0" so parsing works with no coupon.
     */
    private String rMoney = "0";
    /**
     * Coupon kind: empty means none, "1" red packet, "2" rate voucher, "3" financing voucher, as
     * the branches in onActivityResult mark them. Every amount and label decision branches on it.
     */
    private String flag = "";
    private String minExpense = "0";//最小投资金额
    /**
     * Parsed from minExpense on each editListening call. The typed amount must reach it or the
     * selected coupon is dropped.
     */
    private double mimExp = 0;
    /**
     * onResume reloads the balance only when this is false. The insufficient-balance alert sets it
     * false, so coming back from the recharge screen refreshes the balance.
     */
    private boolean isFirstCreate = true;
    /**
     * Raw totalIncome string from the expected-income response. It is added as a string to
     * cashback2 for the welfare total in the confirmation popup.
     */
    String shou_xi = "0";
    String cashback2 = "0";
    /**
     * Copied from the bid's "type" key. "0" and "-2" each stop the invest click with a prompt
     * popup, and the popup's button then picks its page from this same value; any other value goes
     * on to the account check.
     */
    private String risk_type = "";
    private long auditTime = 0;//开始时间
    private long endTime = 0;//结束时间
    /**
     * Number of days shown as the term, taken from the arguments rather than from the bid JSON.
     */
    private String mDays = "0";
    /**
     * True only when editListening last chose a cash red-bag tier over the cashback. It is sent to
     * RedPacks so that screen knows the current choice.
     */
    private boolean isCashRedBag = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout params from the XML are not
        // applied by the container.
        view = inflater.inflate(R.layout.invest_details_fragment_front, null);
        initview();

        return view;
    }

    /**
     * Binds every view, relabels the three debt texts, and creates the coupon lists and popups.
     * onViewCreated depends on all of these being set, since it writes to the views and the
     * response listeners append to the lists.
     */
    private void initview() {
        apr_tv = (TextView) view.findViewById(R.id.apr_tv);
        time_limit = (TextView) view.findViewById(R.id.time_limit);
        financing_amount = (TextView) view.findViewById(R.id.financing_amount);
        residue_account = (TextView) view.findViewById(R.id.residue_account);
        apr_01 = (TextView) view.findViewById(R.id.apr_01);

        tv_auditTime = (TextView) view.findViewById(R.id.tv_auditTime);
        tv_time_limit = (TextView) view.findViewById(R.id.tv_time_limit);
        tv_amount_debt = (TextView) view.findViewById(R.id.tv_amount_debt);
        tv_remaining = (TextView) view.findViewById(R.id.tv_remaining);

        tv_time_limit.setText("剩余期限");
        tv_amount_debt.setText("债转本金");
        tv_remaining.setText("剩余可承接债权");
        start_interest = (TextView) view.findViewById(R.id.start_interest);
        repay_way = (TextView) view.findViewById(R.id.repay_way);
        repay_instructions = (TextView) view.findViewById(R.id.repay_instructions);
        progress_tv = (TextView) view.findViewById(R.id.progress_tv);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        money_edt = (EditText) view.findViewById(R.id.money_edt);
        // Each edit reschedules delayRun through mTextWatcher, so cashback and labels update one
        // second after typing stops.
        money_edt.addTextChangedListener(new mTextWatcher());
        rool_rl = (LinearLayout) view.findViewById(R.id.rool_rl);
        pro_rl = (RelativeLayout) view.findViewById(R.id.pro_rl);
        apr_rl = (RelativeLayout) view.findViewById(R.id.apr_rl);
        data_ll = (LinearLayout) view.findViewById(R.id.data_ll);
        enable_balance = (TextView) view.findViewById(R.id.enable_balance);
        expect_earnings = (TextView) view.findViewById(R.id.expect_earnings);
        discount_coupon_rl = (LinearLayout) view.findViewById(R.id.discount_coupon_rl);
        discount_coupon = (TextView) view.findViewById(R.id.discount_coupon);
        investing_bt = (Button) view.findViewById(R.id.investing_bt);
        agreementAuthorizationCheck = (CheckBox) view.findViewById(R.id.agreement_authorization_check);
        tvRiskPrompt = (TextView) view.findViewById(R.id.tv_risk_prompt);
        tvBorrowContract = (TextView) view.findViewById(R.id.tv_borrow_contract);
        tvRiskPrompt.setOnClickListener(this);
        tvBorrowContract.setOnClickListener(this);
        discount_coupon_rl.setOnClickListener(this);
        investing_bt.setOnClickListener(this);
        // Created empty here so the async coupon response and the cash tier parsing can append to
        // them. They are rebuilt each time the view is created.
        aList = new ArrayList<HashMap<String, String>>();
        fList = new ArrayList<HashMap<String, String>>();
        rList = new ArrayList<HashMap<String, String>>();
        cashBonus = new ArrayList<HashMap<String, String>>();
        sureInvestmentPopuwindow = new SureInvestmentPopuwindow(getActivity(), this);
        succeedPopupwindow = new TenderSucceedPopupwindow(getActivity(), this);
        assessPopupwindow = new RiskAssessPopupwindow(getActivity(), this);
    }
    private String productId;
    private String welfareNumber;

    /**
     * Packs the bid JSON string, product id and day count as arguments. onViewCreated reads them
     * back under the same keys, and expects the JSON to hold keys such as paymentType, bid_period,
     * period, borrowTitle and minInvestAmount.
     */
    public static InvestDetailsZoneFragmentFront newInstance(String jobj, String product_id,String mDays) {
        InvestDetailsZoneFragmentFront fragment = new InvestDetailsZoneFragmentFront();
        Bundle mArguments = new Bundle();
        mArguments.putString("jobj", jobj);
        mArguments.putString("product_id", product_id);
        mArguments.putString("mDays", mDays);
        fragment.setArguments(mArguments);
        return fragment;

    }



    /**
     * Adds nothing to the base class's init.
     */
    @Override
    protected void init() {
        super.init();
    }

    /**
     * Financing vouchers, red packets and rate vouchers from the coupon response, each entry a
     * string map of the fields copied there.
     */
    private ArrayList<HashMap<String, String>> fList;
    private ArrayList<HashMap<String, String>> rList;
    private ArrayList<HashMap<String, String>> aList;
    /**
     * Each entry holds minActivationAmount and redbagAmount. editListening and invest_bt scan the
     * entries in array order and use the first one the amount reaches.
     */
    private ArrayList<HashMap<String, String>> cashBonus;//现金红包档次列表
    private TenderSucceedPopupwindow succeedPopupwindow;
    JSONObject jobj;
    /**
     * Map view of the bid JSON, read by key throughout the class. A missing key makes the toString
     * calls below throw NullPointerException.
     */
    private Map<String, Object> mData;
    /**
     * Loading dialog for the account-open check. It is shown before that request and dismissed by
     * its success and error listeners.
     */
    private Dialog dg;

    /**
     * Runs after initview, so all views exist. It parses the bid, fills the static views, fires
     * the balance and coupon requests, parses the cash tiers and finally picks the rate display.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requen = BaseApplication.getInstance().getRequestQueue();
        isInitOk = true;
        String str = getArguments().getString("jobj");
        jobj=JSONManager.getJSONObject(str);
         data= JSON.parseObject(jobj.toString(), BidDetail.class);
        // mData and data come from the same JSON. Later code uses mData for raw string keys and
        // data for typed values.
        mData = JSONManager.getMapForJson(jobj);

        paymentType = mData.get("paymentType").toString();
        annualRate = "" + data.getAnnualRate();
        bid_period = mData.get("bid_period").toString();
        bid_periodUnit = mData.get("bid_periodUnit").toString();
        period = mData.get("period").toString();
        periodUnit = mData.get("periodUnit").toString();

        bidName = mData.get("borrowTitle").toString();
        money_edt.setHint("请输入投标金额（" + mData.get("minInvestAmount").toString() + "元起投）");
        productId = getArguments().getString("product_id");
        mDays = getArguments().getString("mDays");
        apr_tv.setText(data.getAnnualRate() + "%");
        progress_tv.setText(data.getSchedules() + "%");
        progressUpdate();
        time_limit.setText(mDays + "天");
        financing_amount.setText(df.format(data.getBorrowAmount()) + "元");
        // Remaining amount open to investors, for example 100000 borrowed minus 60000 already lent
        // gives 40000. The invest checks compare the typed amount against it.
        allowInvestMoney = data.getBorrowAmount() - data.getLoanAmount();
        // The remaining amount is shown only for bids with a minimum amount; a negative difference
        // is shown as 0元.
        if (data.getMinInvestAmount() > 0)
        {
            residue_account.setText(allowInvestMoney > 0 ? df.format(allowInvestMoney) + "元" : "0元");
        }
        repay_way.setText(data.getPaymentMode());
        if (mData.get("type") != null) {
            risk_type = mData.get("type").toString();
        }
        longDate = new SimpleDateFormat("yyyy年MM月dd日");
        if (mData.get("auditTime") != null) {
            // auditTime is epoch milliseconds. Product "5" adds 777600000 ms, which is nine days,
            // and every other product adds 172800000 ms, which is two days; the view shows both
            // dates as a range.
            auditTime = (Long.valueOf(mData.get("auditTime").toString()));
            if(productId.equals("5")){
                endTime = auditTime + 777600000l;//开始时间+9天=结束时间
            }else{
                endTime = auditTime + 172800000l;
            }

            tv_auditTime.setText(longDate.format(new Date(auditTime)) + "至" + longDate.format(new Date(endTime)));
        }
        // Both requests are asynchronous and only sent when logged in; inStatus then sets the
        // button state straight away.
        initQuan();
        initDate();
        inStatus();
        //======================================现金红包档次列表==================================================
        try {
            // getJSONArray throws when the key is absent; the exception is caught, and the tier
            // list stays empty.
            JSONArray activationAmountList = jobj.getJSONArray("activationAmountList");
            if (activationAmountList.length() > 0) {
                for (int i = 0; i < activationAmountList.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject obj = activationAmountList.optJSONObject(i);
                    map.put("minActivationAmount", obj.optString("minActivationAmount"));
                    map.put("redbagAmount", obj.optString("redbagAmount"));
                    cashBonus.add(map);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Bid types "2" and "3" always show the plain rate and hide the extra-rate label.
        if ((mData.get("bidType").toString().equals("2")) || (mData.get("bidType").toString().equals("3")))
        {
            apr_01.setVisibility(View.GONE);
            apr_tv.setText(data.getAnnualRate() + "%");
        } else {
            // 判断加息利率
            if (mData.get("addInterests") != null) {
                // This relies on the map holding the nested object as a JSONObject.
                JSONObject js = (JSONObject) mData.get("addInterests");

                try {
                    String isAddRates = js.optBoolean("isAddRates") + "";
                    // The extra rate applies only when isAddRates is true and the period is above
                    // 12. The array stored under the period string gives the base rate at index 0
                    // and the extra at index 1; for example, period "18" with ["8","2"] shows 8%
                    // and +2%.
                    if (isAddRates.equals("true") && mData.get("period") != null) {

                        if (mData.get("period") == null) {
                            apr_tv.setText(data.getAnnualRate() + "%");
                        } else {
                            double period = Double.parseDouble(mData.get("period").toString());
                            if (12 >= period) {
                                apr_tv.setText(data.getAnnualRate() + "%");
                            } else {
                                JSONArray addInterests = js.getJSONArray(mData.get("period").toString());
                                for (int i = 0; i < addInterests.length(); i++) {
                                    addInterests.get(i).toString();
                                }
                                apr_01.setVisibility(View.VISIBLE);
                                apr_tv.setText(addInterests.get(0).toString() + "%");
                                apr_01.setText("+" + addInterests.get(1).toString() + "%");
                            }

                        }
                    } else {
                        apr_01.setVisibility(View.GONE);
                        apr_tv.setText(data.getAnnualRate() + "%");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                apr_01.setVisibility(View.GONE);
                apr_tv.setText(data.getAnnualRate() + "%");
            }
        }

    }

    /**
     * Loads the balance with type "0" and the user id, only for a logged-in user. It runs from
     * onViewCreated and again from onResume once isFirstCreate is false.
     */
    private void initDate() {
        Map<String, String> map = DataHandler.getNewParameters("175");
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            map.put("type", "0");
            map.put("id", BaseApplication.getInstance().getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, succeedRespon,
                    DataHandler.getEor(getActivity()));
            L.e("---175---" + DataHandler.getBuildUrl(map));
            // Volley's DefaultRetryPolicy: 55 seconds first timeout, one retry, backoff multiplier
            // 1.0. Every request in this class uses the same settings.
            request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
            requen.add(request);
        }
    }

    /**
     * Here -1 means success. The balance is kept in yuemoney for the later insufficient-balance
     * check and shown with two decimals; any other code only shows the server message.
     */
    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            if (JSONManager.getError(jobj) == -1) {
                user = JSON.parseObject(jobj.toString(), UserAccount.class);
                yuemoney = user.getUserBalance();
                enable_balance.setText("可用余额:" + df2.format(user.getUserBalance()) + "元");
                welfareNumber = jobj.optString("welfareNumberSum").toString();

            } else if (JSONManager.getError(jobj) == -3) {
                Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * Account balance used by checkMyPermissionsRespon. It stays 0 until the balance response
     * arrives, so any positive amount counts as too high before then.
     */
    private double yuemoney;

    /**
     * Asks for the expected income. For a red packet (flag "1") the amount sent is typed plus
     * packet value, e.g. 1000 + 50 gives "1050.0". For a rate voucher (flag "2") the rate sent is
     * base plus voucher, e.g. 8.5 + 1 gives 9.5. It runs only after the authorization check has
     * already parsed the amount.
     */
    private void loadData() {
        Map<String, String> p = DataHandler.getParameters("180");
        String money = money_edt.getText().toString().trim();
        p.put("bid_periodUnit", "" + bid_periodUnit);
        p.put("paymentType", "" + paymentType);
        p.put("bid_period", "" + bid_period);
        if (flag.equals("1")) {
            double d1 = Double.parseDouble(money);
            double d2 = Double.parseDouble(rMoney);
            double d3 = d1 + d2;
            String amount = String.valueOf(d3);
            p.put("amount", "" + amount);
        } else {
            p.put("amount", money_edt.getText().toString().trim());
        }

        if (flag.equals("2")) {
            double d1 = Double.parseDouble(annualRate);
            double d2 = Double.parseDouble(rMoney);
            double d3 = d1 + d2;
            p.put("annualRate", "" + d3);
        } else {
            p.put("annualRate", annualRate);
        }
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, resultListen,
                DataHandler.getEor(getActivity()));
        request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
        requen.add(request);
    }

    /**
     * On -1 it stores totalIncome raw and formatted, then opens the confirmation popup through
     * invest_bt. A missing or non-numeric totalIncome is caught and printed, and no popup appears.
     */
    private Response.Listener<JSONObject> resultListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {

            if (JSONManager.getError(jobj) == -1) {
                try {

                    shou_xi = jobj.getString("totalIncome");
                    double shou_xi_num = Double.parseDouble(shou_xi);
                    earnings = df2.format(shou_xi_num);
                    invest_bt();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getActivity(), JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Asks the server for the cashback on the typed amount, with period and product id. The user
     * id is added only when logged in, but the request is sent either way.
     */
    private void cashback() {
        Map<String, String> map = DataHandler.getNewParameters("202");
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            map.put("id", BaseApplication.getInstance().getUser_2().getId());
        }
        map.put("amount", money_edt.getText().toString().trim());
        map.put("period", "" + period);
        map.put("productId", productId + "");
        map.put("product_type", "");
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successCashback, error);
        request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
        requen.add(request);

    }

    /**
     * Cashback amount as a number, rounded through cashback2. It is 0 when the response lacks it
     * or fails, and editListening and invest_bt compare it with the cash tiers.
     */
    private double cashback1;

    /**
     * Unlike most responses here, success is code 1. The cashback string is formatted to two
     * decimals into cashback2 and parsed back, e.g. "12.3" becomes "12.30" and 12.3. Only the
     * success path refreshes the label; a failure sets 0 without refreshing it.
     */
    private Response.Listener<JSONObject> successCashback = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jos) {
            if (JSONManager.getError(jos) == 1) {
                if (jos.optString("cashback") != null && !"".equals(jos.optString("cashback").toString())) {
                    String cashback = jos.optString("cashback").toString();
                    if (cashback.isEmpty()) {
                        cashback = "0";//当为空时候设置为金额为：0
                    }

                    double cashback3 = Double.valueOf(cashback);
                    cashback2 = df2.format(cashback3);
                    cashback1 = Double.valueOf(cashback2);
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
     * Default coupon label text set by the coupon response. editListening restores it when a
     * selection is dropped or no cashback applies; it is null before that response arrives.
     */
    private String expense;

    /**
     * On -1 it sets the label from the total count of the three lists, then copies each entry into
     * rList, aList or fList. The lists are appended to, not cleared. Code -3 is ignored silently;
     * other codes show the message.
     */
    private Response.Listener<JSONObject> successQuanRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            try {

                if (JSONManager.getError(jobj) == -1) {
                    JSONArray redbagList = jobj.getJSONArray("redbagList");
                    JSONArray avList = jobj.getJSONArray("avList");
                    JSONArray fvList = jobj.getJSONArray("fvList");


                    if (redbagList.length() + avList.length() + fvList.length() == 0) {
                        discount_coupon.setText("红包自动选择最优");
                        expense = "红包自动选择最优";
                    } else {
                        discount_coupon.setText("你还有" + (redbagList.length() + avList.length() + fvList.length()) + "张优惠券可使用");
                        expense = "你还有" + (avList.length() + redbagList.length() + fvList.length()) + "张优惠券可使用";
                    }
                    if (redbagList.length() > 0) {
                        for (int i = 0; i < redbagList.length(); i++) {

                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject obj = redbagList.optJSONObject(i);

                            map.put("id", obj.optString("id", ""));// 投资红包id
                            map.put("balance", obj.optString("balance", ""));// 投资红包金额
                            map.put("min_expense", obj.optString("min_expense", ""));// 投资红包最低投资金额
                            rList.add(map);// 将循环的每一个数据deng存入集合中
                        }


                    }
                    if (avList.length() > 0) {
                        for (int i = 0; i < avList.length(); i++) {

                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject obj = avList.optJSONObject(i);

                            map.put("id", obj.optString("id", ""));// 加息券id
                            map.put("apr", obj.optString("apr", ""));// 加息券加息值

                            aList.add(map);// 将循环的每一个数据deng存入集合中
                        }


                    }
                    if (fvList.length() > 0) {
                        for (int i = 0; i < fvList.length(); i++) {

                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject obj = fvList.optJSONObject(i);

                            map.put("id", obj.optString("id", ""));// 理财券id
                            map.put("balance", obj.optString("balance", ""));// 理财券金额

                            fList.add(map);// 将循环的每一个数据deng存入集合中
                        }


                    }

                } else if (JSONManager.getError(jobj) == -3) {
                } else {
                    Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Loads the user's coupons for this product's period and unit, only when logged in.
     */
    private void initQuan() {
        Map<String, String> map = DataHandler.getNewParameters("179");
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            map.put("id", BaseApplication.getInstance().getUser_2().getId());
            map.put("periodUnit", periodUnit);
            map.put("period", period);
            map.put("product_id", productId);
            L.e("---179---" + DataHandler.getBuildUrl(map));
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successQuanRespon,
                    DataHandler.getEor(getActivity()));
            request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
            requen.add(request);
        }

    }

    /**
     * status holds the bid's borrow status read in inStatus. isUpdate becomes true once the
     * confirmation popup is shown, and onResume clears it when the global update flag is set.
     */
    private int status;
    private boolean isUpdate;

    /**
     * Whatever the status, this leaves the invest button grey, disabled and labelled, and the
     * amount box disabled.
     */
    private void inStatus() {
        status = data.getBorrowStatus();

        investing_bt.setBackgroundResource(R.drawable.bt_bg_gray_nor);
        investing_bt.setEnabled(false);
        investing_bt.setVisibility(View.VISIBLE);
        investing_bt.setText("授权出借");
        money_edt.setEnabled(false);
    }

    /**
     * The first call records the bottom of rool_rl's visible rect as the baseline. A later smaller
     * bottom, as when the keyboard covers part of the screen, hides the three header blocks. For
     * example, with baseline 1800, a bottom of 1100 hides them; once the bottom is back at 1800
     * they show again and the listener removes itself, so no further toggling happens.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rool_rl.getGlobalVisibleRect(r);
        if (rootBottom == Integer.MIN_VALUE) {
            rootBottom = r.bottom;
            return;
        }
        System.out.println("========>>" + r.bottom + "=======>>" + rootBottom + "=========>>" + rool_rl.getHeight());
        if (r.bottom < rootBottom) {
            apr_rl.setVisibility(View.GONE);
            pro_rl.setVisibility(View.GONE);
            data_ll.setVisibility(View.GONE);

        } else {
            apr_rl.setVisibility(View.VISIBLE);
            pro_rl.setVisibility(View.VISIBLE);
            data_ll.setVisibility(View.VISIBLE);
            getActivity().getWindow().setSoftInputMode(34);
            rool_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

    }

    /**
     * Removes the layout listener too, in case the restore branch above never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        rool_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Sentinel meaning no baseline yet; onGlobalLayout's first call replaces it.
     */
    private int rootBottom = Integer.MIN_VALUE;

    /**
     * The user is read fresh on each click, so a logout elsewhere is seen at once.
     */
    @Override
    public void onClick(View v) {
        User user = BaseApplication.getInstance().getUser_2();
        boolean isLogged = user.isLogged();
        switch (v.getId()) {

            // Confirm button of the risk popup. Risk type "0" opens the risk appraisal page, any
            // other type the bank check page. Both paths close the popup and finish the host
            // activity.
            case R.id.bt_ok:
                // 弹出框确一定按钮事件
                if (risk_type.equals("0")) {
                    Intent intent = new Intent(getActivity(), BaseWebActivity.class);
                    String useId = BaseApplication.getInstance().getUser_2().getId();
                    String mD5 = useId + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY;
                    Md5Util.md5s(mD5);
                    String URL = "/public/weixinNew/index.html#/riskAppraisal";
                    intent.putExtra("url", URL);
                    startActivity(intent);
                    assessPopupwindow.dismiss();
                    getActivity().finish();

                } else {
                    Intent intent = new Intent(getActivity(), BaseWebActivity.class).
                            putExtra("url", "/front/account/checkFyBank?tpl=0");
                    getActivity().startActivity(intent);
                    assessPopupwindow.dismiss();
                    getActivity().finish();

                }

                break;
            // Checks run in this order, each returning early: login, parsed data, agreement box,
            // pay password, amount rules, risk type. Only when all pass does the account-open
            // request start.
            case R.id.investing_bt:// 立即投标
                if (!isLogged) {
                    BaseApplication.getInstance().clearUserInfo();
                    UIManager.getLoginDialog(getActivity(), R.string.please_login);// 登录错误提示对话框
                    return;
                }
                if (data == null || data.equals("") || !isInitOk) {
                    return;
                }
                // 未同意投标协议
                if (!agreementAuthorizationCheck.isChecked()) {
                    Toast.makeText(getActivity(), "请阅读并同意协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断是否已设置交易密码

                if (!data.getUserPayPassword() && data.getIsDealPassword()) {
                    Toast.makeText(getActivity(), "你还没有设置交易，请设置交易密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String money = money_edt.getText().toString().trim();

                // The amount rules are skipped only when fvId equals "1".
                if (!fvId.equals("1"))// 理财券
                {
                    // Above 100 remaining, bids with a minimum use amount rules: with minimum 100
                    // and remaining 40000, 50 and 50000 are rejected and 1000 passes. Bids without
                    // a minimum treat the entry as shares, from 1 up to remaining divided by the
                    // average amount; the int cast applies to allowInvestMoney before that
                    // division, e.g. 40000 / 100 allows 400 shares.
                    if (allowInvestMoney > 100)
                    {
                        if (data.getMinInvestAmount() > 0) {
                            if (money.length() == 0) {
                                Toast.makeText(getActivity(), "请输入投标金额", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (Double.valueOf(money) < data.getMinInvestAmount()) {
                                Toast.makeText(getActivity(), "最少投标" + data.getMinInvestAmount() + "元", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (Double.valueOf(money) > (data.getBorrowAmount() - data.getLoanAmount())) {
                                Toast.makeText(getActivity(),
                                        "超出剩余可投金额" + (data.getBorrowAmount() - data.getLoanAmount()) + "元", Toast.LENGTH_SHORT).show();
                                return;
                            }

                        } else {
                            if (money.length() == 0) {
                                Toast.makeText(getActivity(), "请输入投标份数", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (Double.valueOf(money) < 1) {
                                Toast.makeText(getActivity(), "最低起投1份", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (Double.valueOf(money) > (int) allowInvestMoney / data.getAverageInvestAmount()) {
                                Toast.makeText(getActivity(), "超出剩余可投份数" + "", Toast.LENGTH_SHORT).show();
                                return;
                            }

                        }

                    } else {
                        if (money.length() == 0) {
                            Toast.makeText(getActivity(), "请输入投标金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (Double.valueOf(money) > allowInvestMoney) {
                            Toast.makeText(getActivity(),
                                    "超出剩余可投金额" + (data.getBorrowAmount() - data.getLoanAmount()) + "元", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (Double.valueOf(money) < allowInvestMoney) {
                            Toast.makeText(getActivity(),
                                    "最少投标" + allowInvestMoney + "元", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // Risk "0" asks for the risk assessment and "-2" asks the user to open a
                // depository account. The popup's button comes back to the bt_ok case.
                if (risk_type.equals("0")) // 未风险测评
                {
                    assessPopupwindow.setRiskAssess("根据监管政策,为了您的资金安全,投资前请先完成风险测评,谢谢", "去完成风险测评");
                    assessPopupwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
                } else if (risk_type.equals("-2")) {
                    assessPopupwindow.setRiskAssess("您还未开通存管账户,去开通存管账户", "确定");
                    assessPopupwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
                } else {
                    checkOpenAccount();
                }

                break;
            // Confirm button of the investment popup: the bid request is sent and then the popup
            // is dismissed.
            case R.id.sure_bn:
                doInvest();
                sureInvestmentPopuwindow.dismiss();
                break;
            // Hands the current selection and amount to RedPacks with request code 1. The chosen
            // coupon returns through onActivityResult.
            case R.id.discount_coupon_rl:// 优惠券
                if (!isLogged) {
                    BaseApplication.getInstance().clearUserInfo();
                    UIManager.getLoginDialog(getActivity(), R.string.please_login);// 登录错误提示对话框
                    return;
                }

                Intent intent = new Intent(getActivity(), RedPacks.class);
                intent.putExtra("periodUnit", periodUnit);
                intent.putExtra("period", period);
                intent.putExtra("id", id);
                intent.putExtra("flag", flag);
                intent.putExtra("rMoney", rMoney);
                intent.putExtra("amount", money_edt.getText().toString().trim());
                intent.putExtra("tag", "5");
                intent.putExtra("productId", productId + "");
                intent.putExtra("isCashRedBag", isCashRedBag);
                startActivityForResult(intent, 1);
                break;
            // Product "5" opens one set of contract pages and every other product the other set;
            // the same split is used for the loan contract below.
            case R.id.tv_risk_prompt:
                if (productId.equals("5")) {
                    startActivity(new Intent(fa, UniversalWebViewActivity.class).putExtra("URL", "/public/html/wx-contract/cd_fxts_content.html"));
                } else {
                    startActivity(new Intent(fa, UniversalWebViewActivity.class).putExtra("URL", "/public/html/wx-contract/xfd_fxts_content.html"));
                }
                break;
            case R.id.tv_borrow_contract:
                if (productId.equals("5")) {
                    startActivity(new Intent(fa, UniversalWebViewActivity.class).putExtra("URL", "/public/html/wx-contract/cd_loan_contract.html"));
                } else {
                    startActivity(new Intent(fa, UniversalWebViewActivity.class).putExtra("URL", "/public/html/wx-contract/xfd_loan_contract.html"));
                }
                break;
            default:
                break;

        }
    }

    /**
     * Sends the bid. The coupon id key depends on flag, and each coupon case also sends
     * amountOfAccountId "0". The reply reaches handBid as a Message.
     */
    private void doInvest() {
        String money = money_edt.getText().toString().trim();
        DataHandler.getNewParameters("16");
        Map<String, String> map = DataHandler.getNewParameters("16");
        if (flag.equals("1")) {
            map.put("redbagId", redId);
            map.put("amountOfAccountId", "0");
        }
        if (flag.equals("3")) {
            map.put("tfvId", fvId);
            map.put("amountOfAccountId", "0");
        }
        if (flag.equals("2")) {
            map.put("aprVouchersId", avId);
            map.put("amountOfAccountId", "0");
        }

        //**************************************三种优惠券的判断开始***************************************************************************************************************
        if (!flag.equals("3")) {
            // For a red packet the amount becomes the typed amount plus the packet value,
            // truncated to int: "1000" plus "50.5" gives 1050. Integer.valueOf throws for a
            // decimal entry such as "1000.5".
            if (flag.equals("1")) {//现金红包
                double d1 = Double.parseDouble("" + Integer.valueOf(money));
                double d2 = Double.parseDouble(rMoney);
                Integer total = (int) (d1 + d2);
                map.put("amount", total + "");
            } else {
                map.put("amount", money + "");
            }
        } else {//理财卷
            map.put("amount", money + "");
        }
        //**************************************三种优惠券的判断结束***************************************************************************************************************
        map.put("borrowId", mData.get("borrowid").toString() + "");
        map.put("userId", BaseApplication.getInstance().getUser_2().getId() + "");
        map.put("dealPwd", DataHandler.encrypt3DES(""));
        map.put("productId", productId);
        map.put("newVersion", "1");
        map.put("product_type", "");
        DataHandler.sendTrueRequest(requen, map, getActivity(), handBid, true);
    }

    /**
     * Expects msg.obj to be the JSON reply. -1 shows the result popup, sets the global update flag
     * and schedules the finishing message 2.5 seconds later; -233 opens the bank check page; other
     * codes do nothing.
     */
    private Handler handBid = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject js = (JSONObject) msg.obj;
            try {
                if (js.getInt("error") == -1) {
                    succeedPopupwindow.succeedSend(js.getString("msg"));
                    succeedPopupwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
                    handler.sendEmptyMessageDelayed(0, 2500);
                    DataHandler.update = true;
                } else if (js.getInt("error") == -233) {
                    Intent intent = new Intent(getActivity(), BaseWebActivity.class).
                            putExtra("url", "/front/account/checkFyBank?tpl=0");
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Clears isUpdate when a bid elsewhere set the global update flag. The balance is reloaded
     * only after isFirstCreate has been set false.
     */
    @Override
    public void onResume() {
        if (DataHandler.update) {
            if (isUpdate) {

                isUpdate = false;
            }

        }
        super.onResume();
        if (!isFirstCreate) {
            initDate();

        }
    }

    /**
     * Shared by the debounced text watcher and the post-bid delay. Runnables posted with
     * postDelayed run directly and never reach handleMessage, so only the empty message from
     * handBid closes the popup, posts the invest event and finishes the activity. The null check
     * covers a fragment that is no longer attached.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            succeedPopupwindow.dismiss();
            EventMessage eventMessage = new EventMessage<>(HomeTransformFragment.BUSTYPE_INVEST);
            EventBusUtil.post(eventMessage);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    };



    /**
     * Remaining investable amount computed in onViewCreated as borrowed minus lent.
     */
    private double allowInvestMoney;

    /**
     * Animates the bar on a background thread, one step every 30 ms until progress passes the
     * schedule. For a schedule of 60 the loop ends at 61 after about 1.8 seconds.
     */
    private void progressUpdate() {
        progress = 0;

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progress <= (int) data.getSchedules()) {
                    progress++;
                    progressbar.setProgress(progress);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs one second after the last edit. For a non-empty amount it requests cashback and
     * refreshes the label right away with the previous cashback1; the cashback response then
     * refreshes it again.
     */
    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
            String current = money_edt.getText().toString().trim();
            if (!TextUtils.isEmpty(current)) {
                cashback();
                editListening();
            }
        }
    };

    /**
     * Debounces edits: each change cancels the pending delayRun and schedules a new one. Typing
     * "1000" quickly therefore triggers a single run one second after the last key.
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
                // 每次editText有变化的时候，则移除上次发出的延迟线程
                handler.removeCallbacks(delayRun);
            }
            handler.postDelayed(delayRun, 1000);
        }
    }

    /**
     * Chooses the coupon label for the current amount, empty counting as 0. With no coupon, tiers
     * are scanned in order, and the first tier reached wins: its bonus is shown if it is at least
     * cashback1, otherwise the cashback. For example, with tiers [5000→50, 1000→10], amount 2000
     * and cashback 5, the first tier is skipped and the second shows the 10 red bag.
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
        isCashRedBag = false;
        if (flag.equals(""))//现金
        {
            if (cashBonus.size() > 0)//存在现金红包档次
            {
                for (int i = 0; i < cashBonus.size(); i++) {
                    double minActivationAmount = Double.parseDouble(cashBonus.get(i).get("minActivationAmount"));
                    if (invMoney >= minActivationAmount)//大于要求触发金额
                    {
                        String rM = cashBonus.get(i).get("redbagAmount");
                        double d2 = Double.valueOf(rM);
                        double d3 = Double.valueOf((earnings.isEmpty() ? "0" : earnings));
                        String total = StringManager.parseDouble(d2 + d3);
                        if (d2 >= cashback1)//现金红包大于等于系统计算
                        {
                            discount_coupon.setText("你使用了" + rM + "元现金红包");
                            isCashRedBag = true;
                            return;
                        }
                        total = StringManager.parseDouble(cashback1 + d3);
                        discount_coupon.setText("你使用了" + cashback1 + "元投资立返");
                        return;
                    } else {
                        if (cashback1 <= 0) {
                            discount_coupon.setText(expense);
                        } else {
                            double d3 = Double.valueOf((earnings.isEmpty() ? "0" : earnings));
                            String total = StringManager.parseDouble(cashback1 + d3);
                            discount_coupon.setText("你使用了" + cashback1 + "元投资立返");

                        }
                    }
                }
            } else//不存在现金红包档次
            {
                if (cashback1 <= 0) {
                    discount_coupon.setText(expense);
                } else {
                    double d3 = Double.valueOf((earnings.isEmpty() ? "0" : earnings));
                    String total = StringManager.parseDouble(cashback1 + d3);
                    discount_coupon.setText("你使用了" + cashback1 + "元投资立返");

                }
            }
        } else if (flag.equals("1")) {
            // A coupon stays only while the amount reaches its minimum. Below it, flag, id and
            // rMoney are reset and the default label returns, but redId, avId and fvId keep their
            // values.
            if (invMoney >= mimExp) {
                String rMoney1 = df2.format(Double.parseDouble(rMoney));
                discount_coupon.setText("你使用了" + rMoney1 + "元投资红包");
            } else {
                flag = "";
                id = "";
                rMoney = "0";
                discount_coupon.setText(expense);
            }

        } else if (flag.equals("2")) {
            if (invMoney >= mimExp) {
                discount_coupon.setText("你使用了" + rMoney + "%加息券");
            } else {
                flag = "";
                id = "";
                rMoney = "0";
                discount_coupon.setText(expense);
            }

        } else if (flag.equals("3")) {
            if (invMoney >= mimExp) {
                discount_coupon.setText("你使用了" + rMoney + "元理财券");
            } else {
                flag = "";
                id = "";
                rMoney = "";
                discount_coupon.setText(expense);
            }

        }
    }

    /**
     * Fills the confirmation popup for the current coupon. A red packet's welfare total is packet
     * plus earnings; a financing voucher shows rMoney as the amount; a rate voucher shows the
     * percent. With no coupon, the cash tiers are scanned as in editListening but stop at the
     * first tier reached; the cashback total adds shou_xi and cashback2, e.g. "120.5" and "10.00"
     * give 130.5.
     */
    private void invest_bt() {
        String money = money_edt.getText().toString().trim();
        if (flag.equals("1")) {
            double d2 = Double.parseDouble(rMoney);
            double d3 = Double.valueOf((earnings.isEmpty() ? "0" : earnings));
            String total = StringManager.parseDouble(d2 + d3);
            sureInvestmentPopuwindow.setContent(bidName, money + "元", df2.format(d2) + "元投资红包 ",
                    earnings + "元", "使用福利：", total + "元", "");

        } else if (flag.equals("3")) {
            sureInvestmentPopuwindow.setContent(bidName, rMoney + "元", " 未使用 ",
                    earnings + "元", "使用福利：", earnings + "元", "");

        } else if (flag.equals("2")) {
            sureInvestmentPopuwindow.setContent(bidName, money + "元", rMoney + "%加息券",
                    earnings + "元", "使用福利：", earnings + "元", "");
        } else {
            double invMoney = Double.parseDouble(money);
            if (cashBonus.size() > 0)//存在现金红包档次
            {
                for (int i = 0; i < cashBonus.size(); i++) {
                    double minActivationAmount = Double.parseDouble(cashBonus.get(i).get("minActivationAmount"));
                    if (invMoney >= minActivationAmount)//大于要求触发金额
                    {
                        String rM = cashBonus.get(i).get("redbagAmount");
                        double d2 = Double.valueOf(rM);
                        double d3 = Double.valueOf((earnings.isEmpty() ? "0" : earnings));
                        String total = StringManager.parseDouble(d2 + d3);
                        if (d2 >= cashback1)//现金红包大于等于系统计算
                        {
                            sureInvestmentPopuwindow.setContent(bidName, money + "元", rM + "元现金红包",
                                    earnings + "元", "使用福利：", total + "元", "");
                        } else {
                            total = String.valueOf(BigDecimalUtils.add(shou_xi, cashback2));
                            sureInvestmentPopuwindow.setContent(bidName, money + "元", cashback1 + "元投资立返",
                                    earnings + "元", "使用福利：", total + "元", "");
                        }
                        break;
                    } else {
                        if (cashback1 <= 0) {
                            sureInvestmentPopuwindow.setContent(bidName, money + "元", " 未使用 ",
                                    earnings + "元", "使用福利：", earnings + "元", "");
                        } else {
                            String total = String.valueOf(BigDecimalUtils.add(shou_xi, cashback2));
                            sureInvestmentPopuwindow.setContent(bidName, money + "元", cashback1 + "元投资立返",
                                    earnings + "元", "使用福利：", total + "元", "");
                        }

                    }
                }
            } else//不存在现金红包档次
            {
                if (cashback1 <= 0) {
                    sureInvestmentPopuwindow.setContent(bidName, money + "元", " 未使用 ",
                            earnings + "元", "使用福利：", earnings + "元", "");
                } else {
                    String total = String.valueOf(BigDecimalUtils.add(shou_xi, cashback2));
                    sureInvestmentPopuwindow.setContent(bidName, money + "元", cashback1
                            + "元投资立返", earnings + "元", "使用福利：", total + "元", "");
                }

            }
        }

        // Any exception from showing the popup is caught and printed; isUpdate is set afterwards
        // either way.
        try {
            sureInvestmentPopuwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isUpdate = true;
    }

    /**
     * Clears the support Fragment's private mChildFragmentManager field through reflection after
     * the view goes. If that field is missing or not accessible, the fragment crashes with a
     * RuntimeException.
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
     * In this method data is the result Intent, which hides the BidDetail field of the same name.
     * Only request code 1 with result code 1 changes the selection. An empty money extra becomes
     * "0", and an empty flag leaves the three coupon ids untouched. editListening then runs on
     * every return, rechecking the amount against the coupon minimum.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!"".equals(money_edt.getText().toString().trim())) {
            money_edt.getText().toString().trim();
        }

        if (requestCode == 1 && resultCode == 1) {
            id = data.getStringExtra("id");
            if ("".equals(data.getStringExtra("money"))) {
                rMoney = "0";
            } else {
                rMoney = data.getStringExtra("money");
            }
            flag = data.getStringExtra("flag");
            minExpense = data.getStringExtra("minExpense");// 最小使用金额
            if (!TextUtils.isEmpty(flag)) {
                if (flag.equals("1")) {// 红包
                    redId = id;
                    avId = "";
                    fvId = "";
                } else if (flag.equals("2")) {// 加息券
                    avId = id;
                    fvId = "";
                    redId = "";

                } else if (flag.equals("3")) {// 理财券
                    fvId = id;
                    avId = "";
                    redId = "";
                } else {
                    fvId = "";
                    avId = "";
                    redId = "";
                }
            }

        }
        editListening();

    }

   /**
    * Asks whether the user's bank account is open, showing a loading dialog first. The request is
    * sent only when logged in.
    */
   private void checkOpenAccount() {
       dg = UIManager.getLoadingDialog(getContext(),"加载中...");
       dg.show();
        Map<String, String> map=new HashMap<>();
        BaseApplication ba = (BaseApplication) fa.getApplication();
        if (ba.getUser_2().isLogged()) {
            map.put("userId",ba.getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getNewBuildUrl(map,
                    "/payment/fy/isAddSHBank"), null,openAccountSucceedRespon, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dg.dismiss();
                    error.onErrorResponse(volleyError);
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
            requen.add(request);
        }
    }
    /**
     * Code "1" sends the user to the bank check page, and "-1" goes on to the authorization check.
     * Any other code only closes the dialog.
     */
    private Response.Listener<JSONObject> openAccountSucceedRespon = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            dg.dismiss();
            String code= jobj.optString("error");
            if("1".equals(code)){
                Intent intent = new Intent(getActivity(), BaseWebActivity.class).
                        putExtra("url", "/front/account/checkFyBank?tpl=0");
                startActivity(intent);

            }else if("-1".equals(code)){

               checkMyPermissions();
            }

        }
    };
    /**
     * Checks the user's authorization for this amount, with the bid's borrowid as planId and biz
     * "2". The response decides between the authorization page, the recharge prompt and the
     * expected-income request.
     */
    private void checkMyPermissions() {
        Map<String, String> map = DataHandler.getNewParameters("249");
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            map.put("userId",BaseApplication.getInstance().getUser_2().getId());
            map.put("amount",money_edt.getText().toString().trim());
            map.put("planId",mData.get("borrowid").toString());
            map.put("biz","2");
            L.e("车标授权: "+ DataHandler.getBuildUrl(map));
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null,checkMyPermissionsRespon,
                    error);
            request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
            requen.add(request);
        }
    }
    /**
     * Success is code 1. isPass 0 opens the returned authorization URL with invest=1, the product
     * id and the amount. Otherwise an amount above the balance shows the recharge alert and marks
     * isFirstCreate false so onResume reloads the balance; an amount within it continues to
     * loadData.
     */
    private Response.Listener<JSONObject> checkMyPermissionsRespon = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            try {
                if (JSONManager.getError(jobj) == 1) {
                    int isPass = jobj.getInt("isPass");
                    if (isPass==0){//未授权
                        String URL  = jobj.getString("toAuthUrl")+"?&invest"+"=1&planId="+productId+"&amount="+money_edt.getText().toString().trim();

                        startActivity(new Intent(getActivity(), BaseWebActivity.class).
                                putExtra("url",URL));
                    }else {//授权
                        String money = money_edt.getText().toString().trim();
                        if(Double.parseDouble(money)>yuemoney){
                            new CusAlert.Builder(getActivity())
                                    .setTitle("余额不足")
                                    .setMessage("去充值页面充值！")
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    UIManager.switch2Recharge(getActivity());
                                                }
                                            })
                                    .setNegativeButton("取消",null).show();
                            isFirstCreate = false;
                        }else {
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
     * Error listener used by the cashback, authorization and account-check requests; it passes the
     * failure to DataHandler.errorHandler.
     */
    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(getActivity(), error);
        }
    };



}
