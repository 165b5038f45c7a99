/*
 * Shows the signed-in user's credit standing and offers borrowing or a points screen. onCreate
 * sets up the title bar and a Volley queue, then sends a request through DataHandler carrying the
 * user's id. The Handler receives the JSON reply, parses it into a CreditRating with fastjson and
 * fills the member name, score, limit, rating image and credit-line text. The apply button is
 * wired and enabled only when the reply says the user is not over-borrowed. Clicks go to
 * PubBorrowActivity or IntegralActivity.
 */
package com.zentatix.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zentatix.R;
import com.zentatix.engine.ComAsk;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.CreditRating;
import com.zentatix.manager.ImageManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;
import com.zentatix.manager.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 信用等级界面
 */
public class CreditRatingActivity extends Activity implements View.OnClickListener {


    private RequestQueue requen;

    /**
     * Receives the reply that DataHandler.sendTrueRequest delivers to this handler. msg.obj must
     * be a JSONObject; views are looked up on each message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TextView member = (TextView) findViewById(R.id.member);
            ImageView rating = (ImageView) findViewById(R.id.credit_rating);
            TextView integral = (TextView) findViewById(R.id.xyjf);
            TextView limit = (TextView) findViewById(R.id.dqxyed);
            JSONObject response = (JSONObject) msg.obj;
            CreditRating cr = JSON.parseObject(response.toString(), CreditRating.class);
            member.setText(getString(R.string.zjdhy) + ComAsk.getUser(CreditRatingActivity.this).getUserName());
            // The score and limit are inserted into string resources and the result is rendered as
            // HTML.
            integral.setText(Html.fromHtml(String.format(getString(R.string.xyjf), cr.getCreditScore())));
            limit.setText(Html.fromHtml(String.format(getString(R.string.dqxyed), cr.getCreditLimit())));
            ImageManager.getInstance().displayImage(Utils.getImageUrl(cr.getCreditRating()), rating, ImageManager.getNewsHeadOptions());
            TextView lines = (TextView) findViewById(R.id.line_credit);
            // The credit_notes format takes two values in order: the last credit line, then the
            // over-credit line.
            lines.setText(String.format(getString(R.string.credit_notes), cr.getLastCreditLine(), cr.getOverCreditLine()));
            View apply = findViewById(R.id.bn_apply);
            // When over-borrowed, only the button label changes. No click listener is attached and
            // the button is not enabled here.
            if (cr.IsOverBorrow()) {
                Button bn = (Button) apply;
                bn.setText(getResources().getString(R.string.has_overborrow));
            } else {
                apply.setOnClickListener(CreditRatingActivity.this);
                apply.setEnabled(true);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_rating);
        // The title's right-side item is the top_right_ll view, whose clicks open IntegralActivity
        // in onClick.
        TitleManager.showTitle(this, null, R.string.xydj, true, 0, R.string.tv_back, R.string.jfmx);
        requen = Volley.newRequestQueue(this);

        Resources res = getResources();
        Map<String, Drawable> ratingMap = new HashMap<String, Drawable>();
        ratingMap.put("a", res.getDrawable(R.drawable.invest_style_a));
        ratingMap.put("aa", res.getDrawable(R.drawable.invest_style_aa));
        ratingMap.put("aaa", res.getDrawable(R.drawable.invest_style_aaa));
        ratingMap.put("b", res.getDrawable(R.drawable.invest_style_b));
        ratingMap.put("bb", res.getDrawable(R.drawable.invest_style_bb));
        ratingMap.put("bbb", res.getDrawable(R.drawable.invest_style_bbb));
        ratingMap.put("c", res.getDrawable(R.drawable.invest_style_c));
        ratingMap.put("hr", res.getDrawable(R.drawable.invest_style_hr));

        findViewById(R.id.top_right_ll).setOnClickListener(this);
        Map<String, String> mp = DataHandler.getNewParameters("112");
        // The user id is sent as a string.
        mp.put("id", ComAsk.getUser(this).getId() + "");
        DataHandler.sendTrueRequest(requen, mp, this, handler, false);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the screen goes away; null is checked in case
        // onCreate did not reach the queue setup.
        if (requen != null) {
            requen.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_apply: {
                UIManager.switcher(this, PubBorrowActivity.class);
            }
            break;
            case R.id.top_right_ll:
                UIManager.switcher(this, IntegralActivity.class);
                break;
        }
    }
}
