/*
 * Shows a paged, pull-to-refresh list of the claim records behind one investment, identified by
 * the investId and productId intent extras. onCreate wires the list to an adapter that shares the
 * activity's data list, then initData sends request 235 through DataHandler with the current page.
 * The response reaches the handler as a JSONObject; the handler clears the list on page 1, appends
 * the parsed RegularClaimsDetailBean rows and advances currentPage. Pull-down resets to page 1 and
 * pull-up asks for the next page. Tapping a row opens a bid detail screen chosen by its product
 * id, and a row's contract link opens AgreementWebViewActivity.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.RegularClaimsDetailBean;
import com.zentatix.manager.ListViewUtils;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.pulltorefresh.PullToRefreshListView;
import com.zentatix.webview.AgreementWebViewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**理财债权*/
public class RegularClaimsChangeActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private TheAdapter adapter;
	/**
	 * The same list instance is handed to TheAdapter, so clearing or appending here changes what
	 * the adapter shows.
	 */
	private List<RegularClaimsDetailBean> data;
	private TextView funds_tv;

	/**
	 * Next page to request, starting at 1; the handler advances it only after a response with a
	 * positive totalCount, so an empty response leaves it unchanged for the next pull-up.
	 */
	private int currentPage = 1;
	private RequestQueue requen;
	/**
	 * Formats the pull-to-refresh last-updated label as month-day and hour:minute, with no year.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Read from the intent in onCreate and sent with every logged-in request, together with
	 * productId.
	 */
	private String investId;
	private String productId;
	/**
	 * Product id of the last tapped row, set in onItemClick.
	 */
	private String product_id;
	private Context context;//定义全局context
	/**
	 * Empty-state view: shown when totalCount is 0 and hidden once rows arrive.
	 */
	private RelativeLayout rr_text;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject job = (JSONObject) msg.obj;
			try {
				int total = job.getJSONObject("records").getInt("totalCount");
				String account = job.getJSONObject("records").getJSONObject("conditions").optString("total_invest_amount", "");//投资总额
				funds_tv.setText(account);
				if (total > 0) {
					// Page 1 replaces the rows rather than appending, so a pull-down does not
					// duplicate them.
					if (currentPage == 1)
						data.clear();
					adapter.allAll(JSON.parseArray(job.getJSONObject("records")
							.getJSONArray("page").toString(),
							RegularClaimsDetailBean.class));
					currentPage++;
					rr_text.setVisibility(View.GONE);
				}else{
					if (currentPage == 1)
						data.clear();
					rr_text.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				// A malformed response is only logged; the list refresh and label update below
				// still run.
				e.printStackTrace();
			}
			// Runs for every response, including failed parses, so the view is redrawn from the
			// current data.
			adapter.notifyDataSetChanged();
			pullToRefreshListView.setLastUpdatedLabel(mDateFormat
					.format(new Date()));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
		}
        // Shared Volley queue, passed to DataHandler.sendListRequest.
        requen = BaseApplication.getInstance().getRequestQueue();
		setContentView(R.layout.activity_regular_claims_detail);
		TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "债权明细", true);
		rr_text = (RelativeLayout)findViewById(R.id.rr_text);
		funds_tv = (TextView)findViewById(R.id.funds_tv);
		investId = getIntent().getStringExtra("investId");
		productId = getIntent().getStringExtra("productId");
		// Must exist before TheAdapter is built, since the adapter keeps this reference.
		data = new ArrayList<RegularClaimsDetailBean>();
		pullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.my_invest_prlv);
		pullToRefreshListView.setOnRefreshListener(this);
		listView = ListViewUtils.getListView(pullToRefreshListView, true,
				RegularClaimsChangeActivity.this);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);/**不显示分割线**/
		adapter = new TheAdapter(this, data);
		listView.setAdapter(adapter);
		// Loads the first page, because currentPage is still 1.
		initData();

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset so that the handler clears the list before adding the fresh first page.
		currentPage = 1;
		initData();
		// Completion is signalled right after initData returns, not when the handler later applies
		// the response.
		pullToRefreshListView.onPullDownRefreshComplete();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses currentPage as left by the last non-empty response, so the following page is
		// fetched.
		initData();
		pullToRefreshListView.onPullUpRefreshComplete();
	}

	// request data
	private void initData() {
		// Builds request 235. Paging and identity fields are added only for a logged-in user;
		// otherwise the request is sent with just the base parameters. Pages hold 18 rows, so page
		// 3 covers rows 37 to 54.
		Map<String, String> map = DataHandler.getNewParameters("235");
		BaseApplication ba = (BaseApplication) this.fa.getApplication();
		if (ba.getUser_2().isLogged()) {
			map.put("type", "0");
			map.put("userId", ba.getUser_2().getId());
			map.put("investId",investId);
			map.put("productId",productId);
			map.put("currPage", currentPage+"");
			map.put("pageSize", 18+"");
		}
		DataHandler.sendListRequest(requen, map, this,
				handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes data directly. Product ids 5, 20 or 101 open
		// BidDetailsCommonActivity, and 1 or 2 open BidDetailsExpenseActivity; any other id does
		// nothing.
		product_id = data.get(position).getProduct_id();//获取项目类型
		if(product_id.equals("5") || product_id.equals("20") || product_id.equals("101")){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("borrowId", data.get(position).getBid_id());
			map.put("product_id", data.get(position).getProduct_id());
			map.put("title_name", ""+data.get(position).getBid_title());
			UIManager.switcher(fa, BidDetailsCommonActivity.class, map);
		}else if(product_id.equals("1") || product_id.equals("2")){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("borrowId", data.get(position).getBid_id());
			map.put("product_id", data.get(position).getProduct_id());/**将项目类型传回*/
			map.put("title_name", ""+data.get(position).getBid_title());/**将标名传回*/
			UIManager.switcher(fa, BidDetailsExpenseActivity.class, map);
		}
	}


	/**
	 * Adapter over the activity's own data list; each row is bound through a ViewHolder stored in
	 * the view's tag.
	 */
	private class TheAdapter extends BaseAdapter {
		private List<RegularClaimsDetailBean> data;
		private Context context;
		private SimpleDateFormat longDate;

		public TheAdapter(Context context, List<RegularClaimsDetailBean> data) {
			this.data = data;
			this.context = context;
			this.longDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled view without a holder tag is inflated afresh instead of being reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.item_regular_claims_detail, null);
				viewHolder = new ViewHolder();
				viewHolder.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
				viewHolder.protocol_tv = (TextView)convertView.findViewById(R.id.protocol_tv);
				viewHolder.account_tv = (TextView)convertView.findViewById(R.id.account_tv);
				viewHolder.name_tv = (TextView)convertView.findViewById(R.id.name_tv);
				viewHolder.principal_tv = (TextView)convertView.findViewById(R.id.principal_tv);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final RegularClaimsDetailBean bean = (RegularClaimsDetailBean) getItem(position);
			viewHolder.title_tv.setText(bean.getBid_title());
			viewHolder.account_tv.setText(bean.getInvest_amount());
			viewHolder.name_tv.setText(bean.getUser_name());
			viewHolder.principal_tv.setText(bean.getReal_receive_corpus());

			// Rows without a contract URL get a disabled gray link. A disabled view ignores taps,
			// so the listener below opens only rows that have a URL.
			if(bean.getViewpdf_url() == null || bean.getViewpdf_url().equals("")){
				viewHolder.protocol_tv.setEnabled(false);
				viewHolder.protocol_tv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.gray));
			}else{
				viewHolder.protocol_tv.setEnabled(true);
				viewHolder.protocol_tv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.blue_f9));
			}
			// The listener is set on every bind, so a recycled view opens the URL of the row it
			// now shows.
			viewHolder.protocol_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AgreementWebViewActivity.class);
					intent.putExtra("mUrl", bean.getViewpdf_url());
					startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Only appends; the handler clears the list first when a first page arrives.
		 */
		public void allAll(List<RegularClaimsDetailBean> list) {
			this.data.addAll(list);
		}

	}

	/**
	 * Caches each row's views so getView avoids repeated findViewById calls.
	 */
	private class ViewHolder {
		private TextView title_tv;//标题
		private TextView protocol_tv;//电子合同
		private TextView account_tv;//投资金额
		private TextView name_tv;//投资人
		private TextView principal_tv;//本金
	}



}
