/*
 * Holds the reward data from the invest-award request: an integer ZongCoin, a list of coupons and
 * a channelsIncome figure, with nested CouponsBean describing each coupon. InvestWitResponse
 * carries it in its data field, and InvestWitPresenter passes it to the view on success. Both
 * classes implement Serializable, so an instance can be put into a Bundle or Intent. That only
 * works while every field stays serializable, which is why CouponsBean implements it too.
 */
package com.zentatix.fragment.product.bean;

import java.io.Serializable;
import java.util.List;


public class WitBean implements Serializable {



    private int ZongCoin;
    /**
     * May be null when the reply has no coupons; the getter returns this same list, so callers
     * should check for null before iterating and any change they make shows through here.
     */
    private List<CouponsBean> coupons;
    private double channelsIncome;

    public double getChannelsIncome() {
        return channelsIncome;
    }

    public void setChannelsIncome(double channelsIncome) {
        this.channelsIncome = channelsIncome;
    }

    public int getZongCoin() {
        return ZongCoin;
    }

    public void setZongCoin(int ZongCoin) {
        this.ZongCoin = ZongCoin;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    @Override
    public String toString() {
        return "WitBean{" +
                "ZongCoin=" + ZongCoin +
                ", coupons=" + coupons +
                ", channelsIncome=" + channelsIncome +
                '}';
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    /**
     * One coupon entry. It is a static nested class, so it can be created and serialized without
     * an enclosing WitBean.
     */
    public static class CouponsBean implements Serializable {

        private int id;
        private double amount;
        private double apr;
        private int days;
        private int bid_period_range;
        /**
         * The only reference-typed field of a coupon; toString wraps it in single quotes and
         * prints null when it is absent.
         */
        private String type;
        private int bid_period;
        private int minActivationAmount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getApr() {
            return apr;
        }

        public void setApr(double apr) {
            this.apr = apr;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getBid_period_range() {
            return bid_period_range;
        }

        public void setBid_period_range(int bid_period_range) {
            this.bid_period_range = bid_period_range;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getBid_period() {
            return bid_period;
        }

        public void setBid_period(int bid_period) {
            this.bid_period = bid_period;
        }

        public int getMinActivationAmount() {
            return minActivationAmount;
        }

        public void setMinActivationAmount(int minActivationAmount) {
            this.minActivationAmount = minActivationAmount;
        }

        @Override
        public String toString() {
            return "CouponsBean{" +
                    "id=" + id +
                    ", amount=" + amount +
                    ", apr=" + apr +
                    ", days=" + days +
                    ", bid_period_range=" + bid_period_range +
                    ", type='" + type + '\'' +
                    ", bid_period=" + bid_period +
                    ", minActivationAmount=" + minActivationAmount +
                    '}';
        }
    }
}
