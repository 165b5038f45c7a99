/*
 * Loads one debt transfer's details and lets the user place a bid on it. setRequest sends
 * parameter set "31" with the intent's "id" and the current user id, and initRespon parses a
 * successful reply into dr. It then calls initData to fill the labels and decide whether the bid
 * button and the password row show. dr gates every click, so onClick does nothing until a reply
 * has been parsed. doCommint checks the typed bid against the base price and the highest offer,
 * then sends parameter set "34". handBid, which is passed along with that request, closes the
 * screen with RESULT_OK.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.DebtRightDetail;
import com.zentatix.entity.User;
import com.zentatix.fragment.TransferListFragment;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.ToastManager;
import com.zentatix.manager.UIManager;
import com.zentatix.manager.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 债权转让详情界面，转让
 */
public class TransferComfirmActivity extends BaseActivity2 implements
		View.OnClickListener{
	protected static final String TAG = "TransferInfoActivity";
    private DebtRightDetail dr;
    private JSONObject jobj;
    /**
     * Set by setRequest from the intent extras and reused by doCommint as the creditorId. When the
     * intent has no extras it stays null, and string concatenation sends it as the text "null".
     */
    private Object id = null;

    private Handler handler;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_transfer_comfirm);
		super.onCreate(savedInstanceState);
		initView();
        // initView runs first so the labels already exist when initRespon calls initData to fill
        // them.
        setRequest();

	}

    @Override
    protected void onPreActionBar() {
        setActivityTitle(R.string.transfer_desc_title);
    }

    /**
     * Builds the detail request and adds it to the inherited requen queue. Replies go to
     * initRespon and failures to the listener from DataHandler.getEor.
     */
    public void setRequest() {

        Map<String, String> p = DataHandler.getParameters("31");
        if (getIntent().getExtras()!=null)
            id = getIntent().getExtras().get("id");
        p.put("id", (id + "" ));
        p.put("userId", (BaseApplication.getInstance().getUser_2().getId() + ""));
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null,
                initRespon, DataHandler.getEor(this));
        requen.add(request);
    }
	/**
	 * Error code -2 opens the login-expired dialog and nothing is stored. Every other reply is
	 * kept in jobj, including failed ones, so the audit-subjects click may read a reply that
	 * carries an error. Only -1 is parsed into dr; any other code shows the server message as a
	 * long toast.
	 */
	private Response.Listener<JSONObject> initRespon = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            Log.i(TAG, jobj.toString());
            if (JSONManager.getError(jobj) == -2) {
                UIManager.getLoginDialog(TransferComfirmActivity.this, R.string.please_login_expired);
            }else {
                TransferComfirmActivity.this.jobj = jobj;
                if(JSONManager.getError(jobj)==-1){
                    dr = JSON.parseObject(jobj.toString(), DebtRightDetail.class);
                    initData();
                }else {
                    Toast.makeText(TransferComfirmActivity.this ,JSONManager.getMsg(jobj),Toast.LENGTH_LONG).show();
                }
            }

        }
    };
    private boolean isUpdate;
    private TextView amount_tv;
    private TextView corpus_tv;
    private TextView principal_tv;
    private TextView receiveCorpus_tv;
    private TextView hasReceiveMoney_tv;
    private TextView hasOverdue_tv;
    private TextView bidApr_tv;
    private TextView receiveTime_tv;
    private TextView auctionBasePrice_tv;
    private TextView maxOfferPrice_tv;
    private EditText amount_edt;
    private EditText pwd_edt;
    private Button transfer_bt;

    /**
     * Passed to DataHandler.sendTrueRequest by doCommint. Result code -1 is Activity.RESULT_OK. It
     * also raises the static TransferListFragment.isRefresh flag before the toast.
     */
    private Handler handBid = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            setResult(-1);
            finish();
            TransferListFragment.isRefresh = true ;
            ToastManager.showShort(TransferComfirmActivity.this,"竞拍成功");

        }
    };
    /**
     * Looks up every view once. Three views are routed to this activity's onClick: the project
     * introduction row, the records bill and the bid button.
     */
    void initView() {
        amount_tv = (TextView) findViewById(R.id.amount_tv);
        corpus_tv = (TextView) findViewById(R.id.corpus_tv);
        principal_tv = (TextView) findViewById(R.id.principal_tv);
        receiveCorpus_tv = (TextView) findViewById(R.id.receiveCorpus_tv);
        hasReceiveMoney_tv = (TextView) findViewById(R.id.hasReceiveMoney_tv);
        hasOverdue_tv = (TextView) findViewById(R.id.hasOverdue_tv);
        bidApr_tv= (TextView) findViewById(R.id.bidApr_tv);
        receiveTime_tv= (TextView) findViewById(R.id.receiveTime_tv);
        auctionBasePrice_tv= (TextView) findViewById(R.id.auctionBasePrice_tv);
        maxOfferPrice_tv= (TextView) findViewById(R.id.maxOfferPrice_tv);
        amount_edt = (EditText) findViewById(R.id.amount_edt);
        pwd_edt = (EditText) findViewById(R.id.pwd_edt);

        findViewById(R.id.transfer_records_bill).setOnClickListener(TransferComfirmActivity.this);
        findViewById(R.id.project_introduction_ry).setOnClickListener(TransferComfirmActivity.this);

        transfer_bt = (Button)findViewById(R.id.transfer_bt);
        transfer_bt.setOnClickListener(TransferComfirmActivity.this);

    }

    /**
     * Money values are prefixed with ￥ and appended exactly as the getters return them, so any
     * formatting comes from their types. The rate is shown without a percent sign.
     */
    private void initData(){
        amount_tv.setText("￥"+dr.getAmount());
        corpus_tv.setText("￥"+dr.getCorpus());
        principal_tv.setText("￥"+dr.getPrincipal());
        hasReceiveMoney_tv.setText("￥"+dr.getHasReceiveMoney());
        receiveCorpus_tv.setText("￥"+dr.getReceiveCorpus());
        hasOverdue_tv.setText(dr.getHasOverdue()?"已逾期":"未逾期");
        bidApr_tv.setText(dr.getBidApr()+"");
        receiveTime_tv.setText(dr.getReceiveTime());
        auctionBasePrice_tv.setText("￥"+dr.getAuctionBasePrice());
        maxOfferPrice_tv.setText("￥"+dr.getMaxOfferPrice());

        // Replaces a null audit text with an empty string so that later reads of
        // getCBOAuditDetails get a non-null value.
        if (dr.getCBOAuditDetails() == null){
            dr.setCBOAuditDetails("");
        }
        // The bid button shows only for creditor status 1 or 2 when the borrower name differs from
        // the logged-in user's name. For example, status 1 with the user's own name hides it, and
        // status 3 hides it whatever the name.
        if (dr.getCreditorStatus() == 1 || dr.getCreditorStatus() == 2) {
            if (dr.getBorrowername().equals(BaseApplication.getInstance().getUser_2().getUserName())) {
                findViewById(R.id.transfer_bt).setVisibility(View.GONE);
            }
        }else{
            findViewById(R.id.transfer_bt).setVisibility(View.GONE);
        }

        // The same isDealPassword flag makes doCommint require a non-empty password.
        findViewById(R.id.deal_pwd_ly).setVisibility(dr.isDealPassword()?View.VISIBLE:View.GONE);
    }
    @Override
    protected void onResume() {
        // isUpdate is set when the bid button is pressed and cleared here once DataHandler.update
        // is true.
        if (DataHandler.update) {
            if (isUpdate) {
                isUpdate = false;
            }
        }
        super.onResume();
    }

	@Override
	public void onClick(View v) {
        // Every branch reads dr, so clicks before a successful detail reply are ignored.
        if(dr == null) return;
        User u = BaseApplication.getInstance().getUser_2();
        boolean isLogged = u.isLogged();
        switch (v.getId()) {
            case R.id.project_introduction_ry:
                Map<String,Object> map = new HashMap<>();
                // Builds three numbered sections: the borrowing details, the purpose, and a line
                // with amount, rate and period. The unit text comes from Utils.getPeriodUnit. The
                // result is handed to ProjectIntroductionActivity under the key "data".
                String contentStr = "1.融资项目简介:\n"+
                        dr.getBorrowDetails()+"\n\n"+
                        "2.借款用途:\n"+
                        dr.getBidPurpose()+"\n\n"+
                        "3.收益说明:\n"+
                        "融资金额"+dr.getAmount()+"元,年化收益"+dr.getApr()+"%,融资期限"+dr.getBidPeriod()+
                        (Utils.getPeriodUnit(dr.getBidPeriodUnit()))+"。";

                map.put("data",contentStr);
                UIManager.switcher(this, ProjectIntroductionActivity.class,map);

                break;
            case R.id.transfer_records_bill:
                // Tells AuctionRecordActivity to query with the parameter name "creditorId", this
                // creditor's id as the value, and operation "32".
                Intent refrech = new Intent(TransferComfirmActivity.this, AuctionRecordActivity.class);
                refrech.putExtra("key", "creditorId");
                refrech.putExtra("value", dr.getCreditorid());
                refrech.putExtra("opt", "32");
                startActivity(refrech);
                break;
            case R.id.transfer_bt:
                if (!isLogged) {
                    UIManager.getLoginDialog(this, R.string.please_login);
                    return;
                }
                // isUpdate is set before validation, so it stays true even when doCommint rejects
                // the input.
                isUpdate = true;
                doCommint();
                break;
            case R.id.transfer_audit_subjects:
                Intent refresh1 = new Intent(TransferComfirmActivity.this,
                        AuditSubjectsActivity.class);
                // If the stored reply has no "list" entry, the stack trace is printed and the
                // activity still starts, without the extra.
                try {
                    refresh1.putExtra("list", jobj.get("list").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(refresh1);
                break;

        }
		
	}

    /**
     * Validates the input in order: empty, not a number, below the base price, below the highest
     * offer, then missing password. It returns after the first failure with a toast. For example,
     * with base 1000 and highest offer 1200, "1100" passes the first price check but fails the
     * second.
     */
    private void doCommint(){

        String money = amount_edt.getText().toString().trim();
        if (money.length() == 0){
            Toast.makeText(this,"请输入竞拍金额",Toast.LENGTH_SHORT).show();
            return;
        }
        double bid;
        try {
            // Text such as "abc" throws NumberFormatException and gets the same prompt as empty
            // input.
            bid = Double.valueOf(money);
        } catch (NumberFormatException e) {
            Toast.makeText(this,"请输入竞拍金额",Toast.LENGTH_SHORT).show();
            return;
        }
        if(bid < dr.getAuctionBasePrice()){
            Toast.makeText(this,"竞拍金额小于竞拍底价",Toast.LENGTH_SHORT).show();
            return;
        }
        if(bid < dr.getMaxOfferPrice()){
            Toast.makeText(this,"竞拍金额小于当前最高竞拍金额",Toast.LENGTH_SHORT).show();
            return;
        }
        // The password is not trimmed, so a password made only of spaces counts as entered.
        String pwd = pwd_edt.getText().toString();
        if (dr.isDealPassword() && pwd.length() == 0){
            Toast.makeText(this,"请输入交易密码",Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String,String> map = DataHandler.getNewParameters("34");
        // creditorId comes from the intent id read in setRequest, and "id" here carries the user
        // id.
        map.put("creditorId",id+"");
        map.put("id",BaseApplication.getInstance().getUser_2().getId()+"");
        // The trimmed text is sent as typed rather than the parsed double. For example, "1200.50"
        // goes out unchanged.
        map.put("amount",money+"");
        // The password goes through encrypt3DES whether or not dr requires one.
        map.put("dealPwd",DataHandler.encrypt3DES(pwd));
        DataHandler.sendTrueRequest(requen,map,this,handBid,true);
    }

}
