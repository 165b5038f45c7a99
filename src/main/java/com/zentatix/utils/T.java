/*
 * Maps a bank name to an icon resource by keyword: a name containing any listed bank keyword gets
 * R.drawable.ic_bank_card, and any other name or null gets null.
 */
package com.zentatix.utils;

import com.zentatix.R;

/**
 * 银行图标
 */
public class T {

    /** 支持的银行（名称中含以下关键字） */
    private static final String[] BANKS = {"工商银行", "农业银行", "中国银行", "建设银行", "交通银行", "招商银行",
            "邮政储蓄银行", "上海银行"};

    /** 银行名对应的图标资源，未知的银行返回 null */
    public static Integer getBankIcon(String bankName) {
        if (bankName == null) {
            return null;
        }
        for (String bank : BANKS) {
            // contains lets a full name with extra text around the keyword still match.
            if (bankName.contains(bank)) {
                return R.drawable.ic_bank_card;
            }
        }
        return null;
    }
}
