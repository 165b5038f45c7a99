package com.zentatix.utils.editutils;

import android.widget.EditText;

public class EditTextUtils {

    /** 输入内容去掉空格（银行卡号按 4 位分组显示） */
    public static String getText(EditText editText) {
        return editText.getText().toString().replace(" ", "").trim();
    }
}
