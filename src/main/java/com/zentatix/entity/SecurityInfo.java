/*
 * Holds the account's security settings: email, mobile and real name as text, plus two boolean
 * status flags, each with a plain getter and setter.
 */
package com.zentatix.entity;

/**
 * 账户安全信息 (fastjson); a null email or mobile means 未设置.
 */
public class SecurityInfo {
    private String email;
    private String mobile;
    private String realityName;
    /**
     * secretStatus and payPasswordStatus are primitive booleans, so when the reply leaves them out
     * they read false rather than null, the same as an explicit false.
     */
    private boolean secretStatus;
    private boolean payPasswordStatus;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealityName() {
        return realityName;
    }

    public void setRealityName(String realityName) {
        this.realityName = realityName;
    }

    public boolean isSecretStatus() {
        return secretStatus;
    }

    public void setSecretStatus(boolean secretStatus) {
        this.secretStatus = secretStatus;
    }

    public boolean isPayPasswordStatus() {
        return payPasswordStatus;
    }

    public void setPayPasswordStatus(boolean payPasswordStatus) {
        this.payPasswordStatus = payPasswordStatus;
    }
}
