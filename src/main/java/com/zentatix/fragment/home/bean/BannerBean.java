package com.zentatix.fragment.home.bean;

/**
 * 首页 banner (Gson: banners[]{image, url}); AccountFragment reads one from its banner entry too.
 */
public class BannerBean {
    private String image;
    private String url;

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
}
