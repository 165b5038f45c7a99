/*
 * Runs the phone-number sign-up screen. It validates input and asks a SmsCodePresenter for four
 * things in turn: an existence check, an SMS code, registration and then login, with each result
 * arriving through the SmsCodeContract.View callbacks below. Typing a valid mobile number triggers
 * the existence check, whose answer is kept in isThere and blocks both code requests and
 * registration while true. A successful registration immediately logs in with the same phone and
 * password. A successful login saves a short account history to SharedPreferences, stores the user
 * in BaseApplication, sets Unicorn and push-alias data, and closes the screen.
 */
package com.zentatix.activity.user.activity;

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
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.BaseActivity;
import com.zentatix.activity.user.contract.SmsCodeContract;
import com.zentatix.activity.user.contract.SmsCodePresenter;
import com.zentatix.utils.ButtonsCd;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.EventMessage;
import com.zentatix.entity.User;
import com.zentatix.manager.StringManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;
import com.zentatix.utils.EventBusUtil;
import com.zentatix.utils.ToastCustomUtils;
import com.zentatix.webview.OfflineWebViewActivity;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 注册界面
 */
public class RegisterExerciseActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SmsCodeContract.View {

    /**
     * Starts true, so registration passes the agreement step unless the checkbox is unchecked
     * through onCheckedChanged; it is not read from the checkbox at startup.
     */
    private boolean agreementChecked = true; //是否勾选了查看协议
    /**
     * Written only by onSuccessCollation; getSMScode and toRegister refuse to proceed while it is
     * true. Editing the number to an invalid value does not reset it, so it holds the answer for
     * the last valid number checked.
     */
    private boolean isThere = false;//查看该用户是否存在，默认不存在

    private TextView titleRegister;
    private EditText phone;
    private EditText valiCode;
    private EditText password;
    private ImageView delete_img;
    private Button getValiCode;
    private Button register;
    private CheckBox login_lock_ck;
    private CheckBox agreement_authorization_check;
    private TextView tv_authorization_protocol;
    private TextView go_login;

    /**
     * Loading dialog created in toLogin; the login callbacks dismiss it, so they rely on toLogin
     * having shown it first.
     */
    private Dialog dg;
    /**
     * Replaced with a fresh presenter before every request rather than kept for the screen's
     * lifetime.
     */
    private SmsCodePresenter smsCodePresenter;
    /**
     * Doubles as the EventMessage code posted after login and as the sequence number passed to
     * JPushInterface.setAlias.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21, and the draws-system-bar-backgrounds flag must be set
        // for the color to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_register_exercise);
        TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "注册", true);

        // Views are looked up only after setContentView, since findViewById searches the inflated
        // layout.
        initViews();
    }

    /**
     * Binds all views, routes clicks to onClick and checkbox changes to onCheckedChanged, then
     * installs the text watchers.
     */
    private void initViews() {
        titleRegister = (TextView) findViewById(R.id.title_register);
        phone = (EditText) findViewById(R.id.phone);
        valiCode = (EditText) findViewById(R.id.valiCode);
        password = (EditText) findViewById(R.id.password);
        delete_img = (ImageView) findViewById(R.id.delete_img);
        getValiCode = (Button) findViewById(R.id.getValiCode);
        register = (Button) findViewById(R.id.register);
        login_lock_ck = (CheckBox) findViewById(R.id.login_lock_ck);
        agreement_authorization_check = (CheckBox) findViewById(R.id.agreement_authorization_check);
        tv_authorization_protocol = (TextView) findViewById(R.id.tv_authorization_protocol);
        go_login = (TextView) findViewById(R.id.go_login);

        tv_authorization_protocol.setOnClickListener(this);
        login_lock_ck.setOnCheckedChangeListener(this);
        getValiCode.setOnClickListener(this);
        delete_img.setOnClickListener(this);
        agreement_authorization_check.setOnCheckedChangeListener(this);
        go_login.setOnClickListener(this);
        register.setOnClickListener(this);

        // The delete icon starts hidden; the phone watcher shows it once the field has text.
        delete_img.setVisibility(View.GONE);
        textChange();
    }


    /**
     * Both watchers act only in afterTextChanged, so they see the final text of each edit.
     */
    private void textChange() {
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The password visibility toggle is shown only while the field holds text.
                if (!password.getText().toString().equals("")) {
                    login_lock_ck.setVisibility(View.VISIBLE);
                } else {
                    login_lock_ck.setVisibility(View.GONE);
                }
            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!phone.getText().toString().equals("")) {
                    delete_img.setVisibility(View.VISIBLE);
                } else {
                    delete_img.setVisibility(View.GONE);
                }

                // Every edit that leaves a valid trimmed mobile number sends a new existence
                // check, so isThere follows the latest valid number typed; invalid text sends
                // nothing.
                if (StringManager.isMobileNO(phone.getText().toString().trim())) {
                    smsCodePresenter = new SmsCodePresenter(RegisterExerciseActivity.this);
                    smsCodePresenter.getCollation(phone.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_img:
                if (phone.getText().toString().length() > 0) {
                    // Clearing the text fires the phone watcher, which hides this icon again.
                    phone.setText("");
                }
                break;
            case R.id.getValiCode:
                getSMScode();
                break;
            case R.id.register: //注册
                toRegister();
                break;
            case R.id.tv_authorization_protocol:
                Intent agreement = new Intent(RegisterExerciseActivity.this, OfflineWebViewActivity.class);
                // The agreement page URL is DataHandler.DOMAIN followed by the fixed path, passed
                // under the "mUrl" extra.
                agreement.putExtra("mUrl", DataHandler.DOMAIN+"/activity/registAgreement/");
                startActivity(agreement);
                break;
            case R.id.go_login:
                Intent intent = new Intent();
                intent.setClass(RegisterExerciseActivity.this, LoginExerciseActivity.class);
                // The login screen is opened on top; this screen is not finished.
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    //获取验证码
    private void getSMScode() {
        String number = phone.getText().toString().trim();
        // Checks run in order, number format first and then the stored existence answer, and the
        // code request is sent only if both pass; an empty number gets its own message.
        if (!StringManager.isMobileNO(number)) {
            phone.requestFocus();
            ToastCustomUtils.show(RegisterExerciseActivity.this, "".equals(number) ? "手机号码为空" : "手机号码格式不正确");
            return;
        }

        if (isThere) {
            ToastCustomUtils.show(RegisterExerciseActivity.this, "该用户已存在");
            return;
        }

        // The result comes back through onSuccessSms or onFailSmsInfo.
        smsCodePresenter = new SmsCodePresenter(this);
        smsCodePresenter.getSmsInfo(number);
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast and, for input
     * fields, focus on that field: mobile format, existence, password length, SMS code, agreement.
     */
    private void toRegister() {
        String str = phone.getText().toString().trim();
        Map<String, Object> mp = new HashMap<>();
        if (!StringManager.isMobileNO(str)) {
            phone.requestFocus();
            ToastCustomUtils.show(RegisterExerciseActivity.this, "".equals(str) ? "手机号码为空" : "请输入正确的手机号码");
            return;
        }
        if (isThere) {
            ToastCustomUtils.show(RegisterExerciseActivity.this, "该用户已存在");
            return;
        }
        mp.put("mobile", str);

        str = password.getText().toString();
        // The password is taken untrimmed and must be at least six characters, so "12345" is
        // rejected as too short while six spaces pass this check.
        if (str.length() < 6) {
            password.requestFocus();
            ToastCustomUtils.show(RegisterExerciseActivity.this, "".equals(str) ? "密码为空" : "密码过短");
            return;
        }
        // Only the form encrypted by DataHandler.encrypt3DES goes into the request, not the typed
        // text.
        mp.put("password", DataHandler.encrypt3DES(str));

        str = valiCode.getText().toString().trim();
        // Only emptiness after trimming is checked; the code's length or characters are not.
        if (str.length() < 1) {
            valiCode.requestFocus();
            ToastCustomUtils.show(RegisterExerciseActivity.this, "请输入短信验证码");
            return;
        }
        mp.put("smsCode", str);

        if (!agreementChecked) {
            ToastCustomUtils.show(RegisterExerciseActivity.this, "请先查看并同意注册协议");
            return;
        }

        // The final payload has the keys mobile, password, smsCode, client and thirdPartyInfo, the
        // last being a nested map with a fixed fromCode.
        mp.put("client", "2");

        Map<String, String> hMap = new HashMap<>();
        hMap.put("fromCode", "8mZ0rekb");

        mp.put("thirdPartyInfo", hMap);

        smsCodePresenter = new SmsCodePresenter(this);
        smsCodePresenter.getRegisterInfo(mp);
    }


    /**
     * Logs in with the current phone and password fields, so it relies on them still holding the
     * values just registered. The loading dialog is shown after the request is handed to the
     * presenter, and onSuccessLogin or onFailLoginInfo dismisses it.
     */
    private void toLogin() {
        String mobile = phone.getText().toString().trim();
        String pwd = password.getText().toString();
        Map<String, Object> mp = new HashMap<>();
        // The login request uses the key "name" for the phone, unlike "mobile" in registration.
        mp.put("name", mobile);
        mp.put("password", DataHandler.encrypt3DES(pwd));
        smsCodePresenter = new SmsCodePresenter(this);
        smsCodePresenter.getLoginInfo(mp);

        dg = UIManager.getLoadingDialog(RegisterExerciseActivity.this, "登录中...");
        dg.setCancelable(true);
        dg.setCanceledOnTouchOutside(false);
        dg.show();
    }


    @Override
    public void onCheckedChanged(CompoundButton chk, boolean b) {
        switch (chk.getId()) {
            case R.id.login_lock_ck:  //查看密码
                // A checked toggle applies password masking and an unchecked one shows the plain
                // text, so checked means hidden.
                if (b) {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.agreement_authorization_check:
                if (b) {
                    agreementChecked = true;
                } else {
                    agreementChecked = false;
                }
                break;
            default:
                break;
        }
        // Runs for either checkbox and keeps the cursor at the end of the password text after the
        // transformation is swapped.
        Editable etable = password.getText();
        Selection.setSelection(etable, etable.length());
    }


    //获取验证码成功
    @Override
    public void onSuccessSms(String msg) {
        // The button is disabled before the countdown starts; ButtonsCd receives a 60000 ms total
        // and a 1000 ms step, sixty one-second steps, along with the button.
        getValiCode.setEnabled(false);
        ToastCustomUtils.show(RegisterExerciseActivity.this, msg);
        ButtonsCd cds = new ButtonsCd(60000L, 1000L, getValiCode);
        cds.start();
    }

    //获取验证码失败
    @Override
    public void onFailSmsInfo(String msg) {
        ToastCustomUtils.show(RegisterExerciseActivity.this, msg);
        // Re-enables the button so the user can request again after a failure.
        getValiCode.setEnabled(true);
    }

    //注册成功
    @Override
    public void onSuccessRegister(String msg) {
        ToastCustomUtils.show(RegisterExerciseActivity.this, msg);
        // Registration success leads straight into an automatic login with the same fields.
        toLogin();
    }

    //注册失败
    @Override
    public void onFailRegisterInfo(String msg) {
        ToastCustomUtils.show(RegisterExerciseActivity.this, msg);
    }

    //登录成功
    @Override
    public void onSuccessLogin(User user) {
        // dg was created and shown by toLogin before the login request was sent.
        dg.dismiss();
        //保存用户历史记录
        List<String> pArr = new ArrayList<>();
        Map<String, Object> userMap = new HashMap<>();
        String username = phone.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        userMap.put("username", username);

        SharedPreferences perList = getSharedPreferences("user_list", 0);
        String user_list = perList.getString("user_list", null);
        // The new entry goes first, in the Map's toString form {username=value}, followed by older
        // entries.
        pArr.add(userMap.toString());
        // Stored entries keep their order, and any whose parsed userName equals the current phone
        // is dropped so the account appears once. Copying stops when the list reaches five; with
        // seven stored entries and no match, the new entry plus the first four old ones are kept.
        if (user_list != null) {
            try {
                JSONArray jArr = new JSONArray(user_list);
                for (int i = 0; i < jArr.length(); i++) {
                    // The inner catch covers jArr.getString so one unreadable element does not
                    // stop copying the rest.
                    try {
                        User saved = com.alibaba.fastjson.JSON.parseObject(jArr.getString(i), User.class);
                        if (saved == null || saved.getUserName() == null || !saved.getUserName().equals(username)) {
                            pArr.add(jArr.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (pArr.size() == 5) {
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SharedPreferences.Editor editorList = perList.edit();
        // The list is saved with List.toString, which joins the elements inside brackets separated
        // by commas; the next login reads that string back with new JSONArray.
        editorList.putString("user_list", pArr.toString());
        editorList.commit();

        BaseApplication app = (BaseApplication) getApplication();
        //保存用户加密密码至内存中
        user.setPwd(DataHandler.encrypt3DES(pwd));
        app.setUser(user);
        // Called after app.setUser; setYsfUserInfo takes the extra data from BaseApplication's
        // getUser_2 rather than from this user object.
        setYsfUserInfo(user);
        // 标记已完成注册
        SharedPreferences first_log = getSharedPreferences("isfirst_reg", 0);
        SharedPreferences.Editor editor_log = first_log.edit();
        // Records in the "isfirst_reg" preferences that registration has completed, as the value
        // "1".
        editor_log.putString("isfirst_reg", "1");
        editor_log.commit();

        ToastCustomUtils.show(RegisterExerciseActivity.this, "登录成功");
        // Clears the tracked activities and sets navigation flags on BaseApplication before the
        // broadcast and event announce the login; finish closes this screen last.
        BaseApplication.getInstance().clearActivity();
        BaseApplication.getInstance().setGotoMain("2");
        BaseApplication.getInstance().setRegisterGoto(true);

        Intent intent = new Intent();
        intent.setAction("TO_CENTER");
        RegisterExerciseActivity.this.sendBroadcast(intent);
        EventMessage eventMessage = new EventMessage<>(MSG_SET_ALIAS);
        EventBusUtil.post(eventMessage);
        // The push alias is the spread code from getUser_2; setAlias skips it when null or empty.
        setAlias(BaseApplication.getInstance().getUser_2().getSpreadCode());
        finish();
    }

    //登录失败
    @Override
    public void onFailLoginInfo(String msg) {
        // Dismisses the loading dialog before showing the server message; the fields stay filled
        // for another attempt.
        dg.dismiss();
        ToastCustomUtils.show(RegisterExerciseActivity.this, msg);
    }

    //查询该用户是否存在成功
    @Override
    public void onSuccessCollation(boolean isT) {
        // Overwrites the previous answer, so a later check for another number can lift the block.
        isThere = isT;
        if (isThere) {
            ToastCustomUtils.show(RegisterExerciseActivity.this, "该用户已存在");
        }
    }

    //查询该用是否存在失败
    @Override
    public void onFailCollation(String msg) {
        // On failure isThere keeps its previous value.
        ToastCustomUtils.show(RegisterExerciseActivity.this, msg);
    }


    //为极光推送设置调用API及参数
    private void setAlias(String phoneNume) {
        // TextUtils.isEmpty treats both null and "" as empty, so no alias call is made without a
        // code.
        if (!TextUtils.isEmpty(phoneNume)) {
            JPushInterface.setAlias(getApplicationContext(), MSG_SET_ALIAS, phoneNume);
        }
    }

    /**
     * 聊天室信息设置
     */

    private void setYsfUserInfo(User user) {
        // userId comes from the given user, while data is built from BaseApplication.getUser_2();
        // authToken is a fixed string.
        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        ysfUserInfo.userId = user.getId(); // 设置用户的id信息
        ysfUserInfo.authToken = "auth-token-from-user-server";          // 访问权限授权信息
        ysfUserInfo.data = this.getQiyuData(BaseApplication.getInstance().getUser_2());  // 设置用户信息
        Unicorn.setUserInfo(ysfUserInfo); // 设置用户信息到sdk中
    }

    /**
     * Returns JSON array text in which only real_name, from getRealityName, and mobile_phone, from
     * getSpreadCode, come from the user; every other entry is a fixed literal. Plain string
     * concatenation writes a null value as the text null inside the quotes.
     */
    private String getQiyuData(User user) {
        String data = "[{\n" +
                "\t\t\"key\": \"real_name\",\n" +
                "\t\t\"value\": \"" + user.getRealityName() + "\"\t\n" +
                "},\n" +
                "\t{\n" +
                "\t\t\"key\": \"mobile_phone\",\n" +
                "\t\t\"value\": \"" + user.getSpreadCode() + "\",\t\t\"hidden\": false\n" +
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
                "\t\t\"value\": \"zhangsan\",\n" +
                "\t\t\"href\": \"http://example.domain/user/zhangsan\"\n" +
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
                "\t\t\"value\": \"2015-11-16\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"index\": 6,\n" +
                "\t\t\"key\": \"last_login\",\n" +
                "\t\t\"label\": \"上次登录时间\",\n" +
                "\t\t\"value\": \"2015-12-22 15:38:54\"\n" +
                "\t}\n" +
                "]";
        return data;
    }


    // 点击输入框之外取消键盘的输入
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN decides whether to hide the keyboard; the event still goes through
        // normal dispatch so the touched view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its rectangle in window
     * coordinates; null or any other view gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive. For an EditText at left 40 and top 300, 600 wide and 120 high,
            // x must lie between 40 and 640 and y between 300 and 420, so a touch at y 420 counts
            // as outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
