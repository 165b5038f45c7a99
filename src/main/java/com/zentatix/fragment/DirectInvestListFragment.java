/*
 * Shows a paged, pull-to-refresh list of investment bids fetched from endpoint "224" through a
 * shared Volley queue, and opens a detail screen for the tapped row. A pull-down asks for page 1
 * through refreshListen, which replaces the rows, passes rate-increase data to the adapter and
 * puts plan bids in front. A pull-up asks for currPage + 1 through loadMoreListen, which appends
 * rows and numbers them from loadedNum. The adapter was built on listInvest, so that list is
 * changed in place and each change is followed by notifyDataSetChanged. setRequest uses the queue
 * that init stores in requen.
 */
package com.zentatix.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsExpenseActivity;
import com.zentatix.activity.BidDetailsPlanActivity;
import com.zentatix.adapter.InvestAdapter02;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.Invest;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.UIManager;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.pulltorefresh.PullToRefreshListView;
import com.zentatix.slidingmenu.lib.SlidingMenu;
import com.zentatix.slidingmenu.lib.ui.SlidingActivity;
import com.zentatix.view.RoundProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直投列表
 *
 */
public class DirectInvestListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView> {
	public PullToRefreshListView mInvestPullRefresh;

	public ListView mInvestListView;

	/**
	 * Pattern for the "last updated" label: month-day, then hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	public InvestAdapter02 investAdapter;

	/**
	 * The adapter holds this exact list, so it is cleared and refilled and never reassigned.
	 */
	public List<Invest> listInvest;
	/**
	 * Holds the rows parsed from one response before they are appended to listInvest.
	 */
	public List<Invest> newlistInvest;

	private List<String> planBidList;

	private Invest invest = null;
	private float delta;
	private Map<String, Object> mData;
	private Map<String, String> paraMap;
	private RequestQueue requen;
	/**
	 * Last page loaded. A refresh sets it to 1, and a load-more raises it only when the page has
	 * rows.
	 */
	private int currPage = 1;
	/**
	 * Counts only rows from the paged "list" array, not plan bids. It numbers later rows and is
	 * compared with totalNum.
	 */
	private int loadedNum = 0;


	private SlidingMenu sm;

	private int progress;
	private RoundProgressBar roundProgressBar;

	private View view;
	/**
	 * Plan bids with period unit 0, collected during a refresh and put at the top of the list.
	 */
	private List<Invest> list;

	private List<Invest> list2;

	private HashMap<String, String> rateMap;
	/**
	 * One single-key map for each key "1" to "12" found in addInterests.
	 */
	private ArrayList<HashMap<String, String>> rateList;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls so the rows survive. On reuse it is
		// detached from its old parent, because adding a view that still has a parent throws
		// IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.layout_invest1, null);
			mInvestPullRefresh = (PullToRefreshListView) view
					.findViewById(R.id.my_invest_prlv);
			mInvestPullRefresh.setOnRefreshListener(this);
			mInvestPullRefresh.setPullLoadEnabled(true);

			mInvestListView = mInvestPullRefresh.getRefreshableView();

			mInvestListView.setFadingEdgeLength(0);
			mInvestListView.setDivider(new ColorDrawable(getResources()
					.getColor(R.color.divider)));
			mInvestListView.setDividerHeight(30);
			mInvestListView.setVerticalScrollBarEnabled(false);

			listInvest = new ArrayList<Invest>();
			newlistInvest = new ArrayList<Invest>();

			list = new ArrayList<Invest>();
			list2 = new ArrayList<Invest>();

			rateMap = new HashMap<String, String>();
			rateList = new ArrayList<HashMap<String, String>>();

			investAdapter = new InvestAdapter02(fa, listInvest, 2);
			mInvestListView.setAdapter(investAdapter);
			mInvestListView.setOnItemClickListener(this);
		} else {
			ViewGroup viewGroup = (ViewGroup) view.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(view);
			}
		}
		roundProgressBar = new RoundProgressBar(getActivity());
		return view;
	}

	public BroadcastReceiver refreshInvestReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		IntentFilter intentFilter = new IntentFilter();
		getActivity().registerReceiver(refreshInvestReceiver, intentFilter);

	}

	@Override
	public void onDetach() {
		super.onDetach();
		getActivity().unregisterReceiver(refreshInvestReceiver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts a pull-down refresh after a 300 ms delay once the host activity exists.
		mInvestPullRefresh.doPullRefreshing(true, 300);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads page 1 only when request code 170 comes back with RESULT_OK.
		if (resultCode == Activity.RESULT_OK && requestCode == 170) {
			setRequest(1, refreshListen);
		}
	};

	@Override
	protected void findViews() {
		super.findViews();

	}

	@Override
	public void init() {
		super.init();
		requen = BaseApplication.getInstance().getRequestQueue();
	}

	/******** Listeners ****************/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 重新请求数据
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 加载更多数据
		setRequest(currPage + 1, loadMoreListen);
	}

	/**
	 * 请求数据
	 * 
	 * @param currPage
	 * @param listen
	 */
	private void setRequest(int currPage,
			Response.Listener<JSONObject> listen) {

		// 强制刷新之前先要获得数据map
		paraMap = DataHandler.getNewParameters("224");

		paraMap.put("loanSchedule", "-1"); // 范围
		paraMap.put("loanType", "1，5");
		paraMap.put("minLevelStr", "-1");
		paraMap.put("maxLevelStr", "-1");
		paraMap.put("newType", "1");
		// The currPage parameter shadows the field, so the field is not changed here; only the
		// listeners update it.
		paraMap.put("currPage", currPage + ""); // 页码数
		paraMap.put("product_id", "5");
		Log.e("224接口", DataHandler.getBuildUrl(paraMap));
		JsonObjectRequest req = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listen, errListen);
		// 55000 ms timeout, one retry, backoff multiplier 1.0.
		req.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0F));
		requen.add(req);
	}

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {

			invest = JSON.parseObject(jobj.toString(), Invest.class);
			mData = JSONManager.getMapForJson(jobj);

			// The refresh indicator is closed before the error check, so it stops even when the
			// response reports an error.
			mInvestPullRefresh.onPullDownRefreshComplete();

			// Only an error value of -1 lets the rows change. Any other value leaves the list as
			// it was.
			if (JSONManager.getError(jobj) == -1) {
				mInvestPullRefresh.setHasMoreData(true);

				try {
					// If "list" is missing, getJSONArray throws a JSONException, which is caught
					// below, and nothing after this line runs.
					int len = jobj.getJSONArray("list").length();
					// 添加加息
					if (jobj.optJSONObject("addInterests") != null) {
						
						rateList.clear();
						JSONObject jsonObject = jobj
								.optJSONObject("addInterests");
						boolean isAddRates = jsonObject.optBoolean(
								"isAddRates", false); // 是否加息活动
						// Each key present from "1" to "12" becomes one map whose value joins the
						// array items with commas. Example: {"3":[1.5,2]} gives [{"3":"1.5,2"}].
						// Other keys are ignored.
						for (int i = 1; i < 13; i++) {
							if (jsonObject.has("" + i)) {
								JSONArray jsonArray = jsonObject.getJSONArray(""
										+ i);
								HashMap<String, String> map = new HashMap<String, String>();
								String s1 = "";
								// The map is added before it is filled, which works because the
								// list holds the same reference.
								rateList.add(map);
								for (int j = 0; j < jsonArray.length(); j++) {
									String s = jsonArray.get(j).toString();

									if (j == jsonArray.length() - 1) {
										s1 = s1 + s;
									} else {
										s1 = s1 + s + ",";
									}
								}
								map.put("" + i, s1);
							}
						}
						investAdapter.setRateList(rateList);
						investAdapter.setAddRates(isAddRates);
					}

					list.clear();
					list2.clear();
					// An empty page clears the rows but leaves currPage and loadedNum unchanged.
					if (len > 0) {
						listInvest.clear();
						newlistInvest.clear();
						for (int i = 0; i < len; i++) {
							invest = JSON.parseObject(jobj
									.getJSONArray("list").get(i).toString(),
									Invest.class);
							// Refreshed rows are numbered from 0 to len-1.
							invest.setOrder(i);
							newlistInvest.add(invest);
						}
						currPage = 1;
						loadedNum = len;
						listInvest.addAll(newlistInvest);
						investAdapter.notifyDataSetChanged();
						mInvestPullRefresh.setPullLoadEnabled(true);

						mInvestPullRefresh.setLastUpdatedLabel(mDateFormat
								.format(new Date()));
						// At this point listInvest holds only page rows, because plan bids are
						// added later. Example: 10 rows and totalNum 25 keep load-more on.
						if (listInvest.size() < jobj.getInt("totalNum")) {
							mInvestPullRefresh.setHasMoreData(true);
						} else {
							mInvestPullRefresh.setHasMoreData(false);
						}
					} else {
						listInvest.clear();
						newlistInvest.clear();
						investAdapter.notifyDataSetChanged();
					}
					/**
					 * 添加计划标
					 */
					if (!TextUtils.isEmpty(jobj.getString("planBidList"))) {
						JSONArray planBidArray = jobj
								.optJSONArray("planBidList");
						for (int i = 0; i < planBidArray.length(); i++) {
							Invest invest2 = new Invest();
							invest2 = JSON.parseObject(planBidArray.get(i)
									.toString(), Invest.class);
							// Every parsed plan bid gets status "0", and only those with period
							// unit 0 are kept.
							invest2.setStatus("0");
							if (invest2.getPeriod_unit() == 0) {
								list.add(invest2);
							}
						}
						// Plan bids are inserted only when page rows exist. A first row that is a
						// new-user bid (bid_type "1", or is_news_bid when bid_type is null) is
						// replaced by them; otherwise they are put in front of it.
						if (list != null && listInvest.size()>0) {
							if(listInvest.get(0).getBid_type() == null){
								if(listInvest.get(0).isIs_news_bid())
								{
									listInvest.remove(0);
									listInvest.addAll(0, list);
								}
								else
								{
									listInvest.addAll(0, list);
								}
							}
							else{
								if (listInvest.get(0).getBid_type().equals("1")) {
									listInvest.remove(0);
									listInvest.addAll(0, list);
								} else {
									listInvest.addAll(0, list);
								}
							}
						}
					}

					investAdapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			mInvestPullRefresh.onPullUpRefreshComplete();
			JSONArray jary;
			try {
				// getInt throws when "error" or "totalNum" is missing, and that case is caught
				// below.
				if (response.getInt("error") == -1) {
					if (response.getInt("totalNum") > 0) {
						jary = response.getJSONArray("list");
						if (jary.length() > 0) {
							// 取已加载的数量，作为后面序号的开始数
							int listNum = loadedNum;
							newlistInvest.clear();
							// The page counter moves only when rows arrived, so an empty page is
							// asked for again on the next pull-up.
							currPage++;
							for (int i = 0; i < jary.length(); i++) {
								Invest invest = JSON.parseObject(jary.getJSONObject(i)
										.toString(), Invest.class);
								// Example: with loadedNum 10 and 5 new rows, orders run 10 to 14
								// and loadedNum becomes 15.
								invest.setOrder(listNum + i);
								newlistInvest.add(invest);
							}
							loadedNum += jary.length();

							listInvest.addAll(newlistInvest);

							investAdapter.notifyDataSetChanged();

							if (loadedNum < response.getInt("totalNum")) {
								mInvestPullRefresh.setHasMoreData(true);
								mInvestPullRefresh.onPullUpRefreshComplete();
							} else {
								mInvestPullRefresh.setHasMoreData(false);
								mInvestPullRefresh.onPullUpRefreshComplete();
								// Once every row is loaded, pull-up is turned off. A successful
								// refresh turns it back on.
								mInvestPullRefresh.setPullLoadEnabled(false);
							}
						} else {
							investAdapter.notifyDataSetChanged();
						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// 错误监听
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Both refresh and load-more use this listener, so both indicators are closed.
			DataHandler.errorHandler(fa, error);
			mInvestPullRefresh.onPullDownRefreshComplete();
			mInvestPullRefresh.onPullUpRefreshComplete();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clears the shared update flag without reloading the list.
		if (DataHandler.update) {
			DataHandler.update = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("borrowId", listInvest.get(position).getId());
		map.put("product_id", listInvest.get(position).getProduct_id());

		// 判断是否计划标，1是计划标。
		if (!TextUtils.isEmpty(listInvest.get(position).getPlanBidType())) {
			if (listInvest.get(position).getPlanBidType().equals("1")) {
				map.put("planBidId", listInvest.get(position).getId());
				map.put("title_name", "" + listInvest.get(position).getListTitle());
				map.put("product_type", listInvest.get(position).getProduct_type());
				UIManager.switcher(fa, BidDetailsPlanActivity.class, map);
			}
		} else {
			if (listInvest.get(position).getProduct_id() != null) {
				if (listInvest.get(position).getProduct_id().equals("1")
						|| listInvest.get(position).getProduct_id()
								.equals("2")) {
					UIManager.switcher(fa, BidDetailsExpenseActivity.class, map);
				} else {
					if (listInvest.get(position).getBid_type() == null) {
						if(listInvest.get(position).isIs_news_bid())
						{
							map.put("isNewBid", "1");
						}
						else
						{
							map.put("isNewBid", "2");
						}
					} else {
						if (listInvest.get(position).getBid_type().equals("1")) {
							map.put("isNewBid", "1");
						} else {
							map.put("isNewBid", "2");
						}
					}

					UIManager.switcher(fa, BidDetailsCommonActivity.class, map);
				}
			} else {
				if (listInvest.get(position).getBid_type() == null) {
					if(listInvest.get(position).isIs_news_bid())
					{
						map.put("isNewBid", "1");
					}
					else
					{
						map.put("isNewBid", "2");
					}
				} else {
					if (listInvest.get(position).getBid_type().equals("1")) {
						map.put("isNewBid", "1");
					} else {
						map.put("isNewBid", "2");
					}
				}

				UIManager.switcher(fa, BidDetailsCommonActivity.class, map);

			}
		}
	}

	private void initSlidScreen() {
		// Throws ClassCastException if the host activity is not a SlidingActivity.
		SlidingActivity sa = (SlidingActivity) fa;
		// customize the SlidingMenu
		sm = sa.getSlidingMenu();
		// The secondary menu layout is set only once, then the filter fragment is shown in it.
		if (sm.getSecondaryMenu() == null) {
			sm.setSecondaryMenu(R.layout.fragment_container);
		}
		showScreenSlidingMenu();
		// 顶部右边图标监听器
		fa.findViewById(R.id.top_right_icon).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The top-right icon toggles between the secondary menu and the content.
						if (!sm.isSecondaryMenuShowing()) {
							sm.showSecondaryMenu();
						} else {
							sm.showContent();
						}
					}
				});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * 设置侧边布局
	 * 
	 */
	private void showScreenSlidingMenu() {
		FragmentTransaction trans = getFragmentManager().beginTransaction();

		// The "TransitionScreen" fragment is hidden, if present, so it does not overlap the filter
		// panel.
		Fragment ft = getFragmentManager().findFragmentByTag(
				"TransitionScreen");
		if (ft != null) {
			trans.hide(ft);
		}

		Fragment sf = getFragmentManager()
				.findFragmentByTag("screen");
		// The filter fragment is created and tagged "screen" only once. Later calls just show it
		// again.
		if (sf == null) {
			ScreendateFragment screen = new ScreendateFragment();
			screen.setOnScreentListener(new ScreenFragment.ScreenListener() {
				// Writes the selected rate, amount, schedule and loan type into paraMap by index,
				// so checks needs at least four entries. A refresh then starts after 500 ms.
				@Override
				public void onScreen(String[] checks) {
					// 利率里面的值要修改一次
					paraMap.put("apr", checks[0]);
					// 金额里面的值要修改一次
					paraMap.put("amount", checks[1]);
					// 分期里面的值要修改
					paraMap.put("loanSchedule", checks[2]);
					paraMap.put("loanType", checks[3]);
					mInvestPullRefresh.doPullRefreshing(true, 500);
				}
			});
			trans.add(R.id.sliding_view, screen, "screen");
		} else {
			trans.show(sf);
		}

		// Hide, add and show all take effect together in this one commit.
		trans.commit();
	}

}
