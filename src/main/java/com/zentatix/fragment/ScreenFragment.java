/*
 * Fills a sliding-menu filter panel with product types from request "162" and lets the user tick
 * entries in an expandable list. The response arrives on handler, which builds screenAdapter and
 * sets the load status box; until then the clear and confirm buttons do nothing with the list.
 * Confirming passes the ticked values to the registered ScreenListener and closes the menu back to
 * the content.
 */
package com.zentatix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zentatix.R;
import com.zentatix.adapter.ScreenAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.JsonListener;
import com.zentatix.entity.LoanType;
import com.zentatix.slidingmenu.lib.ui.SlidingActivity;
import com.zentatix.view.LoadStatusBox;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenFragment extends Fragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {
	private ScreenAdapter screenAdapter;
	private SlidingActivity slidAct;
	private RequestQueue requen;
	private ExpandableListView exlist;
	private LoadStatusBox loadBox;
	private ScreenListener screenListener;

	/**
	 * Receives the values from screenAdapter.getSelected() when bn_ok is pressed after a
	 * successful load.
	 */
	public interface ScreenListener {
		public void onScreen(String[] checks);
	}

	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a SlidingActivity; any other activity makes this cast throw
		// ClassCastException.
		slidAct = (SlidingActivity)activity;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sliding_screen, container, false);
		loadBox = (LoadStatusBox)v.findViewById(R.id.loadStatusBox);
		loadBox.setOnClickListener(this);
		exlist = (ExpandableListView)v.findViewById(R.id.exlist);
		// Puts the list in multiple-choice mode; screenAdapter tracks which entries count as
		// selected through onChildClick.
		exlist.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		exlist.setOnChildClickListener(this);
		v.findViewById(R.id.bn_clear).setOnClickListener(this);
		v.findViewById(R.id.bn_ok).setOnClickListener(this);

		return v;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// loading() only shows a status; onClick's default branch (loadBox) sends the request,
		// here as on a tap after a failure.
		requen = Volley.newRequestQueue(slidAct);
		loadBox.loading();
		onClick(loadBox);
	}

	/**
	 * Created without a looper argument, so it handles messages on the thread that constructs the
	 * fragment.
	 */
	private Handler handler = new Handler(){
		@Override public void handleMessage(Message msg) {
			// WHAT_SUCCESS carries the response JSONObject in obj. Any other value shows the failed
			// state.
			if(msg.what == JsonListener.WHAT_SUCCESS){
				JSONObject job = (JSONObject)msg.obj;
				List<LoanType> types = null;
				try {
					// If "products" is missing, types stays null and the adapter is still built
					// with it.
					types = JSON.parseArray(job.getJSONArray("products").toString(), LoanType.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				screenAdapter = new ScreenAdapter(slidAct, R.array.screent_debt, new int[]{R.array.interest_rate, R.array.principal}, types);
				exlist.setAdapter(screenAdapter);

				loadBox.success();
			}else loadBox.failed();
		}
	};

	/**
	 * Returns null until the first successful load has built screenAdapter.
	 */
	public String[] getScreenCriteria(){
		return screenAdapter == null ? null : screenAdapter.getSelected();
	}

	@Override public void onClick(View v) {
		switch(v.getId()){
			// bn_ok and bn_clear both use screenAdapter, which exists only after a successful load.
			case R.id.bn_ok:
				if(screenListener != null && screenAdapter != null) screenListener.onScreen(screenAdapter.getSelected());
				slidAct.getSlidingMenu().showContent();
				break;
			case R.id.bn_clear:
				if(screenAdapter == null) break;
				screenAdapter.resetChecks();
				screenAdapter.notifyDataSetChanged();
				break;
			default:
				Map<String,String> para = DataHandler.getNewParameters("162");
				DataHandler.sendSilenceRequest(requen, para, slidAct, handler);
				break;
		}
	}

	/**
	 * Fires only once the adapter exists, since the list has no children before then. Returning
	 * false means the click is not reported as consumed.
	 */
	@Override public boolean onChildClick(ExpandableListView parent, View v, int group, int children, long id) {
		screenAdapter.setSelection(group, children);
		screenAdapter.notifyDataSetChanged();
		return false;
	}

	/**
	 * Holds a single listener, and a later call replaces it; with null, bn_ok only closes the
	 * menu.
	 */
	public void setOnScreentListener(ScreenListener lis){
		screenListener = lis;
	}

	@Override public void onDestroy() {
		// The queue is made in onActivityCreated, so it is null if the fragment is destroyed
		// before then; stopping it ends its dispatch threads.
		if(requen != null) requen.stop();
		super.onDestroy();
	}
}
