/*
 * Full-screen popup form for personal real-name verification, inflated from
 * activity_real_authentication1 with a name field and a number field. The confirm button is wired
 * to the caller's listener and the cancel button dismisses the popup. getName and getNum return
 * the current text of the fields, so the caller can read them when its listener fires.
 */
package com.zentatix.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zentatix.R;

/**
 * 个人 实名审核
 */
public class RealAuthenticationPopupwindow extends PopupWindow {

	private View mMenuView;

	private Button sure_text;
	private Button cancel_img;
	private EditText name_edit;
	private EditText num_edit;

	@SuppressWarnings("deprecation")
	public RealAuthenticationPopupwindow(Context context,
			View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.activity_real_authentication1,
				null);

		sure_text = (Button) mMenuView.findViewById(R.id.sure_text);
		cancel_img = (Button) mMenuView.findViewById(R.id.cancel_img);
		name_edit = (EditText) mMenuView.findViewById(R.id.name_edit);
		num_edit = (EditText) mMenuView.findViewById(R.id.num_edit);
		// 设置按钮监听
		sure_text.setOnClickListener(itemsOnClick);

		cancel_img.setOnClickListener(new View.OnClickListener() {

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
		ColorDrawable dw = new ColorDrawable(0x4c000000);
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
	 * Returns the raw field text without trimming, or an empty string when nothing was typed.
	 */
	public String getName() {
		return name_edit.getText().toString();
	}
	
	public String getNum() {
		return num_edit.getText().toString();
	}

}
