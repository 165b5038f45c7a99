/*
 * Builds signed request URLs for the app's REST services and sends them, mostly on Volley queues
 * supplied by callers, with one path using a raw thread and Apache's DefaultHttpClient. The
 * parameterised sendRequest and the two POST methods share one pattern: a loading dialog shown
 * only when a network is present, a JsonListener for replies, a JsonErrorListener for failures,
 * and a URL signed by GeneralRestGateway.buildUrl with KEY. Results reach callers as Handler
 * messages or listener callbacks. getParameters hands out one shared static map that each call
 * clears, so its contents must be used before the next call. The getEor factories, errorHandler
 * and getErrorMsg turn Volley failures into short toasts.
 */
package com.zentatix.engine;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zentatix.BaseApplication;
import com.zentatix.entity.BaseBean;
import com.zentatix.entity.BidListBean;
import com.zentatix.entity.User;
import com.zentatix.manager.L;
import com.zentatix.manager.ToastManager;
import com.zentatix.manager.UIManager;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.view.LoadStatusBox;
import com.zentatix.view.XListView;
import com.shove.gateway.GeneralRestGateway;
import com.shove.security.Encrypt;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 该类是数据请求类
 * 内部封装了网络请求，url，和对应的response
 */
public class DataHandler {
    public static String TEST_DOMAIN = "https://www.easy-mock.com/mock/MOCK_PROJECT_ID/example";
    private static final String TAG = DataHandler.class.getSimpleName();
    public static boolean update = false;

    public static String NEWS_SHARE_SITE = "/front/wealthinfomation/newDetails?id=";

    //key
    public static String KEY = ServerConfig.KEY;
    public static String KEY_DATA = ServerConfig.KEY_DATA;
    /**
     * Encrypts a JSON string with 3DES under KEY_DATA, a separate key from KEY, which signs URLs.
     */
    public static String encrypt3DES(String jsonData){
        return Encrypt.encrypt3DES(jsonData, KEY_DATA);
    }

    public static String URL_DOWNURL=ServerConfig.URL_DOWNURL;
    // 服务器地址
    public static String DOMAIN = ServerConfig.getServerRoot();
    /**
     * Set once from DOMAIN when the class initialises. Reassigning DOMAIN later does not change
     * this value or the URLs that getBuildUrl2, getBuildUrl and requst build from it.
     */
    public static String URL_DOMAIN = DOMAIN+"/app/services";
    public static final String WEB_RECHARGE = "/wechat/home/recharge?showin=app";
    // 请求异常信息
    public static final String NET_ERROR = "网络异常,无法连接到服务器";
    static Type genericityType;
    private static RequestQueue mRequestQueue;
    private OnResponseListener listener;

    /**
     * Callback for newRequestType. onSuccess receives the body parsed by Gson, and onError
     * receives Volley's error message.
     */
    public interface OnResponseListener<T> {
        void onSuccess(BaseBean<T> result);

        void onError(String error);
    }

    /**
     * Signs params into a URL under URL_DOMAIN. On UnsupportedEncodingException the trace is
     * printed and "" is returned, so callers get an empty URL rather than an exception.
     */
    public static String getBuildUrl2(Map<String,String> params) {
        String s = "";
        try {
            s = GeneralRestGateway.buildUrl(URL_DOMAIN, KEY, params);
            L.d("request params: " + params + "\n" + s);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }
    /**
     * Builds the URL through getUrl. Any exception, including getUrl's RuntimeExceptions for
     * reserved names or a blank key, is caught and yields "".
     */
    public static String getBuildUrls(Map<String,Object> params,String url) {
        String s = "";
        try {
            s = getUrl(url, KEY, params);
            L.d("request params: " + params + "\n" + s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Appends the map as a query string sorted by name. For example, url "/a" with {b="x y", a=1}
     * gives "/a?a=1&b=x%20y".
     */
    private static String getUrl(String url, String key, Map<String, Object> map) {

        // Keys _s and _t are refused with a RuntimeException, as is a blank key just below, before
        // any text is built.
        if (map.containsKey("_s") || map.containsKey("_t")) {
            throw new RuntimeException("在使用 com.shove.gateways.GeneralRestGateway.buildUrl 方法构建通用 REST 接口 Url 时，不能使用 _s, _t 此保留字作为参数名。");
        }

        if (StringUtils.isBlank(key)) {
            throw new RuntimeException("在使用 com.shove.gateways.GeneralRestGateway.buildUrl 方法构建通用 REST 接口 Url 时，必须提供一个用于摘要签名用的 key (俗称 MD5 加盐)。");
        }
        List<String> parameterNames = new ArrayList<String>(map.keySet());
        // Sorting fixes the order whatever the map's iteration order, so equal maps always produce
        // equal URLs.
        Collections.sort(parameterNames);

		/* 构造 URL Query String */

        if (!url.endsWith("?") && !url.endsWith("&")) {
            url += (url.indexOf("?") == -1 ? "?" : "&");
        }

        for (int i = 0; i < map.size(); i++) {
            Object _key_object = parameterNames.get(i);
            Object _value_object = map.get(_key_object);

            // Values go through String.valueOf, so a null value is sent as the text null. Only
            // values are encoded, not keys.
            String keyValueStr = _key_object + "=" + Uri.encode(String.valueOf(_value_object));
            if (i == 0) {
                url += keyValueStr;
            } else {
                url += ("&" + keyValueStr);
            }
        }
        return url;
    }


    /**
     * Sends a GET for url, parses the raw body with Gson into class t and passes it to callBack as
     * a BaseBean, so t has to be a BaseBean type for the cast to hold. With a null callBack the
     * body is neither parsed nor delivered.
     */
    public static <T> void  newRequestType(RequestQueue requestQueue,String url, final Class t, final OnResponseListener<List<BidListBean>> callBack) {
        final StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String s) {
                Log.e("fuck","数据"+s);
                Gson gson=new Gson();
                if(callBack!=null){
                    T obj= (T) gson.fromJson(s,t);
                    callBack.onSuccess((BaseBean) obj);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("fuck","错误"+volleyError.getMessage());
                if(callBack!=null){
                    callBack.onError(volleyError.getMessage());
                }
            }
        }){
            /**
             * 通过该方法设置请求头
             * @return Map<String, String>
             * @throws AuthFailureError
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley reads the id header from BaseApplication's current user each time it asks
                // for headers, not when the request is built.
                Map<String, String> mHeader = new HashMap<String, String>();
                mHeader.put("version", "1.0"); // 设置版本
                mHeader.put("id", BaseApplication.getInstance().getUser_2().getId()); // 设置用户id请求头
                return mHeader;
            }
    };
        requestQueue.add(stringRequest);
    }




    /**
     * Works like getBuildUrl2, except that buildUrl receives a new HashMap copy of params rather
     * than params itself.
     */
    public static String getBuildUrl(Map<String,String> params) {
        String s = "";
        try {
            Map<String,String> maps=new HashMap<>();
            maps.putAll(params);
            s = GeneralRestGateway.buildUrl(URL_DOMAIN, KEY, maps);
            L.d("request params: " + params + "\n" + s);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    //直接加url的方式
    public static String getNewBuildUrl(Map<String,String> params,String url) {
        String s = "";
        try {
            Map<String,String> maps=new HashMap<>();
            maps.putAll(params);
            s = GeneralRestGateway.buildUrl(DOMAIN+url, KEY, maps);
            Log.e("请求地址: ",DOMAIN+url);
            L.d("request params: " + params + "\n" + s);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }


    /**
     * Chooses the Volley request class from the listener's type argument, read by reflection from
     * the first generic interface of lis's class. lis must be a class that directly implements
     * Response.Listener<JSONObject> or Response.Listener<String>. For any other type argument
     * nothing is queued, and a non-parameterised first interface makes the cast throw.
     */
    public static <T> void sendRequest(RequestQueue requen, String url, Response.Listener<T> lis, Context ct) {
        Response.ErrorListener eor=null;
        // With a null context no error listener is attached, so a failed request reports nothing.
        if(ct!=null)
        eor = getEor(ct);
        ParameterizedType pt=(ParameterizedType)lis.getClass().getGenericInterfaces()[0];
		Type type=pt.getActualTypeArguments()[0];
        if (type.equals(JSONObject.class)) {
            JsonObjectRequest jor = new JsonObjectRequest(url,null,(Response.Listener<JSONObject>) lis, eor);
            requen.add(jor);
        } else if (type.equals(String.class)) {
            StringRequest jor = new StringRequest(url, (Response.Listener<String>) lis, eor);
            requen.add(jor);
        }
    }

    /*默认get 方式的 解析*/
    public static void sendRequest(RequestQueue requen, Map<String,String> param, Context ct,
                                   Handler handler, boolean showProgress,boolean errorHandler, boolean showLog) {
        // Sends a signed GET for param. showProgress shows the dialog only when a network is
        // present. errorHandler picks the dialog text and, when true, lets the error listener send
        // message 0 to handler. showLog switches error toasts on or off.
        Dialog dg=null;

        if(isNetworkConnected(ct)){
            if(showProgress){
                dg=UIManager.getLoadingDialog(ct, errorHandler ? "加载中..." : "处理中...");
                dg.setCancelable(true);
                dg.show();
                // Called after show(). A touch outside the dialog does not close it, but back
                // still can, because setCancelable(true) was set.
                dg.setCanceledOnTouchOutside(false);
            }
        }
        JsonListener mListener=new JsonListener(ct,handler,dg,errorHandler);
        JsonErrorListener mError=new JsonErrorListener(ct,errorHandler ? handler : null,dg,showLog);
        JsonRequest<JSONObject> jor = new JsonObjectRequest(getBuildUrl2(param),null,mListener,mError);
        // Uses a 55000 ms timeout and one retry. Volley grows the timeout by the multiplier, so
        // the retry waits 55000 + 55000 × 1.0 = 110000 ms.
        jor.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
        requen.add(jor);
    }

    /**
     * 注册接口
     * @param requen
     * @param url
     */
    public static void requestRegist(RequestQueue requen, String url) {
        // Sends a GET to url with only a version header. Success and failure are only logged, and
        // nothing is reported back to the caller.
        Log.e("123","进入了");
        StringRequest request=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("fuck","post请求成功"+s);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("fuck","post请求失败"+volleyError.toString());
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mHeader = new HashMap<String, String>();
                mHeader.put("version", "1.0"); // 设置版本
                return mHeader;
            }



        };
        requen.add(request);
    }

    public static void sendTrueRequest(RequestQueue requen, Map<String,String> param,
                                       Context ct, Handler handler, boolean showProgress){
        // Handler is not told of errors, but error toasts are shown, and the dialog text is 处理中...
        // when showProgress is true.
        sendRequest(requen, param, ct, handler, showProgress,false, true);
    }

    /*静默请求，不显示加载框和错误提示*/
    public static void sendSilenceRequest(RequestQueue requen, Map<String,String> param, Context ct, Handler handler) {
        // Shows no dialog and no toast. handler still receives message 0 on failure.
        sendRequest(requen, param, ct, handler, false, true, false);
    }

    /*用于列表请求，不显示加载框*/
    public static void sendListRequest(RequestQueue requen, Map<String,String> param, Context ct, Handler handler) {
        // Shows no dialog. On failure handler receives message 0 and a toast is shown.
        sendRequest(requen, param, ct, handler, false, true, true);
    }

    /**
     * 上传图片，isHeadImage 为 true 时上传头像
     */
    public static void sendUploadRequest(Context ct, boolean isHeadImage, Handler hand, String path, String type,String userId) {
        // Head images go to /app/uploadUserPhoto with userId as a fourth task argument. Other
        // images go to /app/uploadPhoto with only path and type, and userId is not passed.
        UploadAsynTask tas = new UploadAsynTask(ct);
        tas.setHandler(hand);
        if(isHeadImage){
            tas.execute(new String[]{DOMAIN + "/app/uploadUserPhoto", path, type, userId});
        }else{
            tas.execute(new String[]{DOMAIN + "/app/uploadPhoto", path, type});
        }
    }

    public static void sendUploadheadRequest(Context ct, boolean isHeadImage, Handler hand, String path, String type,String userId) {
        // Always takes the head-image path. isHeadImage is not read.
        UploadAsynTask tas = new UploadAsynTask(ct);
        tas.setHandler(hand);
        tas.execute(new String[]{DOMAIN + "/app/uploadUserPhoto", path, type, userId});
    }

    /*错误监听，自动处理错误提示*/
    public static Response.ErrorListener getEor(final Context context,final PullToRefreshBase pull) {
        // Ends both the pull-down and pull-up refresh states before reporting, so the view stops
        // whichever direction started the load.
        Response.ErrorListener el=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pull.onPullDownRefreshComplete();
                pull.onPullUpRefreshComplete();
                errorHandler(context,error);
            }
        };
        return el;
    }

    public static Response.ErrorListener getEor(final Context context) {
        Response.ErrorListener el=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                errorHandler(context,error);
            }
        };
        return el;
    }

    /**
     * The toast is shown first, and then the box switches to its failed state.
     */
    public static Response.ErrorListener getEor(final Context context,final LoadStatusBox loadbox) {
        Response.ErrorListener el=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorHandler(context,error);
                loadbox.failed();
            }
        };
        return el;
    }

    /**
     * Stops both load-more and refresh on the list before the error is reported.
     */
    public static Response.ErrorListener getEor(final Context context,final XListView xlistView) {
        Response.ErrorListener el=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                xlistView.stopLoadMore();
                xlistView.stopRefresh();
                errorHandler(context,error);
            }
        };
        return el;
    }

    /**
     * A toast with getErrorMsg's text is shown when the cause is one of the four listed exception
     * types or there is no cause. Any other cause type gets no toast. Every error is logged.
     */
    public static void errorHandler(Context context,VolleyError error){
        Throwable th=error.getCause();
        String msg=getErrorMsg(error);
        if(th!=null){
            if(th instanceof ConnectException)
                ToastManager.showShort(context, msg);
            if(th instanceof java.net.UnknownHostException)
                ToastManager.showShort(context, msg);
            if(th instanceof JSONException)
                ToastManager.showShort(context, msg);
            if(th instanceof SocketException)
                ToastManager.showShort(context, msg);
		}else{
            ToastManager.showShort(context,msg);
		}
		L.e("DataHander request Error! msg:"+error.getMessage()+"\n cause:"+error.getCause()+"\n local msg:"+error.getLocalizedMessage());
    }

    /**
     * ConnectException is a subclass of SocketException, so it must be tested first. Otherwise a
     * refused connection would show 链接超时. Unlisted cause types and a missing cause both give the
     * final default text.
     */
    public static String getErrorMsg(VolleyError error){
        Throwable th=error.getCause();
		if(th!=null){
			if(th instanceof ConnectException)
				return "无网络连接";
            if(th instanceof java.net.UnknownHostException)
                return "网络异常";
			if(th instanceof JSONException)
				return "服务器错误";
			if(th instanceof SocketException)
				return "链接超时";
		}
		return "请求数据超时o(︶︿︶)o";
	}


    /**
     * Fetches the signed URL on a new thread, allowing 7000 ms to connect and 7000 ms per read.
     * The body of a 200 reply goes to handler as message what. Any other status, or a caught
     * exception, falls through to message 1001 with a fixed error JSON string.
     */
    private static void requst(Map<String,String> parameters, final Handler handler, final int what)  {
        String buildUrl = null;
        try {
            buildUrl = GeneralRestGateway.buildUrl(URL_DOMAIN, KEY, parameters);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        final String url = buildUrl;
        Log.i(TAG, "requst:" + url + url);

        new Thread() {
            @Override
            public void run() {
                HttpGet httpGet = new HttpGet(url);
                Message msg;

                try {
                    BasicHttpParams httpParams = new BasicHttpParams();
                    // Set the timeout in milliseconds until a connection is
                    // established.
                    int timeoutConnection = 7000;
                    HttpConnectionParams.setConnectionTimeout(httpParams,
                            timeoutConnection);
                    // Set the default socket timeout (SO_TIMEOUT)
                    // in milliseconds which is the timeout for waiting for
                    // data.
                    int timeoutSocket = 7000;
                    HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
                    DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String result = EntityUtils.toString(httpResponse
                                .getEntity());
                        Log.i(TAG, "URL:" + url + " 服务器返回结果：" + result);
                        msg = handler.obtainMessage(what, result);
                        handler.sendMessage(msg);
                        // Returning here ensures the fallback 1001 message below is sent only when
                        // no 200 body was delivered.
                        return;
                    }
                } catch (ClientProtocolException e) {
                    Log.i(TAG, "ClientProtocolException" + url);
                } catch (Exception e) {
                    Log.i(TAG, "Exception:" + url);
                }
                msg = handler.obtainMessage(1001, "{'error':'-9999','msg':'网络异常,无法连接到服务器'}");
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * POST 请求，addr 为相对 DOMAIN 的接口路径
     */
    public static void sendPostRequest2(RequestQueue requen,Map<String, String> params, Context context, Handler response, boolean isShowDialog, boolean isSet,String addr) {
        // Sends a POST to DOMAIN plus addr, with params signed into the query string and no body.
        // The dialog and listener wiring matches the GET sendRequest, with error toasts always on
        // and the same 55000 ms, one-retry policy.
        Dialog dg=null;
        // 判断网络是否可用
        if(isNetworkConnected(context)){
            if(isShowDialog){
                dg= UIManager.getLoadingDialog(context, isSet ? "加载中..." : "处理中...");
                dg.setCancelable(true);
                dg.show();
            }
        }
        JsonListener mListener=new JsonListener(context,response,dg,isSet);
        JsonErrorListener mError=new JsonErrorListener(context,isSet ? response : null,dg,true);
        JsonRequest<JSONObject> jor = new JsonObjectRequest(Request.Method.POST,getNewBuildUrl(params,addr),null,mListener,mError);
        jor.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
        requen.add(jor);
    }

    /**
     * Works like sendPostRequest2, but targets URL_DOMAIN through getBuildUrl2 and keeps Volley's
     * default retry policy.
     */
    public static void sendPostRequest(RequestQueue requen,Map<String, String> params, Context context, Handler response, boolean isShowDialog, boolean isSet) {
        Dialog dg=null;
        // 判断网络是否可用
        if(isNetworkConnected(context)){
            if(isShowDialog){
                dg= UIManager.getLoadingDialog(context, isSet ? "加载中..." : "处理中...");
                dg.setCancelable(true);
                dg.show();
            }
        }
        JsonListener mListener=new JsonListener(context,response,dg,isSet);
        JsonErrorListener mError=new JsonErrorListener(context,isSet ? response : null,dg,true);
        JsonRequest<JSONObject> jor = new JsonObjectRequest(Request.Method.POST,getBuildUrl2(params),null,mListener,mError);
        requen.add(jor);
    }

    /**
     * One map reused by getParameters. Any caller still holding an earlier result sees it cleared
     * and refilled on the next call.
     */
    private static Map<String, String> parameters;

    /**
     * Returns the shared map reset to the four base entries body, OPT, v and client. Callers add
     * their own entries on top.
     */
    public static Map<String, String> getParameters(String opt) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        } else {
            parameters.clear();
        }
        parameters.put("body", "");
        parameters.put("OPT", opt);
        parameters.put("v", "2");
        parameters.put("client", "2");
        return parameters;
    }

    /**
     * Same four base entries, but in a new map on each call, so earlier results are never cleared.
     */
    public static Map<String, String> getNewParameters(String opt) {
        Map<String,String> parameters =new HashMap<String, String>();
        parameters.put("body", "");
        parameters.put("OPT", opt);
        parameters.put("v", "2");
        parameters.put("client", "2");
        return parameters;
    }

    public static void ImageUpload(Context context, String url,
                                   String photoUrl, Handler handler) {
    }

    /**
     * Plain text search that returns true only if the exact substring "code":"1001" occurs. A
     * numeric 1001, or spaces around the colon, gives false.
     */
    private static boolean isResultNormal(String response) {
        if (response.contains("\"code\":\"1001\"")) {
            return true;
        } else {
            return false;
        }

    }

    private static void fillUserInfo(JSONObject object, User user) {
    }

    /**
     * Creates the static queue on first use from the given context, then adds request to it.
     */
    private static void addRequest(Request request, Context context) {
        // Add the request to the RequestQueue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        mRequestQueue.add(request);
    }

    /**
     * 当前网络没连接时发送handler信息，并返回false
     *
     * @param handler
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Handler handler, Context context) {
        // Sends empty message 1000 to handler when offline. The return value is the same as
        // isNetworkConnected(context).
        boolean flag = isNetworkConnected(context);
        if (!flag)
            handler.sendEmptyMessage(1000);
        return flag;
    }

    /**
     * 判断是否有网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // True when an active network exists and is connected or still connecting. With no active
        // network, getActiveNetworkInfo gives null and the result is false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }


    public static void getInvestList(int page, HashMap<String, Object> map, final FragmentActivity fg, Handler hg) {

    }

}
