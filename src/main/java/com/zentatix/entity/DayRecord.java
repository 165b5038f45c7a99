/*
 * Holds one return entry for a given day as twelve strings: amounts, period counters, title,
 * record and product ids and two times. It is Serializable so a containing object can be written
 * whole by Java serialization, which needs every field type to be serializable; all twelve fields
 * are String, which is.
 */
package com.zentatix.entity;

import java.io.Serializable;

/**
 * 某天的一条回款 (part of a Serializable Record).
 */
public class DayRecord implements Serializable {
    private String amount;
    /**
     * periods, total_periods and period are three separate strings that this class never combines
     * or checks against each other.
     */
    private String periods;
    private String total_periods;
    private String title;
    /**
     * The real_ and plain corpus_interest values are stored side by side without comparison; any
     * difference between them is left to the caller to compute after parsing.
     */
    private String real_corpus_interest;
    private String corpus_interest;
    private String period;
    /**
     * record_no and record_id are distinct fields with their own setters, so filling one leaves
     * the other unchanged.
     */
    private String record_no;
    private String bid_time;
    private String receive_time;
    private String product_id;
    private String record_id;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReal_corpus_interest() {
        return real_corpus_interest;
    }

    public void setReal_corpus_interest(String real_corpus_interest) {
        this.real_corpus_interest = real_corpus_interest;
    }

    public String getCorpus_interest() {
        return corpus_interest;
    }

    public void setCorpus_interest(String corpus_interest) {
        this.corpus_interest = corpus_interest;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getRecord_no() {
        return record_no;
    }

    public void setRecord_no(String record_no) {
        this.record_no = record_no;
    }

    public String getBid_time() {
        return bid_time;
    }

    public void setBid_time(String bid_time) {
        this.bid_time = bid_time;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
}
