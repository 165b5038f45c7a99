/*
 * Shows the user's messages as a paged list with pull-down refresh, pull-up load-more and a button
 * that marks every message as read. Pulling down resets pageNum to 1 and pulling up advances it.
 * Both go through setRequest, which builds the query from pageNum, pageSize and appType and sends
 * it on a request queue owned by this activity. Replies land in initListen or loadMoreListen,
 * which share dataHandler to append items, set the empty view and the more-data flag, and store
 * the unread count on the application. mData is the list the adapter shows, so each change to it
 * is followed by notifyDataSetChanged.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.MessageAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.MessageList;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.ListUtils;
import com.zentatix.manager.TitleManager;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
    private RequestQueue requen;

    /**
     * Page counter starting at 1. The pull callbacks move it before each request, and it is
     * stepped back if a load-more fails.
     */
    private int pageNum = 1;
    /**
     * Page size sent to the server. dataHandler compares the page length against a literal 18, so
     * the two must change together.
     */
    private int pageSize = 18;
    private String appType = "1";
    private PullToRefreshListView mPtrList;
    private ListView mListView;
    private List<MessageList> mData;
    private MessageAdapter mAdapter;
    private Map<String,String> paraMap;
    private LinearLayout LlEmpty;
    private Button btnAllRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the findViews, init and setListener hooks
        // below can find their views by id whenever the base class runs them.
        setContentView(R.layout.activity_message_list);
        super.onCreate(savedInstanceState);
        //设置标题
        TitleManager.showTitle(this, null,"消息中心", true, 0,R.string.tv_back,0 );
    }

    @Override
    protected void findViews() {
        super.findViews();
        // findViews must assign mPtrList before init, which takes the ListView from it.
        mPtrList = initPullRefresh(R.id.ptr_list, this);
        LlEmpty = (LinearLayout) findViewById(R.id.Ll_empty);
        btnAllRead = (Button) findViewById(R.id.btn_all_read);
    }

    @Override
    protected void init() {
        super.init();
        // This activity uses its own queue rather than the application's and stops it in
        // onDestroy.
        requen = Volley.newRequestQueue(this);
        mData = new ArrayList<>();
        mListView = getListView(mPtrList);
        mListView.setFadingEdgeLength(0);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);//设置分割线宽度
        mListView.setVerticalScrollBarEnabled(false);//垂直滚动条隐藏
        mAdapter = new MessageAdapter(this,mData);
        mListView.setAdapter(mAdapter);
        mPtrList.doPullRefreshing(true, 500);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // mListView is created in init, so this needs init to have run first.
        mListView.setOnItemClickListener(this);
        btnAllRead.setOnClickListener(this);
    }

    //下啦和加载更多的控件
    public PullToRefreshListView initPullRefresh(int resId, PullToRefreshBase.OnRefreshListener<ListView> refreshListener) {
        PullToRefreshListView pullRefresh;
        pullRefresh = (PullToRefreshListView) findViewById(resId);
        // Enables pull-up so that onPullUpToRefresh can fire for the next page.
        pullRefresh.setPullLoadEnabled(true);
        pullRefresh.setOnRefreshListener(refreshListener);
        return pullRefresh;
    }
    /***************************************************数据显示*********************************************************/
    // Request Data
    private void setRequest(Response.Listener<JSONObject> listener) {
        paraMap = DataHandler.getNewParameters("244");
        paraMap.put("userId", BaseApplication.getInstance().getUser_2().getId());
        paraMap.put("pageNum", pageNum + "");
        paraMap.put("pageSize", pageSize + "");
        paraMap.put("appType", appType);
        final Response.ErrorListener eor = DataHandler.getEor(this, mPtrList);
        // A load-more is recognised by identity with loadMoreListen; any other listener is treated
        // as a refresh.
        final boolean loadMore = listener == loadMoreListen;
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the increment from onPullUpToRefresh so the next pull-up asks for the
                // same page. For example, if loading page 3 fails, pageNum goes back to 2 and the
                // next pull-up requests 3 again.
                if (loadMore) {
                    pageNum--;
                }
                // After the page rollback, the error is handed to DataHandler's shared listener,
                // which was built with mPtrList.
                eor.onErrorResponse(error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy());
        requen.add(request);
    }
    //从服务器获取数据 成功后执行的操作
    private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            //如果是刷新直接清除集合
            if(JSONManager.getError(jobj) == -1){
                // Clearing only when error is -1 keeps the old items on screen if a refresh fails.
                // The fresh page is then appended into the emptied list by dataHandler.
                mData.clear();
                mPtrList.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
            }
            dataHandler(jobj);
            // Called after dataHandler whatever the reply held, so the pull-down indicator always
            // ends.
            mPtrList.onPullDownRefreshComplete();
        }
    };

    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            dataHandler(jobj);
            // Ends the pull-up indicator in the same way for load-more replies.
            mPtrList.onPullUpRefreshComplete();
        }
    };


    private void dataHandler(JSONObject jobj) {
        // Stays 0 unless a successful, non-empty reply supplies unreadCount. It is written to the
        // application in every case, so a failed or empty reply resets the stored count to 0.
        int unreadCount = 0;
        // Items are taken only when error is -1 and count is positive; any other reply shows the
        // empty layout.
        if(JSONManager.getError(jobj) == -1 && JSONManager.getInt(jobj,"count") > 0){
            try {
                LlEmpty.setVisibility(View.GONE);
                // fastjson maps each element of the "list" array to a MessageList.
                List<MessageList> list = JSON.parseArray(jobj.getJSONArray("list").toString(), MessageList.class);
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
                // A short page marks the end. With 18 per page, a reply of 7 items turns off
                // further loading, while a full 18 keeps it on.
                if(list.size() < 18) {
                    mPtrList.setHasMoreData(false);
                }else {
                    mPtrList.setHasMoreData(true);
                }
                unreadCount = JSONManager.getInt(jobj,"unreadCount");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }else {
            LlEmpty.setVisibility(View.VISIBLE);
        }
        //设置对象的消息未读数量
        BaseApplication.getInstance().setMsgUnreadCount(unreadCount);
    }

    /***************************************************数据显示*********************************************************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_read:
                allRead();
                break;
        }
    }

    private void allRead() {
        // Nothing is sent while no messages are loaded.
        if (!ListUtils.isEmpty(mData)) {
            Map<String, String> mp = DataHandler.getNewParameters("246");
            mp.put("userId", BaseApplication.getInstance().getUser_2().getId());
            mp.put("appType", appType);
            DataHandler.sendTrueRequest(requen, mp, this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // msg.obj is expected to hold the parsed JSON reply; error -1 is success.
                    JSONObject job = (JSONObject) msg.obj;
                    int err = JSONManager.getError(job);
                    if (err == -1) {
                        if (mData.size() > 0) {
                            for (MessageList list : mData) {
                                // Read status is changed locally only after the server confirms.
                                // Every loaded item gets "1", and the stored unread count goes to
                                // 0.
                                list.setReadStatus("1");
                            }
                            mAdapter.notifyDataSetChanged();
                            //设置对象的消息未读数量为0
                            BaseApplication.getInstance().setMsgUnreadCount(0);
                        }
                    } else {
                        // On failure the server's msg text is shown and the items keep their
                        // status.
                        Toast.makeText(MessageListActivity.this, JSONManager.getMsg(job), Toast.LENGTH_SHORT).show();
                    }
                }
            }, false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh always restarts at page 1; initListen drops the old items once the reply
        // succeeds.
        pageNum = 1;
        setRequest(initListen);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter is incremented before sending so that setRequest puts the next page into the
        // query. The error listener in setRequest rolls it back.
        pageNum++;
        setRequest(loadMoreListen);
    }

    @Override
    protected void onDestroy() {
        if (requen != null) {
            // requen is null if init never ran; otherwise the queue this activity created is
            // stopped with it.
            requen.stop();
        }
        super.onDestroy();
    }
}
