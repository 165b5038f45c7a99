/*
 * Lists the user's bound bank cards and lets the user bind a first card or change the bound one.
 * The card list is requested on create and again on every resume. The handler parses the
 * "userBanks" array into CreditCard objects and replaces the adapter's contents. isFirstCard is
 * read from cached config, and getView reassigns it to whether any card is listed. It decides
 * whether the editor button opens BankCardManageActivity or the web page for binding a card. A
 * successful add result refreshes the list and stores the flag as true.
 */
package com.zentatix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.CreditCard;
import com.zentatix.manager.Utils;
import com.zentatix.utils.CacheConfigUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡设置界面
 */
public class CreditSetActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Cache key under which a successful card binding is remembered between launches.
     */
    private static final String IS_FIRST_CARD = "is_first_card";
    public static final String type = "type";

    private LinearLayout ll_haha;

    /**
     * Request codes that let onActivityResult tell an add result from an edit result.
     */
    public static final int addAskCode = 0x889;

    public static final int editAskCode = 0x998;
    /**
     * True means a card is bound: the editor button then opens card management instead of the
     * binding web page.
     */
    private Boolean isFirstCard = false;
    /**
     * 第一条卡的编辑
     */
    private ImageView editCardIv;
    /**
     * 添加银行卡按钮
     */
    private Button editor_btn;
    private ListView lv;
    private MyAdapter adapter;
    private Handler handData = new Handler() {
        public void handleMessage(android.os.Message msg) {
            JSONObject obj = null;
            List<CreditCard> temp = null;
            obj = (JSONObject) msg.obj;
            try {
                // The adapter is cleared only after the array parses. If parsing throws, the
                // previous list stays and the exception is only printed.
                temp = JSON.parseArray(obj.getJSONArray("userBanks").toString(), CreditCard.class);
                adapter.clear();

                adapter.addAll(temp);
                adapter.notifyDataSetChanged();
                // Resizes the ListView to fit all its rows after the data changes.
                Utils.setListViewHeightBasedOnChildren(lv);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21; older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_set_credit);
        isFirstCard = CacheConfigUtils.getBoolean(getApplicationContext(),IS_FIRST_CARD);
        initView();
        // onResume also calls requestData, so the first start sends two list requests.
        requestData();
    }

    private void initView() {

        findViewById(R.id.add_bank_tv).setOnClickListener(this);

        lv = (ListView) findViewById(R.id.credit_list);
        ll_haha = (LinearLayout) findViewById(R.id.ll_haha);
        editor_btn = (Button) findViewById(R.id.editor_btn);
        editor_btn.setOnClickListener(this);

        adapter = new MyAdapter(this);
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.editor_btn:// 改变银行卡
                // When a card is bound, it opens card management with editAskCode; otherwise it
                // opens the binding page with addAskCode.
                if (isFirstCard.booleanValue()) {
                    Intent edi_car = new Intent(this, BankCardManageActivity.class);
                    startActivityForResult(edi_car, editAskCode);
                } else {
                    Intent intentadd = new Intent(this, BaseWebActivity.class).putExtra("url",
                            "/front/account/checkFyBank?tpl=0");
                    startActivityForResult(intentadd, addAskCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    protected void onPreActionBar() {
        setActivityTitle(R.string.set_credit);
        setRightMenuMode(9);
    }

    /**
     * Sends the request through the base class's queue, requen, with the current user's id.
     * Replies reach handData, which replaces the list.
     */
    protected void requestData() {
        Map<String, String> mp = DataHandler.getNewParameters("98");
        mp.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
        DataHandler.sendTrueRequest(requen, mp, this, handData, true);
    }

    ;

    private class MyAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater inf;
        private List<CreditCard> data;

        public MyAdapter(Context ct) {
            this.inf = LayoutInflater.from(ct);
            data = new ArrayList<CreditCard>();
        }

        public void clear() {
            data.clear();
        }

        @Override
        public int getCount() {
            return this.data.size();
        }

        @Override
        public CreditCard getItem(int position) {
            return this.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the card ids, so a row keeps its id when the list order changes.
            return this.data.get(position).getId();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder vh;
            // A recycled row reuses its ViewHolder, so findViewById runs only when a row is first
            // inflated.
            if (view == null) {
                view = inf.inflate(R.layout.credit_list, null);
                vh = new ViewHolder();
                vh.name_tv = (TextView) view.findViewById(R.id.name_tv);

                vh.bank = (TextView) view.findViewById(R.id.credit_bank);
                vh.akn = (TextView) view.findViewById(R.id.credit_account);
                vh.editCard = (ImageView) view.findViewById(R.id.edit_card);

                view.setTag(vh);
            } else {
                vh = (com.zentatix.activity.CreditSetActivity.MyAdapter.ViewHolder) view.getTag();
            }
            CreditCard cd = data.get(position);
            vh.bank.setText(cd.getBank_nm());
            com.zentatix.utils.T.getBankIcon(cd.getBank_nm());
            vh.editCard.setTag(cd);
            vh.editCard.setOnClickListener(this);

            // 卡号只显示前4位和第16位之后
            String tp = cd.getCapAcntNo();
            // Keeps the first 4 characters and everything from the 16th on. For example, a
            // 19-digit number shows its first 4 digits, the mask, then its last 4 digits. Numbers
            // shorter than 15 characters make substring throw.
            String showtp = tp.substring(0, 4) + " **** **** **** " + tp.substring(15);
            vh.akn.setText(showtp);

            vh.name_tv.setText(cd.getCust_nm());

            // Assigns, not compares. isFirstCard becomes true whenever the adapter has rows, which
            // holds while a row is drawn, and then the list is shown and the add text hidden.
            if (isFirstCard = !adapter.isEmpty()) {

                findViewById(R.id.add_bank_tv).setVisibility(View.GONE);
                ll_haha.setVisibility(View.VISIBLE);
                lv.setVisibility(View.VISIBLE);
                ll_haha.setVisibility(View.VISIBLE);

            }
            // The button reads "change bank card" when a card is bound and "bind bank card"
            // otherwise.
            if (isFirstCard) {
                editor_btn.setText("更改银行卡");
            } else {
                editor_btn.setText("绑定银行卡");
            }

            // This listener replaces the adapter listener set on the same view above. A tap on the
            // edit icon opens card management under editAskCode.
            view.findViewById(R.id.edit_card).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent it = new Intent(CreditSetActivity.this, BankCardManageActivity.class);
                    startActivityForResult(it, editAskCode);

                }
            });
            return view;
        }

        public void addAll(List<CreditCard> list) {
            this.data.addAll(list);
        }

        @Override
        public void onClick(View arg0) {
            CreditCard tag = (CreditCard) arg0.getTag();
            arg0.getId();

        }

        private class ViewHolder {
            TextView name_tv;
            TextView bank, akn;
            ImageView editCard;

        }
    }

    @Override
    protected void onActivityResult(final int reqCode, int resultCode, Intent it) {

        // After a successful bind, it reloads the list, shows the list views at once and persists
        // the flag. isFirstCard is then set again in getView once rows arrive.
        if (reqCode == addAskCode && resultCode == Activity.RESULT_OK) {
            // 更新数据
            requestData();
            findViewById(R.id.add_bank_tv).setVisibility(View.GONE);
            ll_haha.setVisibility(View.VISIBLE);
            lv.setVisibility(View.VISIBLE);
            ll_haha.setVisibility(View.VISIBLE);
            CacheConfigUtils.putBoolean(getApplicationContext(),IS_FIRST_CARD, true);

        } else if (reqCode == editAskCode && resultCode == Activity.RESULT_OK) {
            CreditCard bean = null;
            if (bean != null) {
                for (int x = 0; x < adapter.getCount(); x++) {
                    if (adapter.getItem(x).getId() == bean.getId()) {
                        adapter.getItem(x).setAccount(bean.getAccount());
                        adapter.getItem(x).setAccountName(bean.getAccountName());
                        adapter.getItem(x).setBankName(bean.getBankName());
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

    }
}
