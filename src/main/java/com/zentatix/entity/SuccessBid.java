/*
 * Keeps one loan's id, title, image file name, repay time, period, amount, period unit and apr,
 * with no logic beyond get and set.
 */
package com.zentatix.entity;

/**
 * 成功借款 (fastjson, then completed by SuccessBidActivity).
 */
public class SuccessBid {
    private String id;
    private String title;
    private String small_image_filename;
    /**
     * repay_time is a bare primitive long, 0 when absent, not wrapped in Time like the dates
     * elsewhere in this package.
     */
    private long repay_time;
    private String period;
    /**
     * amount is a boxed Double: it stays null when unset, so unboxing it into a double, for
     * instance in arithmetic, throws NullPointerException.
     */
    private Double amount;
    /**
     * period_unit is a String here, unlike the int in Invest, so it is compared as text.
     */
    private String period_unit;
    private String apr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmall_image_filename() {
        return small_image_filename;
    }

    public void setSmall_image_filename(String small_image_filename) {
        this.small_image_filename = small_image_filename;
    }

    public long getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(long repay_time) {
        this.repay_time = repay_time;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(String period_unit) {
        this.period_unit = period_unit;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }
}
