/*
 * Validates card-number strings with regular expressions; both methods return false for null or
 * empty input and otherwise require the whole string to be digits of an exact length.
 */
package com.zentatix.utils.editutils;

import android.text.TextUtils;

public class MatcheUtils {

	/**
	 * 匹配16位信用卡号
	 */
	public  static  boolean isCreditNumber(String idCard ){
		boolean idCardBoo = false;
 		if (!TextUtils.isEmpty(idCard)){
			idCardBoo = idCard.matches("^[0-9]{16}$");
		}

		return  idCardBoo;

	}

	/**
	 * 匹配银行卡 16位或者19位
	 */
	public  static  boolean isBankNumber(String bankNumber ){
		boolean bankBoo = false;
 		if (!TextUtils.isEmpty(bankNumber)){
			bankBoo = bankNumber.matches("^(\\d{16}|\\d{19})$");
		}

		return  bankBoo;

	}


}
