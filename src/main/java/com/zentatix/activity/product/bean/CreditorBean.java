/*
 * Gson data holder for one page of bids: the page list, each entry a PageBean with plain getters
 * and setters. Field names match the JSON keys, snake_case included, because Gson maps by field
 * name; renaming a field breaks the mapping silently.
 */
package com.zentatix.activity.product.bean;

import java.util.List;

/**
 * 债权列表 (Gson, /refactoring/investment/common/queryBidsByPeriod data{page[]}).
 */
public class CreditorBean {
    /**
     * Null when the JSON has no page key, since Gson leaves absent fields unset.
     */
    private List<PageBean> page;

    public List<PageBean> getPage() {
        return page;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    /**
     * One bid: period_unit "-1" year, "0" month, else day; loan_schedule is the sold share in %.
     */
    public static class PageBean {
        private String id;
        private String product_id;
        private String title;
        /**
         * apr, amount and period stay strings as the JSON gives them, so callers parse them before
         * any arithmetic.
         */
        private String apr;
        private String amount;
        private String period;
        /**
         * Compared as text: "-1" means year, "0" means month and anything else means day, so a
         * period of 3 with unit "0" reads as three months.
         */
        private String period_unit;
        /**
         * A double, unlike the other fields, so the sold share arrives as a number, e.g. 37.5 for
         * a bid that is 37.5% sold; a missing key leaves 0.0.
         */
        private double loan_schedule;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getApr() {
            return apr;
        }

        public void setApr(String apr) {
            this.apr = apr;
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

        public String getPeriod_unit() {
            return period_unit;
        }

        public void setPeriod_unit(String period_unit) {
            this.period_unit = period_unit;
        }

        public double getLoan_schedule() {
            return loan_schedule;
        }

        public void setLoan_schedule(double loan_schedule) {
            this.loan_schedule = loan_schedule;
        }
    }
}
