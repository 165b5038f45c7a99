/*
 * Holds the user fields returned by a login as plain getter/setter pairs. It adds isLogged, which
 * decides whether the user counts as logged in by combining a stored preference flag with this
 * bean's id and the application's lock-pattern state. Because isLogged reads shared application
 * state on every call, its answer can change even when no field of the bean changes.
 */
package com.zentatix.activity.user.bean;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zentatix.BaseApplication;

/**
 * 描述：正常登陆后得到的bean
 */

public class LoginExerciseBean {

    /**
     * isLogged treats a null or empty id as not logged in unless the preference flag is set.
     */
    private String id;
    private String userName;
    private String headImg;
    private boolean vipStatus;
    private boolean isEmailVerified;
    private boolean isAddBaseInfo;
    private String creditRating;
    /**
     * creditLimit, realityName and idNumber are typed Object, so any reader must check the runtime
     * type before casting.
     */
    private Object creditLimit;
    /**
     * Both amounts are int, so they hold whole numbers only and cannot carry a fractional value.
     */
    private int accountAmount;
    private int availableBalance;
    private boolean hasEmail;
    private boolean hasMobile;
    private Object realityName;
    private Object idNumber;
    private String spreadLink;
    private String spreadCode;
    private boolean isFirstInvest;
    /**
     * Stored and returned unchanged; nothing in this class reads it.
     */
    private String sp2pSession;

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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean isVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public boolean isIsEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public boolean isIsAddBaseInfo() {
        return isAddBaseInfo;
    }

    public void setIsAddBaseInfo(boolean isAddBaseInfo) {
        this.isAddBaseInfo = isAddBaseInfo;
    }

    public String getCreditRating() {
        return creditRating;
    }

    public void setCreditRating(String creditRating) {
        this.creditRating = creditRating;
    }

    public Object getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Object creditLimit) {
        this.creditLimit = creditLimit;
    }

    public int getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(int accountAmount) {
        this.accountAmount = accountAmount;
    }

    public int getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(int availableBalance) {
        this.availableBalance = availableBalance;
    }

    public boolean isHasEmail() {
        return hasEmail;
    }

    public void setHasEmail(boolean hasEmail) {
        this.hasEmail = hasEmail;
    }

    public boolean isHasMobile() {
        return hasMobile;
    }

    public void setHasMobile(boolean hasMobile) {
        this.hasMobile = hasMobile;
    }

    public Object getRealityName() {
        return realityName;
    }

    public void setRealityName(Object realityName) {
        this.realityName = realityName;
    }

    public Object getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(Object idNumber) {
        this.idNumber = idNumber;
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

    public boolean isIsFirstInvest() {
        return isFirstInvest;
    }

    public void setIsFirstInvest(boolean isFirstInvest) {
        this.isFirstInvest = isFirstInvest;
    }

    public String getSp2pSession() {
        return sp2pSession;
    }

    public void setSp2pSession(String sp2pSession) {
        this.sp2pSession = sp2pSession;
    }


    /**
     * Nothing is cached. Each call rereads the private "isfirst_reg" preference file and the
     * application's lock-pattern utilities.
     */
    public boolean isLogged() {
        SharedPreferences sp = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("isfirst_reg",
                BaseApplication.getInstance().getApplicationContext().MODE_PRIVATE);
        // A missing key yields "2", which never equals "1", so an absent preference always falls
        // through to the id and lock-pattern check.
        String dataSp = sp.getString("isfirst_reg","2");
        // Example: flag "2", id "15" and a saved pattern give true. Flag "2" with a null id gives
        // false, because TextUtils.isEmpty treats null as empty and the && stops before the
        // pattern is checked.
        if (dataSp.equals("1")){
            return true;
        }else if (!TextUtils.isEmpty(this.id)&& BaseApplication.getInstance().getLockPatternUtils().savedPatternExists()){
            return true;
        }else {
            return false;
        }
    }
}
