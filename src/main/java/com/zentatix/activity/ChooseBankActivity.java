/*
 * Lists the bank names the caller passes in and returns the index of the tapped one. onCreate
 * turns the "banks" string list into icon-and-name maps for a SimpleAdapter. onItemClick returns
 * the row position as "bankPosition" with RESULT_OK, and the caller maps that index back onto the
 * list it sent. MyAdapter is a holder-based adapter that shows CreditCard rows with a bank icon,
 * bank name and account tail.
 */
package com.zentatix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.CreditCard;
import com.zentatix.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseBankActivity extends BaseActivity2 implements ListView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_bank);
		Intent intent = getIntent();
		// The caller must supply "banks". Without that extra, getStringArrayListExtra returns null
		// and the loop below cannot run.
		ArrayList<String> banks = intent.getStringArrayListExtra("banks");//子类的启动activity的intent获取数据
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		ListView list = (ListView) findViewById(R.id.credit_list);
		for (int i = 0; i < banks.size(); i++) {
			Map<String, Object> mp = new HashMap<String, Object>();
			// The map keys match the from array of the SimpleAdapter. "image" holds the icon
			// resource from T.getBankIcon bound to R.id.image, and "banks" holds the name bound to
			// R.id.platform in the share_dialog row layout.
			mp.put("image", T.getBankIcon(banks.get(i)));
			mp.put("banks", banks.get(i));
			data.add(mp);
		}
		SimpleAdapter adp = new SimpleAdapter(this, data, R.layout.share_dialog, new String[]{"image", "banks"},
				new int[]{R.id.image,
						R.id.platform});
		list.setAdapter(adp);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onPreActionBar() {
		setActivityTitle("选择银行");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent();
		// Rows are built in the same order as the "banks" extra, so position 2 means the third
		// bank the caller sent.
		it.putExtra("bankPosition", position);
		setResult(RESULT_OK, it);
		finish();
	}

	@SuppressWarnings("unused")
	private class MyAdapter extends BaseAdapter {


        private LayoutInflater inf;
        private List<CreditCard> data;

        public MyAdapter(Context ct) {
            inf = LayoutInflater.from(ct);
            data = new ArrayList<CreditCard>();
        }

        public void clear() {
            data.clear();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CreditCard getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the card's own id, not its position.
            return data.get(position).getId();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Views are inflated once and their child views cached in a ViewHolder tag, so
            // recycled rows skip findViewById.
            if (view == null) {
                view = inf.inflate(R.layout.choose_bank_list, null);
                ViewHolder vh = new ViewHolder();
                vh.bankImage = (ImageView) view.findViewById(R.id.bankImage);
                vh.bank = (TextView) view.findViewById(R.id.credit_bank);
                vh.akn = (TextView) view.findViewById(R.id.credit_account);
                view.setTag(vh);
            }
            ViewHolder vh = (ViewHolder) view.getTag();
            CreditCard cd = data.get(position);
            vh.bank.setText(cd.getBankName());
            Integer imageRes = T.getBankIcon(cd.getBankName());
            // The icon is set only when T.getBankIcon finds one for the bank name.
            if (imageRes != null) {
                vh.bankImage.setImageResource(imageRes);
            }
            String tp = cd.getAccount();
            // Shows only the last four characters of the account, so an account such as 6222001234
            // displays "1234". Accounts must be at least four characters long.
            vh.akn.setText(tp.substring(tp.length() - 4));
            return view;
        }

        public void addAll(List<CreditCard> list) {
            data.addAll(list);
        }


        private class ViewHolder {


            TextView bank;
            TextView akn;
            ImageView bankImage;


        }

    }
}
