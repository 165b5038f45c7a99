/*
 * Multi-type RecyclerView adapter for the home list, where each item's view type number selects
 * the delegate that draws it. Common delegates are always registered. Then either the new-user
 * group or the returning-user group is added, chosen from HomeBean by the same test the fragment
 * uses to build its list. setSpanCount ties each type to a width in the grid manager's spans.
 */
package com.zentatix.fragment.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.zentatix.fragment.home.bean.HomeBean;
import com.zentatix.fragment.home.delagate.ActivityItemDelagate;
import com.zentatix.fragment.home.delagate.AdvertisItemDelagate;
import com.zentatix.fragment.home.delagate.AfficheItemDelagate;
import com.zentatix.fragment.home.delagate.BannerItemDelagate;
import com.zentatix.fragment.home.delagate.BidItemDelagate;
import com.zentatix.fragment.home.delagate.BottomItemDelagate;
import com.zentatix.fragment.home.delagate.RegisterBagItemDelagate;
import com.zentatix.fragment.home.delagate.StatisItemDelagate;
import com.zentatix.fragment.home.delagate.TaskItemDelagate;
import com.zentatix.fragment.home.delagate.TheNewButtonItemDelagate;
import com.pelradex.baseadapterlib.MultiItemTypeAdapter;

import java.util.List;

public class HomeAdapter extends MultiItemTypeAdapter<BaseHomeRvBean>{

    private Context mContext;
    private HomeBean homeBean;
    public HomeAdapter(Context context, List<BaseHomeRvBean> datas, HomeBean homeBean) {
        super(context, datas);
        mContext=context;
        this.homeBean=homeBean;
        addCommonDelagate();
        // Logged-in users with a completed first investment get the activity and notice delegates;
        // all other users get the task, register-bag and new-user button delegates.
        if (homeBean.isLogin()&&!homeBean.isFirstInvestment()){
            addTheOldDelagate();
        }else addTheNewDelagate();
    }
    /**
     * Called on each reload. It adds the group for the current state on top of the existing
     * registrations and removes none.
     */
    public void updateDelagate(HomeBean homeBean){
        if (homeBean.isLogin()&&!homeBean.isFirstInvestment()){
            addTheOldDelagate();
        }else addTheNewDelagate();
    }

    public void setSpanCount(final GridLayoutManager gridLayoutManager) {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Types not listed below take one span each, so with 12 spans twelve of them share
                // a row.
                int spanSize = 1;
                int type = getItemViewType(position);
                switch (type) {
                    case 1:
                    case 3:
                    case 9:
                    case 4:
                    case 6:
                        // Banner, register bag, bid, advert and notice rows span the full grid
                        // width.
                        spanSize = gridLayoutManager.getSpanCount();
                        break;
                    case 2:
                        // With the fragment's 12 spans: type 2 takes 4 spans (three per row), type
                        // 5 takes 6 (two per row) and type 7 takes 3 (four per row).
                        spanSize = 4;
                        break;

                    case 5:
                        spanSize = 6;
                        break;
                    case 7:
                        spanSize = 3;
                        break;
                    case 8:
                    case 10:
                        // Statistics and bottom rows also span the full width.
                        spanSize = gridLayoutManager.getSpanCount();
                        break;
                }
                return spanSize;
            }
        });
    }
    //新用户引导页
    public void addTheNewDelagate(){
        addItemViewDelegate(2,new TaskItemDelagate(mContext));
        addItemViewDelegate(3,new RegisterBagItemDelagate(mContext));
        addItemViewDelegate(5,new TheNewButtonItemDelagate(mContext));
    }
    //登录并完成新手标投资的展示
    public void addTheOldDelagate(){
        addItemViewDelegate(7,new ActivityItemDelagate(mContext));
        addItemViewDelegate(6,new AfficheItemDelagate(mContext));
    }
    /**
     * Types 1, 4, 9, 8 and 10 are registered whatever the user state, since both paths can produce
     * these items.
     */
    public void addCommonDelagate(){
        addItemViewDelegate(1,new BannerItemDelagate(mContext));
        addItemViewDelegate(4,new AdvertisItemDelagate(mContext));
        addItemViewDelegate(9,new BidItemDelagate(mContext));
        addItemViewDelegate(8,new StatisItemDelagate(mContext));
        addItemViewDelegate(10,new BottomItemDelagate());
    }

}
