/*
 * Reply envelope for the invest-award call; isSuccess looks only at code being 200 and ignores the
 * success field.
 */
package com.zentatix.fragment.product.response;

import com.zentatix.fragment.product.bean.WitBean;


public class InvestWitResponse {



    public boolean success;
    public String message;
    public int code;
    public WitBean data;

    public boolean isSuccess() {
        return code == 200;
    }


}
