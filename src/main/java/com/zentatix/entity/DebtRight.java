/*
 * Holds one transfer entry: a numeric id, a maximum price as a double, a quality flag and an order
 * value.
 */
package com.zentatix.entity;

/**
 * 债权转让项 (fastjson, list[]).
 */
public class DebtRight {
    private long id;
    private double max_price;
    private boolean is_quality_debt;
    private int order;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getMax_price() {
        return max_price;
    }

    public void setMax_price(double max_price) {
        this.max_price = max_price;
    }

    /**
     * The getter is isIs_quality_debt, so bean introspection maps it, together with
     * setIs_quality_debt, to the property is_quality_debt.
     */
    public boolean isIs_quality_debt() {
        return is_quality_debt;
    }

    public void setIs_quality_debt(boolean is_quality_debt) {
        this.is_quality_debt = is_quality_debt;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
