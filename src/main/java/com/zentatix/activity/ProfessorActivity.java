/*
 * Shows an HTML page fetched from the server in a WebView. init checks connectivity, configures
 * the WebView and sends request "79". successLisen takes the first element of the response's
 * "content" array, passes it through replaceImgSrc with DataHandler.DOMAIN, and renders it.
 * Failures are only logged.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.L;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.ToastManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfessorActivity extends BaseActivity{

	private WebView professor_webView;
	private RequestQueue requen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView runs before super.onCreate, so the layout already exists for anything the
		// base class does during onCreate.
		setContentView(R.layout.layout_professor);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.professor_title, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		super.findViews();
		professor_webView = (WebView) findViewById(R.id.professor_webView);
	}

	@Override
	protected void init() {
		super.init();

	
		// When offline, only a toast appears: no request is sent, the WebView stays empty, and
		// requen stays null, which onDestroy checks.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			
			WebSettings webSettings = professor_webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true); 
			// Cached resources are used whenever present, even if stale, and the network only
			// fills in what is missing.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			
			requen = Volley.newRequestQueue(this);
			
			Map<String,String> mtMap = DataHandler.getNewParameters("79");
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mtMap), null, successLisen, errListen);
			requen.add(request);
			
		}
	}
	
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("专家顾问---" + response.toString());
			try{  
				// An "error" of -1 marks success in this response format, and content[0] holds the
				// page HTML. Any other code is routed to errListen, which only logs.
				if(response.getInt("error") == -1){
					JSONArray jsonArray=response.getJSONArray("content");
					String htmlCodeString=jsonArray.get(0).toString();
					// Using DOMAIN as the base URL lets relative links and resources in the HTML
					// resolve against it.
					professor_webView.loadDataWithBaseURL(DataHandler.DOMAIN, replaceImgSrc(htmlCodeString, DataHandler.DOMAIN), "text/html", "utf-8", null);
					System.out.println(replaceImgSrc(htmlCodeString, DataHandler.DOMAIN)+"----replaceImgSrc---");
				}else{
					
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
	
	@Override
	protected void onDestroy() {
		// requen is null if init found no network.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}
	
	
}
