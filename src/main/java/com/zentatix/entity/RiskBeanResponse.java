/*
 * Carries the risk-assessment reply, with its RiskBean in data.
 */
package com.zentatix.entity;

/**
 * 风险测评返回 (/refactoring/investment/h5/risk/estimate).
 */
public class RiskBeanResponse {
    public String message;
    public int code;
    public boolean success;
    public RiskBean data;

    /**
     * Only code 200 counts; the success field is not read.
     */
    public boolean isSuccess() {
        return 200 == code;
    }
}
