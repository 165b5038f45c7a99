/*
 * This is the second step of a password reset. The screen takes a new password twice, encrypts
 * both with DataHandler.encrypt3DES and sends them to a CommitPwdPresenter, together with the
 * mobile number and code from the launching Intent. The presenter answers through three
 * CommitPwdContract.View callbacks, which show either a result dialog or a prompt dialog. On
 * success the user goes to LoginExerciseActivity and the screen sets result code 1 before
 * finishing, which GetPwdExerciseActivity checks so that it finishes too. A touch outside the
 * focused text field hides the soft keyboard.
 */
package com.zentatix.activity.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zentatix.R;
import com.zentatix.activity.BaseActivity2;
import com.zentatix.activity.user.contract.CommitPwdContract;
import com.zentatix.activity.user.contract.CommitPwdPresenter;
import com.zentatix.activity.user.dialog.GetPwdResultDialog;
import com.zentatix.activity.user.dialog.LoginPromptDialog;
import com.zentatix.engine.DataHandler;
import com.zentatix.utils.ToastCustomUtils;

import java.util.HashMap;
import java.util.Map;

public class CommitPwExerciseActivity extends BaseActivity2 implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CommitPwdContract.View {
    private EditText et_login_pw;
    private EditText et_pwd_again;
    private CheckBox ck_login_lock;
    private CheckBox ck_lock_again;
    private Button bt_sure;
    /**
     * Stays an empty string when the Intent lacks the extra, so the request map never gets a null
     * mobile.
     */
    private String mobile = "";
    /**
     * Same rule for the code extra: it stays "" when absent.
     */
    private String code = "";
    private LoginPromptDialog promptDialog;
    private GetPwdResultDialog resultDialog;
    /**
     * Made anew on each confirm tap, not in onCreate.
     */
    private CommitPwdPresenter pwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_pw_exercise);
        findViews();
    }

    /**
     * Binds widgets and listeners, reads the Intent extras, and builds both dialogs once so the
     * callbacks can reuse them. textChange has to run after the fields are bound.
     */
    private void findViews() {
        et_login_pw = (EditText) findViewById(R.id.et_login_pw);
        et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
        ck_login_lock = (CheckBox) findViewById(R.id.ck_login_lock);
        ck_lock_again = (CheckBox) findViewById(R.id.ck_lock_again);
        bt_sure = (Button) findViewById(R.id.bt_sure);

        ck_login_lock.setOnCheckedChangeListener(this);
        ck_lock_again.setOnCheckedChangeListener(this);
        bt_sure.setOnClickListener(this);
        // Only a non-null extra replaces the default value.
        if (getIntent().getStringExtra("mobile") != null) {
            mobile = getIntent().getStringExtra("mobile");
        }
        if (getIntent().getStringExtra("code") != null) {
            code = getIntent().getStringExtra("code");
        }

        resultDialog = new GetPwdResultDialog(this);
        promptDialog = new LoginPromptDialog(this);
        textChange();
    }

    /**
     * Each eye checkbox shows only while its field holds text and becomes GONE once the field is
     * empty; for example, deleting the last character hides it.
     */
    private void textChange() {
        et_login_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!et_login_pw.getText().toString().equals("")) {
                    ck_login_lock.setVisibility(View.VISIBLE);
                } else {
                    ck_login_lock.setVisibility(View.GONE);
                }
            }
        });

        et_pwd_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!et_pwd_again.getText().toString().equals("")) {
                    ck_lock_again.setVisibility(View.VISIBLE);
                } else {
                    ck_lock_again.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onPreActionBar() {
        setActivityTitle("重置密码");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                String pwOne = et_login_pw.getText().toString();
                String pwTwo = et_pwd_again.getText().toString();

                // Only emptiness is checked, first field before second. The two entries are never
                // compared with each other on this screen.
                if (pwOne.equals("")) {
                    ToastCustomUtils.show(this, "请输入新密码");
                    return;
                }

                if (pwTwo.equals("")) {
                    ToastCustomUtils.show(this, "请再次输入密码");
                    return;
                }

                Map<String, Object> mp = new HashMap<>();
                mp.put("mobile", mobile);
                mp.put("code", code);
                // Both passwords are encrypted before they enter the map, so the request
                // parameters hold only the encrypted forms.
                mp.put("password", DataHandler.encrypt3DES(pwOne));
                mp.put("confirmPassword", DataHandler.encrypt3DES(pwTwo));
                // The result comes back asynchronously through onSuccessCommitPwd,
                // onFaiCommitPwdInfo or onFaileToast.
                pwdPresenter = new CommitPwdPresenter(this);
                pwdPresenter.getCommitPwdInfo(mp);
                break;
        }
    }

    /**
     * When a box is checked, its field is masked with PasswordTransformationMethod. When it is
     * unchecked, the field shows plain text through HideReturnsTransformationMethod.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ck_login_lock:
                if (isChecked) {
                    et_login_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    et_login_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

            case R.id.ck_lock_again:
                if (isChecked) {
                    et_pwd_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    et_pwd_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
        }

        // Both fields have their caret moved to the end, not only the toggled one; for example, a
        // 6-character password gets selection 6.
        Editable etableOne = et_login_pw.getText();
        Selection.setSelection(etableOne, etableOne.length());

        Editable etableTwo = et_pwd_again.getText();
        Selection.setSelection(etableTwo, etableTwo.length());
    }


    /**
     * Shows the result dialog in its true-image state with the server message, and its button
     * leads on to login.
     */
    @Override
    public void onSuccessCommitPwd(String msg) {
        resultDialog.setImageView(true);
        resultDialog.setContent(msg);
        resultDialog.setSureText("立即登录");
        resultDialog.setOnSureListener(new GetPwdResultDialog.OnSureListener() {
            @Override
            public void sure() {

                Intent intent = new Intent();
                // Result code 1 matches the check in GetPwdExerciseActivity.onActivityResult, so
                // that screen finishes as well and both reset steps leave the stack.
                setResult(1, intent);
                startActivity(new Intent(CommitPwExerciseActivity.this,
                        LoginExerciseActivity.class));
                resultDialog.dismiss();
                finish();
            }
        });
        resultDialog.show();
    }

    /**
     * Uses the same dialog in its false-image state. Its button dismisses the dialog and finishes
     * without setting a result, so the earlier screen stays open.
     */
    @Override
    public void onFaiCommitPwdInfo(String msg) {
        resultDialog.setImageView(false);
        resultDialog.setContent(msg);
        resultDialog.setSureText("再试一次");
        resultDialog.setOnSureListener(new GetPwdResultDialog.OnSureListener() {
            @Override
            public void sure() {
                resultDialog.dismiss();
                finish();
            }
        });
        resultDialog.show();
    }

    /**
     * This is the lighter failure path: a prompt dialog whose button only dismisses it and leaves
     * the form filled for another try.
     */
    @Override
    public void onFaileToast(String msg) {
        promptDialog.setContent(msg);
        promptDialog.setOnSureListener(new LoginPromptDialog.OnSureListener() {
            @Override
            public void sure() {
                promptDialog.dismiss();
            }
        });
        promptDialog.show();
    }

    /**
     * On ACTION_DOWN, hides the keyboard when focus is in an EditText and the touch falls outside
     * it, then dispatches as usual. Every other action goes straight to the window and falls back
     * to onTouchEvent when nothing consumed it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its rectangle in window
     * coordinates. The bounds are strict, so an edge counts as outside; for example, a field at
     * left 40 and width 200 keeps the keyboard for x between 40 and 240 and hides it at exactly 40
     * or 240.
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
