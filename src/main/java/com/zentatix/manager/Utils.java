/*
 * Unrelated static helpers: date formatting, opening the dialer, sizing a ListView to its content,
 * mapping a period-unit code to a label, and turning relative image paths into absolute URLs
 * against DataHandler.DOMAIN. The only state is logStringCache, a public mutable string.
 */
package com.zentatix.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zentatix.engine.DataHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 杂项工具：日期、拨号、列表高度、期限单位、图片地址
 */
public class Utils {

    /** 推送日志缓存，供推送调试页显示 */
    public static String logStringCache = "";

    public static String getDate(String pattern, long time) {
        // Uses the default locale and time zone; a malformed pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** 打开拨号界面 */
    public static void toCall(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /** ScrollView 中的 ListView 按全部子项撑开高度 */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three 100 px rows with a 2 px divider give 304 px, and
        // an empty adapter gives 0. getLayoutParams must be non-null, so the list must already be
        // inside a layout.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** 期限单位：-1 年，0 个月，1 天 */
    public static String getPeriodUnit(String unit) {
        // Any other value, null included, falls through to months.
        if ("-1".equals(unit)) {
            return "年";
        } else if ("1".equals(unit)) {
            return "天";
        }
        return "个月";
    }

    /** 相对路径补全为服务器地址 */
    public static String getImageUrl(String path) {
        if (path == null) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // A slash is inserted only when missing: img/a.png and /img/a.png both become
        // DOMAIN/img/a.png.
        return DataHandler.DOMAIN + (path.startsWith("/") ? "" : "/") + path;
    }
}
