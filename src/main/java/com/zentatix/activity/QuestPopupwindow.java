/*
 * Full-screen popup on a dark translucent background that inflates quest_rach_activity and shows
 * two values passed in through setContent01. Touches on the content are consumed, and the popup
 * closes when bn_text is tapped.
 */
package com.zentatix.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;

import java.util.Map;

public class QuestPopupwindow extends PopupWindow {

	private Map<String, Object> mData;
	private View mMenuView;
	private RequestQueue requen;
	private Context mContext;
	private TextView bn_text,pBlance,pFreeze;

	@SuppressWarnings("deprecation")
	public QuestPopupwindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		
		this.mContext = context;
		requen = BaseApplication.getInstance().getRequestQueue();
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.quest_rach_activity, null);
		pBlance=(TextView)mMenuView.findViewById(R.id.pBlance);
	    pFreeze=(TextView)mMenuView.findViewById(R.id.pFreeze);
	  
	    
		bn_text=(TextView) mMenuView.findViewById(R.id.bn_text);
		// bn_text is the only view in this class that calls dismiss.
		bn_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xa0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 消费所有触摸事件，点击窗体外部不关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	/**
	 * Call this after construction; the strings are shown exactly as given, the first in pBlance
	 * and the second in pFreeze.
	 */
	public void setContent01(String usermoney,String freemoney) 
	{
		pBlance.setText(usermoney);
		pFreeze.setText(freemoney);
	}
	
}
