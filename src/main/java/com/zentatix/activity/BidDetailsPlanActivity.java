/*
 * Shows the detail page for an investment plan. On creation it reads the plan and product ids from
 * the launching Intent and sends one Volley request to interface "181" on the shared application
 * queue. On success it fills the title and places a front fragment and a tail fragment in the two
 * panes of a DragLayout. Calls run onCreate → init → setRequest → initListen → initData →
 * initView, and the fields set in setRequest (bidId, product_id, product_type, amount) are read
 * later in initView. Touches outside a focused EditText hide the soft keyboard.
 */
package com.zentatix.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.BidDetail;
import com.zentatix.fragment.InvestPalnTailFragment;
import com.zentatix.fragment.RegularInvestTailFragment;
import com.zentatix.fragment.product.fragment.InvestPlanFrontFragment;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.UIManager;
import com.zentatix.view.DragLayout;

import java.util.Map;

import org.json.JSONObject;

public class BidDetailsPlanActivity extends BaseActivity implements View.OnClickListener {

	private String product_id;

	/**
	 * Key/value view of the last successful response; its "name" entry supplies the page title.
	 */
	private Map<String, Object> mData;
	private DragLayout dragLayout;

	// 操作返回控件
	private ImageView left_arrow;
	// 计算控件
	private ImageView counter_icon;

	private InvestPlanFrontFragment frontChangeFragment;
	private InvestPalnTailFragment fragmentTail;
	private RegularInvestTailFragment regularInvestTailFragment;
	private String bidId;
	/**
	 * Holds the "planBidId" extra (an empty string when extras exist but the key is absent) and is
	 * copied into bidId as a String.
	 */
	private Object planBidId;
	private BidDetail data;
	JSONObject jobj;
	private String product_type;
	/**
	 * Stays null unless the Intent carries a non-empty "amount" extra; it is then passed to the
	 * front fragment.
	 */
	private String amount;
	private String title_name = "";
	private TextView top_title_tv;

	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The status bar color call exists only from Lollipop on, so older devices keep the
		// theme's bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
		}
		setContentView(R.layout.bid_details_plan_activity);
		left_arrow = (ImageView) findViewById(R.id.left_arrow);
		top_title_tv = (TextView) findViewById(R.id.top_title_tv);
		counter_icon = (ImageView) findViewById(R.id.counter_icon);
		left_arrow.setOnClickListener(this);
		counter_icon.setOnClickListener(this);
		
		// The views must be bound before init, because the response listener writes into
		// top_title_tv.
		init();
	}

	@Override
	public void init() {
		getIntent().getExtras();
		requen = BaseApplication.getInstance().getRequestQueue();
		setRequest();
	}

	public void setRequest() {
		// Starts from DataHandler's base parameters for interface "181" and adds the plan, product
		// and user keys below.
		Map<String, String> parameterMap = DataHandler.getParameters("181");

		Bundle bn = getIntent().getExtras();
		if (bn != null) {
			product_id = bn.getString("product_id", "");
			product_type = bn.getString("product_type", "");
			// An empty or absent "amount" leaves the earlier value (null on first use) rather than
			// storing an empty string.
			if(!TextUtils.isEmpty(bn.getString("amount"))){				
				amount = bn.getString("amount");
			}
		}
		planBidId = null;
		if (bn != null) {
			planBidId = bn.getString("planBidId", "");
		}
		bidId = (String) planBidId;
		parameterMap.put("planBidId", "" + planBidId);
		parameterMap.put("product_id", product_id);
		parameterMap.put("productType", product_type);
		// The user id comes from the logged-in user held by BaseApplication and is turned into
		// text by concatenation.
		parameterMap.put("id", BaseApplication.getInstance().getUser_2().getId() + "");
		Log.e("181接口参数----", DataHandler.getBuildUrl(parameterMap) + "");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(parameterMap), null, initListen,
				DataHandler.getEor(this));
		// Each attempt waits 3000 ms, with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requen.add(request);
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			try {
				// Error code -2 means the session expired and shows the login dialog, -1 is
				// success, and any other code shows the server's message as a toast.
				if (JSONManager.getError(jobj) == -2) {
					UIManager.getLoginDialog(BidDetailsPlanActivity.this, R.string.please_login_expired);
				} else if (JSONManager.getError(jobj) == -1) {
					// title_name is read before initView runs, so the fragments get the product
					// name.
					data = JSON.parseObject(jobj.toString(), BidDetail.class);
					mData = JSONManager.getMapForJson(jobj);
					// If "name" is missing the title stays empty.
					Object name = mData.get("name");
					title_name = name == null ? "" : name.toString();
					top_title_tv.setText(title_name);
					initData(jobj);
				} else {
					Toast.makeText(BidDetailsPlanActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {

				// Any exception while parsing or building the fragments ends here with the
				// load-failure toast, and no fragments are shown.
				e.printStackTrace();
				Toast.makeText(BidDetailsPlanActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * 请求的数据处理
	 * 
	 * @param jobj
	 */
	protected void initData(JSONObject jobj) {
		initView(jobj.toString(), bidId, title_name, product_id, product_type, amount);

	}

	/**
	 * 此方面用于：返回请求的数据，生成fragment
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initView(String jobj, String bidId, String title_name, String product_id, String product_type, String amount) {
		// The response can arrive after the activity has been closed; isDestroyed (API 17, hence
		// the TargetApi mark) skips the fragment transaction in that case.
		if (!isDestroyed()) {
			frontChangeFragment = null;
			frontChangeFragment = InvestPlanFrontFragment.newInstance(jobj, bidId, title_name, product_id,
					product_type, amount);

			// Both tail fragments are built, but only one is placed below, depending on
			// product_id.
			fragmentTail =  InvestPalnTailFragment.newInstance(jobj, bidId, title_name, product_id);
			regularInvestTailFragment = RegularInvestTailFragment.newInstance(jobj, bidId, title_name, product_id);

			// Products "8" and "10" show RegularInvestTailFragment in the second pane; every other
			// id shows InvestPalnTailFragment. replace lets a later response swap the fragments
			// instead of stacking them. commitAllowingStateLoss avoids the exception a plain
			// commit throws once state has been saved.
			if (product_id.equals("8") || product_id.equals("10")) {
				getSupportFragmentManager().beginTransaction().replace(R.id.first, frontChangeFragment)
						.replace(R.id.second, regularInvestTailFragment).commitAllowingStateLoss();
			} else {
				getSupportFragmentManager().beginTransaction().replace(R.id.first, frontChangeFragment)
						.replace(R.id.second, fragmentTail).commitAllowingStateLoss();
			}
			dragLayout = (DragLayout) findViewById(R.id.draglayout);
			// The DragLayout is looked up only after the fragments are queued, and gets nextIntf
			// as its next-page listener.
			dragLayout.setNextPageListener(nextIntf);

		}
	}

	/**
	 * 拖动到下一页时的回调
	 */
	DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
		@Override
		public void onDragNext() {
			new Bundle();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_arrow:
			finish();
			break;
		case R.id.counter_icon:
			Intent intent=new Intent(BidDetailsPlanActivity.this,CalcRateActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the press that starts a gesture checks the keyboard, so moves and releases go
		// straight to normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is non-null here because isShouldHideInput returns true only for a
					// non-null EditText.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Events the window's views do not consume go to the activity's own onTouchEvent, the same
		// order Activity's default dispatch uses.
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The touch and getLocationInWindow are both measured from the window's top-left, and
			// the strict comparisons treat a touch on the exact border as outside. For an EditText
			// at (40, 200) sized 300×60, a touch at (100, 230) keeps the keyboard and one at (100,
			// 300) hides it.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}

}
