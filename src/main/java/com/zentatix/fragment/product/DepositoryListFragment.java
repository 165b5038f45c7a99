/*
 * Shows a product list topped by an advertisement image that fills the screen width. init starts
 * two independent loads. One is a Volley JSON request whose listener empties and refills mList
 * before notifying listAdapter. The other is a ZYCProductPresenter call whose onSuccessAdver reply
 * sets the image path and link used by the header. Pull-to-refresh repeats both loads, while
 * load-more only closes its indicator, and the inflated root is kept in a field so later
 * onCreateView calls hand back the same view tree.
 */
package com.zentatix.fragment.product;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.ZycPlusListBean;
import com.zentatix.fragment.BaseFragment;
import com.zentatix.fragment.product.adapter.PulsListAdapter;
import com.zentatix.manager.ImageManager;
import com.zentatix.manager.JSONManager;
import com.zentatix.product.productlist.bean.ZYCAdverBean;
import com.zentatix.product.productlist.presenter.ZYCProductPresenter;
import com.zentatix.product.productlist.presenter.contract.ZYCProductContract;
import com.zentatix.product.view.HeadLoadingListView;
import com.zentatix.view.BottomLogoView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 智E财界面Fragment
 *
 */
public class DepositoryListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ZYCProductContract.View {

    private View view;
    private Map<String, String> paraMap;
    private RequestQueue requen;
    private ListView llItem;
    private TwinklingRefreshLayout refreshLayout;
    private PulsListAdapter listAdapter;
    private TextView tvSmart;//智E宝
    private TextView tvAuthorization;//授权服务
    private ZYCProductPresenter productPresenter;

    private ImageView iv_advertis;
    /**
     * Image path relative to DataHandler.DOMAIN, set by onSuccessAdver.
     */
    private String advImage;
    /**
     * Link opened by the header image's click handler; it stays null until an ad reply arrives, so
     * an early tap passes a null url extra.
     */
    private String advUrl;
    private int width;
    /**
     * The listener clears and refills this instance rather than assigning a new list, then calls
     * notifyDataSetChanged on the adapter built from it.
     */
    private List<ZycPlusListBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates and wires the tree only on the first call; later calls skip this and reuse the
        // stored root, keeping list contents and listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_depository_wisdom, null);
            llItem = (ListView) view.findViewById(R.id.rl_item);//智E财列表
            listAdapter = new PulsListAdapter(getActivity(), mList);

            refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
            llItem.setAdapter(listAdapter);
            llItem.setOnItemClickListener(this);

            // This local shadows the field, so the header layout is inflated on its own and the
            // stored root stays the fragment layout.
            View view = inflater.inflate(R.layout.layout_zyc_adv,null);
            iv_advertis = (ImageView) view.findViewById(R.id.iv_advertis);

            // As a ListView header, the ad image scrolls with the rows and takes position 0 ahead
            // of them.
            llItem.addHeaderView(view);


            iv_advertis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //广告位
                    Intent record = new Intent(getActivity(),BaseWebActivity.class);
                    record.putExtra("url",advUrl);
                    startActivity(record);
                }
            });

        } else {
            // The reused root may still hang on its previous container; it is detached first
            // because Android refuses to add a view that already has a parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }


    @Override
    protected void init() {
        super.init();
        // The queue must be assigned before initData, which adds its request to it.
        requen = BaseApplication.getInstance().getRequestQueue();
        initData();
        initAdver();
    }

    private void initAdver() {
        Map<String, String> paramp = new HashMap<>();
        paramp.put("palaformCode", "3");  // 广告位ID
        // A new presenter is made on every call, including each refresh, with this fragment passed
        // as its ZYCProductContract.View.
        productPresenter = new ZYCProductPresenter(this);
        productPresenter.getAdver(paramp);

    }


    @Override
    protected void findViews() {
        // Uses refreshLayout from onCreateView, so this must run after the view has been created.
        refreshLayout.setHeaderView(new HeadLoadingListView(getActivity()));
        refreshLayout.setBottomView(new BottomLogoView(getActivity()));
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
                initAdver();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more closes its indicator at once without sending any request.
                refreshLayout.finishLoadmore();
            }
        });

    }

    private void initData() {
        paraMap = DataHandler.getNewParameters("252");
        JsonObjectRequest jsonRequest = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, errListen);
        // 30 s timeout with one retry; with the default backoff multiplier of 1 the retry gets 60
        // s.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requen.add(jsonRequest);


    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    private Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {

            try {

                // A getError result of -1 is taken as success; any other value shows the server
                // message instead.
                if (JSONManager.getError(jobj) == -1) {
                    try {
                        // Closing the refresh indicator before parsing ends the spinner even if
                        // parsing then fails.
                        finishLoadView();
                        // Cleared up front, so a reply lacking zycPlusList or holding an empty
                        // value leaves the list empty.
                        mList.clear();
                        // getString throws when the key is missing, which the inner catch turns
                        // into a redraw of the now-empty list.
                        if (!TextUtils.isEmpty(jobj.getString("zycPlusList"))) {
                            JSONArray jsonArray = jobj.optJSONArray("zycPlusList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is turned back into a string and parsed by fastjson
                                // into a ZycPlusListBean.
                                ZycPlusListBean item = JSON.parseObject(jsonArray.get(i).toString(),ZycPlusListBean.class);
                                mList.add(item);
                            }
                        }

                        listAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rows parsed before a failure stay and are shown; if the third element
                        // fails, two rows appear.
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On a server-reported error the current rows are left untouched.
                    finishLoadView();
                    Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Ends both indicators, so whichever one is showing stops.
            DataHandler.errorHandler(fa, error);
            finishLoadView();
            finishLoadmore();
        }
    };

    /**
     * 结束下拉刷新
     */
    public void finishLoadView() {
        refreshLayout.finishRefreshing();
    }

    /**
     * 结束上拉加载
     */
    public void finishLoadmore() {
        refreshLayout.finishLoadmore();
    }
    /**
     * 广告位返回接口接入
     * @param bidBeans
     */
    @Override
    public void onSuccessAdver(List<ZYCAdverBean> bidBeans) {
        // Every pass reads element 0, so only the first ad is used; an empty list leaves advImage
        // and advUrl at their earlier values.
        for (int i = 0; i < bidBeans.size(); i++) {
            advImage = bidBeans.get(0).getImage();
            advUrl = bidBeans.get(0).getUrl();
        }

        Resources resources = getActivity().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Screen width in pixels, kept in a field for the load listener below.
        width = dm.widthPixels;
        ImageLoadingListener mainImgListener = new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The cast requires the parent of iv_advertis in layout_zyc_adv to be a
                // LinearLayout.
                LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) iv_advertis.getLayoutParams();
                headLp.width = width;
                // Height keeps the bitmap's aspect ratio at full width: for a 1080 px screen and a
                // 750×300 image it is 1080 × 0.4 = 432. The float cast stops integer division from
                // truncating the ratio to zero.
                headLp.height = (int)(headLp.width*((float)loadedImage.getHeight()/loadedImage.getWidth()));
                iv_advertis.setLayoutParams(headLp);
            }
        };

        // The image path is appended to DataHandler.DOMAIN and loaded with disk-cache options; the
        // listener resizes the view once the bitmap has loaded.
        ImageLoader.getInstance().displayImage(DataHandler.DOMAIN + advImage, iv_advertis, ImageManager.getDiskCacheOptions(),mainImgListener);

    }

    @Override
    public void onFailAdver(String msg) {

        // A failed ad request only shows the message; any earlier image and link stay as they
        // were.
        Toast.makeText(fa, msg, Toast.LENGTH_SHORT).show();


    }
}
