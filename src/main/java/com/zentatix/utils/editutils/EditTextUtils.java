/*
 * Reads an EditText's text with only leading and trailing whitespace removed, so " 1234 5678 "
 * returns "1234 5678".
 */
package com.zentatix.utils.editutils;

import android.widget.EditText;

public class EditTextUtils {

    /** 输入框中显示的内容（去掉首尾空白；银行卡号的分组空格保留，调用方按需去掉） */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
