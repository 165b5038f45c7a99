/*
 * Shows a pull-to-refresh list of creditor entries for one product and period, paging through
 * results fetched by a CreditorPresenter. onCreate wires up the list, reads the period and
 * productId extras and asks for page 1. Pull down resets currPage to 1 and pull up advances it.
 * Each answer comes back through onSuccessCredtorList or onFailCredtorInfo, which replace or
 * append to pageBeans. That list is the same object the CreditorListAdapter renders, so each
 * change is followed by notifyDataSetChanged. Tapping a row opens a bid detail screen chosen by
 * the entry's product id.
 */
package com.zentatix.activity.product;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.BaseActivity;
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsExpenseActivity;
import com.zentatix.activity.product.adapter.CreditorListAdapter;
import com.zentatix.activity.product.bean.CreditorBean;
import com.zentatix.activity.product.contract.CreditorContract;
import com.zentatix.activity.product.contract.CreditorPresenter;
import com.zentatix.entity.Announcement;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreditorListAcitivity extends BaseActivity implements CreditorContract.View, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    public PullToRefreshListView mInvestPullRefresh;
    public List<Announcement> mData;
    public ListView mInvestListView;
    public CreditorListAdapter creditorAdapter;
    private RelativeLayout rr_text;
    private RequestQueue requen;
    private Announcement announcement;
    /**
     * One-based page counter shared by the pull handlers and the result callbacks, which read it
     * to decide between replacing and appending.
     */
    private int currPage = 1;
    /**
     * Month-day and 24-hour time with no year, used for the pull-down last-updated label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Default period sent with each request when the launching intent has no period extra.
     */
    private String period = "90";
    private String productId;
    private RelativeLayout service;
    private List<CreditorBean.PageBean> pageBeans;
    private CreditorPresenter creditorPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_creditor_list);
        TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "债权清单", true);
        rr_text = (RelativeLayout) findViewById(R.id.rr_text);
        mInvestPullRefresh = (PullToRefreshListView) findViewById(R.id.my_invest_prlv);
        mInvestPullRefresh.setOnRefreshListener(this);
        // Pull-up loading starts enabled so that more pages can follow the first one.
        mInvestPullRefresh.setPullLoadEnabled(true);
        mInvestListView = mInvestPullRefresh.getRefreshableView();
        mInvestListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        mInvestListView.setDividerHeight(10);
        mInvestListView.setVerticalScrollBarEnabled(false);

        // Missing extras keep the defaults: period stays 90 and productId stays null, and both go
        // to the presenter unchanged.
        if (getIntent().getStringExtra("period") != null) {
            period = getIntent().getStringExtra("period");
        }
        if (getIntent().getStringExtra("productId") != null) {
            productId = getIntent().getStringExtra("productId");
        }
        pageBeans = new ArrayList<>();
        mData = new ArrayList<Announcement>();
        // The adapter holds this very list, so later clear and addAll calls on pageBeans show up
        // after notifyDataSetChanged.
        creditorAdapter = new CreditorListAdapter(this, pageBeans);
        mInvestListView.setAdapter(creditorAdapter);
        announcement = new Announcement();
        mInvestListView.setOnItemClickListener(this);

        requen = BaseApplication.getInstance().getRequestQueue();
        // The first load always asks for page 1, matching the initial currPage.
        setRequest(1);
    }

    /**
     * Builds a fresh presenter for each request and passes it the page together with the period
     * and productId read in onCreate.
     */
    private void setRequest(int currPage) {
        creditorPresenter = new CreditorPresenter(this);
        creditorPresenter.getCredtorInfo(currPage,period,productId);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currPage = 1;
        setRequest(currPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter moves before the answer arrives, and onFailCredtorInfo steps it back if the
        // request fails.
        ++currPage;
        setRequest(currPage);
    }

    @Override
    public void onSuccessCredtorList(CreditorBean bidBeans) {
        // A null reply, a null page or an empty page all count as no data: the empty hint rr_text
        // is shown, both refresh spinners are stopped, and pageBeans keeps what it already had.
        if (bidBeans==null||bidBeans.getPage()==null||bidBeans.getPage().size()==0){
            rr_text.setVisibility(View.VISIBLE);
            mInvestPullRefresh.onPullDownRefreshComplete();
            mInvestPullRefresh.onPullUpRefreshComplete();
        }else {
            rr_text.setVisibility(View.GONE);
            // currPage still holds the page that was requested, so 1 means a pull-down or the
            // first load and the list is replaced rather than extended.
            if (currPage==1){
                pageBeans.clear();
                pageBeans.addAll(bidBeans.getPage());
                creditorAdapter.notifyDataSetChanged();
                mInvestPullRefresh.setPullLoadEnabled(true);
                mInvestPullRefresh.setLastUpdatedLabel(mDateFormat.format(new Date()));
                mInvestPullRefresh.onPullDownRefreshComplete();
            }else {
                pageBeans.addAll(bidBeans.getPage());
                creditorAdapter.notifyDataSetChanged();
                // A page shorter than 15 entries is taken as the last one. For example, page 3
                // returning 9 rows turns off further loading, while 15 rows leaves it on.
                if(bidBeans.getPage().size()<15){
                    mInvestPullRefresh.setHasMoreData(false);
                    mInvestPullRefresh.onPullUpRefreshComplete();
                }else{
                    mInvestPullRefresh.setHasMoreData(true);
                    mInvestPullRefresh.onPullUpRefreshComplete();
                }
                mInvestPullRefresh.onPullUpRefreshComplete();
            }
        }
    }

    @Override
    public void onFailCredtorInfo(String msg) {
        // Undo the advance made by pull-up so the same page is requested again next time. For
        // example, a failed page 3 leaves currPage at 2 and the next pull-up retries 3. Page 1 is
        // never lowered.
        if (currPage > 1) {
            --currPage;
        }
        mInvestPullRefresh.onPullDownRefreshComplete();
        mInvestPullRefresh.onPullUpRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a product id do nothing when tapped; the position indexes pageBeans
        // directly.
        if (pageBeans.get(position).getProduct_id() != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            // The id is sent as a string under borrowId, along with product_id, for the detail
            // screen to read.
            map.put("borrowId", "" + pageBeans.get(position).getId());
            map.put("product_id", pageBeans.get(position).getProduct_id());
            // Product ids 1 and 2 open the expense detail screen; any other id opens the common
            // one.
            if (pageBeans.get(position).getProduct_id().equals("1") || pageBeans.get(position).getProduct_id().equals("2")) {
                UIManager.switcher(fa, BidDetailsExpenseActivity.class, map);
            } else {
                UIManager.switcher(fa, BidDetailsCommonActivity.class, map);

            }
        }
    }
}
