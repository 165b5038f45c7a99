/*
 * Security-question row of the account-security list. The state line comes from the question flag,
 * and the action button submits the form itself instead of opening another screen. onClick builds
 * an OPT 139 request from the chosen spinner item and the typed answer, then queues it on the
 * shared Volley queue. setListen toasts the server message and, only when the error code is -1,
 * returns RESULT_OK to the list and closes.
 */
package com.zentatix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.ComAsk;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.JSONManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 密保问题: whether the security question is set (flag question); the person chooses a question,
 * gives the answer and sends both (OPT 139: user_id, question, answer). RESULT_OK once the backend
 * accepts them.
 */
public class SecurityAnsActivity extends SecurityItemActivity {

    @Override
    protected String getItemTitle() {
        return "密保问题";
    }

    @Override
    protected String getItemState() {
        return flag("question") ? "密保问题已设置" : "密保问题未设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_ans;
    }

    @Override
    protected boolean hasAction() {
        // Returning true keeps the action button visible although getActionIntent stays null, so
        // the base onCreate wires the button to this class's onClick.
        return true;
    }

    @Override
    protected String getActionText() {
        return "提交";
    }

    @Override
    public void onClick(View v) {
        // Both fields are read at tap time with no local check, so an empty answer is sent as an
        // empty string.
        Map<String, String> mp = DataHandler.getNewParameters("139");
        mp.put("user_id", ComAsk.getUser(this).getId() + "");
        mp.put("question", ((Spinner) findViewById(R.id.sp_security_question)).getSelectedItem().toString());
        mp.put("answer", ((EditText) findViewById(R.id.et_security_answer)).getText().toString());
        BaseApplication.getInstance().getRequestQueue().add(
                new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, setListen, DataHandler.getEor(this)));
    }

    private Response.Listener<JSONObject> setListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            Toast.makeText(SecurityAnsActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
            // -1 is the code taken as success here; any other code leaves the screen open so the
            // person can change the answer and submit again.
            if (JSONManager.getError(jobj) == -1) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };
}
