/*
 * Keeps one shared account record for the logged-in user, created lazily and reached through getI
 * because the constructor is private. setAccount copies the id, username, avatar, VIP status,
 * credit rating and credit limit from a JSON object. Until that call, id and username hold
 * built-in defaults and the other fields are null.
 */
package com.zentatix.entity;

import org.json.JSONObject;

public class Account {
    /**
     * Created on the first getI call and returned on every later call.
     */
    private static Account _I;
    private String id = "902BA3822BC321FEF6875668F6F6F0AA27E9944AA38C3183CECA5942B8E247DB2598dc23";//测试

    private String username = "test";//登录用户名
    private String headImg;//头像
    private String vipStatus;//vip状态
    private String creditLimit;//信用额度
    private String creditRating; //信用评级

    private Account() {
    }

    public void setAccount(JSONObject jobj) {
        // Keys are read in this order, and a missing key makes get throw. The catch swallows the
        // exception, so fields set before the failing key take new values and the later ones keep
        // their old values. A JSON null value becomes the string "null" through toString.
        try {
            setId(jobj.get("id").toString());
            setUsername(jobj.get("username").toString());
            setHeadImg(jobj.get("headImg").toString());
            setVipStatus(jobj.get("vipStatus").toString());
            setCreditRating(jobj.get("creditRating").toString());
            setCreditLimit(jobj.get("creditLimit").toString());
        } catch (Exception e) {

        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }


    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getCreditRating() {
        return creditRating;
    }

    public void setCreditRating(String creditRating) {
        this.creditRating = creditRating;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static Account getI() {
        if (_I == null)
            _I = new Account();
        return _I;
    }
}
