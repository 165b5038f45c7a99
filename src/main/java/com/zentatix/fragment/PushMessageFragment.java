package com.zentatix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zentatix.activity.MessageDetailActivity;
import com.zentatix.adapter.MessageAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.MessageList;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.ListUtils;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内消息
 */
public class PushMessageFragment extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The inflated view is kept in this field, so it is inflated only once per fragment instance.
     */
    private View view;
    private LinearLayout LlEmpty;
    private Button btnAllRead;
    private PullToRefreshListView mPtrList;
    private ListView mListView;
    private List<MessageList> mData;
    private MessageAdapter mAdapter;

    private Map<String, String> paraMap;
    private RequestQueue requen;
    private int pageNum = 1;
    private int pageSize = 18;
    private String appType = "1";

    public FragmentCallBack mFragmentCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_push_message, container, false);
            // initPullRefresh looks up the list inside view, so it must run after the inflate
            // above.
            mPtrList = initPullRefresh(R.id.ptr_list, this);

            LlEmpty = (LinearLayout) view.findViewById(R.id.Ll_empty);
            btnAllRead = (Button) view.findViewById(R.id.btn_all_read);
        }

        return view;
    }

    @Override
    protected void init() {
        super.init();

        requen = Volley.newRequestQueue(getActivity());
        mData = new ArrayList<>();
        mListView = getListView(mPtrList);
        mListView.setFadingEdgeLength(0);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);

        mAdapter = new MessageAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);

        // The first page is loaded through the same pull-down path a user gesture takes, so
        // initListen handles it.
        mPtrList.doPullRefreshing(true, 500);
    }

    @Override
    protected void setListener() {
        super.setListener();

        mListView.setOnItemClickListener(this);
        btnAllRead.setOnClickListener(this);
    }

    @Override
    public PullToRefreshListView initPullRefresh(int resId, PullToRefreshBase.OnRefreshListener<ListView> refreshListener) {

        PullToRefreshListView pullRefresh = (PullToRefreshListView)view.findViewById(resId);
        pullRefresh.setPullLoadEnabled(true);
        pullRefresh.setOnRefreshListener(refreshListener);

        return pullRefresh;
    }

    /**
     * request data
     *
     */
    private void setRequest(Response.Listener<JSONObject> listener) {

        // A fresh parameter map is built on every call. pageNum is read at call time, so callers
        // set it before calling.
        paraMap = DataHandler.getNewParameters("244");
        paraMap.put("userId", BaseApplication.getInstance().getUser_2().getId());
        paraMap.put("pageNum", pageNum + "");
        paraMap.put("pageSize", pageSize + "");
        paraMap.put("appType", appType);
        final Response.ErrorListener eor = DataHandler.getEor(getActivity(), mPtrList);
        final boolean loadMore = listener == loadMoreListen;
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadMore) {
                            pageNum--;
                        }
                        eor.onErrorResponse(error);
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy());
        requen.add(request);
    }

    private void dataHandler(JSONObject jobj) {

        // Stays 0 on any error, zero count or parse failure, so those cases publish zero unread
        // messages.
        int unreadCount = 0;

        // A count of 0 is treated like an error and shows the empty view. A load-more past the end
        // still has count > 0 and falls into the branch below.
        if (JSONManager.getError(jobj) == -1 && JSONManager.getInt(jobj, "count") > 0) {

            try {

                if (LlEmpty.getVisibility() == View.VISIBLE) {
                    LlEmpty.setVisibility(View.GONE);
                }

                // Items are appended. For a refresh, initListen has already cleared mData, so page
                // 1 replaces the list instead of duplicating it.
                List<MessageList> list = JSON.parseArray(jobj.getJSONArray("list").toString(), MessageList.class);

                // An empty page means the end was reached. Pull-up stays disabled until the next
                // pull-down re-enables it in initListen.
                if (list.size() > 0) {
                    mPtrList.setHasMoreData(true);
                    mData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPtrList.setHasMoreData(false);
                    mPtrList.setPullLoadEnabled(false);
                }

                unreadCount = JSONManager.getInt(jobj, "unreadCount");

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            LlEmpty.setVisibility(View.VISIBLE);
        }

        // Runs on every response, including errors, so the app-wide count and the host always get
        // an update.
        BaseApplication.getInstance().setMsgUnreadCount(unreadCount);
        if (mFragmentCallBack != null) {
            mFragmentCallBack.changeMsgUnreadCount();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_all_read:
                allRead();
                break;
        }
    }

    /**
     * 一键已读
     */
    private void allRead() {

        // Nothing is sent while no messages are loaded.
        if (!ListUtils.isEmpty(mData)) {

            Map<String, String> mp = DataHandler.getNewParameters("246");
            mp.put("userId", BaseApplication.getInstance().getUser_2().getId());
            mp.put("appType", appType);
            DataHandler.sendTrueRequest(requen, mp, getActivity(), new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    JSONObject job = (JSONObject) msg.obj;

                    if (JSONManager.getError(job) == -1) {

                        // Only the loaded items are marked locally with status "1". The global
                        // unread count drops to 0 because the server call succeeded.
                        if (mData.size() > 0) {
                            for (MessageList list : mData) {
                                list.setReadStatus("1");
                            }
                            mAdapter.notifyDataSetChanged();

                            BaseApplication.getInstance().setMsgUnreadCount(0);
                            if (mFragmentCallBack != null) {
                                mFragmentCallBack.changeMsgUnreadCount();
                            }
                        }

                    } else {
                        Toast.makeText(getActivity(), JSONManager.getMsg(job), Toast.LENGTH_SHORT).show();
                    }
                }
            }, false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // A pull-down always restarts from page 1.
        pageNum = 1;
        setRequest(initListen);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // pageNum is advanced before the request is sent, so setRequest asks for the next page; a
        // failed request steps it back.
        pageNum++;
        setRequest(loadMoreListen);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The message opens in MessageDetailActivity, which reports it read (OPT 245).
        MessageList message = (MessageList) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        intent.putExtra("id", message.getId());
        intent.putExtra("title", message.getTitle());
        intent.putExtra("time", message.getCreateTimeShow());
        intent.putExtra("content", message.getContent());
        startActivity(intent);
        message.setReadStatus("1");
        mAdapter.notifyDataSetChanged();
    }

    private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {

            // The list is cleared only on success, so a failed refresh keeps the old items on
            // screen.
            if (JSONManager.getError(jobj) == -1) {
                mData.clear();
                mPtrList.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
            }

            dataHandler(jobj);

            mPtrList.onPullDownRefreshComplete();
            // Re-enables pull-up, which dataHandler turns off when a page comes back empty.
            mPtrList.setPullLoadEnabled(true);
        }
    };

    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {

            dataHandler(jobj);

            mPtrList.onPullUpRefreshComplete();
        }
    };

    /**
     * callback interface
     */
    public interface FragmentCallBack {
        /**
         * Called after BaseApplication's unread count has been updated, so the host can read the
         * new value.
         */
        void changeMsgUnreadCount();
    }

    /**
     * set callback interface
     *
     * @param mFragmentCallBack callback notified when the unread count changes
     */
    public void setmFragmentCallBack(FragmentCallBack mFragmentCallBack) {
        this.mFragmentCallBack = mFragmentCallBack;
    }

    @Override
    public void onDestroy() {
        if (requen != null) {
            requen.stop();
        }
        super.onDestroy();
    }
}
