/*
 * Holds one repayment period of a car loan listing as eight strings, each behind a bare getter and
 * setter. Amounts, times and the status code all stay text, so comparisons against the status
 * numbers in the class comment must be done on strings or after parsing by the caller.
 */
package com.zentatix.entity;

/**
 * 汽车散标回款期 (fastjson, data.period[]). status: -1 未收款, -2 逾期未收款, -3 本金垫付收款, -4 逾期收款, -5, -6 逾期待收款, -7, 0.
 */
public class CarScatteredBean {
    private String periods;
    private String total_periods;
    private String receive_time;
    /**
     * A string, not an int: a value such as "-1" must be compared as text or parsed first, and it
     * stays null when the key is absent.
     */
    private String status;
    /**
     * The receive_* pair and the real_receive_* pair below are stored separately; nothing here
     * derives one from the other or keeps them in step.
     */
    private String receive_corpus;
    private String receive_interest;
    private String real_receive_corpus;
    private String real_receive_interest;

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getTotal_periods() {
        return total_periods;
    }

    public void setTotal_periods(String total_periods) {
        this.total_periods = total_periods;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReceive_corpus() {
        return receive_corpus;
    }

    public void setReceive_corpus(String receive_corpus) {
        this.receive_corpus = receive_corpus;
    }

    public String getReceive_interest() {
        return receive_interest;
    }

    public void setReceive_interest(String receive_interest) {
        this.receive_interest = receive_interest;
    }

    public String getReal_receive_corpus() {
        return real_receive_corpus;
    }

    public void setReal_receive_corpus(String real_receive_corpus) {
        this.real_receive_corpus = real_receive_corpus;
    }

    public String getReal_receive_interest() {
        return real_receive_interest;
    }

    public void setReal_receive_interest(String real_receive_interest) {
        this.real_receive_interest = real_receive_interest;
    }
}
