/*
 * Base for activities that use a custom action bar. onCreate takes the shared request queue,
 * inflates layout_actionbar and wires its left view to finish(). It then lets the subclass
 * configure the bar in onPreActionBar, installs the bar as the custom view and locks the screen to
 * portrait. The protected helpers set or read the title and switch the right-hand view between
 * modes, and $ is a typed findViewById.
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
import com.zentatix.BaseApplication;
import com.zentatix.R;

public abstract class BaseActivity2 extends Activity{
	protected final static int HiddenMode=0x00; //右边菜单不做处理
	protected final static int ShareMode=0x01;  //分享模式,显示右边按钮
	protected final static int CustomeMode=0x09;//自定义右边按钮
	
	/**
	 * Holds the last value passed to setRightMenuMode and starts as HiddenMode.
	 */
	private int RightMenuMode = 0;
	
	private TextView activityTitle; //标题View
	
	private ActionBar ab;  
	
	private TextView tvLeft;
	private TextView tvRight;
	
	private TextView mTextView;
	
	protected RequestQueue requen;
	
	protected Context fa = this;
	
	private String shareId= "";
	
	private String optStyle = "";
	
	private String carTitle = "";
	
	private TextView return_left;
	
	/**
	 * Read when the activity object is constructed, before onCreate runs, so BaseApplication must
	 * already hold a user.
	 */
	private String userName = BaseApplication.getInstance().getUser_2().getUserName();
	
	/**设置ActionBar(必须实现此方法)*/
	protected abstract void onPreActionBar();
	
	protected Handler response;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requen = BaseApplication.getInstance().getRequestQueue();
		
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
		View actionBarV=li.inflate(R.layout.layout_actionbar, null);
		
		
		// 构建ActionBar样式
		activityTitle = (TextView) actionBarV.findViewById(R.id.act_bar_title); 
	
		tvLeft = (TextView) actionBarV.findViewById(R.id.tvLeft);
		tvRight=(TextView) actionBarV.findViewById(R.id.tvRight);
		
		tvLeft.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				//点左箭头事件(默认事件为finish退出当前Activity)
				finish();
			}
		});
		
		// Runs after the title and side views are found but before the bar is installed, so
		// subclasses can call setActivityTitle or setRightMenuMode here.
		onPreActionBar();
		
		// Needs a theme that provides an action bar, because getActionBar returns null otherwise.
		ab=getActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		// This call sets the whole option mask, so only the custom view is displayed.
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(actionBarV);
		
		//设置为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	}
	
	
	
	/**标题栏不可见 */
	protected void setTitleBarUnVisible(){
		ActionBar ab=getActionBar();
		ab.hide();
	};
	
	
	/**设置标题*/
	protected void setActivityTitle(String str){		
		activityTitle.setText(str);
	}
	
	/**设置标题*/
	protected void setActivityTitle(int aString){		
		activityTitle.setText(getString(aString));
	}
	
	/**获得标题*/
	protected String getActivityTitle(){
		return activityTitle.getText().toString();
	}
	
	/**设置标题可见性*/
	protected void setTitleVisibility(boolean isShow){
		if(isShow){
			activityTitle.setVisibility(View.VISIBLE);
		}
		else{
			activityTitle.setVisibility(View.INVISIBLE);
		}			
	}
	
	/**
	 * 获得右边菜单模式
	 */
	protected int getRightMenuMode(){
		return RightMenuMode;
	}
	
	/**
	 * @param aMode HiddenMode 右边菜单不做处理 ;
	 * ShareMode 显示右边按钮 ; CustomeMode 显示右边按钮并清除其图标
	 */
	protected void setRightMenuMode(int aMode){
		RightMenuMode=aMode;
		// ShareMode attaches an empty listener, which callers can replace through getRightView.
		// HiddenMode only records the mode and leaves the right view's visibility as it was.
		if(aMode==ShareMode){
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {
				}
			});
		}else if(aMode==CustomeMode){
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}
	
	public TextView getRightView(){
		return tvRight;
	}
	
	public TextView getTvLeft(){
		return tvLeft;
	}
	
	public void setContent(String shareId, String optStyle, String carTitle){
		this.shareId = shareId;
		this.optStyle = optStyle;
		this.carTitle = carTitle;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T $(int id) {
		return (T) findViewById(id);
	}
}
