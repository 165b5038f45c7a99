/*
 * Shows the signed-in user's account summary and routes taps on its entries to other screens,
 * gating some of them on server checks. Each data load is a Volley request on the application's
 * shared queue. Its response listener fills the views and sets fields that later clicks pass on as
 * extras, such as balanceNum, accumu_earnings and imageUrl1. The account load runs when the
 * activity is created, on every resume, and whenever the refresh broadcast registered in onAttach
 * arrives. The old-user check runs only once, in onActivityCreated. A Handler lets the two popups
 * ask the fragment to close them and open a depository-account screen.
 */
package com.zentatix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zentatix.activity.AccountSecurityActivity;
import com.zentatix.activity.BackPaymentPlanActivity;
import com.zentatix.activity.BankCardManageActivity;
import com.zentatix.activity.DepositoryAccountOneActivity;
import com.zentatix.activity.DepositoryAccountTwoActivity;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.activity.MyMyBillRecordActivity;
import com.zentatix.activity.MyWelfareActivity;
import com.zentatix.activity.PersonSetActivity;
import com.zentatix.activity.QueryDetailedActivity;
import com.zentatix.activity.QuestPopupwindow;
import com.zentatix.activity.RegularInvestMainActivity;
import com.zentatix.activity.SignWebViewActivity;
import com.zentatix.activity.SystemMessage;
import com.zentatix.activity.TopupAndWithdrawalActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.entity.UserAccount;
import com.zentatix.manager.ImageManager;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.PersonUtils;
import com.zentatix.manager.UIManager;
import com.zentatix.popupw.QuestNoPopupwindow;
import com.zentatix.pulltorefresh.PullToRefreshScrollView;
import com.zentatix.view.OldAccountLoginPopuwindow;
import com.zentatix.view.RegisterCashbonusPopuwindow;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountFragmentChange01 extends BaseFragment implements View.OnClickListener {
    private PullToRefreshScrollView accountLayout;
    private ImageView userPhoto_img, query_detailed;
    private TextView query_account;
    private TextView userName_tv;
    /**
     * Holds the available balance formatted by df when the account response succeeds; it is passed
     * as an extra to the top-up screen, so it stays null until that response has arrived.
     */
    private String balanceNum;
    private TextView vip_icon;
    private TextView userBalance_tv;
    private TextView freezeBalance_tv;
    private TextView welfare_num;
    private TextView balanceSum_tv;
    private RelativeLayout rl_advertising;
    private ImageView advertising_iv;
    private LinearLayout ll_query_detailed;
    private UserAccount user;
    private Context context;
    /**
     * Key-value map built from the latest account response; the optional fields cumIncome,
     * creditLevelId, recommend and welfareNumberSum are read from it.
     */
    private Map<String, Object> mData;
    /**
     * Shared by the balance-query listener and the listener for request 203, so whichever response
     * arrives last overwrites it.
     */
    private Map<String, Object> mData01;
    private String usermoney = "";//可用余额
    private String freemoney = "";//冻结金额
    /**
     * Always formats with two decimals and at least one integer digit and no grouping: 0.5 becomes
     * "0.50" and 1234.5 becomes "1234.50".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    private Activity mContext;
    private Dialog dg;
    private QuestPopupwindow questPopupwindow;
    private String adUrl = ServerConfig.getServerRoot() + "/public/images/wechat/invest_banner.jpg";
    private AlertDialog clearDialog;
    private String recommend;
    private String accumu_earnings;
    private double accumu_double;
    private RelativeLayout minute_rl;
    private RelativeLayout my_setup_account2;
    private String imageUrl1;
    private RequestQueue requen;
    /**
     * Records which entry started checkOpenAccount: "1" for top-up and "2" for bank card;
     * openAccountSucceedRespon reads it later to choose the screen.
     */
    private String tag = "1";
    /**
     * 老用户登陆
     */
    private OldAccountLoginPopuwindow oldAccountLoginPopuwindow;


    /**
     * 是否是手动刷新
     */
    public boolean isManually;
    //定义广播 用于更新登陆成功之后 数据
    public BroadcastReceiver refreshAccountFragmentReceiver = new BroadcastReceiver() {
        // Any broadcast with the filtered action reloads the account summary from the server.
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    /**
     * Registration is paired with unregistration in onDetach; the receiver must not be registered
     * twice, or unregistering later fails.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.broadcasttest.RefreshAccountFragment");
        //注册一个广播接收器用于刷新数据
        getActivity().registerReceiver(refreshAccountFragmentReceiver, intentFilter);
    }

    /**
     * Must run while the activity is still reachable, because it unregisters the same receiver
     * instance registered in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        //解绑里面的广播接收器
        getActivity().unregisterReceiver(refreshAccountFragmentReceiver);
    }

    /**
     * Only inflates the layout; views are looked up later in initView, once the activity exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_account_content_change02, container, false);

        return view;
    }

    /**
     * The request queue must be fetched before initData and isOldUserRequest, because both add
     * requests to it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requen = BaseApplication.getInstance().getRequestQueue();

        initView();
        initData();
        /**
         * 老用户登陆
         */
        isOldUserRequest();
    }

    /**
     * Binds the views and routes every clickable entry to onClick; it also creates both balance
     * popups, with this fragment as their click listener.
     */
    private void initView() {
        userPhoto_img = (ImageView) fa.findViewById(R.id.userPhoto_img);
        userName_tv = (TextView) fa.findViewById(R.id.userName_tv);
        userBalance_tv = (TextView) fa.findViewById(R.id.userBalance_tv);
        freezeBalance_tv = (TextView) fa.findViewById(R.id.freezeBalance_tv);
        balanceSum_tv = (TextView) fa.findViewById(R.id.balanceSum_tv);
        welfare_num = (TextView) fa.findViewById(R.id.welfare_num);
        fa.findViewById(R.id.minute_rl).setOnClickListener(this);
        vip_icon = (TextView) fa.findViewById(R.id.vip_icon);
        userPhoto_img.setOnClickListener(this);
        query_account = (TextView) fa.findViewById(R.id.query_account);
        query_account.setOnClickListener(this);
        fa.findViewById(R.id.query_detailed).setOnClickListener(this);
        fa.findViewById(R.id.top_up02).setOnClickListener(this);
        fa.findViewById(R.id.ransaction_records02).setOnClickListener(this);
        fa.findViewById(R.id.collection_detail02).setOnClickListener(this);
        fa.findViewById(R.id.my_investment02).setOnClickListener(this);
        fa.findViewById(R.id.my_welfare02).setOnClickListener(this);
        fa.findViewById(R.id.bank_card02).setOnClickListener(this);
        fa.findViewById(R.id.sign_in02).setOnClickListener(this);
        fa.findViewById(R.id.my_setup_account1).setOnClickListener(this);
        fa.findViewById(R.id.my_setup_account2).setOnClickListener(this);
        questPopupwindow = new QuestPopupwindow(getActivity(), this);
        questNoPopupwindow = new QuestNoPopupwindow(getActivity(), this);
    }

    /**
     * Sends request "175" with type "0" and the user's id, and only when a user is logged in; the
     * response goes to succeedRespon. The retry policy waits 50 seconds per attempt and retries
     * once.
     */
    private void getAccountInfo() {
        Map<String, String> map = DataHandler.getNewParameters("175");
        BaseApplication ba = (BaseApplication) fa.getApplication();
        if (ba.getUser_2().isLogged()) {
            map.put("type", "0");
            map.put("id", ba.getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, succeedRespon,
                    error);
            request.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requen.add(request);
        }
    }

    /**
     * Single entry point for reloading account data, used by onActivityCreated, onResume and the
     * refresh broadcast.
     */
    private void initData() {

        getAccountInfo();
    }

    /**
     * Sends balance query "199" with the user's id; there is no login check here, but it is only
     * reached from onClick once a user is logged in.
     */
    private void intQuest() {
        Map<String, String> map = DataHandler.getNewParameters("199");
        map.put("id", ((BaseApplication) fa.getApplication()).getUser_2().getId());
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, questListen, error);
        request.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requen.add(request);

    }

    /**
     * When nobody is logged in, every tap opens the login screen with request code 1, whichever
     * view was tapped.
     */
    @Override
    public void onClick(View v) {
        if (!BaseApplication.getInstance().getUser_2().isLogged()) {

            Intent intent = new Intent(fa, LoginExerciseActivity.class);
            startActivityForResult(intent, 1);

        } else {
            switch (v.getId()) {

                case R.id.userPhoto_img:
                    Intent it_image = new Intent(fa, PersonSetActivity.class);
                    it_image.putExtra("imageUrl1", imageUrl1);
                    startActivity(it_image);
                    break;
                case R.id.query_detailed:
                    UIManager.switcher(fa, SystemMessage.class);
                    break;
                case R.id.query_account:
                    intQuest();
                    break;
                case R.id.my_setup_account1:
                    UIManager.switcher(fa, AccountSecurityActivity.class);
                    break;
                // tag must be set before checkOpenAccount, because the asynchronous response reads
                // it to pick the top-up screen.
                case R.id.top_up02:
                    tag = "1";
                    checkOpenAccount();
                    break;
                case R.id.ransaction_records02:
                    UIManager.switcher(fa, MyMyBillRecordActivity.class);
                    break;
                case R.id.collection_detail02:
                    UIManager.switcher(fa, BackPaymentPlanActivity.class);
                    break;
                case R.id.my_investment02:
                    UIManager.switcher(fa, RegularInvestMainActivity.class);
                    break;
                case R.id.my_welfare02:
                    UIManager.switcher(fa, MyWelfareActivity.class);
                    break;
                case R.id.bank_card02:
                    // Value "2" makes the open-account response go to bank card management instead
                    // of top-up.
                    tag = "2";
                    checkOpenAccount();
                    break;
                case R.id.sign_in02:
                    // Sends an analytics event with the sign-in attribute before opening the
                    // sign-in web page.
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("签到", "签到");
                    MobclickAgent.onEvent(getContext(), "page", map1);
                    startActivity(new Intent(fa, SignWebViewActivity.class));
                    break;
                case R.id.minute_rl:
                    // accumu_earnings is "0.00" when the last account response had no cumIncome,
                    // and null if no successful response has arrived yet.
                    Intent accumu = new Intent(fa, QueryDetailedActivity.class);
                    accumu.putExtra("accumu_earnings", accumu_earnings);
                    startActivity(accumu);
                    break;

            }
        }
    }

    /**
     * Asks the payment endpoint whether the user has an account set up there; only logged-in users
     * are queried, and the result drives openAccountSucceedRespon.
     */
    private void checkOpenAccount() {
        Map<String, String> map = new HashMap<>();
        BaseApplication ba = (BaseApplication) fa.getApplication();
        if (ba.getUser_2().isLogged()) {
            map.put("userId", ba.getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(
                    DataHandler.getNewBuildUrl(map, "/payment/fy/isAddSHBank"), null, openAccountSucceedRespon, error);
            request.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requen.add(request);
        }
    }

    /**
     * Asks the payment endpoint whether this is an old user, and only when logged in; a positive
     * reply opens the old-account popup in isOldUserSucceedRespon.
     */
    private void isOldUserRequest() {
        Map<String, String> map = new HashMap<>();
        BaseApplication ba = (BaseApplication) fa.getApplication();
        if (ba.getUser_2().isLogged()) {
            map.put("userId", ba.getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(
                    DataHandler.getNewBuildUrl(map, "/payment/fy/isOldUser"), null, isOldUserSucceedRespon,
                    error);
            request.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requen.add(request);
        }
    }

    /**
     * The popups send messages here. Message 0 closes the register cash-bonus popup and 1 closes
     * the old-account popup; each then opens a different depository-account screen. Other values
     * are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // pup is created in onResume, so message 0 must only arrive after a resume has
                    // run.
                    pup.dismiss();
                    startActivity(new Intent(getContext(), DepositoryAccountOneActivity.class));
                    break;
                case 1:
                    // oldAccountLoginPopuwindow exists only after the old-user response showed it,
                    // so message 1 relies on that popup having been created.
                    oldAccountLoginPopuwindow.dismiss();
                    startActivity(new Intent(getContext(), DepositoryAccountTwoActivity.class));
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 老用户登陆
     */
    private Response.Listener<JSONObject> isOldUserSucceedRespon = new Response.Listener<JSONObject>() {

        // The popup appears only when the error code is "-1" and the message contains the old-user
        // phrase; any other reply leaves the screen unchanged.
        @Override
        public void onResponse(JSONObject jobj) {

            String code = jobj.optString("error");
            String msg = jobj.optString("msg");

            if ("-1".equals(code) && msg.contains("该用户为老用户")) {
                // The close button only dismisses the popup, while its own actions go through the
                // handler, which opens DepositoryAccountTwoActivity.
                oldAccountLoginPopuwindow = new OldAccountLoginPopuwindow(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        oldAccountLoginPopuwindow.dismiss();
                    }
                }, handler);
                // Anchored to query_account only to reach its window; Gravity.BOTTOM places it at
                // the bottom of the screen.
                oldAccountLoginPopuwindow.showAtLocation(query_account, Gravity.BOTTOM, 0, 0);
                oldAccountLoginPopuwindow.setBackgroundDrawable(new PaintDrawable());
                oldAccountLoginPopuwindow.setFocusable(true);
                oldAccountLoginPopuwindow.setOutsideTouchable(true);
            }

        }
    };

    private Response.Listener<JSONObject> openAccountSucceedRespon = new Response.Listener<JSONObject>() {

        // Error "1" opens the depository-account setup. Error "-1" continues to the screen chosen
        // by tag: tag "1" opens top-up with the balance, any other tag opens bank card management.
        // Other codes do nothing.
        @Override
        public void onResponse(JSONObject jobj) {

            String code = jobj.optString("error");

            if ("1".equals(code)) {

                startActivity(new Intent(getContext(), DepositoryAccountOneActivity.class));

            } else if ("-1".equals(code)) {
                if ("1".equals(tag)) {
                    Intent it = new Intent(fa, TopupAndWithdrawalActivity.class);
                    it.putExtra("balanceNum", balanceNum);
                    startActivity(it);
                } else {
                    UIManager.switcher(fa, BankCardManageActivity.class);
                }
            }

        }
    };

    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {

        // Error -1 from JSONManager counts as success here. -3 shows a session-timeout message,
        // and any other code shows the server message; both of those clear the stored user and
        // return to login.
        @Override
        public void onResponse(JSONObject jobj) {

            mData = JSONManager.getMapForJson(jobj);
            if (JSONManager.getError(jobj) == -1) {
                // The whole response is parsed into UserAccount, and its deposit account number
                // and total balance are copied to the shared user object for other screens.
                user = JSON.parseObject(jobj.toString(), UserAccount.class);
                BaseApplication.getInstance().getUser_2().setIpsAcctNo(user.getIpsAcctNo());
                BaseApplication.getInstance().getUser_2().setAccountAmount(user.getBalanceSum());
                // Shows the real name when present; otherwise it shows the user name.
                userName_tv
                        .setText(("" + (user.getRealityName() == null ? "" + user.getUserName() : user.getRealityName())));
                // The user balance fills balanceSum_tv and is kept in balanceNum for top-up, while
                // the balance sum goes into userBalance_tv.
                balanceNum = df.format(user.getUserBalance());
                balanceSum_tv.setText(df.format(user.getUserBalance()));
                userBalance_tv.setText(df.format(user.getBalanceSum()));
                // The cached cumulative income is shown first, and the response's cumIncome
                // replaces it below when present.
                if (BaseApplication.getInstance().getUser_2().getCumIncome() != null) {
                    freezeBalance_tv.setText(BaseApplication.getInstance().getUser_2().getCumIncome());
                }
                if (mData.get("cumIncome") != null) {
                    accumu_earnings = mData.get("cumIncome").toString();
                    // cumIncome must be numeric text, because it is parsed as a double before
                    // formatting; for example "12.3" shows as "12.30".
                    accumu_double = Double.parseDouble(accumu_earnings);
                    freezeBalance_tv.setText(df.format(accumu_double));
                } else {
                    accumu_earnings = "0.00";
                }
                if (mData.get("creditLevelId") != null) {
                    // The badge is shown only when a level is present and is never hidden here;
                    // setExit is what hides it again. Level 3 displays as "V3".
                    vip_icon.setVisibility(View.VISIBLE);
                    vip_icon.setText("V" + mData.get("creditLevelId").toString());
                }
                if (mData.get("recommend") != null) {
                    recommend = mData.get("recommend").toString();
                }
                if (mData.get("welfareNumberSum") != null) {
                    welfare_num.setText(mData.get("welfareNumberSum").toString());
                }
                // Tags the analytics profile with the user name on each successful load.
                MobclickAgent.onProfileSignIn("用户账号", user.getUserName());
                ImageManager.getInstance().displayImage(PersonUtils.getImgPath(user.getUserPhoto()), userPhoto_img,
                        ImageManager.getUserImageOptions());
                // The raw photo path is kept so the photo tap can pass it to the settings screen.
                imageUrl1 = user.getUserPhoto();
            } else if (JSONManager.getError(jobj) == -3) {
                Toast.makeText(fa, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                BaseApplication.getInstance().clearUserInfo();
                UIManager.switcher(fa, LoginExerciseActivity.class);
            } else {
                Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
                BaseApplication.getInstance().clearUserInfo();
                UIManager.switcher(fa, LoginExerciseActivity.class);
            }
        }
    };

    private Response.Listener<JSONObject> questListen = new Response.Listener<JSONObject>() {

        // Error -233 shows the not-opened popup with the server message plus a prompt to open an
        // account. Any other code reads pBlance and pFreeze into the balance popup.
        @Override
        public void onResponse(JSONObject jobj) {

            mData01 = JSONManager.getMapForJson(jobj);
            if (JSONManager.getError(jobj) == -233) {
                questNoPopupwindow.setContent02(mData01.get("msg").toString() + "，立马开通");
                questNoPopupwindow.showAtLocation(query_account, Gravity.CENTER, 0, 0);
            } else {
                // Both keys must be present on the non -233 path, since toString is called on them
                // directly.
                usermoney = mData01.get("pBlance").toString();
                freemoney = mData01.get("pFreeze").toString();
                questPopupwindow.setContent01("可用余额 " + usermoney + "元", "冻结金额 " + freemoney + "元");
                questPopupwindow.showAtLocation(query_account, Gravity.CENTER, 0, 0);
            }

        }
    };

    private Response.ErrorListener error = new Response.ErrorListener() {

        // Every request in this fragment shares this listener, which hands the failure to
        // DataHandler.
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            DataHandler.errorHandler(fa, volleyError);
        }
    };

    /**
     * Sends request "203" with the user's id; its response only replaces mData01.
     */
    private void setRequest1() {
        Map<String, String> map = DataHandler.getNewParameters("203");
        map.put("id", ((BaseApplication) fa.getApplication()).getUser_2().getId());
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, succeedRespon00,
                error);
        request.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requen.add(request);
    }

    private Response.Listener<JSONObject> succeedRespon00 = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            mData01 = JSONManager.getMapForJson(jobj);

        }

    };

    private QuestNoPopupwindow questNoPopupwindow;

    /**
     * Reloads account data every time the page returns. A fresh cash-bonus popup is built each
     * time, so the handler's message 0 dismisses the newest one.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的账户"); //统计页面
        initData();
        pup = new RegisterCashbonusPopuwindow(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pup.dismiss();
                startActivity(new Intent(getContext(), DepositoryAccountOneActivity.class));
            }
        }, handler);
        // The register-goto flag is cleared right after showing, so the popup appears once per
        // flag set, not on every resume.
        if(BaseApplication.getInstance()
                .isRegisterGoto()){

            pup.showAtLocation(welfare_num, Gravity.BOTTOM, 0, 0);
            BaseApplication.getInstance().
                    setRegisterGoto(false);
        }
        // Logged-out users get placeholder values, because getAccountInfo sends nothing for them.
        if (!BaseApplication.getInstance().getUser_2().isLogged()) {
            setExit();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    private RegisterCashbonusPopuwindow pup;
    /**
     * Ends the analytics page that onResume started, keeping the pair balanced.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的账户"); //统计页面

    }

    /**
     * Resets every account view to its logged-out placeholder; the welfare count is emptied rather
     * than zeroed.
     */
    private void setExit() {
        userName_tv.setText("未登录");
        vip_icon.setVisibility(View.GONE);
        balanceSum_tv.setText("0.00");
        userBalance_tv.setText("0.00");
        freezeBalance_tv.setText("0.00");
        welfare_num.setText("");
        userPhoto_img.setImageDrawable(getResources().getDrawable(R.drawable.menu_no_login_header));
    }

    /**
     * Returns the MD5 digest of the input's default-charset bytes as 32 lowercase hex characters,
     * or "" if MD5 is unavailable.
     */
    @NonNull
    public static String md5s(String input) {
        String s;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] bytes = digest.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < bytes.length; i++) {
                // A signed byte is shifted into 0..255, so -1 becomes 255 and prints as "ff".
                int value = bytes[i];
                if (value < 0) {
                    value += 256;
                }
                // Values below 16 get a leading zero so each byte takes two characters: 10 prints
                // "0a", not "a".
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            s = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }
}
