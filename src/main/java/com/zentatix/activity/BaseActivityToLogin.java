/*
 * Base activity that puts a custom bar layout into the ActionBar: a title, a left text button and
 * a back view that both finish the activity, and a right view whose look follows a mode value.
 * onCreate creates a Volley request queue owned by this activity, and onDestroy stops it.
 * Subclasses implement onPreActionBar, which runs after the bar views are found but before the bar
 * is attached, so they can already use the title and right-menu helpers there. The screen is
 * locked to portrait.
 */
package com.zentatix.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zentatix.BaseApplication;
import com.zentatix.R;

/**
 * <p/> 共同的基类
 */
public abstract class BaseActivityToLogin extends Activity {
    private ActionBar ab;
    private TextView activityTitle, tvLeft, tvRight,return_left;
    /**
     * Current right-menu mode; it starts at HiddenMode and changes only through setRightMenuMode.
     */
    private int RightMenuMode = 0;
    protected static final int HiddenMode = 0;
    protected static final int ShareMode = 1;
    protected static final int CustomeMode = 9;
    protected Context fa = this;
    protected Handler response;
    protected RequestQueue requen;
    private String shareId = "";
    private String optStyle = "";
    private String carTitle = "";
    /**
     * Read when the activity object is constructed, before onCreate, so getUser_2() must already
     * return a user at that point.
     */
    private String userName = BaseApplication.getInstance().getUser_2().getUserName();
	private TextView mTextView;



	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        //设置ActionBar
        requen = Volley.newRequestQueue(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View abs = inflater.inflate(R.layout.layout_actionbar_to_login, null);
        activityTitle = abs.findViewById(R.id.act_bar_title);
        tvLeft = abs.findViewById(R.id.tvLeft);
        return_left=abs.findViewById(R.id.return_left);
        return_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        tvRight = abs.findViewById(R.id.tvRight);
        tvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivityToLogin.this.finish();
            }
        });
        // Called here, after every bar view field is assigned, so a subclass may call
        // setActivityTitle or setRightMenuMode inside it.
        onPreActionBar();
        ab = getActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        // setDisplayOptions with DISPLAY_SHOW_CUSTOM alone replaces the options set just above, so
        // only the custom view is shown.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ab.setCustomView(abs);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // The queue is created in onCreate, so stopping it here ends its work together with the
        // activity.
        if (requen != null) {
            requen.stop();
        }
        super.onDestroy();
    }

    /**
     * setContentView前调用，用于设置ActionBar
     *
     */
    protected abstract void onPreActionBar();

    /**
     * 设置标题栏不可见
     */
    protected void setTitleBarUnVisible() {
        ActionBar ab = getActionBar();
        ab.hide();
    }

    /**
     * 设置Activity标题
     *
     * @param str
     */
    protected void setActivityTitle(String str) {
        activityTitle.setText(str);
    }

    /**
     * 设置Activity标题
     *
     * @param id
     */
    protected void setActivityTitle(int id) {
        activityTitle.setText(getString(id));
    }

    /**
     * 获取Activity标题
     *
     */
    protected String getActivityTitle() {
        return activityTitle.getText().toString();
    }

    /**
     * 设置标题是否可见
     *
     * @param visible true:可见 false：不可见
     */
    protected void setTitleVisibility(boolean visible) {
        if (visible) {
            activityTitle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the title's layout space, so the other bar views do not shift.
            activityTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取右侧菜单的类型
     *
     */
    protected int getRightMenuMode() {
        return RightMenuMode;
    }

    /**
     * 设置右侧菜单显示模式
     *
     * @param rightMenuMode 0为隐藏 1为ShareMode
     */
    protected void setRightMenuMode(int rightMenuMode) {
        // Any mode other than ShareMode or CustomeMode, including HiddenMode, only records the
        // value and leaves tvRight's visibility as it was.
        RightMenuMode = rightMenuMode;
        if (rightMenuMode == ShareMode) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (rightMenuMode == CustomeMode) {
            tvRight.setVisibility(View.VISIBLE);
            // Passing null for all four sides removes any drawables, leaving only the text of
            // tvRight.
            tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public TextView getRightView() {
        return tvRight;
    }

    public TextView getLeftView() {
        return return_left;
    }
    
    public TextView getTvLeft() {
        return tvLeft;
    }

    public void setContent(String id, String style, String title) {
        shareId = id;
        optStyle = style;
        carTitle = title;
    }

    /**
     * The caller's target type picks T, as in TextView t = $(R.id.tvRight); the cast is unchecked,
     * so a wrong target type fails with ClassCastException at the assignment.
     */
    public <T extends View> T $(int resId) {
        return (T) findViewById(resId);
    }
}
