/*
 * Gate screen that makes the user draw their saved gesture pattern before going on. The pattern
 * listener checks each finished drawing against the application's stored pattern. A match either
 * just closes this screen or restarts into the main screen, depending on the launch extra. Wrong
 * drawings of four or more cells count toward a limit of five, and reaching it schedules
 * attemptLockout, which wipes user info and the saved lock and switches to login. onResume sends
 * the user to pattern creation when no pattern is saved, and onDestroy removes a pending lockout.
 */
package com.zentatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.manager.ImageManager;
import com.zentatix.manager.PersonUtils;
import com.zentatix.manager.StringManager;
import com.zentatix.manager.UIManager;
import com.zentatix.view.LockPatternView;

import java.util.List;

/**
 * 手势解锁
 */
public class UnlockGesturePasswordActivity extends Activity implements View.OnClickListener {
    /**
     * Counts wrong drawings of at least four cells for this instance of the screen; once it
     * reaches five, every later wrong drawing schedules the lockout.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;
    private CountDownTimer mCountdownTimer = null;
    /**
     * Runs attemptLockout on the main thread after its delay; onDestroy removes it so it cannot
     * fire on a destroyed screen.
     */
    private Handler mHandler = new Handler();
    private LockPatternView mLockPatternView;
    private ImageView gesturepwd_unlock_face;
    private Animation mShakeAnim;
    /**
     * Posted on the pattern view two seconds after a wrong attempt, so the wrong pattern stays
     * visible before the grid resets.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };
    private TextView gesturepwd_unlock_text;
    private LinearLayout gesturepwdRootLl;
    private RequestQueue requen;
    /**
     * Intent extra key read by startMain2; a value of 0 means the screen only has to close over
     * the running session.
     */
    public static final String STARTMODE = "startMode";

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {
        public void onPatternStart() {
            // Drops any pending delayed clear, so the reset left by the previous wrong attempt
            // cannot wipe the drawing now in progress.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null)
                return;
            if (BaseApplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                startMain2();
            } else {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Drawings under four cells show the wrong state but cost no attempt. Example:
                // after three counted failures a fourth gives retry = 5 - 4 = 1, so the text says
                // one try is left; a fifth makes retry 0, skips the message and schedules lockout
                // below.
                if (pattern.size() >= 4) {
                    mFailedPatternAttemptsSinceLastTimeout++;
                    int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
                    if (retry > 0) {
                        gesturepwd_unlock_text.setText("密码输入错误，您还可以输入" + retry + "次");
                        gesturepwd_unlock_text.setTextColor(Color.parseColor("#F76432"));
                        gesturepwd_unlock_text.startAnimation(mShakeAnim);
                    }
                }

                // The callback is removed before it is posted, so repeated wrong drawings at the
                // limit leave a single pending lockout; the two-second delay lets the red pattern
                // show first.
                if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                    mHandler.removeCallbacks(attemptLockout);
                    mHandler.postDelayed(attemptLockout, 2000);
                } else {
                    mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                }
            }
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        private void patternInProgress() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and up the status bar is made translucent, so the layout draws beneath it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.gesturepassword_unlock);

        initView();
    }

    private void initView() {
        mLockPatternView = (LockPatternView) this.findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        gesturepwdRootLl = (LinearLayout) findViewById(R.id.gesturepwd_root);
        gesturepwd_unlock_text = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        gesturepwd_unlock_face = (ImageView) findViewById(R.id.gesturepwd_unlock_face);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(this);
        findViewById(R.id.gesturepwd_unlock_other).setOnClickListener(this);
        requen = BaseApplication.getInstance().getRequestQueue();
        // getUser_2() must return a user here, because its head image and user name are read
        // directly to show the avatar and the greeting.
        ImageManager.getInstance().displayImage(
                PersonUtils.getImgPath(BaseApplication.getInstance().getUser_2().getHeadImg()),
                gesturepwd_unlock_face, ImageManager.getMemoryCacheOptions());
        gesturepwd_unlock_text.setText("欢迎回来，" + StringManager.getPhoStar(
                BaseApplication.getInstance().getUser_2().getUserName()
        ));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate, so returning to this screen after the saved lock
        // was cleared still redirects to pattern creation.
        if (!BaseApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
            startActivity(new Intent(this, CreateGesturePasswordActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(attemptLockout);
        if (mCountdownTimer != null)
            mCountdownTimer.cancel();
    }

    private void startMain2() {
        Bundle bundle = getIntent().getExtras();
        BaseApplication app = BaseApplication.getInstance();
        // A startMode of 0 clears the lock-screen flag and only finishes this screen. With no
        // extras, or any other mode, every other tracked activity is finished, the main screen is
        // started and the old-user dialog flag is set.
        if (bundle != null && bundle.getInt(STARTMODE) == 0) {
            app.setLockScreen(false);
            finish();
        } else {
            for (Activity activity : app.activitys)
                if (activity != this)
                    activity.finish();

            Intent intent = new Intent(this, MainActivityChange.class);
            startActivity(intent);
            finish();
            BaseApplication.getInstance().setOldUserDialog(true);
        }
    }

    /**
     * Shows a confirmation dialog; clear decides whether user info and the saved pattern are wiped
     * before login opens. Cancel only dismisses, leaving the user on this screen.
     */
    private void startLogin(String msg, final boolean clear) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("重新登录",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击确定按钮后，取消Dialog
                        dialog.dismiss();
                        if (clear) {
                            BaseApplication.getInstance().clearUserInfo();
                            BaseApplication.getInstance().getLockPatternUtils().clearLock();
                        }
                        UIManager.switcher(UnlockGesturePasswordActivity.this, LoginExerciseActivity.class);
                        finish();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击取消按钮后，取消Dialog
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Runs two seconds after the limit is reached: clears the grid, shows the message and a toast,
     * then logs out through cleanAndLogout, which finishes this screen.
     */
    Runnable attemptLockout = new Runnable() {

        @Override
        public void run() {
            mLockPatternView.clearPattern();
            gesturepwd_unlock_text.setText("手势密码多次错误，请重新登录");
            Toast.makeText(getApplicationContext(), "密码多次错误，请重新登录", Toast.LENGTH_SHORT).show();
            cleanAndLogout();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gesturepwd_unlock_forget:
                // Forgetting the pattern asks for confirmation first, while the other-account
                // button below logs out at once with no dialog.
                startLogin("忘记手势密码，需重新登录", true);
                break;
            case R.id.gesturepwd_unlock_other:
                cleanAndLogout();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the lockout and the other-account button: stored user info and the saved pattern
     * are cleared before login opens and this screen finishes.
     */
    private void cleanAndLogout() {
        BaseApplication.getInstance().clearUserInfo();
        BaseApplication.getInstance().getLockPatternUtils().clearLock();
        UIManager.switcher(this, LoginExerciseActivity.class);
        finish();
    }

    /**
     * Time of the last Back press that showed the exit toast, for the press-twice-to-exit check.
     */
    private long exitTime = 0;

    /**
     * The first Back press shows a toast and records the time; a second press within 2000 ms exits
     * the app. Example: presses at 0 and 1500 ms exit, but presses at 0 and 2500 ms only show the
     * toast again. Returns true for every key code, so no key reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long current = System.currentTimeMillis();
            if (current - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_press_again_backrun),
                        Toast.LENGTH_SHORT).show();
                exitTime = current;
            } else {
                BaseApplication.getInstance().exit(1);
                finish();
            }
        }
        return true;
    }
}
