/*
 * Runs a login screen that prefills the last used account name from the "user_list" preference and
 * checks the input. It sends the name and a 3DES-encrypted password to LoginExercisePresenter,
 * which answers through the LoginExerciseContract.View callbacks. loginRequest shows a loading
 * dialog, and each login callback dismisses it. When the server asks for a captcha, the fetched
 * image is shown in WriteCodeDialog and the typed code is sent back for checking. On success,
 * setUserInfo rewrites the recent-account list, stores the session cookie and registers the user
 * with the customer-service SDK. It then routes either straight to MainActivityChange or through
 * gesture-password setup, which also sets a push alias.
 */
package com.zentatix.activity.user.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.BaseActivityToLogin;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.UnlockGesturePasswordActivity;
import com.zentatix.activity.user.bean.GetImgBean;
import com.zentatix.activity.user.contract.LoginExerciseContract;
import com.zentatix.activity.user.contract.LoginExercisePresenter;
import com.zentatix.activity.user.dialog.LoginPromptDialog;
import com.zentatix.activity.user.dialog.WriteCodeDialog;
import com.zentatix.dialog.LoginDialog;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.User;
import com.zentatix.manager.UIManager;
import com.zentatix.push.SharedUtil;
import com.zentatix.utils.ToastCustomUtils;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginExerciseActivity extends BaseActivityToLogin implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener,LoginExerciseContract.View {

    private EditText login_username_et, login_pwd_et;
    private ImageView delete_img;
    private CheckBox login_lock_ck;//登录密码显示隐藏ck
    private Button login_login_bt;
    private TextView register;
    private TextView find_password_tv;

    /**
     * Dismissed and set to null when the username field loses focus while it is showing.
     */
    private PopupWindow popWin;
    /**
     * Accounts parsed from preferences in init; setUserInfo treats index 0 as the previously
     * logged-in account and does not refresh this list.
     */
    private List<User> userList;

    /**
     * Sequence number passed to JPushInterface.setAlias.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * channelId and userId are loaded from the "pre_tuisong" preferences in onCreate.
     */
    String channelId = "";
    String userId = "";

    /**
     * Replaced with a new instance before every request, so each request's callbacks come from the
     * presenter created for it.
     */
    LoginExercisePresenter loginExercisePresenter;
    /**
     * Created in loginRequest; every login callback dismisses it, so those callbacks assume a
     * request went through loginRequest first.
     */
    private Dialog dg;

    private WriteCodeDialog codeDialog;
    String codeId = "";
    /**
     * Set by onSuccessGetImg and sent with the typed code so the check refers to the image that
     * was shown.
     */
    private String randomId = "";//获取验证码返回的id

    private LoginPromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring needs API 21 or later; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }

        setContentView(R.layout.activity_login_exercise);

        // Registers this screen in the application's activity list, which setUserInfo walks to
        // finish every other screen.
        BaseApplication.getInstance().addActivity(this);
        SharedPreferences pre_tuisong = getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
        channelId = pre_tuisong.getString("channelId", "");
        userId = pre_tuisong.getString("userId", "");
        codeDialog = new WriteCodeDialog(this);
        promptDialog = new LoginPromptDialog(this);

        ActionBar ab = getActionBar();
        ab.setIcon(R.drawable.action_bar_empty);
        ab.setHomeButtonEnabled(false);
        // findViews must run after setContentView, because it looks up views in that layout.
        findViews();
    }

    private void findViews() {

        login_username_et = (EditText) findViewById(R.id.login_username_et);
        login_pwd_et = (EditText) findViewById(R.id.login_pwd_et);
        delete_img = (ImageView) findViewById(R.id.delete_img);
        login_lock_ck = (CheckBox) findViewById(R.id.login_lock_ck);
        login_login_bt = (Button) findViewById(R.id.login_login_bt);
        find_password_tv = (TextView) findViewById(R.id.find_password_tv);
        register = (TextView) findViewById(R.id.register);
        delete_img.setOnClickListener(this);
        login_lock_ck.setOnCheckedChangeListener(this);
        login_login_bt.setOnClickListener(this);
        find_password_tv.setOnClickListener(this);
        register.setOnClickListener(this);

        login_pwd_et.setOnFocusChangeListener(this);
        login_username_et.setOnFocusChangeListener(this);

        // init may fill the username before textChange attaches the watchers, so the watcher never
        // sees that text; onResume shows the delete icon for that case.
        init();
        textChange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a username prefilled by init before the text watcher existed.
        if (!login_username_et.getText().toString().equals("")) {
            delete_img.setVisibility(View.VISIBLE);
        }
    }

    private void textChange() {
        login_username_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown only while the username is non-empty.
                if (!login_username_et.getText().toString().equals("")) {
                    delete_img.setVisibility(View.VISIBLE);
                } else {
                    delete_img.setVisibility(View.GONE);
                }
            }
        });
        login_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The show/hide toggle appears only once a password has been typed.
                if (!login_pwd_et.getText().toString().equals("")) {
                    login_lock_ck.setVisibility(View.VISIBLE);
                } else {
                    login_lock_ck.setVisibility(View.GONE);
                }
            }
        });
    }

    private void init() {
        // The list is rebuilt from scratch each time init runs.
        userList = new LinkedList<User>();
        SharedPreferences pre_ver = getSharedPreferences("user_list", 0);
        String user_list = pre_ver.getString("user_list", null);
        JSONArray jArr = null;
        try {
            // A missing preference becomes the text "null", which org.json rejects as not being an
            // array; the JSONException is caught and userList stays empty.
            jArr = new JSONArray("" + user_list);
            for (int i = 0; i < jArr.length(); i++) {
                User user = com.alibaba.fastjson.JSON.parseObject(jArr.getString(i), User.class);
                userList.add(user);
            }
            if (jArr.length() > 0) {
                // A list with at least one entry puts its first account in the field, and the
                // cursor moves to the end.
                login_username_et.setText(userList.get(0).getUserName());//默认填充最近登录的一位
                login_username_et.setSelection(login_username_et.length());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.delete_img:
                // Clearing only non-empty text avoids firing the watcher needlessly.
                if (login_username_et.getText().toString().length() > 0) {
                    login_username_et.setText("");
                }
                break;
            case R.id.login_login_bt://登录
                loginRequest();
                break;
            case R.id.find_password_tv://找回密码
                UIManager.switcher(this, com.zentatix.activity.user.activity.GetPwdExerciseActivity.class);
                break;
            case R.id.register://注册
                Intent intent = new Intent(this, RegisterExerciseActivity.class);
                this.startActivityForResult(intent, 171);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.login_lock_ck:
                // Checked masks the password and unchecked shows it as plain text.
                if (isChecked) {
                    login_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    login_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
        }
        // Swapping the transformation method can move the cursor, so it is put back at the end of
        // the password.
        Editable etable = login_pwd_et.getText();
        Selection.setSelection(etable, etable.length());
    }

    /*********登录请求***********/
    private void loginRequest() {

        final String name = login_username_et.getText().toString();
        final String pwd = login_pwd_et.getText().toString();

        // An empty name or password stops here and builds a LoginDialog with the matching message;
        // only when both are non-empty does a request go to the presenter.
        if (name.length() == 0) {
            final LoginDialog loginDialog = new LoginDialog(this);
            loginDialog.setMessageTv("账号不能为空");
            loginDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginDialog.dismiss();
                }
            });
        } else if (pwd.length() == 0) {
            final LoginDialog loginDialog = new LoginDialog(this);
            loginDialog.setMessageTv("密码不能为空");
            loginDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginDialog.dismiss();
                }
            });

        } else {
            Map<String, Object> mp = new HashMap<String, Object>();
            mp.put("name", name);
            // Only the encrypted form of the password goes into the request map.
            mp.put("password", DataHandler.encrypt3DES(pwd));

            // The request is sent before the loading dialog is created, so dg is assigned right
            // after the call returns.
            loginExercisePresenter = new LoginExercisePresenter(this);
            loginExercisePresenter.getLoginInfo(mp);
            dg = UIManager.getLoadingDialog(this, "登录中...");
            // Back can cancel the loading dialog, but a touch outside it cannot.
            dg.setCancelable(true);
            dg.setCanceledOnTouchOutside(false);
            dg.show();
        }
    }

    @Override
    protected void onPreActionBar() {
        setActivityTitle("登录");
        // The value 9 selects a menu mode of the base activity; the right view then gets a close
        // icon.
        setRightMenuMode(9);
        getRightView().setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_back_delect), null, null, null);
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this close action clears the id of the user returned by getUser_2 before
                // going to the main screen; the two left-side actions just navigate.
                BaseApplication.getInstance().getUser_2().setId("");
                startActivity(new Intent(fa, MainActivityChange.class));
                finish();
            }
        });
        getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(fa, MainActivityChange.class));
                finish();
            }
        });
        getTvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(fa, MainActivityChange.class));
                finish();
            }
        });
    }

    //登录成功
    @Override
    public void onSuccessLogin(User user) {
        // The loading dialog is closed before the user info is saved and navigation starts.
        dg.dismiss();
        setUserInfo(user);
    }
    //登录失败
    @Override
    public void onFailLoginInfo(String msg) {
        dg.dismiss();
        ToastCustomUtils.show(this,msg);
    }
    //需要验证码-调成填写验证码
    @Override
    public void onSuthCode() {
        dg.dismiss();
        // A captcha is required, so this fetches one; the login is not retried here.
        toWriteCode();
    }
    //没有注册过
    @Override
    public void onNoAccount(String msg) {
        dg.dismiss();
        promptDialog.setContent(msg);
        promptDialog.setOnSureListener(new LoginPromptDialog.OnSureListener() {
            @Override
            public void sure() {
                promptDialog.dismiss();
            }
        });
        promptDialog.show();
    }
    //保存登录user信息
    private void setUserInfo(User user) {
        // Builds the new recent-account list with the current name first as userMap.toString(). It
        // then appends stored entries whose user name differs, or whose name cannot be read, and
        // stops at 5. Example: stored [bob, alice, carol] and a login as alice gives [alice, bob,
        // carol], because the old alice entry is dropped.
        ArrayList<String> pArr = new ArrayList<String>();
        Map<String, Object> userMap = new HashMap<String, Object>();
        String username = login_username_et.getText().toString();
        String pwd = login_pwd_et.getText().toString();
        userMap.put("username", username);
        SharedPreferences perList = getSharedPreferences("user_list", Context.MODE_PRIVATE);
        String user_list = perList.getString("user_list", null);
        pArr.add(userMap.toString());
        JSONArray jArr;
        // With no stored list, the saved list holds only the current name.
        if (user_list != null) {
            try {
                jArr = new JSONArray(user_list);

                for (int i = 0; i < jArr.length(); i++) {
                    // An element that getString cannot read is skipped, and the loop goes on.
                    try {
                        User saved = com.alibaba.fastjson.JSON.parseObject(jArr.getString(i), User.class);
                        if (saved != null && saved.getUserName() != null) {
                            if (!saved.getUserName().equals(username)) {
                                pArr.add(jArr.getString(i));
                            }
                        } else {
                            pArr.add(jArr.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (pArr.size() == 5) {
                        break;
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        // The session cookie goes both to the application, for network requests, and to SharedUtil
        // storage for the push code.
        String cookie = "SP2P_SESSION=\"" + user.getSp2pSession() + "\"";//设置request网络的cookie
        BaseApplication.getInstance().setCookie(cookie);

        SharedUtil sharedUtil = new SharedUtil(BaseApplication.getInstance().getBaseContext());//推送sharedUtil
        sharedUtil.saveStringValue("cookie", cookie);

        SharedPreferences.Editor editorList = perList.edit();
        editorList.putString("user_list", pArr.toString());
        // commit writes synchronously, so the list is stored before this screen finishes.
        editorList.commit();

        BaseApplication app = (BaseApplication) getApplication();
        // The user kept on the application holds the encrypted password, not the typed one.
        user.setPwd(com.zentatix.engine.DataHandler.encrypt3DES(pwd));
        app.setUser(user);

        setYsfUserInfo(user);//设置七鱼的信息

        SharedPreferences pre_isFirst_reg = getSharedPreferences("isfirst_reg", 0);

        SharedPreferences.Editor editor_log = pre_isFirst_reg.edit();
        editor_log.putString("isfirst_reg", "2");
        editor_log.commit();//标记为已非第一次登录
        // Without a saved gesture pattern, the user goes to set one, then the alias is set and
        // this screen finishes.
        if (!app.getLockPatternUtils().savedPatternExists()) {
            UIManager.switcher(this, UnlockGesturePasswordActivity.class);
        } else {
            // With a pattern saved and the same account as the first stored entry
            // (case-insensitive), all other screens close and main opens; the early return skips
            // setAlias. A different account, or an empty list, clears the pattern and sends the
            // user to set a new one.
            if (!userList.isEmpty()) {
                String lastName = userList.get(0).getUserName();
                if (lastName.equalsIgnoreCase(username)) {
                    for (Activity activity : app.activitys) {
                        if (activity != this) {
                            activity.finish();
                        }
                    }
                    UIManager.switcher(this, MainActivityChange.class);
                    finish();
                    return;
                }
            }
            // 登录不同账号应清除手势密码
            app.getLockPatternUtils().clearLock();
            UIManager.switcher(this, UnlockGesturePasswordActivity.class);
        }
        // The alias comes from getUser_2().getSpreadCode(), not from the user just passed in.
        setAlias(BaseApplication.getInstance().getUser_2().getSpreadCode());
        finish();
    }

    private void setAlias(String id) {
        // A null or empty id sets no alias.
        if (TextUtils.isEmpty(id)) {
            return;
        } else {
            JPushInterface.setAlias(getApplicationContext(), MSG_SET_ALIAS, id);
        }
    }

    private void setYsfUserInfo(User user) {
        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        // The id comes from the login result, while the extra data comes from getUser_2().
        ysfUserInfo.userId = user.getId();
        ysfUserInfo.authToken = "auth-token-from-user-server";
        ysfUserInfo.data = getQiyuData(BaseApplication.getInstance().getUser_2());
        Unicorn.setUserInfo(ysfUserInfo);
    }

    /****七鱼设置user信息*****/
    private String getQiyuData(User user) {
        // Builds the customer-service field list as JSON text by concatenation. Real name, spread
        // code (under mobile_phone) and user name are filled in from the user; the other fields
        // are empty or fixed. Each user value is inserted as-is between quotes.
        String data = "[{\n" +
                "\t\t\"key\": \"real_name\",\n" +
                "\t\t\"value\": \"" + user.getRealityName() + "\"\t\n" +
                "},\n" +
                "\t{\n" +
                "\t\t\"key\": \"mobile_phone\",\n" +
                "\t\t\"value\": \"" + user.getSpreadCode() + "\"," +
                "\t\t\"hidden\": false\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"key\": \"email\",\n" +
                "\t\t\"value\": \"\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"key\": \"avatar\",\n" +
                "\t\t\"value\": \"https://qiyukf.com/def_avatar.png\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"index\": 0,\n" +
                "\t\t\"key\": \"account\",\n" +
                "\t\t\"label\": \"账号\",\n" +
                "\t\t\"value\": \"" + user.getUserName() + "\",\n" +
                "\t\t\"href\": \"\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"index\": 1,\n" +
                "\t\t\"key\": \"sex\",\n" +
                "\t\t\"label\": \"性别\",\n" +
                "\t\t\"value\": \"\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"index\": 5,\n" +
                "\t\t\"key\": \"reg_date\",\n" +
                "\t\t\"label\": \"注册日期\",\n" +
                "\t\t\"value\": \"\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"index\": 6,\n" +
                "\t\t\"key\": \"last_login\",\n" +
                "\t\t\"label\": \"上次登录时间\",\n" +
                "\t\t\"value\": \"\"\n" +
                "\t}\n" +
                "]";
        return data;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the username field reacts; losing focus closes a showing popup.
        switch (v.getId()) {
            case R.id.login_username_et:
                if (!hasFocus) {
                    if (popWin != null) {
                        if (popWin.isShowing()) {
                            popWin.dismiss();
                            popWin = null;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    //获取验证码
    private void toWriteCode() {
        // The captcha request is sent with no parameters; the result arrives in onSuccessGetImg or
        // onFailGetImgInfo.
        Map<String, String> getImg = new HashMap<>();
        loginExercisePresenter = new LoginExercisePresenter(this);
        loginExercisePresenter.getGetImgInfo(getImg);
    }
    @Override
    public void onSuccessGetImg(GetImgBean codeBean) {
        final String imgCode = codeBean.getImg();
        // Stored in a field rather than a local, so sure() reads the randomId of the latest image
        // at click time.
        randomId = codeBean.getRandomId();
        codeDialog.setImageVive(imgCode);
        codeDialog.setContent("请输入验证码");
        codeDialog.setOnSureListener(new WriteCodeDialog.OnSureListener() {
            @Override
            public void sure(String code) {  //点击确定按钮的回调
                // Sends the typed code together with randomId through a fresh presenter; the reply
                // lands in onSuccesCheckCode or onFailCheckCodeInfo.
                Map<String, Object> map = new HashMap<>();
                map.put("code", code);
                map.put("randomId", randomId);
                loginExercisePresenter = new LoginExercisePresenter(LoginExerciseActivity.this);
                loginExercisePresenter.getCheckCodeInfo(map);//验证验证码

            }
        });
        codeDialog.show();
    }
    @Override
    public void onFailGetImgInfo(String msg) {
        ToastCustomUtils.show(this,msg);
    }
    //验证验证码
    @Override
    public void onSuccesCheckCode(String checkCodeBean) {
        // Shows the returned text as a toast and closes the captcha dialog.
        ToastCustomUtils.show(this,checkCodeBean);
        codeDialog.dismiss();
    }
    @Override
    public void onFailCheckCodeInfo(String msg) {
        // On failure the dialog stays open and shows the error, so the user can type again.
        codeDialog.setError(msg);
    }
    /*****点击空白处 自动隐藏键盘******/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, the keyboard is hidden when the touch falls outside the focused
        // EditText, and the event is then dispatched normally. Other actions go to the window
        // first and fall back to onTouchEvent.
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (this.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
            return ret;
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * Compares the touch point with the focused view's rectangle in window coordinates, using
     * strict bounds, so a touch exactly on an edge counts as outside. Example: a view at (40, 300)
     * of size 600x120 keeps the keyboard only for 40<x<640 and 300<y<420. A null or non-EditText
     * focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
