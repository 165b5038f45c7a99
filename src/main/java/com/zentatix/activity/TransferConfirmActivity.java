/*
 * Fetches a debt transfer's details with the same "31" parameter set and shows them through a
 * DebtDetailAdapter in an ExpandableListView. The request goes out from onClick when loadStatusBox
 * is tapped. A -2 reply opens the login-expired dialog, -1 is parsed into dr, and other codes
 * toast the server message. The transfer button passes the creditor id on to TenderBidActivity and
 * sets isUpdate, which onResume clears once DataHandler.update is true.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.DebtDetailAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.DebtRightDetail;
import com.zentatix.entity.User;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 债权转让详情界面，转让
 */
public class TransferConfirmActivity extends BaseActivity2 implements
        View.OnClickListener {
    protected static final String TAG = "TransferConfirmActivity";
    private DebtRightDetail dr;

    private JSONObject jobj;

    private Handler handler;

    private boolean isFollow;
    private Button mButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transfer_info);
        super.onCreate(savedInstanceState);
        init();
        initView();
    }

    @Override
    protected void onPreActionBar() {
        setActivityTitle(R.string.transfer_desc_title);
    }

    protected void init() {
    }

    public void setRequest() {

        Map<String, String> p = DataHandler.getParameters("31");
        // Read fresh on every call. Without intent extras it is sent as the text "null".
        Object id = null;
        if (getIntent().getExtras()!=null)
            id = getIntent().getExtras().get("id");
        p.put("id", id + "");
        p.put("userId", BaseApplication.getInstance().getUser_2().getId() + "");
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null,
                initRespon, DataHandler.getEor(this));
        requen.add(request);
    }

    /**
     * jobj is stored for every reply except -2, while dr is only replaced on -1. A failed reload
     * therefore keeps the previous dr.
     */
    private Response.Listener<JSONObject> initRespon = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            Log.i(TAG, jobj.toString());
            if (JSONManager.getError(jobj) == -2) {
                UIManager.getLoginDialog(TransferConfirmActivity.this, R.string.please_login_expired);
            }else {
                TransferConfirmActivity.this.jobj = jobj;
                if(JSONManager.getError(jobj)==-1){
                    dr = JSON.parseObject(jobj.toString(), DebtRightDetail.class);
                    initData();
                }else {
                    Toast.makeText(TransferConfirmActivity.this ,JSONManager.getMsg(jobj),Toast.LENGTH_LONG).show();
                }
            }

        }
    };
    private boolean isUpdate;

    private void initData(){
        // A new adapter is built on each successful reply, given dr through setDebt, and attached
        // to the list before notifyDataSetChanged.
        DebtDetailAdapter adapter = new DebtDetailAdapter(TransferConfirmActivity.this,null);
        adapter.setDebt(dr);
        ((ExpandableListView) findViewById(R.id.debt_detail_lv)).setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The null audit text becomes an empty string only after the adapter has received dr.
        if (dr.getCBOAuditDetails() == null){
            dr.setCBOAuditDetails("");
        }
    }

    void initView() {

    }

    @Override
    protected void onResume() {
        if (DataHandler.update) {
            if (isUpdate) {
                isUpdate = false;
            }
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        // Login is checked before dr. A logged-out user therefore gets the login dialog even
        // before any detail has loaded.
        User u = BaseApplication.getInstance().getUser_2();
        boolean isLogged = u.isLogged();
        switch (v.getId()) {
            case R.id.transfer_bt:
                if (!isLogged) {
                    UIManager.getLoginDialog(this, R.string.please_login);
                    return;
                }
                if (dr == null) {
                    return;
                }
                Intent it = new Intent(TransferConfirmActivity.this, TenderBidActivity.class);
                // Passes the integer 2 under "X_X" along with this transfer's creditor id.
                it.putExtra("X_X", 2);
                it.putExtra("creditorId", dr.getCreditorid());
                startActivity(it);
                // Set after the bid screen starts, so onResume can clear it on return once
                // DataHandler.update is true.
                isUpdate = true;
                break;
            case R.id.loadStatusBox:
                setRequest();
                break;

        }

    }

}
