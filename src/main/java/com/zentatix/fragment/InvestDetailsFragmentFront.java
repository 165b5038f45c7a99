/*
 * Shows one bid's details from a JSON string passed in the arguments and drives the invest flow
 * for it. onViewCreated parses that JSON into BidDetail and a raw map, fills rate, term, amounts
 * and dates, sets the button state from the borrow status, and sends Volley requests for the
 * balance and the user's coupons. Typing an amount is debounced by one second before the instant
 * cashback is requested and the benefit line is relabelled. A coupon picked in RedPacks comes back
 * through onActivityResult and sets flag, rMoney and the matching id. Pressing invest validates
 * the amount, then chains the account check, the permission check, a balance check and an earnings
 * request before a confirmation popup, whose sure_bn click sends the investment; success finishes
 * the activity 2.5 seconds later.
 */
package com.zentatix.fragment;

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

// 项目详情

public class InvestDetailsFragmentFront extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Formats amounts with no grouping and only the decimals a value needs, so 50000.0 prints as
	 * 50000 and 12.5 as 12.5.
	 */
	DecimalFormat df = new DecimalFormat("############.###########");
    /**
     * Always two decimals and at least one integer digit: 1234.5 becomes 1234.50 and 0.3 becomes
     * 0.30; used for balance, earnings and cashback text.
     */
    private DecimalFormat df2=new DecimalFormat("##0.00");
	/**
	 * Current step of the animated progress bar, written by the thread started in progressUpdate.
	 */
	private int progress = 0;
	private Button investing_bt;
	private EditText money_edt;
	private LinearLayout rool_rl;
	private RelativeLayout pro_rl,apr_rl;
	private LinearLayout data_ll;
	private LinearLayout discount_coupon_rl;
	private TextView apr_tv,discount_coupon;
    private TextView residue_account,tv_auditTime;
	private TextView progress_tv, time_limit,apr_01,financing_amount;
	private TextView repay_way, repay_instructions, enable_balance, expect_earnings;
	private TextView start_interest;
	private TextView tv_statis_new, tv_repay_type; // 起息日 退出方式
	private ProgressBar progressbar;
	private RequestQueue requen;
	private RiskAssessPopupwindow assessPopupwindow;
	/**
	 * Raw bid fields from the arguments JSON; most reads call toString() on the value, so those
	 * keys must be present.
	 */
	private Map<String, Object> mData;
	private SureInvestmentPopuwindow sureInvestmentPopuwindow;
	private TenderSucceedPopupwindow succeedPopupwindow;
	private View view;
	/**
	 * period and periodUnit go to the coupon and cashback requests and to RedPacks; risk_type
	 * decides whether a popup blocks investing.
	 */
	private String periodUnit = "", period = "", risk_type = "",productId;
	private CheckBox agreementAuthorizationCheck;
	private TextView tvRiskPrompt,tvBorrowContract;
	private UserAccount user;
	/**
	 * Parsed from the same JSON as mData; supplies rate, progress, amounts, status and the
	 * password flags.
	 */
	private BidDetail bid;
	private int status;
	/**
	 * Set in onViewCreated; until then the invest click does nothing.
	 */
	private boolean isInitOk = false;//定义控件初始化是否完成的变量
	/**
	 * flag is empty with no coupon, 1 for a red packet, 2 for a rate voucher, 3 for the voucher
	 * held in fvId; rMoney is that coupon's amount, or its rate points when flag is 2; minExpense
	 * is the least amount at which the choice stays applied; earnings holds totalIncome formatted
	 * with df2; expense is the default label restored when a coupon is dropped.
	 */
	private String paymentType = "1",bid_period = "1",bid_periodUnit = "0",// 投标期限
			annualRate = "", earnings = "",//期望收益
			bidName,welfareNumber,
	        fvId="",avId="",redId="",	// 体验金id,加息券id,直抵红包id
			isUserFv = "2", isUserAv = "2",isUserRed = "2",
            id = "",rMoney = "0",expense,flag="",// 优惠券id,优惠券金额,优惠券标识
            minExpense="0";
    /**
     * yuemoney is the available balance from the account response and is compared with the amount
     * before loadData; mimExp is minExpense parsed in editListening.
     */
    private double yuemoney,mimExp=0.00;
	private Dialog dg;
	JSONObject jobj;
	/**
	 * Cleared only when the user chooses to recharge, so onResume reloads the balance after the
	 * recharge screen returns.
	 */
	private boolean isFirstCreate = true;

    // 投资立返相关变量
    private ArrayList<HashMap<String, String>> cashBonus;// 获取投资立返金额
    /**
     * shou_xi is the raw totalIncome text and cashback2 the cashback formatted with df2; both are
     * summed with BigDecimalUtils for the confirmation popup.
     */
    String  shou_xi="0", cashback2 ="0";
	/**
	 * Instant cashback as a number; 0 when the cashback request fails or returns nothing.
	 */
	private double cashback1;
	/**
	 * Filled from the coupon list response; rList also keeps min_expense for each red packet.
	 */
	private ArrayList<HashMap<String, String>> aList, fList, rList;// 加息券,体验金,现金红包

	// 起息日和还款日
	private long auditTime = 0L,endTime = 0L;
	/**
	 * Prints dates as year, month and day followed by their Chinese unit characters.
	 */
	private SimpleDateFormat longDate;
	/**
	 * True only while editListening has chosen a cash red packet tier over the cashback; passed on
	 * to RedPacks.
	 */
	private boolean isCashRedBag = false;

	private Activity mActivity;


	/**
	 * Public no-argument constructor lets the framework recreate the fragment; create instances
	 * through newInstance so the arguments exist.
	 */
	public InvestDetailsFragmentFront() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout_ attributes are not applied.
		view=inflater.inflate(R.layout.invest_details_fragment_front,null);

		apr_tv = (TextView) view.findViewById(R.id.apr_tv);
		time_limit = (TextView) view.findViewById(R.id.time_limit);
		financing_amount = (TextView) view.findViewById(R.id.financing_amount);
		residue_account = (TextView) view.findViewById(R.id.residue_account);
		apr_01 = (TextView) view.findViewById(R.id.apr_01);
		tv_auditTime=(TextView) view.findViewById(R.id.tv_auditTime);
		start_interest = (TextView) view.findViewById(R.id.start_interest);
		repay_way = (TextView) view.findViewById(R.id.repay_way);
		repay_instructions = (TextView) view.findViewById(R.id.repay_instructions);
		progress_tv = (TextView) view.findViewById(R.id.progress_tv);
		progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
		money_edt = (EditText) view.findViewById(R.id.money_edt);
		// 设置输入框内容监听器
		money_edt.addTextChangedListener(new mTextWatcher());
		rool_rl = (LinearLayout) view.findViewById(R.id.rool_rl);
		// Watches layout passes of rool_rl to hide the header sections while the visible area is
		// smaller; see onGlobalLayout.
		rool_rl.getViewTreeObserver().addOnGlobalLayoutListener(this);
		pro_rl = (RelativeLayout) view.findViewById(R.id.pro_rl);
		apr_rl = (RelativeLayout) view.findViewById(R.id.apr_rl);
		data_ll = (LinearLayout) view.findViewById(R.id.data_ll);
		tv_statis_new = (TextView) view.findViewById(R.id.tv_statis_new);
		tv_repay_type = (TextView) view.findViewById(R.id.tv_repay_type);
		enable_balance = (TextView) view.findViewById(R.id.enable_balance);
		expect_earnings = (TextView) view.findViewById(R.id.expect_earnings);
		discount_coupon_rl = (LinearLayout) view.findViewById(R.id.discount_coupon_rl);
		discount_coupon = (TextView) view.findViewById(R.id.discount_coupon);
		
		investing_bt = (Button) view.findViewById(R.id.investing_bt);

		// 协议授权勾选框
		agreementAuthorizationCheck = (CheckBox) view.findViewById(R.id.agreement_authorization_check);
		// 风险提示
		tvRiskPrompt = (TextView) view.findViewById(R.id.tv_risk_prompt);
		// 借款合同
		tvBorrowContract = (TextView) view.findViewById(R.id.tv_borrow_contract);

		// Only these four views are wired here; bt_ok and sure_bn reach onClick through the
		// popups, which receive this fragment as their listener.
		tvRiskPrompt.setOnClickListener(this);
		tvBorrowContract.setOnClickListener(this);
		discount_coupon_rl.setOnClickListener(this);
		investing_bt.setOnClickListener(this);
		
		// Created once per view and appended to by the coupon and tier responses.
		aList = new ArrayList<HashMap<String, String>>();
		fList = new ArrayList<HashMap<String, String>>();
		rList = new ArrayList<HashMap<String, String>>();
		cashBonus = new ArrayList<HashMap<String, String>>();
		
		sureInvestmentPopuwindow = new SureInvestmentPopuwindow(getActivity(), this);
		succeedPopupwindow = new TenderSucceedPopupwindow(getActivity(), this);
		assessPopupwindow = new RiskAssessPopupwindow(getActivity(),  this);

		return view;
	}

	/**
	 * Stores the bid JSON text and product id as arguments; onViewCreated reads both back and
	 * cannot run with a null arguments bundle, so this is how the fragment must be created.
	 */
	public static InvestDetailsFragmentFront newInstance(String jobj, String product_id) {
		InvestDetailsFragmentFront cashierFragment=new InvestDetailsFragmentFront();
		Bundle bundle=new Bundle();
		bundle.putString("jobj",jobj);
		bundle.putString("product_id",product_id);
		cashierFragment.setArguments(bundle);
		return  cashierFragment;
	}


	@Override
	protected void init() {
		super.init();
		
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		requen = BaseApplication.getInstance().getRequestQueue();
		isInitOk = true;
		// The same JSON is parsed twice: into BidDetail for typed getters and into mData for raw
		// keys.
		String str=getArguments().getString("jobj");
		jobj = JSONManager.getJSONObject(str);
		bid = JSON.parseObject(jobj.toString(), BidDetail.class);
		mData = JSONManager.getMapForJson(jobj);// 原始数据

		// Each of these keys must exist, because toString() on a missing value throws a
		// NullPointerException and stops the rest of setup.
		paymentType = mData.get("paymentType").toString();
		annualRate = "" + bid.getAnnualRate();
		bid_period = mData.get("bid_period").toString();
		bid_periodUnit = mData.get("bid_periodUnit").toString();
		period = mData.get("period").toString();
		periodUnit = mData.get("periodUnit").toString();
		bidName = mData.get("borrowTitle").toString();
		money_edt.setHint("请输入投标金额（" + mData.get("minInvestAmount").toString() + "元起投）");
		productId=getArguments().getString("product_id");

		// When the bid carries its own value date or exit mode, that text fills the label and the
		// start_interest or repay_way view is hidden.
		if(mData.get("valueDate")!=null){
			tv_statis_new.setText(mData.get("valueDate").toString());
			start_interest.setVisibility(View.GONE);
		}
		if(mData.get("exitMode")!=null){
			tv_repay_type.setText(mData.get("exitMode").toString());
			repay_way.setVisibility(View.GONE);
		}
		// Base rate first; the bidType block below may replace it with a split rate.
		apr_tv.setText(bid.getAnnualRate() + "%");

		progress_tv.setText(bid.getSchedules() + "%");
		progressUpdate();
		time_limit.setText(bid.getDeadline());
		financing_amount.setText(df.format(bid.getBorrowAmount()) + "元");
		// Remaining investable amount, e.g. borrowAmount 100000 minus loanAmount 60000 gives
		// 40000; it also drives the amount rules in onClick.
		allowInvestMoney = bid.getBorrowAmount() - bid.getLoanAmount();
		// Remaining amount is shown only for bids priced by amount; a zero or negative remainder
		// prints as 0元.
		if (bid.getMinInvestAmount() > 0) {
			residue_account.setText(allowInvestMoney > 0 ? df.format(allowInvestMoney) + "元" : "0元");
		}
		repay_way.setText(bid.getPaymentMode());

		if(mData.get("type")!=null){
			risk_type = mData.get("type").toString();// 风险测评
		}

		// 起息和还款日期
		longDate = new SimpleDateFormat("yyyy年MM月dd日");
		// Skips a missing value, empty text and the literal text null before parsing milliseconds.
		if(mData.get("auditTime")!=null){
			if(mData.get("auditTime").toString().length()>0&&!mData.get("auditTime").equals("null")){
				auditTime = Long.valueOf(mData.get("auditTime").toString());// 起息时间
				// Product 5 gets a nine-day window (777600000 ms), others two days (172800000 ms);
				// an audit on the 1st shows the 1st to the 10th for product 5 and the 1st to the
				// 3rd otherwise.
				if(productId.equals("5")){
					endTime = auditTime + 9*24*60*60*1000L;
				}else{
					endTime = auditTime + 2*24*60*60*1000L;
				}
				tv_auditTime.setText(longDate.format(new Date(auditTime)) + "至" + longDate.format(new Date(endTime)));
			}
		}

		// Runs after the bid fields are read, since inStatus uses bid and the requests use period,
		// periodUnit and productId.
		initQuan();
		initDate();
		inStatus();

		// 现金红包档位
		try {
			// getJSONArray throws when activationAmountList is absent; the catch then leaves
			// cashBonus empty, so only the cashback can be offered.
			JSONArray activationAmountList = jobj.getJSONArray("activationAmountList");
			if(activationAmountList.length()>0){
				for (int i = 0; i < activationAmountList.length(); i++) {
					HashMap<String, String> m = new HashMap<String, String>();
					JSONObject obj = activationAmountList.optJSONObject(i);
					m.put("minActivationAmount", obj.optString("minActivationAmount"));
					m.put("redbagAmount", obj.optString("redbagAmount"));
					cashBonus.add(m);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Bid types 2 and 3 show only the base rate and hide the extra-rate label.
		if(mData.get("bidType").toString().equals("2")||mData.get("bidType").toString().equals("3")){
			apr_01.setVisibility(View.GONE);
			apr_tv.setText(bid.getAnnualRate() + "%");
		}else{
			if(mData.get("addInterests")!=null){
				// The cast needs a JSONObject stored under addInterests; anything else raises a
				// ClassCastException, which the JSONException catch does not stop.
				JSONObject jsonObject=(JSONObject) mData.get("addInterests");
				try {
					// isAddRates is turned into text and compared with true; a missing flag reads
					// as false and falls back to the base rate.
					if((""+jsonObject.optBoolean("isAddRates")).equals("true")&&mData.get("period")!=null){
						if(mData.get("period")==null){
							apr_tv.setText(bid.getAnnualRate() + "%");
						}else{
							Double result=Double.parseDouble(mData.get("period").toString());
							// Extra rates apply only for a period above 12: the array under the
							// period key holds base then extra, e.g. period 18 with [8.0, 1.5]
							// shows 8.0% and +1.5%.
							if(12>=result){
								apr_tv.setText(bid.getAnnualRate() + "%");
							}else{
								// Throws if no array is keyed by this period, leaving the base
								// rate set earlier on screen.
								JSONArray  jsonArray1 = jsonObject.getJSONArray(mData.get("period").toString());
								for(int i=0;i<jsonArray1.length();i++){
									jsonArray1.get(i).toString();
								}
								apr_01.setVisibility(View.VISIBLE);
								apr_tv.setText(jsonArray1.get(0).toString()+"%");
								apr_01.setText("+"+jsonArray1.get(1).toString()+"%");
							}
						}
					}else{
						apr_01.setVisibility(View.GONE);
						apr_tv.setText(bid.getAnnualRate() + "%");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				apr_01.setVisibility(View.GONE);
				apr_tv.setText(bid.getAnnualRate() + "%");
			}
		}

	}

	// 向后台发送请求
	private void initDate() {
		// Sent only for a logged-in user; succeedRespon fills the balance and the welfare count.
		Map<String, String> params = DataHandler.getNewParameters("175");
		if (BaseApplication.getInstance().getUser_2().isLogged()) {
			params.put("type", "0");
			params.put("id", BaseApplication.getInstance().getUser_2().getId());
			JsonObjectRequest requestAccount = new JsonObjectRequest(DataHandler.getBuildUrl(params), null, succeedRespon, DataHandler.getEor(getActivity()));
			// 55000 ms first timeout with one retry; a backoff multiplier of 1.0 doubles the
			// retry's timeout to 110000 ms. The other requests use the same policy.
			requestAccount.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
			requen.add(requestAccount);
		}
	}

	// 跳转信息加载
	private void loadData() {
		// Earnings request; its response stores totalIncome and opens the confirmation popup
		// through invest_bt.
		Map<String, String> p = DataHandler.getParameters("180");
		String money = money_edt.getText().toString().trim();
		p.put("bid_periodUnit", bid_periodUnit);
		p.put("paymentType", paymentType);
		p.put("bid_period", bid_period);
		p.put("product_id", productId);
		if (BaseApplication.getInstance().getUser_2().isLogged()) {
			p.put("id", BaseApplication.getInstance().getUser_2().getId());
		}
		// A red packet adds its value to the amount, e.g. 1000 and 50 send 1050.0; a rate voucher
		// adds its points to the rate, e.g. 8.5 and 1.0 send 9.5.
		if (flag.equals("1")) {
			String amount = String.valueOf(Double.parseDouble(money)+Double.parseDouble(rMoney));
			p.put("amount",amount);
		} else {
			p.put("amount", money_edt.getText().toString().trim());
		}
		if(flag.equals("2")){
			double d1 = Double.parseDouble(annualRate);
			double d3 = d1 + Double.parseDouble(rMoney);
			p.put("annualRate", ""+ d3);
		}else{
			p.put("annualRate", annualRate);
		}
		JsonObjectRequest requestAccount = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, resultListen, DataHandler.getEor(getActivity()));
		requestAccount.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
		requen.add(requestAccount);
	}
	//投资立返
	private void cashback(){
		// Cashback request for the typed amount; successCashback stores the result and reruns
		// editListening. Failures go to the shared error listener.
		Map<String, String> p = DataHandler.getNewParameters("202");//--投资立返
		if (BaseApplication.getInstance().getUser_2().isLogged()) {
			p.put("id", BaseApplication.getInstance().getUser_2().getId());
		}
		p.put("amount",money_edt.getText().toString().trim());
		p.put("period",period);
		p.put("productId",""+productId);
		p.put("product_type","");//传空
		JsonObjectRequest requestAccount = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, successCashback, error);
		requestAccount.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
		requen.add(requestAccount);
	}


	// 初始化类表
	private void initQuan() {
		// Coupon request for a logged-in user; successQuanRespon fills the three coupon lists and
		// the default label text in expense.
		Map<String, String> params = DataHandler.getNewParameters("179");
		if (BaseApplication.getInstance().getUser_2().isLogged()) {
			params.put("id", BaseApplication.getInstance().getUser_2().getId());
			params.put("periodUnit", periodUnit);
			params.put("period", period);
			params.put("product_id", productId);
			JsonObjectRequest requestAccount = new JsonObjectRequest(DataHandler.getBuildUrl(params), null, successQuanRespon, DataHandler.getEor(getActivity()));
			requestAccount.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
			requen.add(requestAccount);
		}
	}

	// 判断投资状态，控制投资按钮
	private void inStatus(){
		// Status 1 or 2 leaves the button and input enabled; 3, 4, 5, 14 and 31 disable both with
		// their own labels, and any other value is disabled under the repaying label.
		status = bid.getBorrowStatus();
        if(status== 4) {
			investing_bt.setBackgroundResource(R.drawable.bt_bg_gray_nor);
			investing_bt.setEnabled(false);
            investing_bt.setVisibility(View.VISIBLE);
            investing_bt.setText("还款中");
			money_edt.setEnabled(false);
        }else if(status== 5 || status == 14){
			investing_bt.setBackgroundResource(R.drawable.bt_bg_gray_nor);
			investing_bt.setEnabled(false);
			investing_bt.setText("已还款");
			investing_bt.setVisibility(View.VISIBLE);
			money_edt.setEnabled(false);
        }else if(status== 1 || status == 2){
	        investing_bt.setOnClickListener(this);
            investing_bt.setVisibility(View.VISIBLE);
	        money_edt.setEnabled(true);
        }else if(status== 3){
			investing_bt.setBackgroundResource(R.drawable.bt_bg_gray_nor);
			investing_bt.setEnabled(false);
            investing_bt.setVisibility(View.VISIBLE);
            investing_bt.setText("已满标");
			money_edt.setEnabled(false);
        }else if(status == 31){
            investing_bt.setVisibility(View.VISIBLE);
            investing_bt.setBackgroundResource(R.drawable.bt_bg_gray_nor);
            investing_bt.setText("授权出借");
            investing_bt.setEnabled(false);
            money_edt.setEnabled(false);
		}else{
			investing_bt.setEnabled(false);
			money_edt.setEnabled(false);
            investing_bt.setText("还款中");
			investing_bt.setBackgroundResource(R.drawable.bt_bg_gray_nor);
            investing_bt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Bottom edge of rool_rl from the first layout pass, used as the baseline for later passes.
	 */
	private int rootBottom = Integer.MIN_VALUE;

	@Override
	public void onGlobalLayout() {
		// A bottom smaller than the baseline hides the rate, progress and data rows; at or past
		// the baseline they return, the window switches to pan mode with the soft input hidden,
		// and the listener removes itself, so this runs only until the first return to full
		// height.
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
				
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                rool_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the layout listener again, because it stays registered if the layout never
		// returned to full height.
		rool_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Login state is read once per click and used by the invest and coupon cases.
		User user = BaseApplication.getInstance().getUser_2();
		boolean isLogged = user.isLogged();
		Intent intent;
		switch (v.getId()) {
		// bt_ok belongs to the risk popup: with risk_type 0 it opens the assessment page,
		// otherwise the account page; both close the popup and finish the host activity.
		case R.id.bt_ok:
            if (risk_type.equals("0"))
            {
                // 风险测评
                intent = new Intent(getActivity(), BaseWebActivity.class);
                String useId = BaseApplication.getInstance().getUser_2().getId();
                Md5Util.md5s(useId + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
                intent.putExtra("url", "/public/weixinNew/index.html#/riskAppraisal");
                startActivity(intent);
                assessPopupwindow.dismiss();
                getActivity().finish();
            }else{
                // 存管账户
                intent = new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "/front/account/checkFyBank?tpl=0");
                getActivity().startActivity(intent);
                assessPopupwindow.dismiss();
                getActivity().finish();
            }
			break;
		case R.id.investing_bt:

			// A logged-out click clears the stored user data and shows the login dialog.
			if (!isLogged) {// 未登录跳转登录界面
				BaseApplication.getInstance().clearUserInfo();
				UIManager.getLoginDialog(getActivity(), R.string.please_login);
			} else if (bid == null || bid.equals("") || !isInitOk) {

			} else if(!agreementAuthorizationCheck.isChecked()){
				Toast.makeText(getActivity(), "请阅读并同意协议", Toast.LENGTH_SHORT).show();
				return;
			} else if (!bid.getUserPayPassword() && bid.getIsDealPassword()) {
				Toast.makeText(getActivity(), "你还没有设置交易，请设置交易密码", Toast.LENGTH_SHORT).show();
			} else {
				String money = money_edt.getText().toString().trim();
				// All amount checks are skipped when fvId equals 1.
				if(!fvId.equals("1")){
					// Above 100 remaining, amount bids need min ≤ amount ≤ remaining, and share
					// bids need 1 ≤ shares ≤ (int)remaining / averageInvestAmount, e.g. 40000 /
					// 100 = 400 shares. At 100 or less the amount must equal the remainder
					// exactly: with 80 left, only 80 passes.
					if (allowInvestMoney > 100) {
						if (bid.getMinInvestAmount() > 0) {
							if (money.length() == 0) {
								Toast.makeText(getActivity(), "请输入投标金额", Toast.LENGTH_SHORT).show();
								return;
							} else if (Double.valueOf(money) < bid.getMinInvestAmount()) {
								Toast.makeText(getActivity(), "最少投标" + bid.getMinInvestAmount() + "元", Toast.LENGTH_SHORT).show();
								return;
							} else if (Double.valueOf(money) > bid.getBorrowAmount() - bid.getLoanAmount()) {
								Toast.makeText(getActivity(), "超出剩余可投金额" + (bid.getBorrowAmount() - bid.getLoanAmount()) + "元", Toast.LENGTH_SHORT).show();
								return;
							}
						} else {
							if (money.length() == 0) {
								Toast.makeText(getActivity(), "请输入投标份数", Toast.LENGTH_SHORT).show();
								return;
							} else if (Double.valueOf(money) < 1) {
								Toast.makeText(getActivity(), "最低起投1份", Toast.LENGTH_SHORT).show();
								return;
							} else if (Double.valueOf(money) > (int) allowInvestMoney / bid.getAverageInvestAmount()) {
								Toast.makeText(getActivity(), "超出剩余可投份数", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					} else {
						if (money.length() == 0) {
							Toast.makeText(getActivity(), "请输入投标金额", Toast.LENGTH_SHORT).show();
							return;
						} else if (Double.valueOf(money) > allowInvestMoney) {
							Toast.makeText(getActivity(), "超出剩余可投金额" + (bid.getBorrowAmount() - bid.getLoanAmount()) + "元", Toast.LENGTH_SHORT).show();
							return;
						} else if (Double.valueOf(money) < allowInvestMoney) {
							Toast.makeText(getActivity(), "最少投标" + allowInvestMoney + "元", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}

                // risk_type 0 and -2 each stop here with a popup whose bt_ok leads on; any other
                // value continues to the account check.
                if(risk_type.equals("0")){
                    assessPopupwindow.setRiskAssess("根据监管政策,为了您的资金安全,投资前请先完成风险测评,谢谢", "去完成风险测评");
                    assessPopupwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
                }else if(risk_type.equals("-2")){
                    assessPopupwindow.setRiskAssess("您还未开通存管账户,去开通存管账户", "确定");
                    assessPopupwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
                }else{
                    checkOpenAccount();
                }

			}
			break;
		// sure_bn is the confirm button of the investment popup filled by invest_bt.
		case R.id.sure_bn:
			doInvest();
			sureInvestmentPopuwindow.dismiss();
			break;
		// Opens RedPacks with request code 1, passing the current coupon state and amount; the
		// choice comes back in onActivityResult.
		case R.id.discount_coupon_rl:
			if (!isLogged) {// 未登录跳转登录界面
				BaseApplication.getInstance().clearUserInfo();
				UIManager.getLoginDialog(getActivity(), R.string.please_login);
			} else {
				Intent intent2 = new Intent(getActivity(), RedPacks.class);
				intent2.putExtra("periodUnit", periodUnit);// 期限单位
				intent2.putExtra("period", period);// 期限
				intent2.putExtra("id", id);
				intent2.putExtra("flag",flag);
				intent2.putExtra("rMoney", rMoney);
				intent2.putExtra("amount", money_edt.getText().toString().trim());
				intent2.putExtra("tag", "5");
				intent2.putExtra("productId",""+productId);
				intent2.putExtra("isCashRedBag", isCashRedBag);
				startActivityForResult(intent2, 1);
			}
			break;

		// Product 5 and the other products open different risk notice and contract pages.
		case R.id.tv_risk_prompt:// 风险提示
			if(productId.equals("5")){
				startActivity(new Intent(fa,UniversalWebViewActivity.class).putExtra("URL","/public/html/wx-contract/cd_fxts_content.html"));
			}else{
				startActivity(new Intent(fa,UniversalWebViewActivity.class).putExtra("URL","/public/html/wx-contract/xfd_fxts_content.html"));
			}
			break;
		case R.id.tv_borrow_contract:// 借款合同
			if(productId.equals("5")){
				startActivity(new Intent(fa,UniversalWebViewActivity.class).putExtra("URL","/public/html/wx-contract/cd_loan_contract.html"));
			}else{
				startActivity(new Intent(fa,UniversalWebViewActivity.class).putExtra("URL","/public/html/wx-contract/xfd_loan_contract.html"));
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Sends the investment after the user confirms; the result reaches handBid.
	 */
	private void doInvest() {
		String money = money_edt.getText().toString().trim();
		DataHandler.getNewParameters("16");
		Map<String, String> params = DataHandler.getNewParameters("16");
		// At most one coupon id is sent, chosen by flag, each time with amountOfAccountId 0; with
		// no coupon neither is sent.
		if(flag.equals("1")){//直抵红包
			params.put("redbagId", redId);
			params.put("amountOfAccountId", "0");
		}
		if(flag.equals("3")){//体验金
			params.put("tfvId", fvId);
			params.put("amountOfAccountId", "0");
		}
		if(flag.equals("2")){//加息券
			params.put("aprVouchersId", avId);
			params.put("amountOfAccountId", "0");
		}

		// Only a red packet changes the amount; flags 2 and 3 and no coupon send the typed text as
		// it is.
		if(!flag.equals("3")){
			if(flag.equals("1")){
				// The sum is truncated to int, e.g. 1000 + 50.5
				// sends "1050".
				Double d = Double.parseDouble(money);
				Double b = Double.parseDouble(rMoney);
				Integer s = (int)(d+b);
				params.put("amount",""+s);
			}else{
				params.put("amount", ""+money);
			}
		}else{
			params.put("amount", ""+money);
		}
		// borrowid must be present in the bid JSON.
		params.put("borrowId", ""+mData.get("borrowid").toString());
		params.put("userId", ""+BaseApplication.getInstance().getUser_2().getId());
		params.put("dealPwd", DataHandler.encrypt3DES(""));
		params.put("productId",productId);
		params.put("newVersion", "1");
		params.put("product_type","");
		DataHandler.sendTrueRequest(requen, params, getActivity(), handBid, true);
	}
	@Override
	public void onResume() {
		if (DataHandler.update && isUpdate) {
			isUpdate = false;
		}

		super.onResume();
		// Reloads the balance only once the recharge dialog has cleared isFirstCreate.
		if(!isFirstCreate)
		{
			initDate();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handBid = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			JSONObject js = (JSONObject) msg.obj;
			try {
				if (js.getInt("error") == -1) {
					succeedPopupwindow.succeedSend(js.getString("msg"));
					succeedPopupwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);// 呼叫Popupwindow
					handler.sendEmptyMessageDelayed(0, 2500);
					DataHandler.update = true;
                }else if(js.getInt("error") == -233){
                    Intent intent = new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "/front/account/checkFyBank?tpl=0");
                    startActivity(intent);
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			succeedPopupwindow.dismiss();
			EventMessage eventMessage = new EventMessage(HomeTransformFragment.BUSTYPE_INVEST);
			EventBusUtil.post(eventMessage);
			Activity activity = getActivity();
			if (activity != null) {
				activity.finish();
			}
		}
	};

	private boolean isUpdate;

	/**
	 * Animates from 0 to one step past the integer part of schedules at 30 ms a step; 60.5 stops
	 * at 61 after about 1.8 s.
	 */
	private void progressUpdate() {
		progress = 0;
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (progress <= (int) bid.getSchedules()) {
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
	 * Error -1 stores the account, its balance in yuemoney and as text, and the welfare count; any
	 * other code, -3 included, shows the server message.
	 */
	private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {

			if (JSONManager.getError(jobj) == -1) {
				user = JSON.parseObject(jobj.toString(), UserAccount.class);
				yuemoney = user.getUserBalance();
				enable_balance.setText("可用余额:" + df2.format(user.getUserBalance()) + "元");
				welfareNumber = jobj.optString("welfareNumberSum").toString();
			} else if(JSONManager.getError(jobj)==-3){
                Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
            }else {
				Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show(); // 错误提示
			}
		}

	};

	/**
	 * Shared failure listener that delegates to DataHandler.errorHandler; the open-account request
	 * also calls it after closing its dialog.
	 */
	private Response.ErrorListener error = 	new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					DataHandler.errorHandler(getActivity(), error);
				}
			};
	/**
	 * Set once in onViewCreated.
	 */
	private double 	allowInvestMoney = 0; // 可投金额

	/**
	 * totalIncome is kept raw in shou_xi for the BigDecimal sums and as two-decimal text in
	 * earnings; an exception before or inside invest_bt is caught and printed.
	 */
	private Response.Listener<JSONObject> resultListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {// 请求成功
				try {
					shou_xi = jobj.getString("totalIncome");
					double shou_xi1 = Double.parseDouble(shou_xi);
					earnings = df2.format(shou_xi1);
                    invest_bt();
                } catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show(); // 错误提示
			}
		}
	};

	/**
	 * Success here is error 1, while the other listeners use -1. A non-empty cashback is rounded
	 * to two decimals, e.g. 12.5 gives 12.50 in cashback2 and 12.5 in cashback1; an empty or
	 * failed result gives 0, and only a success relabels through editListening.
	 */
	private Response.Listener<JSONObject> successCashback = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jos) {

			if (JSONManager.getError(jos) == +1) {//请求成功
				if (jos.optString("cashback") != null
						&& !"".equals(jos.optString("cashback").toString())) {
					String cashback = jos.optString("cashback").toString();
                    if(cashback.isEmpty()){
                        cashback="0";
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
	 * On -1 the label shows the total count of red packets, rate vouchers and other vouchers, or
	 * the automatic-best text when there are none, and expense keeps that text for later restores;
	 * -3 is ignored and other codes show the message.
	 */
	private Response.Listener<JSONObject> successQuanRespon = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			try {
				if (JSONManager.getError(jobj) == -1) {

					// All three arrays are required; a missing one throws before any list is
					// filled.
					JSONArray aJsonArray2 = jobj.getJSONArray("redbagList");
					JSONArray bJsonArray2 = jobj.getJSONArray("avList");
					JSONArray cJsonArray2 = jobj.getJSONArray("fvList");

						if ((aJsonArray2.length() + bJsonArray2.length() + cJsonArray2.length()) == 0) {
							discount_coupon.setText("红包自动选择最优");
							expense = "红包自动选择最优";
						} else {
							discount_coupon.setText("你还有" + (aJsonArray2.length() + bJsonArray2.length() + cJsonArray2.length()) + "张优惠券可使用");
							expense = "你还有" + (aJsonArray2.length() + bJsonArray2.length() + cJsonArray2.length()) + "张优惠券可使用";
						}

					if (aJsonArray2.length() > 0) {
						for (int i = 0; i < aJsonArray2.length(); i++) {
							HashMap<String, String> m1 = new HashMap<String, String>();
							JSONObject subObject = aJsonArray2.optJSONObject(i);
							m1.put("id", subObject.optString("id", ""));
							m1.put("balance", subObject.optString("balance", ""));
                            m1.put("min_expense",subObject.optString("min_expense",""));
							rList.add(m1);
						}
					}

					if (bJsonArray2.length() > 0) {
						for (int i = 0; i < bJsonArray2.length(); i++) {
							HashMap<String, String> m2 = new HashMap<String, String>();
							JSONObject subObject2 = bJsonArray2.optJSONObject(i);
							m2.put("id", subObject2.optString("id", ""));
							m2.put("apr", subObject2.optString("apr", ""));
							aList.add(m2);
						}
					}
					
					if (cJsonArray2.length() > 0) {
						for (int i = 0; i < cJsonArray2.length(); i++) {
							HashMap<String, String> m3 = new HashMap<String, String>();
							JSONObject subObject3 = cJsonArray2.optJSONObject(i);
							m3.put("id", subObject3.optString("id", ""));
							m3.put("balance", subObject3.optString("balance", ""));
							fList.add(m3);
						}
					}

				} else  if(JSONManager.getError(jobj)==-3){

                }else
                {
					Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * With no coupon, the first cashBonus tier in list order that the amount reaches decides: red
	 * packet if redbagAmount ≥ cashback1 (sets isCashRedBag), else cashback. Tiers the amount
	 * misses set the fallback label and the loop goes on. E.g. tiers 5000→50 then 1000→10, amount
	 * 2000, cashback 8: the first misses, the second gives a 10 red packet.
	 */
	private void editListening() {
		String money = money_edt.getText().toString().trim();
		// Empty input counts as 0, so only tiers with a zero minimum can match.
		if (money.equals("")) {
			money = "0";
		} else
			money = money_edt.getText().toString().trim();
		double money1 = Double.parseDouble(money);
		mimExp =Double.parseDouble(minExpense);
		// Reset first so an earlier red packet choice is not passed to RedPacks.
		isCashRedBag = false;
		if(flag.equals("")){
			if(cashBonus.size()>0){
				for(int i=0;i<cashBonus.size();i++){
					double minActivationAmount = Double.parseDouble(cashBonus.get(i).get("minActivationAmount"));// 最低起投金额
					if(money1 >= minActivationAmount){
						String rM = cashBonus.get(i).get("redbagAmount");
						double redbagAmount = Double.valueOf(rM);
						double earnings1 = Double.valueOf(earnings.isEmpty() ? "0" : earnings);
						StringManager.parseDouble(redbagAmount+earnings1);
						if(redbagAmount >= cashback1) {
                            discount_coupon.setText("你使用了" + rM + "元现金红包");
							isCashRedBag = true;
							return;
						}else{
							StringManager.parseDouble(cashback1 + earnings1);
                            discount_coupon.setText("你使用了" + cashback1 + "元投资立返");
                            return;
                        }
					}else {

						if (cashback1 <= 0) {
                            discount_coupon.setText(expense);
                        }else {
							double earnings1 = Double.valueOf(earnings.isEmpty() ? "0" : earnings);
							StringManager.parseDouble(cashback1 + earnings1);
                            discount_coupon.setText("你使用了" + cashback1 + "元投资立返");
                        }

					}
				}
			}else{
				if (cashback1 <= 0) {
                    discount_coupon.setText(expense);
                }else {
					double earnings1 = Double.valueOf(earnings.isEmpty() ? "0" : earnings);
					StringManager.parseDouble(cashback1 + earnings1);
                    discount_coupon.setText("你使用了" + cashback1 + "元投资立返");
                }
			}
		}else{
			// A chosen coupon stays while the amount reaches minExpense; below it the choice is
			// dropped and the label returns to expense, e.g. minExpense 1000 with amount 800
			// clears a red packet.
			if(flag.equals("1")){
				if(money1 >= mimExp){
					String rMoney1 = df2.format(Double.parseDouble(rMoney));
					discount_coupon.setText("你使用了" + rMoney1 + "元投资红包");
				}else {
					flag = "";
					id = "";
					rMoney = "0";
					discount_coupon.setText(expense);
				}
			}else if(flag.equals("2")){
				if(money1 >= mimExp){
					discount_coupon.setText("你使用了" + rMoney + "%加息券");
				}else {
					flag = "";
					id = "";
					rMoney = "0";
					discount_coupon.setText(expense);
				}
			}else if(flag.equals("3")){
				if(money1 >= mimExp){
					discount_coupon.setText("你使用了" + rMoney + "元理财券");
				}else{
					flag = "";
					id = "";
					rMoney = "";
					discount_coupon.setText(expense);
				}
			}
		}
	}


	//输入内容监听
	private class mTextWatcher implements TextWatcher {

		public mTextWatcher() {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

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
	 * Runs one second after the last edit; empty input skips both calls. editListening runs now
	 * with the previous cashback1 and again when the new cashback arrives.
	 */
	private Runnable delayRun = new Runnable() {

		@Override
		public void run() {
			//在这里调用服务器的接口，获取数据
            String current=money_edt.getText().toString().trim();
            if(!TextUtils.isEmpty(current)){
                cashback();
                editListening();
            }
		}
	};

    // 检查是否开通
    private void checkOpenAccount() {
        // The loading dialog is dismissed in openAccountSucceedRespon or when the request fails.
        dg = UIManager.getLoadingDialog(getContext(), "加载中...");
        dg.show();
        // Builds the URL from a path through getNewBuildUrl; the request is sent only when logged
        // in.
        Map<String, String> params = new HashMap<>();
        BaseApplication ba = (BaseApplication) fa.getApplication();
        if (ba.getUser_2().isLogged()) {
            params.put("userId", ba.getUser_2().getId());
            JsonObjectRequest requestAccount = new JsonObjectRequest(DataHandler.getNewBuildUrl(params, "/payment/fy/isAddSHBank"), null, openAccountSucceedRespon,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            dg.dismiss();
                            error.onErrorResponse(e);
                        }
                    });
            requestAccount.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
            requen.add(requestAccount);
        }
    }

    /**
     * error 1 opens the account page, -1 moves on to the permission check, and any other code only
     * closes the dialog.
     */
    private Response.Listener<JSONObject> openAccountSucceedRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            dg.dismiss();
            String code = jobj.optString("error");
            if ("1".equals(code)) {
                Intent intent = new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "/front/account/checkFyBank?tpl=0");
                startActivity(intent);
            } else if ("-1".equals(code)) {
                    checkMyPermissions();
            }
        }
    };

	/**
	 * Permission check for this amount against the bid's borrowid with biz 2; its response chooses
	 * between recharge and the earnings request.
	 */
	private void checkMyPermissions(){

		Map<String,String> params=DataHandler.getNewParameters("249");
		if(BaseApplication.getInstance().getUser_2().isLogged()){
			params.put("userId",BaseApplication.getInstance().getUser_2().getId());
			params.put("amount",money_edt.getText().toString().trim());
            params.put("planId",mData.get("borrowid").toString());
            params.put("biz","2");
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(params), null, checkMyPermissionsRespon, error);
			request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
			requen.add(request);
		}

	}

	private Response.Listener<JSONObject> checkMyPermissionsRespon = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			try {
				if (JSONManager.getError(jobj) == 1) {
					// Only a non-zero isPass continues: an amount above yuemoney offers recharge,
					// e.g. 5000 against 3000; otherwise loadData fetches the earnings.
					if(jobj.getInt("isPass")==0){//不通过
						String url = jobj.getString("toAuthUrl")+"?&invest=1&planId="+productId+"&amount="+money_edt.getText().toString().trim();
					}else{
						String money = money_edt.getText().toString().trim();
						if(Double.parseDouble(money)>yuemoney){
							new CusAlert.Builder(getActivity())
									.setTitle("余额不足")
									.setMessage("去充值页面充值！")
									.setPositiveButton("确定",  new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Lets onResume reload the balance when the user
											// returns from recharging.
											isFirstCreate = false;
											UIManager.switch2Recharge(getActivity());
											dialog.dismiss();
										}
									})
									.setNegativeButton("取消",null)
									.show();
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
	 * Fills and shows the confirmation popup; the sixth argument is the total benefit. Red packet:
	 * its value plus earnings, e.g. 50 + 12.30 = 62.3; flag 3 shows rMoney as the amount; rate
	 * voucher: earnings alone; no coupon: the tier rule of editListening with break, and cashback
	 * totals summed from shou_xi and cashback2 by BigDecimalUtils.
	 */
	private void invest_bt(){
        String money = money_edt.getText().toString().trim();
        if (flag.equals("1")) {
			double b = Double.parseDouble(rMoney);
            double earnings1 = Double.valueOf(earnings.isEmpty() ? "0" : earnings);
            String sMoney = df2.format(b);
            String benjinm = StringManager.parseDouble(b + earnings1);                 
            sureInvestmentPopuwindow.setContent(bidName, money + "元",sMoney + "元投资红包 ", earnings + "元", "使用福利：", benjinm + "元","");
		} else if (flag.equals("3")) {
			sureInvestmentPopuwindow.setContent(bidName, rMoney + "元"," 未使用 ", earnings + "元", "使用福利：", earnings + "元","");
		} else if(flag.equals("2")) {
			sureInvestmentPopuwindow.setContent(bidName, money + "元", rMoney + "%加息券", earnings + "元", "使用福利：", earnings + "元", "");
		}else {
            double money1 = Double.parseDouble(money);
            if(cashBonus.size()>0){
                for(int i=0;i<cashBonus.size();i++){
                    double minActivationAmount = Double.parseDouble(cashBonus.get(i).get("minActivationAmount"));// 最低起投金额
                    if(money1 >= minActivationAmount){
                        String rM = cashBonus.get(i).get("redbagAmount");
                        double redbagAmount = Double.valueOf(rM);
                        double earnings1 = Double.valueOf(earnings.isEmpty() ? "0" : earnings);
                        String benjinm = StringManager.parseDouble(redbagAmount+earnings1);
                        if(redbagAmount >= cashback1){
                            sureInvestmentPopuwindow.setContent(bidName, money + "元", rM + "元现金红包", earnings + "元", "使用福利：", benjinm + "元", "");
                            break;
                        }else{
                            String benjinm2 = String.valueOf(BigDecimalUtils.add(shou_xi,cashback2));
                            sureInvestmentPopuwindow.setContent(bidName, money + "元", cashback1 + "元投资立返", earnings + "元", "使用福利：", benjinm2 + "元", "");
                            break;
                        }
                    }else {
                        if (cashback1 <= 0) {
                            sureInvestmentPopuwindow.setContent(bidName, money + "元", " 未使用 ", earnings + "元", "使用福利：", earnings + "元", "");
                        }else {
                            String benjinm2 = String.valueOf(BigDecimalUtils.add(shou_xi,cashback2));
                            sureInvestmentPopuwindow.setContent(bidName, money + "元", cashback1 + "元投资立返", earnings + "元", "使用福利：", benjinm2 + "元", "");
                        }
                    }
                }
            }else{
                if (cashback1 <= 0) {
                    sureInvestmentPopuwindow.setContent(bidName, money + "元", " 未使用 ", earnings + "元", "使用福利：", earnings + "元", "");
                }else {
                    String b = String.valueOf(BigDecimalUtils.add(shou_xi,cashback2));
                    sureInvestmentPopuwindow.setContent(bidName, money + "元", cashback1 + "元投资立返", earnings + "元", "使用福利：", b + "元", "");
                }
            }

        }
        try {
            sureInvestmentPopuwindow.showAtLocation(investing_bt, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isUpdate = true;
	}

	
	// 通过反射清空子 FragmentManager
	@Override
	public void onDestroyView() {   
		// After the view is gone the support Fragment's private mChildFragmentManager is set to
		// null by reflection; a missing field or denied access becomes a RuntimeException.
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String money = money_edt.getText().toString().trim();
		if("".equals(money_edt.getText().toString().trim())){
		}else
			money = money_edt.getText().toString().trim();
		// Only request 1 with result 1 updates the coupon, and an empty money extra becomes 0.
		// With an empty flag the ids keep their old values; a flag other than 1, 2 or 3 clears all
		// three.
		if(requestCode==1&&resultCode==1){
			id = data.getStringExtra("id");//红包ID
			if("".equals(data.getStringExtra("money"))){
				rMoney = "0";
			}else
				rMoney = data.getStringExtra("money");
			flag = data.getStringExtra("flag");
			minExpense = data.getStringExtra("minExpense");

			if(!TextUtils.isEmpty(flag))
			if(flag.equals("1")){//选中红包
				redId = id;
				avId = "";
				fvId = "";
			}else if(flag.equals("2")){//选中加息券
				avId = id;
				fvId = "";
				redId = "";
			}else if (flag.equals("3")){//选中理财券
				fvId = id;
				avId = "";
				redId = "";
			}else{//不使用红包
				fvId = "";avId = "";redId = "";
			}
		}
		// Relabels for every result, including a cancelled pick.
		editListening();
	}

}
