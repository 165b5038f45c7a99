/*
 * Shows the account-security screen. On create it sends request set "138" with the user id, and
 * the reply handler fills a two-key SparseArray that SecurityAdapter renders: key 0 holds the
 * titles and key 1 the status texts. The handler also records which items exist as extras on one
 * shared Intent. That Intent carries those flags to every child screen opened from list taps or
 * row clicks, and onActivityResult updates the flags and requests the status again. A checkbox
 * mirrors the "isfirst_reg" preference, and the exit button signs the user out of the server, the
 * app, push, analytics, the Unicorn SDK and the cookie store before closing.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.activity.webview.WebNoPlanActivity;
import com.zentatix.adapter.SecurityAdapter;
import com.zentatix.engine.ComAsk;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.entity.EventMessage;
import com.zentatix.entity.SecurityInfo;
import com.zentatix.manager.StringManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.popupwindow.RiskAssessPopupwindow;
import com.zentatix.push.SharedUtil;
import com.zentatix.utils.EventBusUtil;
import com.zentatix.utils.Md5Util;
import com.zentatix.fragment.home.HomeTransformFragment;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Serves as the item-click listener for the list and as the click listener for every row view
 * wired in initView, dispatching on view id.
 */
public class AccountSecurityActivity extends FragmentActivity
    implements android.widget.AdapterView.OnItemClickListener, View.OnClickListener {

  /**
   * Reused for every child launch. Extras added by the handler or onActivityResult therefore build
   * up and travel to each later screen, while setClass only changes the target.
   */
  private Intent intent;
  private SecurityAdapter adp;
  private String[] title;
  private String[] content;
  /**
   * SecurityAdapter is given this same instance, so in-place edits to either list show after
   * notifyDataSetChanged.
   */
  private SparseArray<List<String>> data;
  private RequestQueue requen;
  private Button button_exit;

  /**
   * Indexed directly by list position in onItemClick, so the order must match the title rows.
   * Position 4 is routed separately only so that it uses request code 1536 instead of 4096.
   */
  private Class<?>[] securityClasses = {
      SecurityEmailActivity.class,
      SecurityPhoneActivity.class,
      SecurityAnsActivity.class,
      AlterloginpwActivity.class,
      AlterTranpwActivity.class,
      FindTransitonPWActivity.class,
  };

  private SecurityInfo sInfo;//安全信息
  private TextView realityName_tv;//真实姓名
  private TextView mobile_tv;//手机号码

  //布局
  private View safe_ly;
  private View safe_question_ry;//安全问题
  private View login_pwd_ry;//密码
  private CheckBox cb_gestures_password;//手势密码
  private View gestures_password;//手势密码
  private TextView tv_pwd_trad;//密码设置中心
  /**
   * Replaced in onCreate by the "isCccount" extra. "0" makes the risk-assessment row show the
   * open-account popup instead of the web page.
   */
  private String isCccount = "0";

  private RiskAssessPopupwindow assessPopupwindow;
  private View tranfer_ry;

  private View risk_assess_rl;//风险评估
  private String first_log = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStatusBarColor exists only from API 21, hence the version check.
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
    }
    setContentView(R.layout.activity_account_securitychange);
    TitleManager.showTitle(this,
        null,
        R.string.account_security,
        true, 0, R.string.tv_back, 0);
    initView();//控件初始化

    // Created after initView but before the request is sent, so the handler always has a map to
    // fill.
    data = new SparseArray<List<String>>();
    adp = new SecurityAdapter(this, data);
    ListView lv = (ListView) findViewById(R.id.account_secu_list);
    lv.setAdapter(adp);
    lv.setOnItemClickListener(this);
    intent = new Intent();

    isCccount = getIntent().getStringExtra("isCccount");//开通托管账户
    // Passing this as the popup's listener routes its confirm button, R.id.bt_ok, back into
    // onClick.
    assessPopupwindow = new RiskAssessPopupwindow(this, this);
    requen = BaseApplication.getInstance().getRequestQueue();
    // The reply reaches handler, which builds the list; the final true differs from the false used
    // for the refresh in onActivityResult.
    Map<String, String> mp = DataHandler.getNewParameters("138");
    mp.put("user_id", ComAsk.getUser(this).getId() + "");

    DataHandler.sendTrueRequest(requen, mp, this, handler, true);
  }

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      sInfo =
          JSON.parseObject(msg.obj.toString(), SecurityInfo.class);
      List<String> titles = new ArrayList<String>();
      String[] strs;
      if (sInfo.isPayPasswordStatus()) {
        strs = getResources().getStringArray(R.array.account_security);//交易密码已经设置
      } else {
        strs = getResources().getStringArray(R.array.account_security2);//交易密码没有设置
      }

      for (int i = 0; i < strs.length; i++)
        titles.add(strs[i]);
      data.put(0, titles);

      // Six entries in title order: email, mobile, security question, login password (always
      // blank), trade password and a blank last row. Missing values show "未设置", and handResult
      // relies on indexes 0, 1, 2 and 4 of this layout.
      List<String> contents = new ArrayList<>();
      contents.add(
          sInfo.getEmail() == null ? "未设置" : StringManager
              .getEmailStar(sInfo.getEmail()));
      contents.add(
          sInfo.getMobile() == null ? "未设置" : StringManager
              .getPhoStar(sInfo.getMobile()));
      contents.add(sInfo.isSecretStatus() ? "" : "未设置");
      contents.add("");
      contents.add(sInfo.isPayPasswordStatus() ? "" : "未设置");
      contents.add("");
      data.put(1, contents);
      adp.notifyDataSetChanged();


      // onItemClick reads "question" to decide whether the user must set a security question
      // first; the other flags only travel to child screens.
      intent.putExtra("paypass", sInfo.isPayPasswordStatus());
      intent.putExtra("question", sInfo.isSecretStatus());
      intent.putExtra("phone", sInfo.getMobile() != null);
      intent.putExtra("email", sInfo.getEmail() == null ? false : true);
      realityName_tv.setText(sInfo.getRealityName());
      mobile_tv.setText(
          sInfo.getMobile() == null ? "未设置" : StringManager
              .getPhoStar(sInfo.getMobile()));
      // Made visible here, once sInfo has been applied to the views.
      safe_ly.setVisibility(View.VISIBLE);
    }
  };

  //页面初始化
  private void initView() {
    safe_ly = findViewById(R.id.safe_ly);
    realityName_tv = (TextView) findViewById(R.id.realityName_tv);
    mobile_tv = (TextView) findViewById(R.id.mobile_tv);

    safe_question_ry = findViewById(R.id.safe_question_ry);
    login_pwd_ry = findViewById(R.id.login_pwd_ry);

    gestures_password = findViewById(R.id.gestures_password);//手势密码

    cb_gestures_password = (CheckBox) findViewById(R.id.cb_gestures_password);
    button_exit = (Button) findViewById(R.id.button_exit);

    tranfer_ry = findViewById(R.id.tranfer_ry);
    risk_assess_rl = findViewById(R.id.risk_assess_rl);
    safe_question_ry.setOnClickListener(this);
    login_pwd_ry.setOnClickListener(this);
    tv_pwd_trad = (TextView) findViewById(R.id.tv_pwd_trad);
    tv_pwd_trad.setOnClickListener(this);
    button_exit.setOnClickListener(this);
    tranfer_ry.setOnClickListener(this);
    risk_assess_rl.setOnClickListener(this);

    // Only "2" checks the box; any other value, including the default, leaves it unchecked. This
    // runs before the listener is attached, so it does not rewrite the preference.
    first_log = getSharedPreferences("isfirst_reg", 0).getString("isfirst_reg", "");
    if (first_log.equals("2")) {
      cb_gestures_password.setChecked(true);
    }
    cb_gestures_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences first_log = getSharedPreferences("isfirst_reg", 0);
        SharedPreferences.Editor editor_log = first_log.edit();
        // Checked stores "2" and unchecked stores "3"; commit writes synchronously.
        if (isChecked == true) {
          editor_log.putString("isfirst_reg", "2");
        }else {
          editor_log.putString("isfirst_reg", "3");
        }
        editor_log.commit();
      }
    });
  }

  private void initData() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.risk_assess_rl://风险评估
        // With "0" the popup offers opening a custody account, whose confirm leads to the bt_ok
        // case below.
        if (isCccount.equals("0")) {
          assessPopupwindow.setRiskAssess("您还未开通存管账户,去开通存管账户", "确定");
          assessPopupwindow.showAtLocation(risk_assess_rl, Gravity.CENTER, 0, 0);
        } else {
          Intent intent = new Intent(this, BaseWebActivity.class);
          String useId = BaseApplication.getInstance().getUser_2().getId();
          Md5Util.md5s(useId + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
          String url = "/public/weixinNew/index.html#/riskAppraisal";
          intent.putExtra("url", url);
          // Request code 22 makes onActivityResult branch on the page's returned "code" instead of
          // refreshing.
          startActivityForResult(intent, 22);
        }

        break;

      case R.id.tranfer_ry:
        // The real-name text is filled by the handler from getRealityName. If it is empty the user
        // goes to real-name authentication; otherwise the row is disabled so later taps do
        // nothing.
        if (realityName_tv.getText().length() == 0) {
          intent.setClass(this, SettingRealnameAuthentication.class);
          startActivityForResult(intent, 1536);
        } else {
          tranfer_ry.setEnabled(false);
        }
        break;
      case R.id.bt_ok://去开通存管账户操作
        String url = "/front/account/checkFyBank?tpl=0";
        Intent intent2 = new Intent(this, BaseWebActivity.class);
        intent2.putExtra("url", url);
        startActivity(intent2);
        finish();
        break;

      case R.id.safe_question_ry:

        intent.setClass(this, SecurityAnsActivity.class);//密保问题
        startActivityForResult(intent, 1536);

        break;
      case R.id.login_pwd_ry://密码设置
        // Reads sInfo, which only the status reply sets. Without a security question the user must
        // set one (request 1177); otherwise the login-password change screen opens.
        if (!sInfo.isSecretStatus()) {
          intent.setClass(this, SecurityAnsActivity.class);
          startActivityForResult(intent, 1177);
        } else {
          intent.setClass(this, AlterloginpwActivity.class);
          startActivityForResult(intent, 1536);
        }
        break;
      case R.id.button_exit://退出登录
        // Sends request set "197" with no handler and clears local state at once, without waiting
        // for the reply.
        Map<String, String> mp = DataHandler.getNewParameters("197");
        mp.put("id", ComAsk.getUser(this).getId() + "");
        DataHandler.sendTrueRequest(requen, mp, this, null, true);
        BaseApplication app = BaseApplication.getInstance();
        app.clearUserInfo();
        app.setMsgUnreadCount(0);

        SharedPreferences first_log = getSharedPreferences("isfirst_reg", 0);
        SharedPreferences.Editor editor_log = first_log.edit();
        // Writing "2" makes the gesture checkbox appear checked on the next visit.
        editor_log.putString("isfirst_reg", "2");
        editor_log.commit();

        /*删除极光推送别名*/
        JPushInterface.deleteAlias(getApplicationContext(), 1);
        MobclickAgent.onProfileSignOff();
        qiyuLogout();
        // Posts an event that tells the home fragment to refresh after sign-out.
        EventMessage eventMessage = new EventMessage(HomeTransformFragment.BUSTYPE_REFRESHHOME);
        EventBusUtil.post(eventMessage);

        SharedUtil sharedUtil = new SharedUtil(getBaseContext());
        // The cookie is cleared in both the shared store and the in-memory application copy.
        sharedUtil.saveStringValue("cookie", "");
        app.setCookie("");

        Intent setFindUrl = new Intent();
        setFindUrl.setAction("SET_URL");
        sendBroadcast(setFindUrl);

        finish();
        break;
      case R.id.tv_pwd_trad://密码设置中心
        String url2 = "/wechat/home/resetXinAnPwdLoading?client=3";
        Intent intent3 = new Intent(this, WebNoPlanActivity.class);
        intent3.putExtra("url", url2);
        startActivity(intent3);
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
    super.onActivityResult(requestCode, resultCode, intentData);
    if (requestCode == 1177 && resultCode == RESULT_OK) {//绑定密保问题成功
      intent.putExtra("question", true);
    }

    if (requestCode == 1536 && resultCode == RESULT_OK) {//交易密码
      intent.putExtra("paypass", true);
      String[] strs = getResources().getStringArray(R.array.account_security);

      // Edited in place because the adapter holds this same list object.
      List<String> titles = data.get(0);
      titles.clear();
      for (int i = 0; i < strs.length; i++)
        titles.add(strs[i]);
      adp.notifyDataSetChanged();
    }
    if (requestCode == 22 && resultCode == RESULT_OK) {
      // The risk page returns RESULT_OK without data when it goes on to invest.
      String code = intentData == null ? null : intentData.getStringExtra("code");
      // Code "1" opens LoginExerciseActivity; any other value, including missing data, broadcasts
      // "ACTION_FINANCE". Both paths finish this screen.
      if ("1".equals(code)) {
        Intent intent = new Intent(this, LoginExerciseActivity.class);
        startActivity(intent);
        finish();
      } else {
        Intent intent = new Intent();
        intent.setAction("ACTION_FINANCE");
        sendBroadcast(intent);
        finish();
      }

    } else {//刷新安全参数
      Map<String, String> mp = DataHandler.getNewParameters("138");
      mp.put("user_id", ComAsk.getUser(this).getId());

      // The reply goes back to handler, which rebuilds both rows and resets the Intent's flags
      // from the server state.
      DataHandler.sendTrueRequest(requen, mp, this, handler, false);
    }
  }

  @SuppressLint("HandlerLeak")
  private Handler handResult = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      SecurityInfo sInfo = JSON.parseObject(msg.obj.toString(), SecurityInfo.class);
      List<String> contents = data.get(1);
      contents.set(0,
          sInfo.getEmail() == null ? "未设置" : StringManager
              .getEmailStar(sInfo.getEmail()));
      contents.set(1,
          sInfo.getMobile() == null ? "未设置" : StringManager
              .getPhoStar(sInfo.getMobile()));
      contents.set(2, sInfo.isSecretStatus() ? "" : "未设置");
      contents.set(4, sInfo.isPayPasswordStatus() ? "" : "未设置");
      adp.notifyDataSetChanged();
    }
  };

  @Override
  public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
    // Until a security question exists, every row leads to SecurityAnsActivity with request 1177,
    // whose success sets this flag.
    boolean bool = intent.getBooleanExtra("question", false);//是否开通密保问题
    if (bool) {
      if (position == 4) {//交易密码
        intent.setClass(this, AlterTranpwActivity.class);
        startActivityForResult(intent, 1536);
      } else {

        // For example, position 1 opens SecurityPhoneActivity with request 4096, which in
        // onActivityResult only triggers the status refresh.
        intent.setClass(this, securityClasses[position]);

        startActivityForResult(intent, 4096);
      }
    } else {
      intent.setClass(this, SecurityAnsActivity.class);//密保问题
      startActivityForResult(intent, 1177);
    }
  }

  private void qiyuLogout() {
    // Clears the user info held by the Unicorn SDK as part of sign-out.
    Unicorn.setUserInfo(null);
  }
}
