/*
 * Pairs the screen's callbacks with the presenter's single fetch method: getCommitReceived starts
 * the request, and results come back through one success and two failure callbacks.
 */
package com.zentatix.activity.mine.receivable.contract;

import com.zentatix.activity.mine.receivable.bean.ReceivedDetailBean;

import java.util.Map;

public interface ReceivedDetailContract {
    interface View {

        void onSuccessReceived(ReceivedDetailBean dtae);

        void onFaiCommitReceived(String msg);

        void onFaileReceived(String msg);

    }

    interface Presenter {

        void getCommitReceived(Map<String, Object> mp);
    }
}
