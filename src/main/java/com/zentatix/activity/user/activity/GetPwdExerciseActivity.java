/*
 * This is the first step of a password reset. The user enters a mobile number, asks for a
 * verification code, types it in, and a GetPwdPresenter checks the pair before
 * CommitPwExerciseActivity opens with both values. Two presenter calls drive the flow: a
 * successful getSendPwdInfo starts a 60-second cooldown on the request button, and a successful
 * getMobileCodeInfo opens the next screen. This screen finishes when the next one returns result
 * code 1 for request 1.
 */
package com.zentatix.activity.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentatix.R;
import com.zentatix.activity.BaseActivity;
import com.zentatix.activity.user.contract.GetPwdContract;
import com.zentatix.activity.user.contract.GetPwdPresenter;
import com.zentatix.utils.ButtonsCd;
import com.zentatix.manager.StringManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.utils.ToastCustomUtils;

import java.util.HashMap;
import java.util.Map;

public class GetPwdExerciseActivity extends BaseActivity implements View.OnClickListener, GetPwdContract.View {

    private EditText et_graphicsCode;
    private EditText phone;
    private ImageView iv_graphics;
    private EditText valiCode;
    private ImageView delete_img;
    private Button getValiCode;
    private Button to_next;
    private GetPwdPresenter getPwdPresenter;
    /**
     * Both are overwritten from the text fields on each click, and graphCode takes its text from
     * valiCode.
     */
    private String phoneNub, graphCode;
    /**
     * Holds the values sent for checking. On success they are copied back into phoneNub and
     * graphCode, so the next screen gets what was checked even if the fields changed meanwhile.
     */
    private String verifiedPhone, verifiedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar only on API 21 or higher, where Window.setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_getpwd_exercise);

        findView();
        TitleManager.setVisable(GetPwdExerciseActivity.this, TitleManager.leftIds[0], 0,
                "忘记密码", true);
    }

    protected void findView() {
        phone = (EditText) findViewById(R.id.phone);
        et_graphicsCode = (EditText) findViewById(R.id.et_graphicsCode);
        valiCode = (EditText) findViewById(R.id.valiCode);
        delete_img = (ImageView) findViewById(R.id.delete_img);
        iv_graphics = (ImageView) findViewById(R.id.iv_graphics);
        getValiCode = (Button) findViewById(R.id.getValiCode);
        to_next = (Button) findViewById(R.id.to_next);

        delete_img.setOnClickListener(this);
        iv_graphics.setOnClickListener(this);
        getValiCode.setOnClickListener(this);
        to_next.setOnClickListener(this);

        textChange();
    }

    /**
     * Shows the clear icon only while the phone field holds text.
     */
    private void textChange() {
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
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_img:
                // Clearing the field fires the watcher, which in turn hides this icon.
                if (phone.getText().toString().length() > 0) {
                    phone.setText("");
                }
                break;

            case R.id.getValiCode:
                phoneNub = phone.getText().toString().trim();
                // The number is trimmed before it is checked. An empty value gets the "empty"
                // toast, anything failing isMobileNO gets the format toast, and focus goes back to
                // the field.
                if (!StringManager.isMobileNO(phoneNub)) {
                    phone.requestFocus();
                    ToastCustomUtils.show(GetPwdExerciseActivity.this, "".equals(phoneNub) ?
                            "手机号码为空" : "手机号码格式不正确");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", phoneNub);
                // A new presenter is made for each request, and it reports through the callbacks
                // below.
                getPwdPresenter = new GetPwdPresenter(this);
                getPwdPresenter.getSendPwdInfo(map);
                break;

            case R.id.to_next:
                phoneNub = phone.getText().toString().trim();
                graphCode = valiCode.getText().toString().trim();

                if (!StringManager.isMobileNO(phoneNub)) {
                    phone.requestFocus();
                    ToastCustomUtils.show(GetPwdExerciseActivity.this, "".equals(phoneNub) ?
                            "手机号码为空" : "手机号码格式不正确");
                    return;
                }

                // This check comes after the phone check, so a bad number is reported first even
                // when the code is empty too.
                if ("".equals(graphCode)) {
                    ToastCustomUtils.show(GetPwdExerciseActivity.this, "请输入验证码");
                    return;
                }
                Map<String, Object> mobMap = new HashMap<>();
                mobMap.put("mobile", phoneNub);
                mobMap.put("code", graphCode);
                // Saved before the request so the success callback can pass on exactly these
                // values.
                verifiedPhone = phoneNub;
                verifiedCode = graphCode;
                getPwdPresenter = new GetPwdPresenter(this);
                getPwdPresenter.getMobileCodeInfo(mobMap);
                break;
        }
    }

    @Override
    public void onSuccessSendPwd(String msg) {
        // Disables the button, then starts ButtonsCd with 60000 ms in total and 1000 ms ticks,
        // that is 60 ticks. This method never enables it again.
        getValiCode.setEnabled(false);
        ToastCustomUtils.show(GetPwdExerciseActivity.this, msg);
        ButtonsCd cds = new ButtonsCd(60000, 1000, getValiCode);
        cds.start();
    }

    @Override
    public void onFailSendPwdInfo(String msg) {
        ToastCustomUtils.show(GetPwdExerciseActivity.this, msg);
        // Enables the button again so the user can ask for another code after a failure.
        getValiCode.setEnabled(true);
    }

    @Override
    public void onSuccessMobileCode(String msg) {
        phoneNub = verifiedPhone;
        graphCode = verifiedCode;
        ToastCustomUtils.show(GetPwdExerciseActivity.this, msg);
        Intent intent = new Intent(GetPwdExerciseActivity.this, CommitPwExerciseActivity.class);
        intent.putExtra("mobile", phoneNub);
        intent.putExtra("code", graphCode);
        // Request code 1 pairs with onActivityResult below, and CommitPwExerciseActivity sets
        // result 1 after a successful reset.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onFailMobileCodeInfo(String msg) {
        ToastCustomUtils.show(GetPwdExerciseActivity.this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1. Any other result, such as the reset screen closing without one,
        // leaves this screen open for another try.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    /**
     * Keeps the same keyboard rule as the reset screen: on ACTION_DOWN outside the focused
     * EditText the keyboard hides, and other actions go straight to the window.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Returns true only for a focused EditText touched outside its strict window bounds; for
     * example, a field spanning y 300 to 400 hides the keyboard for a touch at y 400 or at y 250.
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
