/*
 * Estimates loan interest. getRate first computes simple interest from the annual rate and a term
 * given in days, months or years. For the equal-installment mode it then replaces that with the
 * total interest of a monthly annuity. getFormattedRate renders the result with thousands grouping
 * and at most two decimals.
 */
package com.zentatix.utils;

import java.text.DecimalFormat;

public class Calculator {

    private static DecimalFormat df = new DecimalFormat("###,###,###.##");

    // 按月等额本息
    public static final int EQUIVALENT_PRINCIPAL = 1;
    // 按期等额本息
    public static final int PAY_MONTHLY = 2;
    // 一次性返本付息
    public static final int ONE_OFF = 3;

    /**
     * @param principal 本金
     * @param repayWay  还款方式 1:按月等额本息  2:按期等额本息  3:一次性返本付息
     * @param apr       年利率
     * @param period    借款期限
     * @param unit      借款期限单位 1:天  0:月  -1:年
     * @return 利息
     */
    public static double getRate(double principal, int repayWay, float apr, int period, int unit) {
        double rate = 0;
        double monthApr = apr / 12.0 / 100.0;
        // 借款期限转换成以月为单位
        int rperiod = 0;
        // Days use a 360-day year and count as a one-month annuity term; months are used as they
        // are; years become period × 12 months; any other unit leaves rate at 0.
        switch (unit) {
            case 1:
                rperiod = 1;
                rate = apr / 360 / 100 * period * principal;
                break;
            case 0:
                rate = apr / 12 / 100 * period * principal;
                rperiod = period;
                break;
            case -1:
                rate = apr / 100 * period * principal;
                rperiod = period * 12;
                break;
        }
        switch (repayWay) {
            case EQUIVALENT_PRINCIPAL:
                // Annuity payment P·r·(1+r)^n/((1+r)^n−1); e.g. 12000 at 12% over 12 months gives
                // r = 0.01, about 1066.19 a month and 794.19 total interest, against 1440 simple
                // interest.
                double monthSum = principal * monthApr * Math.pow(1 + monthApr, rperiod)
                        / (Math.pow(1 + monthApr, rperiod) - 1);
                rate = rperiod * monthSum - principal;
                break;
            case PAY_MONTHLY:
                break;
            case ONE_OFF:
                break;
        }
        return rate;
    }


    public static String getFormattedRate(int principal, int repayWay, float apr, int period, int unit) {
        return df.format(getRate(principal, repayWay, apr, period, unit));
    }
}
