/*
 * Holds the terms offered when applying for VIP: a fee, plus three ints for the duration type, the
 * minimum duration type and the minimum duration length.
 */
package com.zentatix.entity;

/**
 * 申请vip 所需范围内容
 *
 */
public class ApplyVIPEntity {

    /**
     * An int, so the fee carries no fractional part. All four fields default to 0 when unset.
     */
    private int vipFee;// 金额
    private int vipTimeType;// VIP时长类型
    private int vipMinTimeType;// VIP最小时长类型
    private int vipMinTimeLength;// VIP最小时长

    public int getVipFee() {
        return vipFee;
    }

    public void setVipFee(int vipFee) {
        this.vipFee = vipFee;
    }

    public int getVipTimeType() {
        return vipTimeType;
    }

    public void setVipTimeType(int vipTimeType) {
        this.vipTimeType = vipTimeType;
    }

    public int getVipMinTimeType() {
        return vipMinTimeType;
    }

    public void setVipMinTimeType(int vipMinTimeType) {
        this.vipMinTimeType = vipMinTimeType;
    }

    public int getVipMinTimeLength() {
        return vipMinTimeLength;
    }

    public void setVipMinTimeLength(int vipMinTimeLength) {
        this.vipMinTimeLength = vipMinTimeLength;
    }

}
