/*
 * Adds two decimal strings exactly with BigDecimal after trimming surrounding spaces; the sum's
 * scale is the larger of the two inputs' scales.
 */
package com.zentatix.utils;

import java.math.BigDecimal;

/**
 * 精确的金额计算
 */
public class BigDecimalUtils {

    /** 两个数字字符串相加，如 "12.5" + "5.68" = 18.18 */
    public static BigDecimal add(String v1, String v2) {
        return new BigDecimal(v1.trim()).add(new BigDecimal(v2.trim()));
    }
}
