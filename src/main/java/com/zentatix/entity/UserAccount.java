/*
 * Holds the account summary: name, photo, ipsAcctNo and continueMaxAward as text, two balances as
 * doubles and whether a bank card is bound, each with a plain getter and setter.
 */
package com.zentatix.entity;

/**
 * 账户信息 (fastjson, OPT 175 and the account replies).
 */
public class UserAccount {
    private String userName;
    private String realityName;
    private String userPhoto;
    private String ipsAcctNo;
    /**
     * userBalance and balanceSum are primitive doubles, so a missing key reads 0.0 and looks the
     * same as a zero balance, and sums of them carry binary rounding.
     */
    private double userBalance;
    private double balanceSum;
    /**
     * bankBinded is a primitive boolean, so a reply without it reads false, the same as not bound.
     */
    private boolean bankBinded;
    /**
     * continueMaxAward is kept as text and is never parsed here.
     */
    private String continueMaxAward;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealityName() {
        return realityName;
    }

    public void setRealityName(String realityName) {
        this.realityName = realityName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getIpsAcctNo() {
        return ipsAcctNo;
    }

    public void setIpsAcctNo(String ipsAcctNo) {
        this.ipsAcctNo = ipsAcctNo;
    }

    public double getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(double userBalance) {
        this.userBalance = userBalance;
    }

    public double getBalanceSum() {
        return balanceSum;
    }

    public void setBalanceSum(double balanceSum) {
        this.balanceSum = balanceSum;
    }

    public boolean isBankBinded() {
        return bankBinded;
    }

    public void setBankBinded(boolean bankBinded) {
        this.bankBinded = bankBinded;
    }

    public String getContinueMaxAward() {
        return continueMaxAward;
    }

    public void setContinueMaxAward(String continueMaxAward) {
        this.continueMaxAward = continueMaxAward;
    }
}
