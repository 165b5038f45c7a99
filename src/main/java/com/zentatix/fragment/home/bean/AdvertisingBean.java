/*
 * One class serves both advert entries and notice entries; a notice's JSON has no image field, so
 * image stays null for notices.
 */
package com.zentatix.fragment.home.bean;

/**
 * 首页广告和公告 (Gson: advertisings[]{image, url, description}, /h5/affiche data{description, url}).
 */
public class AdvertisingBean {
    private String image;
    private String url;
    private String description;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
