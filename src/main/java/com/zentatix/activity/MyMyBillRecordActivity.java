/*
 * Shows the current user's fund transaction records as a paged list, with a month header above
 * each new month. onCreate sets up the list and requests page 1. A pull-down sets currentPage back
 * to 1 and requests again, while a pull-up requests the page currentPage already points to. The
 * handler parses each reply, clears data only when the page is 1, appends the parsed records
 * through the adapter, and advances currentPage only when totalCount is above zero. The activity
 * and TheAdapter hold the same list instance, so whatever the handler clears or appends is what
 * the adapter draws.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.mine.receivable.DetailsReceivableActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.FundsRecords;
import com.zentatix.manager.ListViewUtils;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyMyBillRecordActivity extends BaseActivity2 implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private List<FundsRecords> data;
	private TheAdapter adapter;
	private Context context;
	private RelativeLayout rr_text;
	/**
	 * 刷新时间
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onPreActionBar() {
		setActivityTitle("交易记录");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With the page set back to 1, the handler clears the old rows before appending, so a
		// pull-down replaces the list rather than extending it.
		currentPage = 1;
		initData();
		// The header is released as soon as the request is queued; the rows change later, when the
		// handler runs.
		pullToRefreshListView.onPullDownRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// currentPage was already advanced after the last non-empty reply, so this request fetches
		// the next page without changing the counter here.
		initData();
		pullToRefreshListView.onPullUpRefreshComplete();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStatusBarColor exists only from API 21, so older devices keep their default status
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 绘制系统栏背景
			getWindow()
					.addFlags(
							WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(
					getResources().getColor(R.color.bar_gray_light));
		}
		setContentView(R.layout.my_bill_record);
		rr_text = (RelativeLayout) findViewById(R.id.rr_text);
		// initView must run first because the handler dereferences data, adapter and
		// pullToRefreshListView when the reply arrives.
		initView();
		initData();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject job = (JSONObject) msg.obj;
			try {
				// A totalCount above zero means the page is appended; zero or less shows the
				// empty-state layout rr_text and leaves currentPage unchanged.
				int total = job.getJSONObject("page").getInt("totalCount");
				if (total > 0) {
					if (currentPage == 1) {
						// Clearing only on page 1 keeps earlier pages when later ones arrive.
						// After pages 1 and 2 load, currentPage is 3, so a pull-up appends page 3,
						// while a pull-down resets to 1 and replaces everything.
						data.clear();
					}
					adapter.allAll(JSON.parseArray(job.getJSONObject("page")
							.getJSONArray("page").toString(),
							FundsRecords.class));
					currentPage++;
					rr_text.setVisibility(View.GONE);
				} else {
					rr_text.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs after every reply, including failed ones, so the list always matches data;
			// if parsing fails after the page-1 clear, the list shows empty.
			adapter.notifyDataSetChanged();
			String label = mDateFormat.format(new Date());
			pullToRefreshListView.setLastUpdatedLabel(label);

		};
	};

	private void initData() {
		// currPage is read when this method is called, so callers must set currentPage before
		// calling; the reply is delivered to handler.
		Map<String, String> map = DataHandler.getNewParameters("97");
		map.put("id", BaseApplication.getInstance().getUser_2().getId());
		map.put("currPage", currentPage + "");
		DataHandler.sendListRequest(requen, map, this, handler);
	}

	private void initView() {
		context = this;
		data = new ArrayList<FundsRecords>();
		pullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.bill_prlv);
		pullToRefreshListView.setOnRefreshListener(this);
		listView = ListViewUtils.getListView(pullToRefreshListView, true,
				context);
		listView.setDividerHeight(1);
		adapter = new TheAdapter(context, data);
		listView.setAdapter(adapter);
	}

	/**
	 * 当前请求的页码
	 */
	private int currentPage = 1;

	/**
	 * Draws one row per record in the shared list; allAll appends without notifying, so the caller
	 * must call notifyDataSetChanged afterwards.
	 */
	private class TheAdapter extends BaseAdapter {
		/**
		 * The same list object as the activity's data field, so the handler's clear shows up here
		 * as well.
		 */
		private List<FundsRecords> data;
		private Context context;
		private SimpleDateFormat longDate;
		/**
		 * 分组标题的时间格式：yyyy年MM月
		 */
		private SimpleDateFormat longDateYes;

		public TheAdapter(Context context, List<FundsRecords> data) {
			super();
			this.data = data;
			this.context = context;
			// longDate formats each row's own time; longDateYes formats the month header.
			longDate = new SimpleDateFormat("MM/dd HH:mm");
			longDateYes = new SimpleDateFormat("yyyy年MM月");
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return data.get(position).getId();
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled view without a ViewHolder tag is treated like a new one and inflated
			// again.
			if ((v == null) || (v.getTag() == null)) {
				v = LayoutInflater.from(context).inflate(
						R.layout.item_transaction_records, null);
				viewHolder = new ViewHolder();
				viewHolder.root_item = (LinearLayout) v
						.findViewById(R.id.root_item);// 最外层的布局
				viewHolder.time_out = (TextView) v.findViewById(R.id.time_out);// 标题时间
				viewHolder.tv_type = (TextView) v.findViewById(R.id.tv_type);
				viewHolder.tv_state = (TextView) v.findViewById(R.id.tv_state);
				viewHolder.tv_acoumt = (TextView) v
						.findViewById(R.id.tv_acoumt);
				viewHolder.tv_explain = (TextView) v
						.findViewById(R.id.tv_explain);
				viewHolder.tv_time = (TextView) v.findViewById(R.id.tv_time);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			// 获取数据
			final FundsRecords fundsRecords = (FundsRecords) getItem(position);
			// The first row always shows its month header. Each later row compares its yyyyMM with
			// the row above: if rows 3 and 4 share a year and month, row 4 hides its header, and a
			// row 5 from another month shows one.
			if (position == 0) {
				viewHolder.time_out.setText(longDateYes.format(new Date(
						fundsRecords.getTime().getTime())));
				viewHolder.time_out.setVisibility(View.VISIBLE);
			} else {
				if ((dateFormat(fundsRecords.getTime().getTime(), "yyyyMM"))
						.equals(dateFormat(data.get(position - 1).getTime()
								.getTime(), "yyyyMM"))) {
					viewHolder.time_out.setVisibility(View.GONE);
					viewHolder.time_out.setText(longDateYes.format(new Date(
							fundsRecords.getTime().getTime())));
				} else {
					viewHolder.time_out.setVisibility(View.VISIBLE);
					viewHolder.time_out.setText(longDateYes.format(new Date(
							fundsRecords.getTime().getTime())));
				}
			}
			// 1.收入
			int type = fundsRecords.getType();
			if (type == 1) {
				viewHolder.tv_type.setText("收入");
				viewHolder.tv_acoumt.setText("+" + fundsRecords.getAmount());
			} else if (type == 2) {
				// 2.支出
				viewHolder.tv_type.setText("支出");
				viewHolder.tv_acoumt.setText("-" + fundsRecords.getAmount());

			} else if (type == 3) {
				// 3冻结出借金额
				viewHolder.tv_type.setText("冻结出借金额");
				viewHolder.tv_acoumt.setText("-" + fundsRecords.getAmount());

			} else if (type == 4) {
				// 4解冻
				viewHolder.tv_type.setText("解冻");
				viewHolder.tv_acoumt.setText("+" + fundsRecords.getAmount());
			}
			String statue = fundsRecords.getStatus();
			// Statuses "0" and "3" show failure on the nor_blue background, "1" shows success and
			// "2" shows processing, both on the f7_blue background.
			if (statue.equals("0") || statue.equals("3")) {
				viewHolder.tv_state
						.setBackgroundResource(R.drawable.btn_bg_nor_blue);
				viewHolder.tv_state.setText("失败");
			} else if (statue.equals("1")) {
				viewHolder.tv_state.setText("成功");
				viewHolder.tv_state
						.setBackgroundResource(R.drawable.btn_bg_f7_blue);
			} else if (statue.equals("2")) {
				viewHolder.tv_state.setText("处理中");
				viewHolder.tv_state
						.setBackgroundResource(R.drawable.btn_bg_f7_blue);
			}

			viewHolder.tv_explain.setText(fundsRecords.getSummary());
			viewHolder.tv_time.setText(longDate.format(new Date(fundsRecords
					.getTime().getTime())));
			// Captured as final for the click listener, which is set again on every bind, so a
			// recycled row opens the record it currently shows.
			final String operation = fundsRecords.getOperation();
			// 如果是回款记录需要进入单独的界面
			viewHolder.root_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only operations 111, 112 and 113 start DetailsReceivableActivity, passing
					// operation, record_id and id as strings; clicks on other rows do nothing.
					if (operation.equals("112") || operation.equals("113")
							|| operation.equals("111")) {
						Intent intent = new Intent(TheAdapter.this.context,
								DetailsReceivableActivity.class);
						intent.putExtra("operation", fundsRecords.getOperation()
								+ "");
						intent.putExtra("record_id",
								fundsRecords.getRecord_id() + "");
						intent.putExtra("id", fundsRecords.getId() + "");
						TheAdapter.this.context.startActivity(intent);
					}
				}
			});
			return v;
		}

		public void allAll(List<FundsRecords> list) {
			data.addAll(list);
		}

	}

	/**
	 * Builds a new formatter on each call and formats in the default time zone; getView uses it
	 * with "yyyyMM" to compare the months of neighbouring rows.
	 */
	public static String dateFormat(long mills, String format) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(format);
		String allTime = sDateFormat.format(new java.util.Date(mills + 0));
		return allTime;
	}

	/**
	 * Kept in each row view's tag so that a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		// 标题时间
		TextView time_out;
		TextView tv_type;
		TextView tv_state;
		TextView tv_acoumt;
		TextView tv_explain;
		TextView tv_time;
		// 最外层的布局
		LinearLayout root_item;
	}
}
