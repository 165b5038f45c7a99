/*
 * Bid form for a creditor's right built on the generic simple-form layout: the first field takes
 * the amount, the second the trading password, and the third is hidden. onClick checks that both
 * fields are filled, encrypts the password and sends OPT 34 through sendTrueRequest with handBid
 * as the callback. handBid toasts success, sets RESULT_OK and finishes. TenderBidSeekActivity
 * inherits all of this unchanged.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.ToastManager;

import java.util.Map;

/**
 * 竞拍出价：输入竞拍金额和交易密码，OPT 34（creditorId、id、amount、dealPwd）提交。
 * extras：X_X 投标类型（2 债权竞拍），creditorId 债权 id
 */
public class TenderBidActivity extends BaseActivity implements View.OnClickListener {

    private EditText amount_edt;
    private EditText pwd_edt;

    /**
     * The handler passed to sendTrueRequest in onClick; any message that reaches it is shown as
     * 竞拍成功 and ends the screen with RESULT_OK.
     */
    private Handler handBid = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastManager.showShort(TenderBidActivity.this, "竞拍成功");
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_form);
        TitleManager.showTitle(this, null, "竞拍", true, 0, R.string.tv_back, 0);
        String creditorId = getIntent().getStringExtra("creditorId");
        TextView info = (TextView) findViewById(R.id.tv_form_info);
        info.setText("债权编号：" + creditorId);
        // Without a creditorId extra the info line is hidden, so the label is never shown with an
        // empty id.
        info.setVisibility(creditorId == null ? View.GONE : View.VISIBLE);
        amount_edt = (EditText) findViewById(R.id.et_form_one);
        amount_edt.setHint("请输入竞拍金额");
        // Decimal number input, so an amount such as 100.50 can be typed; an empty field is still
        // possible and is caught in onClick.
        amount_edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        pwd_edt = (EditText) findViewById(R.id.et_form_two);
        pwd_edt.setHint("请输入交易密码");
        pwd_edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        findViewById(R.id.et_form_three).setVisibility(View.GONE);
        Button bt = (Button) findViewById(R.id.bt_form);
        bt.setText("确认竞拍");
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The amount is trimmed before the empty check, so whitespace alone counts as empty; the
        // password is not trimmed, so spaces stay part of it.
        String money = amount_edt.getText().toString().trim();
        if (money.length() == 0) {
            Toast.makeText(this, "请输入竞拍金额", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = pwd_edt.getText().toString();
        if (pwd.length() == 0) {
            Toast.makeText(this, "请输入交易密码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = DataHandler.getNewParameters("34");
        // Appending "" makes each value a String even when its source is null, in which case the
        // value sent is the text null.
        map.put("creditorId", getIntent().getStringExtra("creditorId") + "");
        map.put("id", BaseApplication.getInstance().getUser_2().getId() + "");
        map.put("amount", money);
        // Only the 3DES-encrypted form of the password goes into the request map.
        map.put("dealPwd", DataHandler.encrypt3DES(pwd));
        DataHandler.sendTrueRequest(BaseApplication.getInstance().getRequestQueue(), map, this, handBid, true);
    }
}
