/*
 * Shows the detail page for a single borrow. It reads borrowId, the product id, the title and the
 * day count from the launching Intent and asks interface "11" for the borrow data on the shared
 * Volley queue. On success it places a front fragment and an expense-total fragment in the two
 * panes of a DragLayout. The page title comes from the Intent's "mTitle" extra, not from the
 * response. Calls run onCreate → initDate → setRequest → initListen → initData → initView, and
 * setRequest stores product_id and mDays for initView. Touches outside a focused EditText hide the
 * soft keyboard.
 */
package com.zentatix.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zentatix.fragment.ExpenseTotalDetailFragment;
import com.zentatix.fragment.InvestDetailsZoneFragmentFront;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.UIManager;
import com.zentatix.view.DragLayout;

import java.util.Map;

import org.json.JSONObject;

public class BidDetailsZoneActivity extends BaseActivity implements View.OnClickListener {
	// 操作返回控件
	private ImageView left_arrow;

	// 计算控件
	private ImageView counter_icon;

	private RequestQueue requen;
	private Map<String, Object> mData;
	private BidDetail data;
	JSONObject jobj;
	Object title_name;

	private String product_id;

	String mTitle = "";

	private InvestDetailsZoneFragmentFront fragmentFront;
	private ExpenseTotalDetailFragment totalDetailFragment;
	private DragLayout dragLayout;

	private TextView top_title_tv;
	/**
	 * Day count text from the "mDays" extra, handed to the front fragment.
	 */
	String mDays = "";
	/**
	 * Holds the "borrowId" extra; when the Intent has no extras it stays null and is sent as text
	 * through concatenation.
	 */
	private Object borrowId;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 有意不调用父类实现
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
		}
		setContentView(R.layout.invest_details_common_activity);
		left_arrow = (ImageView) findViewById(R.id.left_arrow);
		top_title_tv = (TextView) findViewById(R.id.top_title_tv);
		counter_icon = (ImageView) findViewById(R.id.counter_icon);
		left_arrow.setOnClickListener(this);

		counter_icon.setOnClickListener(this);
		initDate();
	}

	private void initDate() {
		getIntent().getExtras();
		requen = BaseApplication.getInstance().getRequestQueue();
		setRequest();
	}

	public void setRequest() {
		// Builds the query for interface "11" from DataHandler's base parameters plus the borrow
		// and user ids.
		Map<String, String> parameterMap = DataHandler.getParameters("11");
		Bundle bn = getIntent().getExtras();
		borrowId = null;
		if (bn != null) {

			borrowId = bn.getString("borrowId", "");
			product_id = bn.getString("product_id", "");
			mTitle =  bn.getString("mTitle", "");
			mDays =  bn.getString("mDays", "");
		}
		parameterMap.put("borrowId", borrowId + "");
		parameterMap.put("userId", "" + BaseApplication.getInstance().getUser_2().getId());
		Log.e("手机评测试9111错误", DataHandler.getBuildUrl(parameterMap) + "");

		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(parameterMap), null, initListen,
				DataHandler.getEor(this));
		// Each attempt waits up to 55000 ms, with Volley's default retry count and backoff
		// multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(55000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requen.add(request);
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			try {
				// -2 shows the login dialog, -1 is success, and anything else shows the server's
				// message.
				if (JSONManager.getError(jobj) == -2) {
					UIManager.getLoginDialog(BidDetailsZoneActivity.this, R.string.please_login_expired);
				} else if (JSONManager.getError(jobj) == -1) {
					// The fragments are added before the response is parsed into data and mData.
					// If parsing fails after this, they stay on screen and the load-failure toast
					// follows.
					initData(jobj);
					data = JSON.parseObject(jobj.toString(), BidDetail.class);
					mData = JSONManager.getMapForJson(jobj);
					// mTitle was set from the Intent in setRequest, so the title does not depend
					// on the response.
					top_title_tv.setText(mTitle);
				} else {
					Toast.makeText(BidDetailsZoneActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(BidDetailsZoneActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}

		}

	};

	/**
	 * 请求的数据处理
	 * 
	 * @param jobj
	 */
	protected void initData(JSONObject jobj) {
		initView(jobj.toString(), product_id, mDays);

	}

	/**
	 * 此方面用于：返回请求的数据，生成fragment
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initView(String jobj, String product_id, String mDays) {
		// mData is filled here from the text form and filled again by initListen after this method
		// returns.
		mData = JSONManager.getMapForJson(jobj);
		fragmentFront = InvestDetailsZoneFragmentFront.newInstance(jobj, product_id, mDays);
		totalDetailFragment = ExpenseTotalDetailFragment.newInstance(jobj);
		// isDestroyed (API 17, hence the TargetApi mark) skips the transaction when the response
		// arrives after the activity has closed; the fragment objects above are still created.
		if (!isDestroyed()) {
			// Uses add and a plain commit; any exception thrown by the commit reaches initListen's
			// catch and shows the load-failure toast.
			getSupportFragmentManager().beginTransaction().add(R.id.first, fragmentFront)
					.add(R.id.second, totalDetailFragment).commit();
			dragLayout = (DragLayout) findViewById(R.id.draglayout);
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
			Intent intent=new Intent(BidDetailsZoneActivity.this,CalcRateActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Only ACTION_DOWN checks the keyboard; v is non-null whenever isShouldHideInput
			// returns true.
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Events the window's views do not consume go to the activity's onTouchEvent, matching
		// Activity's default order.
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
			// The touch is compared with the EditText's window rectangle using strict bounds, so a
			// touch exactly on an edge counts as outside and hides the keyboard.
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
