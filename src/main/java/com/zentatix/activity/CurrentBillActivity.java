/*
 * Shows the details of one bill period: it sends one request built from the billId intent extra
 * and the current user's id, then renders the reply as a single block of HTML in a shared detail
 * layout. onCreate sets the layout and title, init sends the request on a queue the activity
 * creates for itself, initListen passes the reply to initData, and onDestroy stops that queue. The
 * reply's error code decides between a re-login dialog, the rendered details and a toast.
 */
package com.zentatix.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.CurrentBillData;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.PersonUtils;
import com.zentatix.manager.StringManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

public class CurrentBillActivity extends BaseActivity {
	private String TAG = "CurrentBillActivity";
	private TextView content;
	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_detail);
		// setStatusBarColor exists only from API 21, so older devices keep the default status bar.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(
					R.color.bar_gray_light));
		}
		super.onCreate(savedInstanceState);

		TitleManager.showTitle(this, null,
				R.string.financia_bill_detail_dueDate, true, 0,
				R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		Map<String, String> paraMap = DataHandler.getNewParameters("37");
		// String concatenation turns a missing billId extra into the text null instead of failing
		// here, but getExtras itself must return a bundle.
		paraMap.put("billId", "" + getIntent().getExtras().getString("billId"));
		paraMap.put("user_id",
				"" + ((BaseApplication) getApplication()).getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, initListen,
				DataHandler.getEor(this));
		// A new queue is created on each init call and kept in requen, the only reference
		// onDestroy uses to stop it.
		requen = Volley.newRequestQueue(this);
		requen.add(request);
	}

	@Override
	protected void onDestroy() {
		if (requen != null) {
			// Stops the dispatchers of this activity's own queue when the screen is destroyed.
			requen.stop();
		}
		super.onDestroy();
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			initData(jobj);
		}
	};

	private void initData(JSONObject jobj) {
		Log.e("打印本期明细详情", "++++++++++++++++++++++++++" + jobj.toString());
		// Error codes: -2 means the session expired and a login dialog is shown, -1 means success,
		// and any other value is toasted, so error 5 with msg Busy shows Busy id:5.
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else {
			if (JSONManager.getError(jobj) == -1) {
				content = (TextView) findViewById(R.id.cur_common_content);
				// fastjson maps the top-level fields of the whole response onto CurrentBillData.
				CurrentBillData mData = JSON.parseObject(jobj.toString(),
						CurrentBillData.class);

				String keyColor = "#333333";
				String valueColor = "#666666";
				StringBuilder contentStr = new StringBuilder();
				// Each row is a label and value pair in key and value colours. Every label after
				// the first starts with <br/>, so rows sit on separate lines. Units (元, %, 期) are
				// appended to the values, and only repay capital passes through
				// StringManager.parseInt first.
				contentStr.append("<div style=\"color:#333333\">")
						.append(PersonUtils.gethtmlText(keyColor, getString(
								R.string.cur_bill_detail_repayAmount),
								valueColor, mData.getRepayAmount() + " 元"))
						.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.cur_bill_detail_expiryDate),
								valueColor, mData.getExpiryDate()))
						.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.cur_bill_detail_repayWay),
								valueColor, mData.getRepayWay()))
						.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.cur_bill_detail_repayCapital),
								valueColor, StringManager.parseInt(mData
										.getRepayCapital()) + " 元"))
						.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.cur_bill_detail_annualRate),
								valueColor, mData.getAnnualRate() + " %"))
						.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.cur_bill_detail_interestSum),
								valueColor, mData.getInterestSum() + " 元"))
						.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.cur_bill_detail_receivedAmount),
								valueColor, mData.getReceivedAmount() + " 元"))
						.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.cur_bill_detail_receivedNum),
								valueColor, mData.getReceivedNum() + " 期"))
						.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.cur_bill_detail_remainNum),
								valueColor, mData.getRemainNum() + " 期"))
						.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.cur_bill_detail_remainAmount),
								valueColor, mData.getRemainAmount() + " 元"))
						.append("</div>");
				Log.i(TAG, contentStr.toString());
				// Html.fromHtml turns the markup into styled text for the TextView.
				content.setText(Html.fromHtml(contentStr.toString()));
			} else {
				Toast.makeText(this,
						JSONManager.getMsg(jobj) + " id:"
								+ JSONManager.getError(jobj), Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
