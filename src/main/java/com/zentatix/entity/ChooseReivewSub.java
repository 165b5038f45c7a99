/*
 * Describes one selectable review item with its id, name, type codes, fee, score and limit, plus a
 * selection flag. All state is plain fields with getters and setters; no value here is computed
 * from another.
 */
package com.zentatix.entity;

/**
 * 可选审核资料 (fastjson, list[]); creditLimit is set by the screen as creditScore times the overall limit.
 */
public class ChooseReivewSub {
    private int id;
    private String name;
    private String type;
    private int originType;
    private double auditFee;
    private int creditScore;
    /**
     * Stored as an int, so a product worked out as a double must be cast before setCreditLimit,
     * and the cast drops the fraction: a score of 5 times a limit of 1000.5 gives 5002.5, which an
     * (int) cast turns into 5002.
     */
    private int creditLimit;
    /**
     * Defaults to false; nothing in this class ties it to the other fields.
     */
    private boolean inSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOriginType() {
        return originType;
    }

    public void setOriginType(int originType) {
        this.originType = originType;
    }

    public double getAuditFee() {
        return auditFee;
    }

    public void setAuditFee(double auditFee) {
        this.auditFee = auditFee;
    }

    public int getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(int creditScore) {
        this.creditScore = creditScore;
    }

    public int getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(int creditLimit) {
        this.creditLimit = creditLimit;
    }

    public boolean isInSelected() {
        return inSelected;
    }

    public void setInSelected(boolean inSelected) {
        this.inSelected = inSelected;
    }
}
