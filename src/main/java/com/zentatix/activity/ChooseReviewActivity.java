/*
 * Lets the user pick review items from a server list, with the items whose ids the caller passed
 * in "stuffIds" preselected. The chosen items are returned as StuffInApply parcelables under
 * "stuff". onCreate builds the adapter and sends a request built from getNewParameters("123") plus
 * the user id. The response listener computes each item's credit limit, marks preselected items,
 * fills the adapter and enables the OK button. Row taps and the row checkbox both flip the
 * inSelected flag on the adapter's items, and onClick collects the flagged ones. The request queue
 * belongs to this activity and is stopped in onDestroy.
 */
package com.zentatix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.zentatix.R;
import com.zentatix.engine.ComAsk;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.ChooseReivewSub;
import com.zentatix.entity.StuffInApply;
import com.zentatix.manager.L;
import com.zentatix.manager.TitleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseReviewActivity extends Activity implements View.OnClickListener {
	private Myadapter adp;
	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_review);
		TitleManager.showTitle(this, null, R.string.xzshkm, true, 0, R.string.tv_back, 0);

		adp = new Myadapter(this);
		ListView lv = (ListView) findViewById(R.id.list);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the item's flag in the data, then redraws the list so the checkbox
				// reflects the change.
				adp.setChecked(position);
				adp.notifyDataSetChanged();
			}
		});

		// Creates a queue private to this screen, which onDestroy stops.
		requen = Volley.newRequestQueue(this);
		Map<String, String> mp = DataHandler.getNewParameters("123");
		mp.put("id", "" + ComAsk.getUser(this).getId());
		Response.Listener<JSONObject> resq = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				L.d(response.toString());

				try {
					// An error code of -1 is treated as success. Any other code, or a totalNum of
					// 0, leaves the list empty and bn_ok untouched.
					if (response.getInt("error") == -1) {
						int line = response.getInt("creditLimit");
						if (response.getInt("totalNum") > 0) {
							// The caller must pass "stuffIds". Each id that matches an item is
							// removed from this list as it is used.
							ArrayList<Integer> inputStuff = getIntent().getIntegerArrayListExtra("stuffIds");
							int creditLimit = response.getInt("creditLimit");
							List<ChooseReivewSub> list = JSON.parseArray(response.getJSONArray("list").toString(), ChooseReivewSub.class);
							Collections.sort(inputStuff);
							for (ChooseReivewSub ruin : list) {
								// Item credit limit = item credit score × account creditLimit. For
								// example, a score of 2 with a creditLimit of 500 gives 1000.
								ruin.setCreditLimit(ruin.getCreditScore() * creditLimit);
								ListIterator<Integer> ca = inputStuff.listIterator();
								while (ca.hasNext()) {
									if (ruin.getId() == ca.next().intValue()) {
										ruin.setInSelected(true);
										// Removing the matched id means each passed id marks at
										// most one item. A list holding two items with the same id
										// gets only the first one preselected, unless that id was
										// passed twice.
										ca.remove();
									}
								}
							}
							// The OK button is enabled only here, after a successful non-empty
							// reply.
							findViewById(R.id.bn_ok).setEnabled(true);//availiable
							adp.addAll(list);
							adp.notifyDataSetChanged();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), resq, this);
		findViewById(R.id.bn_ok).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		// Only checked items are returned; if nothing is checked the result holds an empty list.
		it.putParcelableArrayListExtra("stuff", adp.getChecked());
		setResult(Activity.RESULT_OK, it);
		finish();

	}

	private class Myadapter extends BaseAdapter {

		private Context ct;
		private LayoutInflater layout;
		private List<ChooseReivewSub> data;

		public Myadapter(Context context) {
			ct = context;
			layout = LayoutInflater.from(context);
			data = new ArrayList<ChooseReivewSub>();
		}

		public void setChecked(int pos) {
			// Positions at or beyond the item count are ignored.
			if (getCount() > pos) {
				data.get(pos).setInSelected(!data.get(pos).isInSelected());
			}
		}

		/**
		 * Copies each selected item into a StuffInApply: originType becomes the type and auditFee
		 * becomes the fee.
		 */
		public ArrayList<StuffInApply> getChecked() {
			ArrayList<StuffInApply> list = new ArrayList<StuffInApply>();
			for (ChooseReivewSub cs : data) {
				if (cs.isInSelected()) {
					StuffInApply sa = new StuffInApply();
					sa.setId(cs.getId());
					sa.setName(cs.getName());
					sa.setType(cs.getOriginType());
					sa.setFee(cs.getAuditFee());
					list.add(sa);
				}
			}
			return list;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ChooseReivewSub getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return data.get(position).getId();
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			if (v == null) {
				v = layout.inflate(R.layout.item_choose_review, null);
				ViewHolder vh = new ViewHolder();
				vh.cb = (CheckBox) v.findViewById(R.id.cb);
				vh.top1 = (TextView) v.findViewById(R.id.tv_top1);
				vh.top2 = (TextView) v.findViewById(R.id.tv_top2);
				vh.bm1 = (TextView) v.findViewById(R.id.tv_bm1);
				vh.bm2 = (TextView) v.findViewById(R.id.tv_bm2);
				v.setTag(vh);
			}
			ViewHolder vh = (ViewHolder) v.getTag();
			ChooseReivewSub rank = getItem(position);
			vh.top1.setText(rank.getName());
			vh.bm1.setText(rank.getType());
			vh.top2.setText("￥" + rank.getAuditFee());
			vh.bm2.setText("信用额度：" + rank.getCreditLimit());
			// The old listener is cleared before setChecked. Otherwise, when a recycled view is
			// rebound, setChecked would fire the previous row's listener and overwrite that row's
			// flag.
			vh.cb.setOnCheckedChangeListener(null);
			vh.cb.setChecked(rank.isInSelected());
			vh.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The captured position ties this checkbox to the row it currently shows.
					// Checking it updates the data directly, without a redraw.
					data.get(position).setInSelected(isChecked);
				}
			});
			return v;
		}

		public void addAll(List<ChooseReivewSub> items) {
			data.addAll(items);
		}

		private class ViewHolder {
			CheckBox cb;
			TextView top1;
			TextView top2;
			TextView bm1;
			TextView bm2;
		}

	}

}
