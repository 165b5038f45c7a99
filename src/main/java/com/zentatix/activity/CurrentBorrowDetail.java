/*
 * Shows the details of one borrowing in the same shared detail layout: the billId intent extra and
 * the current user's id go into one request, and the reply is rendered as HTML rows covering
 * title, amount, interest, periods, rate, payment, and paid and remaining periods. onCreate sets
 * the layout and title, init sends the request on a queue the activity creates, initListen passes
 * the reply to initData, and onDestroy stops the queue.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import com.zentatix.entity.CurrentBorrowDetailData;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.PersonUtils;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

public class CurrentBorrowDetail extends BaseActivity {
	private String TAG = "CurrentBorrowDetail";
	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_detail);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,
				R.string.financia_bill_detail_cur_bill_detail, true, 0,
				R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		Map<String, String> paraMap = DataHandler.getNewParameters("38");
		paraMap.put("billId", "" + getIntent().getExtras().getString("billId"));
		// The user id goes under the key id here, where the bill screen uses user_id.
		paraMap.put("id",
				"" + ((BaseApplication) getApplication()).getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, initListen,
				DataHandler.getEor(this));
		// The queue is created in init and kept in requen so onDestroy can stop it. It is separate
		// from the queue returned by BaseApplication.getRequestQueue.
		requen = Volley.newRequestQueue(this);
		requen.add(request);
	}

	@Override
	protected void onDestroy() {
		if (requen != null) {
			// Stopping halts this queue's dispatcher threads along with the activity.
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
		Log.e("打印借款详情", "==========================" + jobj.toString());
		// -2 opens the login-expired dialog, -1 renders the details, and any other code is toasted
		// as msg followed by id: and the code.
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else {
			if (JSONManager.getError(jobj) == -1) {
				TextView content = (TextView) findViewById(R.id.cur_common_content);
				// fastjson binds the top-level fields of the whole response to
				// CurrentBorrowDetailData.
				CurrentBorrowDetailData mData = JSON.parseObject(
						jobj.toString(), CurrentBorrowDetailData.class);
				String keyColor = "#333333";
				String valueColor = "#666666";
				StringBuilder contentStr = new StringBuilder();
				// The first row, the borrow title, has no <br/>. Each later label is prefixed with
				// one, so every pair starts on a new line; a borrow amount of 1000 shows its label
				// followed by 1000 元.
				contentStr
						.append("<div style=\"color:#333333\">")
						.append(PersonUtils.gethtmlText(keyColor, getString(
								R.string.cur_borrow_detail_title), valueColor,
								mData.getBorrowTitle()))
						.append(PersonUtils
								.gethtmlText(
										keyColor,
										"<br/>"
												+ getString(R.string.cur_borrow_detail_borrowAmount),
										valueColor, mData.getBorrowAmount()
												+ " 元"))
						.append(PersonUtils
								.gethtmlText(
										keyColor,
										"<br/>"
												+ getString(R.string.cur_borrow_detail_interestSum),
										valueColor, mData.getInterestSum()
												+ " 元"))
						.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.cur_borrow_detail_borrowNum),
								valueColor, mData.getBorrowNum() + " 期"))
						.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.cur_borrow_detail_annualRate),
								valueColor, mData.getAnnualRate() + " %"))
						.append(PersonUtils
								.gethtmlText(
										keyColor,
										"<br/>"
												+ getString(R.string.cur_borrow_detail_eachPayment),
										valueColor, mData.getEachPayment()
												+ " 元"))
						.append(PersonUtils
								.gethtmlText(
										keyColor,
										"<br/>"
												+ getString(R.string.cur_borrow_detail_paidPeriods),
										valueColor, mData.getPaidPeriods()
												+ " 期"))
						.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.cur_borrow_detail_remainPeriods),
								valueColor, mData.getRemainPeriods() + " 期"))
						.append("</div>");
				Log.i(TAG, contentStr.toString());
				// The TextView is looked up again on each response rather than kept in a field.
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
