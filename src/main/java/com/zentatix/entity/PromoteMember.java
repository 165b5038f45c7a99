/*
 * Holds one referred member's promotion data as a mutable bean of String fields plus an OptTime
 * reference for its time. Each accessor stores or returns the value unchanged. year and month are
 * text here, and persistent and is_active are Strings rather than booleans, so callers compare
 * them as text or parse them.
 */
package com.zentatix.entity;

public class PromoteMember {

    private String id;
    private String recommend_user_id;
    private String invest_amount;
    private String is_active;
    private String persistent;
    private String sign;
    private String name;
    private String month;
    private String entityId;
    /**
     * time is an object reference and starts null. Calling getTime().getTime() on an instance
     * whose setTime was never called throws NullPointerException. A set OptTime returns its long,
     * which is 0 if it was never assigned.
     */
    private OptTime  time;
    private String year;
    private String cps_award;
    private String bid_amount;

    /**
     * Returns the same OptTime instance that was set. Changing its long through that object's
     * setTime therefore also changes what this member reports.
     */
    public OptTime getTime() {
        return time;
    }

    public void setTime(OptTime time) {
        this.time = time;
    }



    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getInvest_amount() {
        return invest_amount;
    }

    public void setInvest_amount(String invest_amount) {
        this.invest_amount = invest_amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecommend_user_id() {
        return recommend_user_id;
    }

    public void setRecommend_user_id(String recommend_user_id) {
        this.recommend_user_id = recommend_user_id;
    }

    public String getPersistent() {
        return persistent;
    }

    public void setPersistent(String persistent) {
        this.persistent = persistent;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCps_award() {
        return cps_award;
    }

    public void setCps_award(String cps_award) {
        this.cps_award = cps_award;
    }

    public String getBid_amount() {
        return bid_amount;
    }

    public void setBid_amount(String bid_amount) {
        this.bid_amount = bid_amount;
    }
}
