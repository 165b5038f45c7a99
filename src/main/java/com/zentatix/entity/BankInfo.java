/*
 * Describes one bank card choice: an id, a logo image url, the bank name and a limit, all as
 * strings. It implements Serializable and declares no serialVersionUID, so the JVM computes one
 * from the class shape.
 */
package com.zentatix.entity;

import java.io.Serializable;

/**
 * 银行卡对象
 *
 */
public class BankInfo implements Serializable {

    private String ID;//id
    private String iconPath;//银行logo图片url
    private String bankName;//银行名称
    private String quota;//限额

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null'.
        return "BankInfo{" +
                "iconPath='" + iconPath + '\'' +
                ", bankName='" + bankName + '\'' +
                ", quota='" + quota + '\'' +
                ", ID='" + ID + '\'' +
                '}';
    }
}
