/*
 * Holds the contact details for an about-us view: a messaging account number, a customer service
 * phone, an official account name, service hours and a QR code value. Each is a plain string with
 * a getter and setter and no checks, so each field stays null until it is set.
 */
package com.zentatix.entity;

/**
 * 关于我们信息bean
 */
public class AboutHeZhongBean {
    /**
     * JavaBeans naming keeps the property name QQ for getQQ and setQQ, because a name whose first
     * two letters are capitals is not lower-cased.
     */
    private String QQ;//QQ
    private String customerPhone;//客服电话
    private String publicNumber;//公众号
    private String vorkTime;//服务工作时间
    private String weChatORCode;//微信二维码

    public String getVorkTime() {
        return vorkTime;
    }

    public void setVorkTime(String vorkTime) {
        this.vorkTime = vorkTime;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getWeChatORCode() {
        return weChatORCode;
    }

    public void setWeChatORCode(String weChatORCode) {
        this.weChatORCode = weChatORCode;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getPublicNumber() {
        return publicNumber;
    }

    public void setPublicNumber(String publicNumber) {
        this.publicNumber = publicNumber;
    }
}
