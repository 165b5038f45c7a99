/*
 * Holds a push redirect's type, href, productType and id, all as strings, with a getter and setter
 * each; numeric codes must be compared as strings such as "1".
 */
package com.zentatix.push;

/**
 * 推送消息里的跳转 (Gson, extra "redirect"): type 1 web page (href), 2 product (productType 0 plan, 1 bid, 2 ...; id).
 */
public class Redirect {
    private String type;
    private String href;
    private String productType;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
