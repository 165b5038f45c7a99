/*
 * Plain holder of an advertisement's image and url with a getter and setter each; Gson fills the
 * private fields by name, so they must match the JSON keys.
 */
package com.zentatix.product.productlist.bean;

/**
 * 产品列表广告 (Gson, /common/getProductListAdvertisement data[]{image, url}).
 */
public class ZYCAdverBean {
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
