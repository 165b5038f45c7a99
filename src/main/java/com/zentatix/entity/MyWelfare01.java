/*
 * Holds one welfare item: its type and status codes, amounts and period as text, the product it is
 * tied to by id, type and module name, and an expiry in a nested Time. There is no logic beyond
 * get and set.
 */
package com.zentatix.entity;

/**
 * 红包 (reward_type "1"); status "1" 已使用, "2" 未使用, "4" ...
 */
public class MyWelfare01 {
    private String reward_type;
    /**
     * status is text, so callers compare it with the codes as strings; a value outside the listed
     * codes matches none of them.
     */
    private String status;
    /**
     * amount and min_expense are Strings and are never parsed here, so comparing them with a sum
     * means parsing both first.
     */
    private String amount;
    /**
     * product_id, module_name and product_type are kept as separate strings; nothing here checks
     * that they agree with each other.
     */
    private String product_id;
    private String module_name;
    private String product_type;
    private String period;
    private String min_expense;
    /**
     * expire_time carries milliseconds since 1970, so comparing its getTime() with
     * System.currentTimeMillis() tells whether it has passed; a null Time has to be checked first.
     */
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

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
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
