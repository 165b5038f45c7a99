/*
 * Pairs a view that takes the advertisement list or a failure message with a presenter that
 * requests the list using query parameters.
 */
package com.zentatix.product.productlist.presenter.contract;

import com.zentatix.product.productlist.bean.ZYCAdverBean;

import java.util.List;
import java.util.Map;

public interface ZYCProductContract {
    interface View {
        void onSuccessAdver(List<ZYCAdverBean> list);
        void onFailAdver(String msg);
    }

    interface Presenter {
        void getAdver(Map<String, String> params);
    }
}
