package com.zentatix.entity;

/**
 * 还款计算结果; ChildHuanKuan is one period of the plan.
 */
public class CalcHuanKuanEntity {

    /**
     * One period: the amount paid in it (monPay) and the amount still to pay after it (stillPay).
     */
    public static class ChildHuanKuan {
        private double monPay;
        private double stillPay;

        public double getMonPay() {
            return monPay;
        }

        public void setMonPay(double monPay) {
            this.monPay = monPay;
        }

        public double getStillPay() {
            return stillPay;
        }

        public void setStillPay(double stillPay) {
            this.stillPay = stillPay;
        }
    }
}
