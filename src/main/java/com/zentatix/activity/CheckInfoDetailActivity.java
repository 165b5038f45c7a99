/*
 * Shows the details of one audited material item and lets the user resubmit a photo for it. On
 * creation it sends one request built from DataHandler parameters "95" with the user id and the
 * "mark" extra, and successLisen fills the text views and adds one thumbnail per productNames
 * entry. The submit button opens an action sheet. A camera or album result goes through
 * MediaManager to handler, which uploads the file. uploadComplete then sends a "157" request
 * carrying the "sign" extra and the uploaded filename, and successLisen1 handles its reply. Both
 * requests share ChecDeskMap, requen and errListen.
 */
package com.zentatix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.CheckInfo;
import com.zentatix.entity.StuffInApply;
import com.zentatix.manager.ActivityUtils;
import com.zentatix.manager.ImageManager;
import com.zentatix.manager.L;
import com.zentatix.manager.MediaManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.ToastManager;
import com.zentatix.manager.UIManager;
import com.zentatix.manager.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInfoDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Query parameters of the latest request; uploadComplete replaces the whole map, so after an
	 * upload it no longer holds the detail request's parameters.
	 */
	private Map<String, String> ChecDeskMap;
	private Map<String, Object> mData;
	/**
	 * mark and sign come from the starting Intent's extras: mark selects the item for the detail
	 * request, and sign is sent with the upload request.
	 */
	private String DOMAIN, mark, sign;
	private RequestQueue requen;
	private LinkedList<CheckInfo> listCheckInfo;
	private TextView tv_auditItemName, tv_status, tv_period, tv_creditScore, tv_expireTime, tv_time, tv_auditTime,
			tv_auditCycle, tv_productNames, tv_suggestion;
	private LinearLayout ll_image;
	private String auditItemName, creditScore, auditCycle, period, status, expireTime, time, auditTime, suggestion = "";
	private List<Map<Long, String>> commit;
	private Button mButton;
	private Button tijiao_bt;

	private ArrayList<StuffInApply> list;
	private String productNames;
	Dialog mDialog;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_check_info_detail);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_check_info_desc, true, 0, R.string.tv_back, 0);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Stops the per-screen queue made in initData so no further queued requests are processed;
		// requen is only set there, so this relies on onCreate having run initData.
		requen.stop();
		super.onDestroy();
	}

	void initView() {
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		tv_auditItemName = (TextView) findViewById(R.id.auditItemName);
		tv_status = (TextView) findViewById(R.id.status);
		tv_period = (TextView) findViewById(R.id.period);
		tv_creditScore = (TextView) findViewById(R.id.creditScore);
		tv_expireTime = (TextView) findViewById(R.id.expireTime);
		tv_time = (TextView) findViewById(R.id.time);
		tv_auditTime = (TextView) findViewById(R.id.auditTime);
		tv_auditCycle = (TextView) findViewById(R.id.auditCycle);
		tv_productNames = (TextView) findViewById(R.id.productNames);
		tv_suggestion = (TextView) findViewById(R.id.suggestion);
		mButton = (Button) findViewById(R.id.submit_bt);
		mButton.setOnClickListener(this);
	}

	void initData() {
		DOMAIN = DataHandler.DOMAIN;
		listCheckInfo = new LinkedList<CheckInfo>();
		// getExtras() is used without a check, so the activity must be started with extras holding
		// mark and sign.
		mark = getIntent().getExtras().getString("mark");
		sign = getIntent().getExtras().getString("sign");
		requen = Volley.newRequestQueue(this);
		// The detail request carries the logged-in user's id and the mark; prefixing "" turns a
		// null mark into the text "null" instead of a null map value.
		ChecDeskMap = DataHandler.getNewParameters("95");
		ChecDeskMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		ChecDeskMap.put("mark", "" + mark);
		// With no network only a toast is shown and nothing is queued, so the views keep their
		// layout defaults.
		if (!DataHandler.isNetworkConnected(CheckInfoDetailActivity.this)) {
			ToastManager.show(CheckInfoDetailActivity.this, "无法连接到网络");
		} else {
			JsonObjectRequest oosRequest = new JsonObjectRequest(DataHandler.getBuildUrl(ChecDeskMap), null,
					successLisen, errListen);
			requen.add(oosRequest);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 0: camera, 1: album
		if (requestCode == 0 || requestCode == 1)
			MediaManager.onActivityResult(this, handler, requestCode, resultCode, intent);
		// Request code 100 returns a stuff list; each entry whose id is a key in any map of commit
		// is flagged committed before the list contents are replaced.
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			ArrayList<StuffInApply> stuff = intent.getParcelableArrayListExtra("stuff");
			list.clear();
			for (StuffInApply tp : stuff) {
				for (int i = 0; i < commit.size(); i++) {
					if (commit.get(i).keySet().contains(tp.getId())) {
						tp.setCommit(true);
						break;
					}
				}
			}
			list.addAll(stuff);
		}
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject response) {
			L.v("查看审核资料详情---95" + response.toString());
			try {
				// error -1 means success, -2 shows the login-expired dialog, and any other value
				// is a failure whose msg is shown as a toast.
				if (response.getInt("error") == -1) {
					auditItemName = response.getString("auditItemName");
					creditScore = response.getString("creditScore");
					auditCycle = response.getString("auditCycle");
					// getString on a JSON null would give the text "null", so a null suggestion is
					// shown as empty.
					if (!response.isNull("suggestion"))
						suggestion = response.getString("suggestion");
					else
						suggestion = "";
					JSONArray jary = response.getJSONArray("items");
					// Only the first element of items is read; an empty array throws, and because
					// every setText comes later, the views stay unchanged.
					period = jary.getJSONObject(0).getString("period");
					status = jary.getJSONObject(0).getString("status");
                    if (!jary.getJSONObject(0).isNull("expire_time")) {
                        // Each date is an object whose long time field is formatted by
                        // ActivityUtils.getSimpleDate; a missing expiry shows a placeholder and
                        // also clears the suggestion.
                        expireTime = ActivityUtils.getSimpleDate(jary.getJSONObject(0).getJSONObject("expire_time")
                                .getLong("time"));
                    } else {
                        expireTime = "待审核";
                        suggestion = "";
                    }
                    if (!jary.getJSONObject(0).isNull("time")) {
                        time = ActivityUtils.getSimpleDate(jary.getJSONObject(0).getJSONObject("time").getLong("time"));
                    }
					if (!jary.getJSONObject(0).isNull("audit_time"))
						auditTime = ActivityUtils.getSimpleDate(jary.getJSONObject(0).getJSONObject("audit_time")
								.getLong("time"));
					else {
						auditTime = "待审核";
					}

					tv_auditItemName.setText("审核材料科目:" + auditItemName);
					// Status "2" shows the first label and hides the resubmit button, and "3"
					// shows the second label and reveals the button. Any other value shows the
					// third label and leaves the button as the layout set it. For example, status
					// "3" shows the second label and makes the photo upload path reachable.
					if (status.equals("2")) {
						status = "有效";
						mButton.setVisibility(View.GONE);
					} else if (status.equals("3")) {
						mButton.setVisibility(View.VISIBLE);
						status = "失效";
						mButton.setVisibility(View.VISIBLE);
					} else
						status = "无效";
					tv_status.setText("有效期状态:" + status);
					tv_period.setText("有效期:" + period + "个月");
					tv_creditScore.setText("信用积分:" + creditScore + "分");
					tv_expireTime.setText("有效到期时间:" + expireTime);
					tv_time.setText("提交资料时间:" + time);
					tv_auditTime.setText("审核通过时间:" + auditTime);
					tv_auditCycle.setText("审核周期:" + auditCycle + "天");
					tv_productNames.setText("关联借款标类型:");
					tv_suggestion.setText("审核意见：" + suggestion);
					// Each productNames entry becomes a 64-pixel ImageView appended to ll_image
					// and loaded from the URL Utils.getImageUrl builds for it; views are only
					// added here, never removed.
					JSONArray productNames = jary.getJSONObject(0).getJSONArray("productNames");
					for (int i = 0; i < productNames.length(); i++) {
						final String image_domain = Utils.getImageUrl(productNames.get(i).toString());
						ImageView iv = new ImageView(CheckInfoDetailActivity.this);
						iv.setMaxHeight(64);
						iv.setMaxWidth(64);
						iv.setMinimumHeight(64);
						iv.setMinimumWidth(64);
						ll_image.addView(iv);
						ImageManager.getInstance().displayImage(image_domain, iv, ImageManager.getNewsHeadOptions());
					}
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(CheckInfoDetailActivity.this, R.string.please_login_expired);
				} else {
					// A failure code is also passed to errListen, so it is logged the same way as
					// a network error.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(CheckInfoDetailActivity.this, response.getString("msg"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	/**
	 * Receives MediaManager's result: message what 3 carries the chosen image path, which is
	 * uploaded for the current user, with uploadComplete as the handler that gets the outcome.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				String image = (String) msg.obj;
				BaseApplication ba = (BaseApplication) getApplication();
				DataHandler.sendUploadRequest(CheckInfoDetailActivity.this, false, uploadComplete, image, "1", ba
						.getUser_2().getId() + "");
			}
		}
	};

	private Handler uploadComplete = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 200 marks a finished upload whose server filename is in the message data; the
			// second request then registers it, reusing ChecDeskMap and requen.
			if (msg.what == 200) {
				String image = msg.getData().getString("filename");
				ChecDeskMap = DataHandler.getNewParameters("157");
				ChecDeskMap.put("userId", ((BaseApplication) getApplication()).getUser_2().getId());
				ChecDeskMap.put("sign", "" + sign);
				ChecDeskMap.put("items", image);
				System.out.println("image---------" + image);
				JsonObjectRequest oosRequest = new JsonObjectRequest(DataHandler.getBuildUrl(ChecDeskMap), null,
						successLisen1, errListen);
				requen.add(oosRequest);

			}
		}
	};

	private Response.Listener<JSONObject> successLisen1 = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject response) {
			L.v("图片上传---157" + response.toString());
			try {
				// Only success gives the user feedback; any other error code is just logged
				// through errListen.
				if (response.getInt("error") == -1) {
					ToastManager.show(CheckInfoDetailActivity.this, response.getString("msg"));
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	@Override
	public void onClick(View v) {
		// submit_bt builds and shows the action sheet; the take and pick cases dismiss dialog, so
		// they need that sheet to have been shown first.
		switch (v.getId()) {
		case R.id.submit_bt:
			View view = View.inflate(this, R.layout.layout_actionsheet, null);
			dialog = UIManager.getActionSheet(this, view);
			dialog.show();
			break;
		case R.id.action_take:
			MediaManager.getPhotoFromCamera(this);
			dialog.dismiss();
			break;
		case R.id.action_pick:
			MediaManager.getPhotoFromAlbum(this);
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
