/*
 * Shows a recharge confirmation with the amount, a phone field and an SMS code field, and reports
 * what the user does to the caller through a Handler and an OnCloseListener. Sending a code
 * validates the phone, starts a ButtonsCd countdown on the send button and posts message what=1
 * carrying the phone. Confirming validates both fields, requires that a code was sent from this
 * dialog, and posts what=0 carrying {code, phone}. Cancel notifies the listener with false and
 * dismisses, while confirm leaves dismissal to the listener. Only the six-argument constructor
 * sets the handler and listener.
 */
package com.zentatix.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentatix.R;

/**
 * 充值确认对话框
 *
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
	private TextView contentTxt;
	private TextView submitTxt;
	private EditText et_phone,et_code;
	private Button btn_send;
	private String money,phoneNum;
	private TextView cancelTxt;
	private OnCloseListener listener;
	private String positiveName;
	private String negativeName;
	private String title;
	private Context mContext;
	private Handler handler;
	private ImageView iv_delete;

	/**
	 * Non-null once a code has been requested from this dialog; submit treats it as proof that a
	 * code was sent, and onStop cancels it.
	 */
	private ButtonsCd cds;

	public CustomDialog(Context context) {
		super(context);
		mContext = context;
	}

	public CustomDialog(Context context, int theme, String money) {
		super(context, theme);
		this.mContext = context;
		this.money = money;
	}

	public CustomDialog(Context context, int theme, Handler handler, String money,String phoneNum,OnCloseListener listener) {
		super(context, theme);
		this.mContext = context;
		this.handler = handler;
		this.money = money;
		this.phoneNum = phoneNum;
		this.listener = listener;
	}

	public CustomDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public CustomDialog setPositiveButton(String name) {
		this.positiveName = name;
		return this;
	}

	public CustomDialog setNegativeButton(String name) {
		this.negativeName = name;
		return this;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_recharge_proup );
		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {
		contentTxt = (TextView) this.findViewById(R.id.content);
		et_code = (EditText) this.findViewById(R.id.et_code);
		et_code.setInputType(InputType.TYPE_CLASS_PHONE);
		et_phone = (EditText) this.findViewById(R.id.et_phone);
		et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
		btn_send = (Button) this.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		submitTxt = (TextView) this.findViewById(R.id.submit);
		submitTxt.setOnClickListener(this);
		cancelTxt = (TextView) this.findViewById(R.id.cancel);
		cancelTxt.setOnClickListener(this);

		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);

		contentTxt.setText(Html.fromHtml("<font color='#333333'>充值</font><font color='#FF9900'>"+money+"</font><font color='#333333'>元</font>"));
		et_phone.setText(phoneNum);
		// Button labels are read only here, during onCreate, so setPositiveButton and
		// setNegativeButton must be called before the dialog is first shown; an empty or null name
		// keeps the layout's text.
		if (!TextUtils.isEmpty(positiveName)) {
			submitTxt.setText(positiveName);
		}
		if (!TextUtils.isEmpty(negativeName)) {
			cancelTxt.setText(negativeName);
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit:
				// The phone must be 1, then a digit 3–9, then nine more digits (11 in all); the
				// code checked next must be exactly four digits.
				if (!CommonUtils.isMach(et_phone.getText().toString().trim(),"^1[3-9]\\d{9}$")) {
					Toast.makeText(mContext,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
					return;
				}
				if (!CommonUtils.isMach(et_code.getText().toString().trim(),"^\\d{4}$")) {
					Toast.makeText(mContext,"请输入正确的手机验证码",Toast.LENGTH_SHORT).show();
					return;
				}
				if (cds == null) {
					Toast.makeText(mContext,"请先发送验证码",Toast.LENGTH_SHORT).show();
					return;
				}
				// Order is code first, then phone; the handler receives this array as msg.obj with
				// what=0.
				String[] strs = {et_code.getText().toString().trim(),et_phone.getText().toString().trim()};
				Message msg = Message.obtain(handler, 0, strs);
				msg.sendToTarget();
				if (listener != null) {
					listener.onClick(this, true);
				}
				break;
			case R.id.cancel:
				if (listener != null) {
					listener.onClick(this, false);
				}
				dismiss();
				break;
			case R.id.iv_delete:
				et_phone.setText("");
				break;
			case R.id.btn_send:
				if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
					Toast.makeText(getContext(),"手机号不能为空",Toast.LENGTH_SHORT).show();
					return;
				}
				if (!CommonUtils.isMach(et_phone.getText().toString().trim(),"^1[3-9]\\d{9}$")) {
					Toast.makeText(mContext,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
					return;
				}
				// Counts down one minute in one-second ticks; disabling the button here blocks
				// repeat sends until onFinish re-enables it.
				cds = new ButtonsCd(60000, 1000,btn_send);
				cds.start();
				btn_send.setEnabled(false);
				Message msg1 = Message.obtain(handler, 1, et_phone.getText().toString().trim());
				msg1.sendToTarget();
				break;
			default:
				break;
		}
	}

	@Override protected void onStop() {
		super.onStop();
		if (cds != null) {
			cds.cancel();
		}
	}

	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm);
	}

}
