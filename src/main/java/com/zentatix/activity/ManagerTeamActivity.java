/*
 * Shows the management team page in a WebView. When the network is up, init enables JavaScript,
 * sets the cache mode to cache first and sends a JSON GET built from DataHandler parameters. On a
 * reply with error -1, the first item of content is passed through replaceImgSrc with DOMAIN and
 * loaded as HTML. Any other code goes to errListen, which only logs it.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.L;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.ToastManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 管理团队
 */
public class ManagerTeamActivity extends BaseActivity {

    private WebView manger_team_webView;
    private RequestQueue requen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews looks up the WebView, so the layout must be set before it runs.
        setContentView(R.layout.layout_manger_team);
        super.onCreate(savedInstanceState);
        TitleManager.showTitle(this, null, R.string.manager_title, true, 0,
                R.string.tv_back, 0);
        this.init();
    }

    @Override
    protected void findViews() {
        super.findViews();
        manger_team_webView = (WebView) findViewById(R.id.manger_team_webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requen != null) {
            requen.stop();
        }
    }
    @Override
    public void init(){
        // The queue is made once; onDestroy stops it only if it exists.
        if (this.requen == null) {
            this.requen = Volley.newRequestQueue(this);
        }
        // When offline, only a toast shows: the WebView is left unconfigured and nothing is
        // requested.
        if (!DataHandler.isNetworkConnected(this)) {
            ToastManager.show(this, "无法连接到网络");
            return;
        } else {
            WebSettings webSettings = manger_team_webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            Map<String, String> mtMap = DataHandler.getNewParameters("78");
            JsonObjectRequest jr = new JsonObjectRequest(DataHandler.getBuildUrl(mtMap),
                   null, successLisen, errListen);
            this.requen.add(jr);
        }

    }
//get(返回单个对象数据)
    private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            L.v("管理团队---" + response.toString());
            try {
                // Here -1 marks success; a JSON parse failure is only printed.
                if (response.getInt("error") == -1) {
                    String content = response.getJSONArray("content").get(0).toString();

                    // Using DOMAIN as the base URL lets relative links in the HTML resolve against
                    // it.
                    manger_team_webView.loadDataWithBaseURL(DataHandler.DOMAIN, replaceImgSrc(content,DataHandler.DOMAIN), "text/html", "utf-8", null);
                    System.out.println(replaceImgSrc(content,DataHandler.DOMAIN)+"----replaceImgSrc---");
                } else {
                    // Other error codes are sent to the same listener as network failures.
                    errListen.onErrorResponse(new VolleyError("请求出现错误"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    //访问网络出错时
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            L.d("activityHHH", "error: " + error.getMessage());
        }

    };
}
