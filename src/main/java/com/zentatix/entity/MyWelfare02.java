/*
 * Holds a welfare item with the same code, amount, period and expiry fields as MyWelfare01 but
 * without product_id, module_name or product_type, so it cannot say which product it belongs to.
 */
package com.zentatix.entity;

/**
 * 加息券 (reward_type "3") and other welfare.
 */
public class MyWelfare02 {
    private String reward_type;
    private String status;
    /**
     * amount is text and is not parsed here, so a value such as "1.5" stays exactly as sent until
     * a caller converts it.
     */
    private String amount;
    private String period;
    private String min_expense;
    private Time expire_time;

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getMin_expense() {
        return min_expense;
    }

    public void setMin_expense(String min_expense) {
        this.min_expense = min_expense;
    }

    public Time getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(Time expire_time) {
        this.expire_time = expire_time;
    }
}
