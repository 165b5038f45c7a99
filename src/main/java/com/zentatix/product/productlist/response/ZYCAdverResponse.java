/*
 * Holds the parsed advertisement reply; isSuccess judges the outcome by code equal to 200, not by
 * the success field.
 */
package com.zentatix.product.productlist.response;

import com.zentatix.product.productlist.bean.ZYCAdverBean;

import java.util.List;

public class ZYCAdverResponse {
    public boolean success;
    public int code;
    public String msg;
    public List<ZYCAdverBean> data;

    public boolean isSuccess() {
        return 200 == code;
    }
}
