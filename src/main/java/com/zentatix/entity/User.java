package com.zentatix.entity;

import java.io.Serializable;

/**
 * 当前用户 (the login reply's result, read by Gson and fastjson). BaseApplication keeps it in a
 * file, so it is Serializable. An empty User (no id) means nobody is logged in.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String userName;
    private String pwd;
    private String headImg;
    private String realityName;
    private String spreadLink;
    private String spreadCode;
    private String sp2pSession;
    private String cookieId;
    private String sign1;
    private String cumIncome;
    private String ipsAcctNo;
    private double accountAmount;

    /**
     * Logged in means the user holds an id; logging out replaces the user with an empty one and
     * cancelling the login clears the id.
     */
    public boolean isLogged() {
        return id != null && id.length() > 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The same name as getUserName, under the spelling the old register screen uses.
     */
    public String getUsername() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRealityName() {
        return realityName;
    }

    public void setRealityName(String realityName) {
        this.realityName = realityName;
    }

    public String getSpreadLink() {
        return spreadLink;
    }

    public void setSpreadLink(String spreadLink) {
        this.spreadLink = spreadLink;
    }

    public String getSpreadCode() {
        return spreadCode;
    }

    public void setSpreadCode(String spreadCode) {
        this.spreadCode = spreadCode;
    }

    public String getSp2pSession() {
        return sp2pSession;
    }

    public void setSp2pSession(String sp2pSession) {
        this.sp2pSession = sp2pSession;
    }

    public String getCookieId() {
        return cookieId;
    }

    public void setCookieId(String cookieId) {
        this.cookieId = cookieId;
    }

    public String getSign1() {
        return sign1;
    }

    public void setSign1(String sign1) {
        this.sign1 = sign1;
    }

    public String getCumIncome() {
        return cumIncome;
    }

    public void setCumIncome(String cumIncome) {
        this.cumIncome = cumIncome;
    }

    public String getIpsAcctNo() {
        return ipsAcctNo;
    }

    public void setIpsAcctNo(String ipsAcctNo) {
        this.ipsAcctNo = ipsAcctNo;
    }

    public double getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(double accountAmount) {
        this.accountAmount = accountAmount;
    }
}
