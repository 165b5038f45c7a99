/*
 * Screen with no layout of its own that fetches the sign-in page address and forwards to it.
 * onCreate sends OPT 175 with type 0 and the user id through sendTrueRequest, and the reply
 * reaches handler. There, BaseWebActivity opens on signInUrl when the error code is -1 and the URL
 * is not empty; otherwise the server message is toasted.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentatix.BaseApplication;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.JSONManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 签到: the sign-in page is the account's signInUrl (OPT 175, as the account tab reads it); it is
 * fetched and opened in the web container.
 */
public class SignWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = DataHandler.getNewParameters("175");
        map.put("type", "0");
        map.put("id", BaseApplication.getInstance().getUser_2().getId());
        DataHandler.sendTrueRequest(BaseApplication.getInstance().getRequestQueue(), map, this, handler, true);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject jobj = (JSONObject) msg.obj;
            // All three conditions must hold before the web container opens: a null reply, a non
            // -1 code or a blank signInUrl each fall through.
            if (jobj != null && JSONManager.getError(jobj) == -1 && !TextUtils.isEmpty(jobj.optString("signInUrl"))) {
                startActivity(new Intent(fa, BaseWebActivity.class).putExtra("url", jobj.optString("signInUrl")));
            } else if (jobj != null) {
                Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
            }
            // finish runs on every path, including a null reply where nothing is shown, so
            // pressing back from the web page skips this screen.
            finish();
        }
    };
}
