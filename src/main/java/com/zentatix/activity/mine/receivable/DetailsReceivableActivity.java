/*
 * Shows the repayment schedule of one investment: the screen reads record_id from its intent,
 * builds a list whose header holds the project name, and asks a ReceviedPresenter to fetch the
 * details for the current user. The presenter answers through the ReceivedDetailContract.View
 * callbacks. A success appends rows to mList, the same list object the adapter renders, and a
 * failure shows a toast. The order in onCreate matters: setContentView must run before initView
 * looks up views, and record_id must be read before initView starts the request that sends it.
 */
package com.zentatix.activity.mine.receivable;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.BaseActivity;
import com.zentatix.activity.mine.receivable.bean.ReceivedDetailBean;
import com.zentatix.activity.mine.receivable.contract.ReceivedDetailContract;
import com.zentatix.activity.mine.receivable.contract.ReceviedPresenter;
import com.zentatix.manager.TitleManager;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**回款详情
 */

public class DetailsReceivableActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, ReceivedDetailContract.View {


    private View viewHead;
    private PullToRefreshListView mPull;
    private ListView mListView;
    private DetailsReceivableAdapter receivableAdapter;
    /**
     * Owned by this activity but handed by reference to the adapter, so appending here and then
     * calling notifyDataSetChanged is how new rows reach the screen.
     */
    private List<ReceivedDetailBean.DataBean> mList = new ArrayList<>();


    private String record_id, operation, key;
    private ReceviedPresenter presenter;
    private TextView projectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置系统状态栏背景颜色
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_details_receivable);
        TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "回款详情", true);
        record_id = getIntent().getStringExtra("record_id");
        initView();
    }


    private void initView() {
        mPull = (PullToRefreshListView) findViewById(R.id.lv_infor);

        mListView = getListView(mPull);

        receivableAdapter = new DetailsReceivableAdapter(this, mList);
        mListView.setAdapter(receivableAdapter);
        viewHead = getLayoutInflater().inflate(R.layout.view_details_receivable_header, null);

        projectName = (TextView) viewHead.findViewById(R.id.tv_projectName);
        mListView.addHeaderView(viewHead);

        // Both pull gestures are off; the whole schedule arrives in the single request made by
        // inteDate.
        mPull.setPullLoadEnabled(false);
        mPull.setPullRefreshEnabled(false);
        inteDate();
    }

    private void inteDate() {
        Map<String, Object> mp = new HashMap<>();
        mp.put("platform", "3");
        // The user id becomes text by concatenation; the presenter sends the same id again as an
        // id header.
        mp.put("key", "" + BaseApplication.getInstance().getUser_2().getId());
        mp.put("investId", record_id);
        // Each call creates a new presenter; all of them share one Volley queue.
        presenter = new ReceviedPresenter(this);
        presenter.getCommitReceived(mp);
    }


    /**
     * 下拉的时候执行
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * 上拉加载更多的时候执行
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onSuccessReceived(ReceivedDetailBean dtae) {

        // Appends rather than replaces, so each success adds its periods after the rows already
        // shown; with one request per onCreate the list fills once.
        mList.addAll(dtae.getData());
        receivableAdapter.notifyDataSetChanged();
        projectName.setText(dtae.getProjectName());


    }

    @Override
    public void onFaiCommitReceived(String msg) {
        // Concatenating with "" turns a null message, such as a Volley error without text, into
        // the word null instead of passing null to makeText.
        Toast.makeText(DetailsReceivableActivity.this, "" + msg, Toast.LENGTH_SHORT).show();


    }

    @Override
    public void onFaileReceived(String msg) {
        Toast.makeText(DetailsReceivableActivity.this, "" + msg, Toast.LENGTH_SHORT).show();

    }
}
