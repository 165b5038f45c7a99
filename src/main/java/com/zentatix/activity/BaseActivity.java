/*
 * The contentSet flag links layout setup to the hook calls. The class also owns one lazily created
 * loading dialog and a helper that rewrites relative img addresses in HTML.
 */
package com.zentatix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zentatix.BaseApplication;
import com.zentatix.manager.UIManager;
import com.zentatix.pulltorefresh.PullToRefreshListView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 页面基类。onCreate 中依次调用 findViews()、init()、setListener()，前提是布局已设置
 * （在 super.onCreate 之前调用 setContentView 的子类）；在 super.onCreate 之后才设置布局的子类
 * 自己完成初始化。页面创建时加入 BaseApplication.activitys，销毁时移除。
 */
public class BaseActivity extends FragmentActivity {

    protected Activity fa = this;

    /**
     * All three setContentView overloads set this flag, and only onCreate reads it. A layout set
     * after super.onCreate therefore never triggers the hooks.
     */
    private boolean contentSet = false;
    private Dialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication app = BaseApplication.getInstance();
        // When the application instance is null, the activity is neither added here nor removed in
        // onDestroy.
        if (app != null) {
            app.activitys.add(this);
        }
        if (contentSet) {
            findViews();
            init();
            setListener();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contentSet = true;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentSet = true;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contentSet = true;
    }

    /** 查找控件 */
    protected void findViews() {
    }

    /** 初始化数据 */
    protected void init() {
    }

    /** 设置监听 */
    protected void setListener() {
    }

    /** 取出下拉刷新控件中的 ListView，开启上拉加载 */
    protected ListView getListView(PullToRefreshListView pullToRefreshListView) {
        pullToRefreshListView.setScrollLoadEnabled(false);
        pullToRefreshListView.setPullLoadEnabled(true);
        return pullToRefreshListView.getRefreshableView();
    }

    /** 显示加载中 */
    public void showLoadView() {
        // No dialog is shown for a finishing activity, because showing a dialog for a window that
        // is going away can fail.
        if (isFinishing()) {
            return;
        }
        // The dialog is created once and reused. Back can cancel it, but a touch outside cannot.
        if (loadDialog == null) {
            loadDialog = UIManager.getLoadingDialog(this, "加载中...");
            loadDialog.setCancelable(true);
            loadDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls while the dialog is already showing do nothing.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /** 隐藏加载中 */
    public void hideLoadView() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * html 中 img 的相对 src 补全为 domain 开头的地址
     */
    protected String replaceImgSrc(String html, String domain) {
        if (html == null) {
            return "";
        }
        // Group 1 runs up to and including the opening quote, group 2 is the address and group 3
        // is the closing quote. Matching ignores case, and the lazy prefix takes the first src in
        // each tag.
        Pattern p = Pattern.compile("(<img[^>]*?\\ssrc\\s*=\\s*[\"'])([^\"']*)([\"'])", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String src = m.group(2);
            if (!src.startsWith("http://") && !src.startsWith("https://") && !src.startsWith("data:")) {
                src = domain + (src.startsWith("/") ? "" : "/") + src;
            }
            // quoteReplacement keeps a $ or \ in the address from being read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + src + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window is destroyed, so it is not left attached to a
        // dead activity.
        hideLoadView();
        BaseApplication app = BaseApplication.getInstance();
        if (app != null) {
            app.activitys.remove(this);
        }
        super.onDestroy();
    }
}
