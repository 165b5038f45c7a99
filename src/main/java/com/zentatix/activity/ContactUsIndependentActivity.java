/*
 * Loads customer-service contact details from the server into this screen, and lets the user call,
 * copy the QQ number, open web pages, share a download link, open an in-app service chat or check
 * for an app update. onCreate calls initViewId to bind views and build the share action, then
 * initView, which reads the installed version and sends request "194"; initListen fills the text
 * views from its reply. Taps arrive in onClick, where the update row sends request "127" and
 * initListen01 compares version codes before showing UpdateDialog, which mHandler then dismisses
 * or makes cancelable. A share that succeeds while the user is logged in sends request "203". All
 * requests go through the shared queue requen.
 */
package com.zentatix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.dialog.UpdateDialog;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.entity.AboutHeZhongBean;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.ToastManager;
import com.zentatix.manager.UIManager;
import com.zentatix.manager.Utils;
import com.zentatix.utils.ShareUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 联系我们
 */
public class ContactUsIndependentActivity extends BaseActivity implements
		View.OnClickListener {

	private View view;
	private int currentVersion = 0;
	private int servericeVersion = 0;
	private String downUrl = "";
	private int code = 0;
	/**
	 * Guard for the update-check row: it is cleared while a tap is being handled and set again
	 * before onClick returns, on both the permission and the request branch.
	 */
	private boolean isoncl = true;
	private TextView company_name,current_version;
	PackageInfo pkg = null;
	private String version;
	private Map<String, String> paraMap;
	private Map<String, Object> mData;

	private ImageView left_arrow, counter_icon;

	private RelativeLayout download_rl, charg_esthat_rl, wechat_rl, address_rl,contact_service_rl,
	 update_check_rl,contact_qq_rl;

	private TextView service_tv, address_company,time_tv,qq_exchange,address_company_new,update_vt;
	private TextView icp;

	private UpdateDialog updateDialog;


	private String versionName;
	private int versionCode;
	private ShareAction mShareAction;
	private ShareUtils shareUtils;

	/**
	 * Share text handed to ShareUtils together with the download URL when the share action is
	 * built.
	 */
	private String textG = "新人专享8%+3%约定年化利率！超6百万用户选择，安心赚！";
	private boolean onStartGetNetData = true;
	private boolean hasGotNetData = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Status-bar colouring needs the Window API added in Lollipop; on older devices the bar
		// keeps its default colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
		}
		setContentView(R.layout.contact_us_independent_activity);
		// requen must be assigned before initView, because initData enqueues its request on it
		// straight away.
		requen = BaseApplication.getInstance().getRequestQueue();
		initViewId();
		initView();
	}

	private void initViewId() {

		counter_icon = (ImageView) findViewById(R.id.counter_icon);
		counter_icon.setOnClickListener(this);
		left_arrow = (ImageView) findViewById(R.id.left_arrow);
		left_arrow.setOnClickListener(this);
		charg_esthat_rl = (RelativeLayout) findViewById(R.id.charg_esthat_rl);
		download_rl = (RelativeLayout) findViewById(R.id.download_rl);
		wechat_rl = (RelativeLayout) findViewById(R.id.wechat_rl);
		address_rl = (RelativeLayout) findViewById(R.id.address_rl);
		update_check_rl = (RelativeLayout) findViewById(R.id.update_check_rl);

		address_company = (TextView) findViewById(R.id.address_company);
		address_company_new = (TextView) findViewById(R.id.address_company_new);
		contact_qq_rl = (RelativeLayout)findViewById(R.id.contact_qq_rl);
		contact_qq_rl.setOnClickListener(this);

		company_name = (TextView) findViewById(R.id.company_name);
		icp = (TextView) findViewById(R.id.icp);
		time_tv = (TextView) findViewById(R.id.time_tv);
		service_tv = (TextView) findViewById(R.id.service_tv);
		qq_exchange = (TextView) findViewById(R.id.qq_exchange);
		contact_service_rl = (RelativeLayout) findViewById(R.id.contact_service_rl);
		update_vt = (TextView) findViewById(R.id.update_vt);
		
		charg_esthat_rl.setOnClickListener(this);
		download_rl.setOnClickListener(this);
		wechat_rl.setOnClickListener(this);
		address_rl.setOnClickListener(this);
		contact_service_rl.setOnClickListener(this);
		update_check_rl.setOnClickListener(this);
		shareUtils = new ShareUtils();
		// The share target is the server root plus "/app/download". umShareListener gets the
		// result, and download_rl opens the panel.
		mShareAction = shareUtils.intPlatform(this, ServerConfig.getServerRoot() + "/app/download", textG, umShareListener, "注册即拿2018元红包");

	}

	/**
	 * Reads versionName for the "current version" label. If the package lookup throws, versionName
	 * stays null and the label shows "null".
	 */
	private void initView() {
		try {
			pkg = getPackageManager()
					.getPackageInfo(this.getPackageName(),
							0);
			versionName = pkg.versionName;
			versionCode = pkg.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		initData();
		getVersionCode();
	}




	/**
	 * Sends request "194" for the contact details. Its reply is handled by initListen, and
	 * failures are handled by the listener from DataHandler.getEor.
	 */
	private void initData() {
		Map<String, String> paraMap = DataHandler.getParameters("194");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, initListen,
				DataHandler.getEor(this));
		// 55000 ms socket timeout with Volley's default retry count and backoff multiplier. The
		// same policy is used for every request on this screen.
		request.setRetryPolicy(new DefaultRetryPolicy(55000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requen.add(request);
	}

	/**
	 * JSONManager.getError returning -1 marks success. On success the reply is turned into the
	 * mData map. Any other value shows the server message in a toast.
	 */
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				mData = JSONManager.getMapForJson(jobj);
				// 客服电话
				service_tv.setText(mData.get("customerPhone").toString());

				// 工作时间
				time_tv.setText(mData.get("workTime").toString());

				// 客服QQ
				qq_exchange.setText(mData.get("QQ").toString());

				// 当前版本
				update_vt.setText("当前版本:" +versionName );

				// 公司地址
				if (mData.get("address") != null) {
					// A missing address clears the view, while a missing companyName or ICP leaves
					// whatever text the layout already had.
					address_company_new.setText(mData.get("address").toString());
				}else{
					address_company_new.setText("");
				}


				if (mData.get("companyName") != null) {
					company_name.setText(mData.get("companyName").toString());
				}

				if (mData.get("ICP") != null) {
					icp.setText(mData.get("ICP").toString());
				}

                // Long-press copies the QQ text currently shown. It is set again on every
                // successful reply, so the newest listener replaces the earlier one.
                contact_qq_rl.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(qq_exchange.getText());
                        Toast.makeText(ContactUsIndependentActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });

			} else {
				Toast.makeText(ContactUsIndependentActivity.this,
						JSONManager.getMsg(jobj), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			// Only a logged-in user causes the "203" report after a share completes. Errors and
			// cancels do nothing.
			if (BaseApplication.getInstance().getUser_2().isLogged()) {
				setRequest1();
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {

		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {

		}
	};



	/**
	 * Sends request "203" with the logged-in user's id. Its success listener ignores the body, and
	 * errors go to DataHandler.errorHandler.
	 */
	private void setRequest1() {
		Map<String,String> paraMap = DataHandler
				.getNewParameters("203");
		BaseApplication app = (BaseApplication) fa
				.getApplication();
		paraMap.put("id", BaseApplication.getInstance().getUser_2()
				.getId());

		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null,
				succeedRespon00, error);
		request.setRetryPolicy(new DefaultRetryPolicy(55000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requen.add(request);
	}

	private Response.Listener<JSONObject> succeedRespon00 = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
		}
	};


	private Response.ErrorListener error = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(fa, error);
		}
	};


	@Override
	public void onClick(View view) {
		// Each row id maps to one action. Ids not listed fall through and do nothing.
		switch (view.getId()) {
		case R.id.left_arrow:
			finish();
			break;
		case R.id.counter_icon:
			// Opens the service chat with this class's simple name as the source URI and no
			// product detail.
			consultService(this,ContactUsIndependentActivity.class.getSimpleName(),"合众客服",null);
			break;
			
		case R.id.charg_esthat_rl:
			UIManager.switcher(fa, ExpensesAdWebViewActivity.class);
			break;
		case R.id.download_rl:
			mShareAction.open();
			break;
		case R.id.wechat_rl:
			Intent intent = new Intent(this, WechatPublicWebview.class);
			startActivity(intent);
			break;

		case R.id.contact_service_rl:
			// 直接打电话
			String phone = service_tv.getText().toString();
			// Dials whatever number initListen placed in service_tv. Before that reply arrives,
			// this is the layout's own text.
			try {
				 Utils.toCall(ContactUsIndependentActivity.this, phone);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

        case R.id.contact_qq_rl:
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(qq_exchange.getText());
            Toast.makeText(ContactUsIndependentActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            break;

		case R.id.update_check_rl:
			if (isoncl) {
				isoncl = false;

				// Without storage permission, it asks for the permission and shows a toast but
				// sends no request. The user has to tap again after granting it.
				if (ContextCompat.checkSelfPermission(ContactUsIndependentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(ContactUsIndependentActivity.this, new String[]{Manifest.permission
							.WRITE_EXTERNAL_STORAGE}, My_WRITE_EXTERNAL_STORAGE);

					Toast.makeText(ContactUsIndependentActivity.this, "请设置本应用的存储权限", Toast.LENGTH_SHORT)
							.show();
					isoncl = true;
				} else {

					SharedPreferences sp = getSharedPreferences("updatetime", MODE_PRIVATE);
					Map<String, String> paraMap = DataHandler.getParameters("127");
					Bundle bundor = getIntent().getExtras();
					// Request "127" asks for the latest release, with deviceType fixed to "1".
					paraMap.put("deviceType", "1");
					JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
							initListen01, DataHandler.getEor(ContactUsIndependentActivity.this));
					request.setRetryPolicy(new DefaultRetryPolicy(55000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					// Tagging the request with this activity lets onDestroy's cancelAll(this) drop
					// it if the screen closes before the reply. This is the only request here that
					// carries that tag.
					request.setTag(ContactUsIndependentActivity.this);
					requen.add(request);
					isoncl = true;
				}
			}

			break;


		}

	}

    /**
     * Builds a ConsultSource from uri and title with robotFirst set, then opens the library's
     * service activity with the same title.
     */
    public void consultService(Context context, String uri, String title,
                               ProductDetail productDetail) {
        ConsultSource source = new ConsultSource(uri, title, null);
        source.productDetail = productDetail;
        source.robotFirst = true;
        Unicorn.openServiceActivity(context, title, source);
    }

    private Response.Listener<JSONObject> initListen01 = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj01) {
			// optInt gives 0 when "code" is absent, so a reply without it never counts as newer.
			int versionCode = jobj01.optInt("code");
			int myVersionCode = getVerCode(ContactUsIndependentActivity.this);

			// Example: a server code of 25 against an installed versionCode of 24 shows the
			// dialog. 24 against 24 gives the "latest version" toast.
			if (versionCode > myVersionCode) {
                String[] content = new String[4];
                content[0]= jobj01.optString("version");
                content[1]= jobj01.optString("description");
                content[2]= jobj01.optString("url");
                content[3]= jobj01.optString("isForce");
                // The content array order is fixed: version, description, url, isForce. optString
                // yields an empty string for any missing key. mHandler is passed in so the dialog
                // can post messages back to this activity.
                updateDialog = new UpdateDialog(ContactUsIndependentActivity.this, R.style.Dialog, content, mHandler, new UpdateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {

                    }
                });
                // The dialog starts non-cancelable and only becomes cancelable when mHandler
                // receives what == 2.
                updateDialog.setCancelable(false);
                updateDialog.show();
                
            } else {
                ToastManager.show(ContactUsIndependentActivity.this, "已是最新版本");
            }
		}
	};

	/**
	 * Codes 0 and 3 dismiss the dialog, and 2 makes it cancelable. Other codes are ignored. Each
	 * case uses updateDialog, so messages must come only after initListen01 has created it.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
            case 0:
                updateDialog.dismiss();
                break;
                
            case 2:
                updateDialog.setCancelable(true);
                break;
            case 3:
                updateDialog.dismiss();
                break;

			}
		}
	};

	private RequestQueue requen;
    /**
     * Request code passed to requestPermissions for the storage permission.
     */
    private static final int My_WRITE_EXTERNAL_STORAGE = 1;



	/**
	 * Returns the installed versionCode, or 0 if the package lookup throws.
	 */
	public static int getVerCode(Context context) {
		int verCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			verCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	List<AboutHeZhongBean> aboutList;
	public boolean isManually = false;

	/**
	 * Stores the installed versionCode in currentVersion, which stays 0 if the lookup throws.
	 */
	private void getVersionCode() {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo;

		try {
			packageInfo = packageManager.getPackageInfo(this.getPackageName(),
					0);
			currentVersion = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy stops tagged replies from reaching listeners that
		// would touch this activity's views and dialog after it is gone.
		requen.cancelAll(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share SDK so it can finish share flows that returned
		// through another app's screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
