/*
 * Records a new gesture lock pattern in two drawings and saves it only once the second drawing
 * matches the first. The pattern view reports each finished drawing to the listener, which
 * advances two pieces of shared state: PatternState (whether a first pattern is being recorded or
 * checked) and UnlockAction (which outcome and header message to show). After every outcome other
 * than a match, input is disabled and the view is cleared and re-enabled 500 ms later. On a match
 * the pattern is stored through the application's LockPatternUtils, the main screen may be opened,
 * a "SET_URL" broadcast is sent and the activity finishes.
 */
package com.zentatix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.entity.EventMessage;
import com.zentatix.fragment.home.HomeTransformFragment;
import com.zentatix.manager.ImageManager;
import com.zentatix.manager.PersonUtils;
import com.zentatix.utils.EventBusUtil;
import com.zentatix.view.CircleImageView;
import com.zentatix.view.LockPatternUtils;
import com.zentatix.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建手势密码界面
 */
public class CreateGesturePasswordActivity extends Activity {



    /**
     * Time of the last Back press that showed the exit toast. A second Back press within 2000 ms
     * of it exits the app.
     */
    private long exitTime;

    protected TextView mHeaderText;
    private LockPatternView mLockPatternView;

    private PatternState patternState;
    private UnlockAction unlockAction;

    /**
     * First accepted drawing, or null until a drawing of at least 4 cells is made. The second
     * drawing is compared to it with List.equals, so it must have the same cells in the same
     * order.
     */
    protected List<LockPatternView.Cell> mChosenPattern = null;


    private static final int ID_EMPTY_MESSAGE = -1;
    private final static String KEY_UI_STAGE = "uiStage";
    private final static String KEY_PATTERN_CHOICE = "chosenPattern";

    private final List<LockPatternView.Cell> mAnimatePattern = new ArrayList<LockPatternView.Cell>();

    /**
     * Undoes the result display after a drawing. It re-enables input because onPatternDetected
     * disables the view before scheduling this.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            mLockPatternView.clearPattern();
            mLockPatternView.setEnabled(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS needs API 19, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.gesturepassword_create);

        mAnimatePattern.add(LockPatternView.Cell.of(0, 0));
        mAnimatePattern.add(LockPatternView.Cell.of(0, 1));
        mAnimatePattern.add(LockPatternView.Cell.of(1, 1));
        mAnimatePattern.add(LockPatternView.Cell.of(2, 1));
        mAnimatePattern.add(LockPatternView.Cell.of(2, 2));

        mLockPatternView = (LockPatternView) this.findViewById(R.id.gesturepwd_create_lockview);
        mHeaderText = (TextView) this.findViewById(R.id.gesturepwd_create_text);

        // 初始化控件
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);

        // Start by expecting the first drawing. The header shows this state's message only after a
        // drawing is detected.
        unlockAction = UnlockAction.FisrtRecord;
        patternState = PatternState.Recording;
        CircleImageView image = (CircleImageView) findViewById(R.id.userImage);
        ImageManager.getInstance().displayImage(PersonUtils.getImgPath(BaseApplication.getInstance().getUser_2().getHeadImg()),
                image, ImageManager.getMemoryCacheOptions());
        // Marks the "show_slide" preference as true in the "user_first_login" file each time this
        // screen is created.
        SharedPreferences sp = getSharedPreferences("user_first_login", Context.MODE_PRIVATE);
        sp.edit().putBoolean("show_slide", true).apply();
        // Only the first pattern is restored. patternState starts at Recording again, so the next
        // valid drawing replaces it.
        if (savedInstanceState != null) {
            String patternString = savedInstanceState.getString(KEY_PATTERN_CHOICE);
            if (patternString != null) {
                mChosenPattern = LockPatternUtils.stringToPattern(patternString);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a first pattern exists. It is serialized to a string through
        // LockPatternUtils and read back with stringToPattern in onCreate.
        if (mChosenPattern != null) {
            outState.putString(KEY_PATTERN_CHOICE,
                    LockPatternUtils.patternToString(mChosenPattern));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, Back at t=0 shows the toast; Back again at t=1500 exits. Back at t=2500
            // instead shows the toast again and restarts the 2000 ms window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_press_again_backrun), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                BaseApplication.getInstance().exit(1);
                finish();
            }
        }
        // True only for the Menu key, marking it consumed. Every other key, Back included, is
        // reported as not handled.
        return keyCode == KeyEvent.KEYCODE_MENU;
    }

    private void postClearPatternRunnable() {
        // Removing first keeps at most one clear pending, so each new result gets the full 500 ms
        // on screen.
        mLockPatternView.removeCallbacks(mClearPatternRunnable);
        mLockPatternView.postDelayed(mClearPatternRunnable, 500);
    }

    /**
     * Runs only after a matching second drawing. If the app's gotoMain flag is "1", it opens the
     * main screen and posts a home refresh event. Otherwise it sets the flag to "1" and does not
     * open it. Both paths send the broadcast and finish.
     */
    private void saveChosenPatternAndFinish() {
        BaseApplication.getInstance().getLockPatternUtils().saveLockPattern(mChosenPattern);

        if ("1".equals(BaseApplication.getInstance().getGotoMain())) {
            startActivity(new Intent(CreateGesturePasswordActivity.this, MainActivityChange.class));
            EventMessage eventMessage = new EventMessage(HomeTransformFragment.BUSTYPE_REFRESHHOME);
            EventBusUtil.post(eventMessage);
        } else {
            BaseApplication.getInstance().setGotoMain("1");
        }
        Intent intent = new Intent();
        intent.setAction("SET_URL");
        sendBroadcast(intent);

        finish();
    }


    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels a pending clear so it cannot wipe the drawing the user has just started.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        @Override
        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // A null pattern changes no state, header or display mode.
            if (pattern == null)
                return;

            if (patternState == PatternState.Recording) {
                // A drawing of fewer than 4 cells gives InvalidRecord and the state stays
                // Recording, so the next drawing is again taken as a first recording.
                if (pattern.size() < 4) {
                    //手势密码至少4位
                    unlockAction = UnlockAction.InvalidRecord;
                } else {
                    // Copied so the stored pattern does not share the list object passed in by the
                    // view.
                    mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);

                    //第一次录制后开始验证
                    patternState = PatternState.Checking;
                    unlockAction = UnlockAction.ForCheck;
                }
            } else if (patternState == PatternState.Checking) {
                // Each mismatch moves the action one step: ForCheck to CheckWrong to CheckWrong2
                // to RedoRecord. For example, a third mismatch in a row sets RedoRecord and
                // returns to Recording. The next valid drawing then becomes the new first pattern.
                if (pattern.equals(mChosenPattern)) {
                    unlockAction = UnlockAction.CheckSuccess;
                } else {
                    if (unlockAction == UnlockAction.ForCheck) {
                        //第一次失败
                        unlockAction = UnlockAction.CheckWrong;
                    } else if (unlockAction == UnlockAction.CheckWrong) {
                        //第二次失败
                        unlockAction = UnlockAction.CheckWrong2;
                    } else if (unlockAction == UnlockAction.CheckWrong2) {
                        //第三次失败,重置状态,重新录制
                        unlockAction = UnlockAction.RedoRecord;
                        patternState = PatternState.Recording;
                    }
                }
            }

            // Only the two mismatch steps and a too-short drawing are drawn in the Wrong style.
            // ForCheck, RedoRecord and CheckSuccess use Correct.
            if ((unlockAction == UnlockAction.CheckWrong) || (unlockAction == UnlockAction.CheckWrong2) || (unlockAction == UnlockAction.InvalidRecord)) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            } else {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            }
            // Disabled so nothing can be drawn while the result is on screen.
            // mClearPatternRunnable re-enables the view, unless the activity finishes on success.
            mLockPatternView.setEnabled(false);

            mHeaderText.setText(unlockAction.getValue());

            if (unlockAction == UnlockAction.CheckSuccess) {
                Toast.makeText(BaseApplication.getInstance(), unlockAction.getValue(), Toast.LENGTH_SHORT).show();
                saveChosenPatternAndFinish();
            } else {
                postClearPatternRunnable();
            }
        }

        private void patternInProgress() {

            mHeaderText.setText(R.string.lockpattern_recording_inprogress);
        }
    };




    /**
     * Recording takes a first drawing; Checking compares later drawings with mChosenPattern.
     */
    enum PatternState {Recording, Checking}

    ;

    /**
     * Each constant carries the header and toast message for one outcome. CheckWrong and
     * CheckWrong2 share the same text and only count consecutive mismatches.
     */
    enum UnlockAction {
        FisrtRecord("请设置手势密码"),
        InvalidRecord("至少连接4个点，请重试"),
        ForCheck("请再次确认手势密码"),
        CheckWrong("输入不正确，请重试"),
        CheckWrong2("输入不正确，请重试"),
        RedoRecord("两次图案不一致，请再次确认手势密码"),
        CheckSuccess("设置成功");

        private String value;

        UnlockAction(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
