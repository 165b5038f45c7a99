/*
 * Shows one message from values passed in the launching Intent and reports it as read. onCreate
 * binds the views in initview, then requestData copies the id, title, time and content extras into
 * the views and calls readed. readed sends a request with the user id and message id through the
 * application's shared request queue. The back arrow finishes the screen, first opening the
 * message list when the "alert" extra was true and the user is logged in.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.TitleManager;

import java.util.Map;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView left_arrow;
    private TextView tvtitle;
    private TextView tvtime;
    private TextView tvcontent;
    private String id;
    /**
     * Taken from the "alert" extra, defaulting to false, and read only by the back-arrow handler.
     */
    private boolean isToMessageList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        TitleManager.showTitle(this, null,"消息详情", true,0,R.string.tv_back,0 );
        // initview must run before requestData, because requestData writes into the text views
        // that initview assigns.
        initview();
        requestData();
    }

    private void requestData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is shown, id stays null and no read request is sent.
        if(bundle != null){
            id = bundle.getString("id");
            tvtitle.setText(bundle.getString("title"));
            tvtime.setText(bundle.getString("time"));
            tvcontent.setText(bundle.getString("content"));
            isToMessageList = bundle.getBoolean("alert", false);
            // readed runs after id is set, so the request carries this message's id.
            readed();
        }
    }

    private void readed() {
        String userId = BaseApplication.getInstance().getUser_2().getId();
        // The request is skipped when the current user's id is null or empty.
        if(!TextUtils.isEmpty(userId)){
            RequestQueue requen = BaseApplication.getInstance().getRequestQueue();
            Map<String, String> mp = DataHandler.getNewParameters("245");
            mp.put("userId",userId);
            mp.put("id",id);
            mp.put("appType","1");
            DataHandler.sendTrueRequest(requen,mp,this, new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            },false);
        }
    }

    private void initview() {
        left_arrow = (ImageView) findViewById(R.id.left_arrow);
        tvtitle = (TextView) findViewById(R.id.tv_title);
        tvtime = (TextView) findViewById(R.id.tv_time);
        tvcontent = (TextView) findViewById(R.id.tv_content);
        left_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_arrow:
                // The list is opened first only when alert was true and the user is logged in. In
                // every case the detail screen then finishes.
                if(isToMessageList && BaseApplication.getInstance().getUser_2().isLogged()) {
                    startActivity(new Intent(MessageDetailActivity.this,MessageListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                finish();
                break;
        }
    }
}
