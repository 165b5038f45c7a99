/*
 * Base for a ViewPager whose pages are ListViews, one per title passed to the constructor, so
 * getCount equals the number of titles and getPageTitle returns the matching one. The ListViews
 * are built once and kept in pages. instantiateItem and destroyItem only attach and detach them,
 * so adapters and data set on a page survive paging away. A subclass calls load with a page index,
 * and only a successful JSON reply comes back through onLoaded with that same index, where the
 * subclass fills pages[page].
 */
package com.zentatix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.JSONManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 每页一个 ListView 的 ViewPager 适配器基类，页标题供 TabPageIndicator 使用；
 * load 发出网关请求，成功（error -1）的返回交给 onLoaded(页号, JSONObject)
 */
public abstract class ListPagerAdapter extends PagerAdapter {

    protected final Context context;
    protected final ListView[] pages;
    private final String[] titles;

    public ListPagerAdapter(Context context, String... titles) {
        this.context = context;
        this.titles = titles;
        pages = new ListView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            pages[i] = new ListView(context);
        }
    }

    protected void load(RequestQueue requen, Map<String, String> param, final int page) {
        // The Handler is created on the calling thread, so load must run on a thread with a
        // Looper, normally the main thread. Replies whose obj is not a JSONObject, or whose error
        // is not -1, are dropped without notice.
        DataHandler.sendListRequest(requen, param, context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof JSONObject && JSONManager.getError((JSONObject) msg.obj) == -1) {
                    onLoaded(page, (JSONObject) msg.obj);
                }
            }
        });
    }

    protected abstract void onLoaded(int page, JSONObject jobj);

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
