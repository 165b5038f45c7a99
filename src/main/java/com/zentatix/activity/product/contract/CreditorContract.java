/*
 * Pairs a creditor-list view, which gets either a bean or an error text, with a presenter that
 * asks for one page.
 */
package com.zentatix.activity.product.contract;

import com.zentatix.activity.product.bean.CreditorBean;

public interface CreditorContract {

    interface View {
        void onFailCredtorInfo(String str);

        void onSuccessCredtorList(CreditorBean bean);
    }

    public interface Presenter {
        void getCredtorInfo(int currPage, String productLoanType, String productId);

    }
}
