/*
 * Registration screen: it checks the phone number, password and SMS code typed in, sends them as a
 * registration request, and then logs in with the same phone and password. A register click builds
 * the parameters and passes them to DataHandler.sendTrueRequest. Its Handler callback sets the
 * activity result and calls loginRequest, whose Volley listener succeedRespon calls setUserInfo to
 * store the account and close the screen. The loading dialog dg is created in loginRequest and
 * dismissed by both login listeners, so those listeners rely on loginRequest having run first. A
 * touch outside the focused EditText hides the soft keyboard.
 */
package com.zentatix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.dialog.LoginDialog;
import com.zentatix.engine.ComAsk;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.User;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.StringManager;
import com.zentatix.manager.ToastManager;
import com.zentatix.manager.UIManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity2 implements View.OnClickListener {

    private Button getValiCode;
    private Button register;
    private TextView phone;
    private TextView userName;
    private TextView valiCode;
    private TextView password;
    private TextView reference;
    private TextView agreement;
    private TextView goToLogin;
    /**
     * Loading dialog for the login request; it is null until loginRequest runs and is then
     * dismissed by succeedRespon or error.
     */
    private Dialog dg;
    private LinkedList<User> userList;
    /**
     * Same object as this, kept so the analytics call inside the anonymous Handler can reach the
     * activity, because there this refers to the Handler.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBarUnVisible();
        super.onCreate(savedInstanceState);
        mContext = this;
        // setStatusBarColor exists only from API 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));//  设置Status栏颜色
        }
        setContentView(R.layout.activity_register);
        // Must follow setContentView, because findViewById searches the inflated layout and would
        // return null for every id before it.
        findViews();
    }

    protected void findViews() {
        phone = (TextView) findViewById(R.id.phone);
        getValiCode = (Button) findViewById(R.id.getValiCode);
        valiCode = (TextView) findViewById(R.id.valiCode);
        goToLogin = (TextView) findViewById(R.id.go_login);
        // setFlags replaces the whole flag set, so the paint of this text keeps only the underline
        // flag.
        goToLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        goToLogin.setOnClickListener(this);
        password = (TextView) findViewById(R.id.password);
        reference = (TextView) findViewById(R.id.reference);
        getValiCode.setOnClickListener(this);
        register = (Button) findViewById(R.id.register);
        register.setOnClickListener(this);
        // Pressing Done in the SMS code field takes the same path as tapping register; returning
        // false leaves the event unconsumed, so the default editor action still runs.
        valiCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    RegisterActivity.this.onClick(register);
                }
                return false;
            }
        });

        userList = new LinkedList<User>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_login:
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, LoginExerciseActivity.class);
                startActivity(intent);
                break;
            case R.id.register:
                // Fields are checked in order (phone, password, SMS code); the first failure
                // focuses that field, shows a toast and returns before any request is sent.
                Map<String, String> mp = DataHandler.getNewParameters("166");
                String str = phone.getText().toString().trim();
                // Empty input also fails isMobileNO, so the toast text is picked by whether the
                // trimmed text is empty.
                if (!StringManager.isMobileNO(str)) {
                    phone.requestFocus();
                    ToastManager.showShort(this, "".equals(str) ? "手机号码为空" : "请输入正确的手机号码");
                    return;
                }
                mp.put("mobile", str);

                // The password is not trimmed, so spaces count toward the six-character minimum:
                // five letters and a trailing space pass.
                str = password.getText().toString();
                if (str.length() < 6) {
                    password.requestFocus();
                    ToastManager.showShort(this, "".equals(str) ? "密码为空" : "密码过短");
                    return;
                }
                // Only the 3DES-encrypted password goes into the request map.
                mp.put("password", DataHandler.encrypt3DES(str));

                str = valiCode.getText().toString().trim();
                // There is no format or length check here beyond the trimmed code being non-empty.
                if (str.length() < 1) {
                    valiCode.requestFocus();
                    ToastManager.showShort(this, "请输入短信验证码");
                    return;
                }
                mp.put("smsCode", str);

                // The referrer is optional and is sent even as an empty string.
                str = reference.getText().toString().trim();
                mp.put("recommendName", str);
                mp.put("fromCode", "8mZ0rekb");

                // The code in handleMessage treats any message it receives as a finished
                // registration: it sets the result, logs an analytics event keyed by the phone
                // number, shows a toast, then starts the automatic login.
                DataHandler.sendTrueRequest(requen, mp, this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Intent it = new Intent();
                        it.putExtra("userName", phone.getText().toString().trim());
                        // The result is set here because setUserInfo later finishes the screen
                        // without setting another one, so the caller still receives the phone
                        // number as userName.
                        setResult(RESULT_OK, it);

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("注册用户", phone.getText().toString().trim());
                        MobclickAgent.onEvent(mContext, "adduser", map);

                        ToastManager.showShort(RegisterActivity.this, "注册成功");
                        loginRequest();
                    }
                }, true);
                break;
            case R.id.getValiCode:
                String number = phone.getText().toString();
                // No SMS code is requested for an empty or malformed number; the focus and a toast
                // point the user back to the phone field.
                if (!StringManager.isMobileNO(number)) {
                    phone.requestFocus();
                    ToastManager.showShort(RegisterActivity.this, "".equals(number) ? "手机号码为空"
                            : "手机号码格式不正确");
                    return;
                }
                ComAsk.getVerifyCode(number, this, getValiCode);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPreActionBar() {

    }

    private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Toast.makeText(RegisterActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
            if (JSONManager.getError(response) == -1) {

                BaseApplication app = BaseApplication.getInstance();
                app.getLockPatternUtils().clearLock();

                Intent intent = getIntent();
                intent.putExtra("name", phone.getText().toString().trim());
                intent.putExtra("pwd", password.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * Logs in with the phone and password just registered. The push channelId and userId come from
     * the pre_tuisong preferences and are empty strings when nothing has been saved there.
     */
    private void loginRequest() {
        SharedPreferences pre_tuisong = getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
        String channelId = pre_tuisong.getString("channelId", "");
        String userId = pre_tuisong.getString("userId", "");

        String name = phone.getText().toString().trim();
        String pwd = password.getText().toString();

        Map<String, String> parameters = DataHandler.getParameters("1");
        parameters.put("name", name);
        parameters.put("pwd", DataHandler.encrypt3DES(pwd));
        parameters.put("deviceType", "1");
        parameters.put("channelId", channelId);
        parameters.put("userId", userId);

        // Back can close the dialog but a touch outside cannot; closing it does not cancel the
        // request, so succeedRespon or error still runs and calls dismiss.
        dg = UIManager.getLoadingDialog(this, "登录中...");
        dg.setCancelable(true);
        dg.setCanceledOnTouchOutside(false);
        dg.show();
        JsonObjectRequest jr = new JsonObjectRequest(DataHandler.getBuildUrl(parameters), null, succeedRespon, error);
        // Volley allows one retry and after a failure adds timeout × multiplier to the timeout, so
        // the retry waits 100 000 ms and the worst case before error runs is about 150 s.
        jr.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
        requen.add(jr);
    }

    /**
     * Dismisses the loading dialog and hands the Volley error to DataHandler.errorHandler; the
     * screen stays open.
     */
    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dg.dismiss();
            DataHandler.errorHandler(RegisterActivity.this, error);
        }
    };
    /**
     * An error code of -1 is success and leads to setUserInfo; any other value builds a
     * LoginDialog with the server message and a button that dismisses it.
     */
    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            dg.dismiss();
            if (JSONManager.getError(jobj) == -1) {
                setUserInfo(jobj);
            } else {
                final LoginDialog loginDialog = new LoginDialog(RegisterActivity.this);
                loginDialog.setMessageTv(JSONManager.getMsg(jobj));
                loginDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginDialog.dismiss();
                    }
                });
            }

        }
    };

    //设置并保存用户信息
    private void setUserInfo(final JSONObject jobj) {
        // Saves the account in three places, the recent-user list in user_list, the User on the
        // application and the raw login JSON in user_info, then resets the navigation state and
        // finishes.
        ArrayList<String> pArr = new ArrayList<String>();
        Map<String, Object> userMap = new HashMap<String, Object>();
        String username = phone.getText().toString().trim();
        String pwd = password.getText().toString();
        userMap.put("username", username);

        SharedPreferences perList = getSharedPreferences("user_list", Context.MODE_PRIVATE);
        String user_list = perList.getString("user_list", null);

        // The new entry goes first, written as the Map's toString form {username=...}; older
        // entries follow it.
        pArr.add(userMap.toString());
        // Older entries with a different username are copied in stored order and any with the same
        // username are dropped. Copying stops at five entries in total: with six other users
        // stored, the list becomes the new entry plus the first four.
        if (user_list != null) {
            JSONArray jArr;
            try {
                jArr = new JSONArray(user_list);
                for (int i = 0; i < jArr.length(); i++) {
                    try {
                        User user = JSON.parseObject(jArr.getString(i), User.class);
                        if (!user.getUsername().equals(username)) {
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
        // ArrayList.toString writes the entries as [first, second, ...], the text the loop above
        // reads back through JSONArray on the next save.
        editorList.putString("user_list", pArr.toString());
        editorList.commit();

        try {
            // The encrypted password is added to the server's login JSON, so the user_info copy
            // saved below contains it.
            jobj.put("pwd", DataHandler.encrypt3DES(pwd));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BaseApplication app = (BaseApplication) getApplication();
        // fastjson builds the User from the login JSON, and its pwd is set again to the encrypted
        // value before it is stored on the application.
        User user = JSON.parseObject(jobj.toString(), User.class);
        user.setPwd(DataHandler.encrypt3DES(pwd));
        app.setUser(user);

        SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_info", jobj.toString());
        editor.commit();

        SharedPreferences first_log = getSharedPreferences("isfirst_reg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_log = first_log.edit();
        editor_log.putString("isfirst_reg", "1");
        editor_log.commit();

        ToastManager.showShort(RegisterActivity.this, "登录成功");

        // The application is told to clear its activities and is given "2" and true for its goto
        // settings before TO_CENTER is broadcast and this screen finishes.
        BaseApplication.getInstance().clearActivity();
        BaseApplication.getInstance().setGotoMain("2");
        BaseApplication.getInstance().setRegisterGoto(true);
        Intent intent = new Intent();
        intent.setAction("TO_CENTER");
        sendBroadcast(intent);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused EditText,
        // and the event then goes through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // view is non-null here because isShouldHideInput returns false for null.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and fall back to onTouchEvent, the same order
        // Activity uses by default.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window rectangle,
     * with edges counted as outside. Example: a field at left 40, top 300, size 600×100 keeps the
     * keyboard for 40<x<640 and 300<y<400, and a tap at y=400 hides it.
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
