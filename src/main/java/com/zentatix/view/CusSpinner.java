/*
 * Spinner subclass that adds no behaviour and forwards each of its five constructors unchanged to
 * Spinner.
 */
package com.zentatix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Suppresses the lint API-level check that would flag the constructors taking a display mode.
 */
@SuppressLint("NewApi")
public class  CusSpinner extends Spinner{

	public CusSpinner(Context context, int mode) {
		super(context, mode);
	}

	public CusSpinner(Context context, AttributeSet attrs, int defStyle,
			int mode) {
		super(context, attrs, defStyle, mode);
	}

	public CusSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CusSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CusSpinner(Context context) {
		super(context);
	}

}
