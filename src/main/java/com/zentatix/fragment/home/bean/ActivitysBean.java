/*
 * Three-string holder for one home-page activity entry; every field is null until set by the
 * parser or a setter, and no value is checked or converted here.
 */
package com.zentatix.fragment.home.bean;

/**
 * 首页活动 (Gson, /refactoring/investment/h5/activites: data[]{image, name, url}).
 */
public class ActivitysBean {
    private String image;
    private String name;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
