/*
 * Gson holder for a graphic captcha: img and randomId, named to match the JSON keys that Gson
 * fills by field name.
 */
package com.zentatix.activity.user.bean;

/**
 * 图形验证码 (Gson, /user/getCodeImg result{img, randomId}); img is "prefix,base64".
 */
public class GetImgBean {
    private String img;
    private String randomId;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRandomId() {
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }
}
