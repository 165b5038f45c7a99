/*
 * Hosts the app's main tabbed screen: a four-column bottom menu picks one of four fragments, each
 * created on first use, kept in fragmentList and then hidden or shown. The menu starts from a
 * local string array and is replaced by server items when the bottomMenu request returns. Tabs can
 * be switched by menu clicks, by the ACTION_FINANCE, TO_HOME and TO_CENTER broadcasts, or by an
 * EventBus message with code BUSTYPE_TO; each path calls setFootItemSelect. Startup also requests
 * storage permission, checks the server version against the installed versionCode, and may open a
 * customer-service session, a pending message or a splash event. Install steps after an update run
 * through mHandler and the permission and result callbacks.
 */
package com.zentatix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.adapter.BottomMenuAdapter;
import com.zentatix.dialog.UpdateDialog;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.engine.httpHelper.GsonRequest;
import com.zentatix.entity.BottomMenuBean;
import com.zentatix.entity.BottomMenuRespone;
import com.zentatix.entity.EventMessage;
import com.zentatix.entity.MessageList;
import com.zentatix.fragment.AccountFragment;
import com.zentatix.fragment.BaseFragment;
import com.zentatix.fragment.DynamicFragment01;
import com.zentatix.fragment.FinanceFragment01;
import com.zentatix.fragment.home.HomeTransformFragment;
import com.zentatix.manager.UIManager;
import com.zentatix.popupw.AdvertisingPopupwindow;
import com.zentatix.utils.EventBusUtil;
import com.pelradex.baseadapterlib.MultiItemTypeAdapter;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * app主页面
 *
 */
public class MainActivityChange extends BaseActivity implements MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Request code sent with the WRITE_EXTERNAL_STORAGE request; onRequestPermissionsResult has no
     * case for it, so its result falls to the default branch.
     */
    private static final int My_WRITE_EXTERNAL_STORAGE = 1;//增加获取文件父目录的读写权限
    /**
     * Request code for the unknown-sources settings screen; onActivityResult does not compare
     * codes and re-checks canRequestPackageInstalls together with isInstallApk instead.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 11; // 8.0以后获取未知应用安装权限
    /**
     * Request code for REQUEST_INSTALL_PACKAGES, matched in onRequestPermissionsResult.
     */
    private static final int INSTALL_PACKAGES_REQUESTCODE = 10;
    private Context mContext; // 上下文Context
    private UpdateDialog updateDialog; // 更新dialog
    /**
     * Set by the first back press in exit() and cleared by any message mHandler handles, including
     * the what 0 message that exit() posts 2000 ms later.
     */
    private boolean isExit; // 双击退出app,标志位
    private RequestQueue requestQueue;
    /**
     * Indexed by tab position 0 to 3; a slot stays null until that tab is first shown and is
     * reused after that.
     */
    public Fragment[] fragmentList; // 一共fragemnt
    /**
     * A value of -1 means no tab has been shown yet; setFootItemSelect, onPause and onResume skip
     * the previous fragment in that case.
     */
    private int currentIndex = -1;
    private mBroadcastReceiver mBroadcastReceiver;
    private MAccReceiver mAccReceiver;
    private IntentFilter filter;
    private ImageView mineImg;
    private String userId;
    /**
     * Set to true in onCreate; nothing in this class sets it back to false.
     */
    public static boolean isForeground = false;
    /**
     * Handles what 0 (dismiss the update dialog), 1 (dismiss and finish), 2 (make the dialog
     * cancelable) and 3 (start the install). It is handed to UpdateDialog in initUpdata and is
     * also used by exit().
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Runs for every message, so the double-back window closes as soon as any message
            // arrives, not just the delayed what 0.
            isExit = false;

            switch (msg.what) {
                case 0:
                    updateDialog.dismiss();
                    break;
                case 1:
                    updateDialog.dismiss();
                    finish();// 程序结束,重新进入
                    break;
                case 2:
                    updateDialog.setCancelable(true); // 下载完毕,显示取消按钮
                    break;
                case 3:
                    // On Android O and later this may first ask for install permission; see
                    // installProcess.
                    installProcess(); // 安装
                    break;
                default:
                    break;

            }
        }

    };
    private RecyclerView bottomMenu;
    private BottomMenuAdapter bottomMenuAdapter;
    /**
     * First holds the local defaults from initDefaultButton, then the server list once
     * getBottomMenuBeanRequest gets a non-empty reply.
     */
    private List<BottomMenuBean> bottomMenuBeans;
    private AdvertisingPopupwindow advertisingPopupwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //允许绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));

        }
        EventBusUtil.register(this);
        this.setContentView(R.layout.activity_main_new);
        // Created before getBottomMenuBeanRequest and initUpdata, which both enqueue on it;
        // onDestroy stops it.
        this.requestQueue = Volley.newRequestQueue(this);
        // Fills bottomMenuBeans, so it must run before the adapter below is built from that list.
        initDefaultButton();
        bottomMenu = (RecyclerView) findViewById(R.id.rv_bottommenu);
        // Four columns, matching the four slots of fragmentList.
        bottomMenu.setLayoutManager(new GridLayoutManager(this, 4));
        bottomMenuAdapter = new BottomMenuAdapter(this, bottomMenuBeans);
        bottomMenuAdapter.setOnItemClickListener(this);
        bottomMenu.setAdapter(bottomMenuAdapter);
        getBottomMenuBeanRequest();
        this.mContext = this;
        // Must be allocated before setFootItemSelect(0), which indexes it.
        fragmentList = new BaseFragment[4]; // 一共4个fragment
        setFootItemSelect(0); // 默认显示第一个tab内容
        // 注册底部隐藏或显示tab 的广播
        mBroadcastReceiver = new mBroadcastReceiver();
        // This local filter, not the filter field, is the one that gets registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_FINANCE");
        filter.addAction("TO_HOME");
        registerReceiver(mBroadcastReceiver, filter);
        mAccReceiver = new MAccReceiver();
        IntentFilter Acfilter = new IntentFilter();
        Acfilter.addAction("TO_CENTER");
        Acfilter.addAction("ACTION_FINANCE");
        Acfilter.addAction("TO_HOME");
        registerReceiver(mAccReceiver, Acfilter);
        // 申请文件读写权限
        requestPermissions();
        // 升级检查
        initUpdata();
        //接收动态详情
        toMessage();
        isForeground = true;
        Intent intent = getIntent();
        String action = intent.getAction();

        // When the app is opened by a VIEW intent with a data URI, an ACTION_FINANCE broadcast is
        // sent. The receivers are registered above, so mBroadcastReceiver can switch to tab 1.
        if (intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                Intent it = new Intent();
                it.setAction("ACTION_FINANCE");
                fa.sendBroadcast(it);
            }
        }
        // Both calls may open other screens on top of this one once setup is done.
        parseIntent();
        toSplashEvent();
    }

    // 从intent中解析
    private void parseIntent() {
        // When the launch intent carries this extra, a service session opens at once. The intent
        // is then swapped for an empty one so later reads of getIntent() do not reopen it.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            // 直接在主页面会话
            consultService(this, null, null, null);
            setIntent(new Intent());
        }
    }

    // 打开七鱼客服会话
    public void consultService(Context context, String url, String title, ProductDetail productDetail) {
        // parseIntent passes null for the url, title and product detail, so the session opens with
        // no product attached.
        ConsultSource source = new ConsultSource(url, title, null);
        source.productDetail = productDetail;
        source.robotFirst = true;
        Unicorn.openServiceActivity(context, getTitles(), source);
    }

    /**
     * Used as the title argument of Unicorn.openServiceActivity.
     */
    public String getTitles() {
        return "示例客服";
    }

    private void initDefaultButton() {
        // One bean per array entry, with only the first checked, to match the default tab 0 shown
        // until the server menu arrives.
        String[] menuNames = getResources().getStringArray(R.array.homemenus);
        bottomMenuBeans = new ArrayList<>();
        for (int i = 0; i < menuNames.length; i++) {
            BottomMenuBean bottomMenuBean = new BottomMenuBean();
            bottomMenuBean.setName(menuNames[i]);
            if (i == 0) {
                bottomMenuBean.setChecked(true);
            } else {
                bottomMenuBean.setChecked(false);
            }
            bottomMenuBeans.add(bottomMenuBean);
        }
    }

    /**
     * 申请文件读写权限
     */
    // 动态权限请求
    private void requestPermissions() {
        // Asks only when the permission is not yet granted; the answer returns to
        // onRequestPermissionsResult with code 1.
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, My_WRITE_EXTERNAL_STORAGE);
        }

    }

    /**
     * 设置底部图标选中
     *
     * @param index 0 首页  1 理财 2 动态 3 我的
     */
    public void setFootItemSelect(int index) {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment);

        // Does nothing when the same tab is picked again and a fragment is already in the
        // container. For example, with currentIndex 2, setFootItemSelect(2) returns without a
        // transaction. The first call passes because currentIndex is -1.
        if (fragment == null || index != currentIndex) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            // Each fragment is added once and then only hidden or shown, so its state survives tab
            // switches. fragmentList[index] throws for an index outside 0 to 3.
            if (fragmentList[index] == null) {
                switch (index) {
                    case 0: // 首页 fragment
                        fragmentList[index] = new HomeTransformFragment();
                        break;
                    case 1: // 理财 fragemnt
                        fragmentList[index] = new FinanceFragment01();
                        break;
                    case 2:
                        fragmentList[index] = new DynamicFragment01();
                        break;
                    case 3:
                        // When the user is not logged in, the login screen opens for result with
                        // code 1, but AccountFragment is still created and shown beneath it.
                        if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                            Intent intent = new Intent(fa, LoginExerciseActivity.class);

                            startActivityForResult(intent, 1);
                        }
                        fragmentList[index] = new AccountFragment();
                        break;
                    default:
                        break;
                }
                ft.add(R.id.content_fragment, fragmentList[index]);
            }
            fragment = fragmentList[index];
            // Switching from tab 0 to tab 1, for example, hides fragment 0 and sets its hint to
            // false, then shows fragment 1 and sets its hint to true.
            if (currentIndex != -1) {
                ft.hide(fragmentList[currentIndex]);
                fragmentList[currentIndex].setUserVisibleHint(false); // 设置可见属性false
            }

            ft.show(fragment);
            fragment.setUserVisibleHint(true); // 设置可见属性true
            // Allows the commit even after the state has been saved, such as when a broadcast
            // switches tabs while the activity is in the background.
            ft.commitAllowingStateLoss();
            // 记录当前index
            currentIndex = index;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume change only the current tab's visibility hint; the hidden tabs keep
        // false.
        if (currentIndex != -1) {
            fragmentList[currentIndex].setUserVisibleHint(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentIndex != -1) {
            fragmentList[currentIndex].setUserVisibleHint(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue that the bottom menu and update requests were added to.
        requestQueue.stop();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the calls are wrapped.
        try {
            unregisterReceiver(mBroadcastReceiver);
            unregisterReceiver(mAccReceiver);
            EventBusUtil.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //初始化检查更新
    protected void initUpdata() {
        // Builds the update-check parameters through DataHandler, and deviceType is added to them.
        Map<String, String> mp = DataHandler.getNewParameters("127");
        mp.put("deviceType", "1");
        DataHandler.sendTrueRequest(this.requestQueue, mp, this,
                new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        // The reply's code is compared with the installed versionCode. With a
                        // server code of 12 and an installed 11, the dialog shows; a missing code
                        // gives 0 from optInt, so no dialog.
                        JSONObject job = (JSONObject) msg.obj;
                        int i = job.optInt("code");
                        int versionCode = getVerCode(MainActivityChange.this);
                        if (i > versionCode) {
                            // UpdateDialog receives the fields in this order: version,
                            // description, url, isForce.
                            String[] content = {job.optString("version"), job.optString("description"), job.optString("url"), job.optString("isForce")};
                            updateDialog = new UpdateDialog(MainActivityChange.this, R.style.Dialog, content,
                                    mHandler, new UpdateDialog.OnCloseListener() {

                                @Override
                                public void onClick(Dialog dialog,
                                                    boolean confirm) {
                                }
                            });
                            // Stays non-cancelable until mHandler gets what 2.
                            updateDialog.setCancelable(false);
                            updateDialog.show();
                        }
                    }
                }, false);
    }

    private void toMessage() {
        // A pending message stored on the application opens its detail screen once, then is
        // cleared so it is not shown again.
        if (BaseApplication.getInstance().getMessage() != null) {
            MessageList message = BaseApplication.getInstance().getMessage();
            Bundle bundle = new Bundle();
            bundle.putString("id", message.getId());
            bundle.putString("title", message.getTitle());
            bundle.putString("time", message.getCreateTimeShow());
            bundle.putString("content", message.getContent());
            Intent intent = new Intent(MainActivityChange.this, MessageDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            BaseApplication.getInstance().setMessage(null);
        }
    }

    /**
     * 双击退出app
     */
    public void exit() {
        // The first press shows a toast and arms a 2 second window; a second press inside that
        // window finishes the activity.
        if (!isExit) {
            isExit = true;
            Toast.makeText(MainActivityChange.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(int position) {
        //底部按钮点击
        bottomMenuAdapter.selectPosition(position);
        setFootItemSelect(position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 获取当前的APK的版本号
     *
     * @param context
     * @return
     */
    public static int getVerCode(Context context) {
        // Stays 0 when the package cannot be found, so any positive server code counts as newer.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    // 7.0动态安装应用
    private void installApk() {
        // Expects the download at a fixed name in the external storage root.
        File apkFile = new File(Environment.getExternalStorageDirectory(), "hzed.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = null;
        // From Android N a content URI from FileProvider is needed, and its authority must match
        // the provider declared for the app. The read grant lets the installer open it. Older
        // versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri= FileProvider.getUriForFile(mContext,"com.zentatix.fileprovider",apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try{
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(mContext, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
        // Dismisses the dialog and finishes the activity whether or not an installer was found.
        updateDialog.dismiss();
        finish();
    }

    // 8.0以上系统安装细节处理(申请未知应用来源的权限)
    boolean isInstallApk = false;
    private void installProcess() {
        // From Android O, installing needs canRequestPackageInstalls to be true; otherwise the
        // permission is requested first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean androidOPermission = getPackageManager().canRequestPackageInstalls();
            if (androidOPermission){
                installApk();
            } else {
                ActivityCompat.requestPermissions(this,new  String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
            }
        }else {
            installApk();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case INSTALL_PACKAGES_REQUESTCODE:
                // When the permission is denied, the user is sent to the system screen where
                // unknown sources can be allowed for this app.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取到权限，作本人操作
                    installApk();
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent,GET_UNKNOWN_APP_SOURCES);
                    isInstallApk = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result on O and later, including the login result with code 1, but
        // installs only when isInstallApk is set and the permission is now granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean androidOPermission = getPackageManager().canRequestPackageInstalls();
            if (androidOPermission && isInstallApk){
                installApk();
            }
        }

    }

    private void toSplashEvent() {
        // Posting the switch delays it until onCreate has returned and the main screen is set up.
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getSplashEventURL())) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // 要做的事情
                    UIManager.switcher(MainActivityChange.this, SplashEventActivity.class);
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down, the soft keyboard is hidden when the tap falls outside the focused
        // EditText, then the event is dispatched as usual. Other actions go to the window and then
        // to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // 是否隐藏键盘
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The bounds are strict. For an EditText at left 100 with width 200, x 150 returns false
        // and the keyboard stays; x 350 or exactly 100 returns true.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    private void getBottomMenuBeanRequest() {
        Map<String, Object> params = new HashMap<>();
        // The platform value is sent as a query parameter built into the URL by DataHandler.
        params.put("platform", 3);
        String url = ServerConfig.getServerRoot() + "/refactoring/investment/common/bottomMenu";
        String murl = DataHandler.getBuildUrls(params, url);
        GsonRequest<BottomMenuRespone> gsonRequest = new GsonRequest<BottomMenuRespone>(murl,
                BottomMenuRespone.class, new Response.Listener<BottomMenuRespone>() {
            @Override
            public void onResponse(BottomMenuRespone baseBean) {
                // A null or empty reply keeps the default menu from initDefaultButton.
                if (baseBean == null || baseBean.data == null || baseBean.data.isEmpty()) {
                    return;
                }
                bottomMenuBeans = baseBean.data;
                // The first server item is checked so the highlight matches tab 0.
                bottomMenuBeans.get(0).setChecked(true);
                bottomMenuAdapter.updateData(bottomMenuBeans);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the default menu stays.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        requestQueue.add(gsonRequest);
    }

    // Called when an EventMessage is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(EventMessage event) {
        // For code BUSTYPE_TO, the data must be an Integer tab index; data 2, for example, selects
        // the third tab.
        if (event != null) {
            switch (event.getCode()) {
                case BUSTYPE_TO:
                    if (bottomMenuAdapter != null) {
                        bottomMenuAdapter.selectPosition((Integer) event.getData());
                        setFootItemSelect((Integer) event.getData());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Event code 10 handled by onRefreshData.
     */
    public final static int BUSTYPE_TO = 0x0a;

    public class mBroadcastReceiver extends BroadcastReceiver {

        // 定义一个广播监听器

        @Override
        public void onReceive(Context context, Intent intent) {
            // Switches to tab 1, then broadcasts ACTION_TO_INVEST_PAGE with item 0.
            if (intent.getAction().equals("ACTION_FINANCE")) {
                if (bottomMenuAdapter != null) {
                    bottomMenuAdapter.selectPosition(1);
                    setFootItemSelect(1);
                }
                Intent its = new Intent("ACTION_TO_INVEST_PAGE");
                its.putExtra("item", 0);
                sendBroadcast(its);
            } else if (intent.getAction().endsWith("TO_HOME")) {
                if (bottomMenuAdapter != null) {
                    bottomMenuAdapter.selectPosition(0);
                    setFootItemSelect(0);
                }
            }

        }
    }

    public class MAccReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Switches to tab 3, which may open the login screen if that tab has not been created
            // yet.
            if (intent.getAction().equals("TO_CENTER")) {
                if (bottomMenuAdapter != null) {
                    bottomMenuAdapter.selectPosition(3);
                    setFootItemSelect(3);
                }
            }
        }

    }

}
