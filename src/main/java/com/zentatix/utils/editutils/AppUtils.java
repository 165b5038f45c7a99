/*
 * Formats a card number for display by removing every space, keeping at most the first 19
 * characters and inserting a space after each group of four; null, empty or all-space input yields
 * an empty string.
 */
package com.zentatix.utils.editutils;

import android.text.TextUtils;

public class AppUtils {

    /**
     * 添加空格
     */
    public static String addSpeaceByCredit(String bank_number){
        String bankStr = "";
        if(TextUtils.isEmpty(bank_number)){
            bankStr = "";
        } else {
            String mNewString = bank_number.replaceAll(" ","");
            if(TextUtils.isEmpty(mNewString)){
                bankStr = "";
            } else {
                if(mNewString.length() > 19){
                    mNewString = mNewString.substring(0,19);
                }
                StringBuilder mTempString = new StringBuilder();
                // Position i is one-based, so i % 4 == 0 marks the end of each group, and the
                // length check stops a trailing space: 16 digits give "xxxx xxxx xxxx xxxx" and 19
                // give "xxxx xxxx xxxx xxxx xxx".
                for(int i = 1; i <= mNewString.length();i ++){
                    if(i % 4 == 0 && i != mNewString.length()){
                        mTempString.append(mNewString.charAt(i - 1) + " ");
                    } else {
                        mTempString.append(mNewString.charAt(i - 1));
                    }
                }
                bankStr = mTempString.toString();
            }
        }
        return bankStr;
    }

}
