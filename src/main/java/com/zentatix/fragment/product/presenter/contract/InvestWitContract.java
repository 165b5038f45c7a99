/*
 * Pairs the invest-award view callbacks with the presenter call that triggers them; in
 * InvestWitPresenter, each getWit ends in either onSuccessWit or onFailWitInfo.
 */
package com.zentatix.fragment.product.presenter.contract;

import com.zentatix.fragment.product.bean.WitBean;


public interface InvestWitContract {

    interface View {

        void onSuccessWit(WitBean data);


        void onFailWitInfo(String message);
    }


    interface Presenter {

        void getWit(String bidId, String amount);


    }

}
