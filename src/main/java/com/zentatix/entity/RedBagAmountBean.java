/*
 * Holds a single int total red-bag amount, which reads 0 until set.
 */
package com.zentatix.entity;

public class RedBagAmountBean {

    private int totalRedbagAmount;



    public int getTotalRedbagAmount() {
        return totalRedbagAmount;
    }

    public void setTotalRedbagAmount(int totalRedbagAmount) {
        this.totalRedbagAmount = totalRedbagAmount;
    }
}
