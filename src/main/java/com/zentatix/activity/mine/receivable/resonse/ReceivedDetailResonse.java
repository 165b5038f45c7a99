/*
 * Carries one parsed server reply for a repayment plan, where isSuccess counts only a code of 200
 * and ignores the success flag.
 */
package com.zentatix.activity.mine.receivable.resonse;

import com.zentatix.activity.mine.receivable.bean.ReceivedDetailBean;

/**
 * 回款计划
 */
public class ReceivedDetailResonse {
	public boolean success;
	public int code;
	public String message;
	public ReceivedDetailBean data;

	public boolean isSuccess() {
		return 200 == code;
	}
}
