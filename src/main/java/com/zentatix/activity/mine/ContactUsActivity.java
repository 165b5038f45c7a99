/*
 * Runs the contact-us screen. On creation it queues a Volley request whose success listener,
 * initContent, fills in the phone number, working hours, QQ number and version label, and stores
 * the about-page path and the server's version code. Until that request succeeds, the about entry
 * only shows a toast. onClick sends each tap to the customer-service SDK, the dialer, a WeChat web
 * page, the share panel, the clipboard, the about page or an update check. The update check
 * compares the server's code with the fixed local versionCode; when the server's code is newer, it
 * shows an UpdateDialog that reports back through mHandler.
 */
package com.zentatix.activity.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.BaseActivity;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.ContactUsIndependentActivity;
import com.zentatix.activity.WechatPublicWebview;
import com.zentatix.dialog.UpdateDialog;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.ToastManager;
import com.zentatix.manager.Utils;
import com.zentatix.utils.ShareUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

/**
 * 联系我们
 */

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout fl_service, fl_phone, fl_wechate, fl_download, fl_qq, fl_about_us, fl_version;
    private TextView tv_duty, tv_phone, tv_wechate_num, tv_qq_num, tv_version_name;
    private UpdateDialog updateDialog;
    /**
     * The description text passed to the share panel that initView builds.
     */
    private String textG = "新人专享8%+3%约定年化利率！超6百万用户选择，安心赚！";
    private ShareAction mShareAction; //自定义的分享面板
    private ShareUtils shareUtils; //友盟分享工具类
    private RequestQueue requen;
    private String aboutUrl;
    private int codeOnline;
    private Map<String, Object> mData;
    /**
     * Blocks re-entry into the version-check branch of onClick; it is set back to true as soon as
     * the request is queued or permission is requested, not when the response arrives.
     */
    private boolean isoncl = true;
    /**
     * versionCode and versionName are assigned in initView, and both response listeners compare
     * versionCode against the server's "code".
     */
    int versionCode;
    String versionName;
    /**
     * Request code sent with the storage permission request.
     */
    private static final int My_WRITE_EXTERNAL_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //5.0及以上设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_contact_us);
        // The queue must be fetched before initView runs, because initView calls initData, which
        // adds a request to this queue.
        requen = BaseApplication.getInstance().getRequestQueue();
        TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "联系我们", true);
        initView();
    }

    private void initView() {
        fl_service = findViewById(R.id.fl_service);
        fl_phone = findViewById(R.id.fl_phone);
        fl_wechate = findViewById(R.id.fl_wechate);
        fl_download = findViewById(R.id.fl_download);
        fl_qq = findViewById(R.id.fl_qq);
        fl_about_us = findViewById(R.id.fl_about_us);
        fl_version = findViewById(R.id.fl_version);
        tv_duty = findViewById(R.id.tv_duty);
        tv_phone = findViewById(R.id.tv_phone);
        tv_wechate_num = findViewById(R.id.tv_wechate_num);
        tv_qq_num = findViewById(R.id.tv_qq_num);
        tv_version_name = findViewById(R.id.tv_version_name);

        fl_service.setOnClickListener(this);
        fl_phone.setOnClickListener(this);
        fl_wechate.setOnClickListener(this);
        fl_download.setOnClickListener(this);
        fl_qq.setOnClickListener(this);
        fl_about_us.setOnClickListener(this);
        fl_version.setOnClickListener(this);

        // Compared numerically with the server's value: a server code of 292 counts as newer,
        // while 291 or lower counts as current.
        versionCode = 291;
        versionName = "2.9.1";

        initData();
        shareUtils = new ShareUtils();
        // The panel shares the download URL with textG and the title text, and umShareListener
        // receives its callbacks.
        mShareAction = shareUtils.intPlatform(this, ServerConfig.getServerRoot() + "/app/download", textG, umShareListener, "注册即拿2018元红包");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_service:
                consultService(this, ContactUsIndependentActivity.class.getSimpleName(), "示例客服", null);
                break;
            case R.id.fl_phone:
                //电话
                String phone = tv_phone.getText().toString();
                // Any exception from dialing is caught and printed, so a failed call attempt
                // leaves the screen running.
                try {
                    Utils.toCall(this, phone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fl_wechate:
                //微信

                Intent intent = new Intent(this, WechatPublicWebview.class);
                startActivity(intent);
                break;

            case R.id.fl_download:
                mShareAction.open();
                break;
            case R.id.fl_qq:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tv_qq_num.getText());
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.fl_about_us:
                // aboutUrl stays null until initContent succeeds, so a tap before then shows a
                // try-later toast and leaves the switch.
                if (aboutUrl == null) {
                    Toast.makeText(this, "请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent aboutUs = new Intent(this, BaseWebActivity.class);
                // aboutUrl is a path, joined to the server root.
                aboutUs.putExtra("url", ServerConfig.getServerRoot() + aboutUrl);
                startActivity(aboutUs);
                break;
            case R.id.fl_version:
                if (!isoncl) {
                    return;
                }
                isoncl = false;
                //当前版本
                int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Without storage permission, the branch asks for it, restores isoncl and returns
                // without sending the check, so the user must tap again after granting.
                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                    //动态申请权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, My_WRITE_EXTERNAL_STORAGE);
                    Toast.makeText(this, "请设置本应用的存储权限", Toast.LENGTH_SHORT).show();
                    isoncl = true;
                    return;
                }
                SharedPreferences preferences = getSharedPreferences("updatetime", Context.MODE_PRIVATE);
                String time = "127";
                Map<String, String> map = DataHandler.getParameters(time);
                Bundle extras = getIntent().getExtras();
                map.put("deviceType", "1");
                JsonObjectRequest json = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, initListen, DataHandler.getEor(this));
                // Volley's DefaultRetryPolicy here means a 55000 ms timeout, one retry and a
                // backoff multiplier of 1.0, so the retry waits 55000 + 55000 × 1.0 = 110000 ms.
                json.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
                json.setTag(this);
                requen.add(json);
                isoncl = true;
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling requests tagged with this activity, which includes the update check, stops
        // initListen from running after the screen is gone.
        requen.cancelAll(this);
        super.onDestroy();
    }

    //获取在线信息
    private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // optInt returns 0 when "code" is missing or not numeric, so such a reply falls
            // through to the "已是最新版本" toast.
            int onLineCode = jobj.optInt("code");
            if (onLineCode > versionCode) {
                // The dialog takes version, description, download url and isForce in this fixed
                // order.
                String[] content = new String[4];
                content[0] = jobj.optString("version");
                content[1] = jobj.optString("description");
                content[2] = jobj.optString("url");
                content[3] = jobj.optString("isForce");
                //弹出更新UI
                updateDialog = new UpdateDialog(ContactUsActivity.this, R.style.Dialog, content, mHandler, new UpdateDialog.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                    }
                });
                // The dialog starts out non-cancelable; message 2 to mHandler makes it cancelable.
                updateDialog.setCancelable(false);
                updateDialog.show();
            } else {
                ToastManager.show(ContactUsActivity.this, "已是最新版本");
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages 0 and 3 dismiss the dialog, 2 makes it cancelable, and any other value is
            // ignored; every case relies on updateDialog having been created in initListen, which
            // also hands this handler to the dialog.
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

    /**
     * 接入客服SDK
     *
     * @param context
     * @param sourceTitle
     * @param customTag
     * @param productDetail
     */
    public void consultService(Context context, String sourceTitle, String customTag, ProductDetail productDetail) {
        ConsultSource info = new ConsultSource(sourceTitle, customTag, null);
        info.productDetail = productDetail;
        info.robotFirst = true; // 选填
        Unicorn.openServiceActivity(context, customTag, info);
    }


    private Response.Listener<JSONObject> initContent = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // The screen is updated only when getError returns -1; any other result shows the
            // server's message in a toast.
            if (JSONManager.getError(jobj) == -1) {
                mData = JSONManager.getMapForJson(jobj);
                // The keys customerPhone, workTime, QQ, aboutHeZhong and code must all be present,
                // since toString is called on each value, and code must parse as an integer.
                tv_phone.setText(mData.get("customerPhone").toString());
                tv_duty.setText("客服电话" + "（" + mData.get("workTime").toString() + ")");
                tv_qq_num.setText(mData.get("QQ").toString());
                tv_version_name.setText("当前版本:"+ versionName);
                aboutUrl = mData.get("aboutHeZhong").toString();
                codeOnline = Integer.valueOf(mData.get("code").toString());
                // This uses the same comparison as the update check: a server code of 292 against
                // the local 291 labels the version "2.9.1 (发现新版)".
                if (codeOnline > versionCode) {
                    tv_version_name.setText(versionName + " (发现新版)");
                } else {
                    tv_version_name.setText(versionName + " (已是最新)");
                }
                // The long-press copy is registered only after a successful load, and it does the
                // same thing as a short tap on the QQ row.
                fl_qq.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(tv_qq_num.getText());
                        Toast.makeText(ContactUsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
            } else {
                Toast.makeText(ContactUsActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void initData() {
        String time = "194";
        // Builds its URL with the same DataHandler helpers and deviceType value as the update
        // check, but passes a different argument to getParameters.
        Map<String, String> map = DataHandler.getParameters(time);
        map.put("deviceType", "1");
        Log.e("194url---", DataHandler.getBuildUrl(map));
        JsonObjectRequest json = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, initContent, DataHandler.getEor(this));
        // Uses the same timeout and retry settings as the update check, but the request carries no
        // tag.
        json.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
        requen.add(json);
    }


    /**
     * All four callbacks are empty; this listener exists only to be passed to the share panel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK, so it receives results from the platform
        // activities it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
