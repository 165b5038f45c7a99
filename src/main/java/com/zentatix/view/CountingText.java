/*
 * TextView that counts down a duration in one-second ticks, showing the remaining months, days,
 * hours and minutes and then a finished message. setCountTimer records the deadline on the
 * elapsed-realtime clock, so the view cancels on detach and restarts with the time left on
 * reattach.
 */
package com.zentatix.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

public class CountingText extends TextView {
	/**
	 * Kept in GMT so a millisecond count read as a date since the epoch yields elapsed fields
	 * without a zone offset.
	 */
	private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00"));
	private CountDownTimer cd;
	private long endTime;

	public CountingText(Context context) {
		super(context);
	}

	public CountingText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountingText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCountTimer(long last_time) {
		if (cd != null) {
			cd.cancel();
		}
		endTime = SystemClock.elapsedRealtime() + last_time;
		cd = new CountDownTimer(last_time, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				cal.setTimeInMillis(millisUntilFinished);
				setText("" + getDs());
			}

			@Override
			public void onFinish() {
				setText("已完成");
			}
		};
		Log.v("way", this.toString() + "  " + cd);
		cd.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (cd != null) {
			// Clamped at 0 when the deadline passed while detached.
			setCountTimer(Math.max(0, endTime - SystemClock.elapsedRealtime()));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (cd != null) {
			cd.cancel();
		}
		Log.v("way", "haha");
	}

	private String getDs() {
		String s = "";
		// Zero-valued units are left out; e.g. 90,061,000 ms (1 day, 1 h, 1 min, 1 s) gives
		// 1天1时1分.
		int i = cal.get(Calendar.MONTH);
		if (i > 0)
			s += i + "月";

		// DAY_OF_MONTH starts at 1 on the first day of the month, hence the -1.
		i = cal.get(Calendar.DAY_OF_MONTH) - 1;
		if (i > 0)
			s += i + "天";
		i = cal.get(Calendar.HOUR_OF_DAY);
		if (i > 0) {
			s += i + "时";
		}
		i = cal.get(Calendar.MINUTE);
		if (i > 0) {
			s += i + "分";
		}
		i = cal.get(Calendar.SECOND);
		return s;
	}
}
