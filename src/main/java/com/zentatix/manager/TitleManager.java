/*
 * Fills in a shared title bar layout by view id: a title, a left back area that finishes the
 * activity, and an optional right area. Every lookup goes through find, which searches the given
 * titleBar or, when it is null, the whole activity. Ids absent from the layout are skipped, not
 * treated as errors. showTitle sets every part from its arguments, while setVisable only sets the
 * title and toggles the views it is given.
 */
package com.zentatix.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;

/**
 * 页面顶部标题栏（布局中 include 的标题栏）：
 * top_left_ll 左侧返回区（内含 left_arrow 图标和 top_left_tv 文字，点击关闭页面），
 * top_title_tv 标题，top_right_ll 右侧区域（内含 top_right_tv 文字）。
 * 页面自己给 left_arrow 或 top_left_ll 设置的点击事件优先。
 */
public class TitleManager {

    /** 左侧返回区的 id，setVisable 使用 leftIds[0] */
    public static int[] leftIds = {R.id.top_left_ll, R.id.left_arrow};

    /**
     * @param titleBar  标题栏根 View，为 null 时在 activity 中查找
     * @param title     标题：String 或字符串资源 id（Integer），null 不改
     * @param showLeft  是否显示左侧返回区
     * @param leftIcon  左侧图标资源，0 用布局默认
     * @param leftText  左侧文字资源，0 不显示文字
     * @param rightText 右侧文字资源，0 隐藏右侧区域
     */
    public static void showTitle(final Activity activity, View titleBar, Object title, boolean showLeft,
                                 int leftIcon, int leftText, int rightText) {
        setTitle(activity, titleBar, title);
        View left = find(activity, titleBar, R.id.top_left_ll);
        if (left != null) {
            left.setVisibility(showLeft ? View.VISIBLE : View.GONE);
            // The finish listener is added only when top_left_ll has none yet, so a listener the
            // page set beforehand is kept and repeated calls keep the first one.
            if (!left.hasOnClickListeners()) left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        View arrow = find(activity, titleBar, R.id.left_arrow);
        // A leftIcon of 0 leaves the layout's own arrow image in place.
        if (arrow instanceof ImageView && leftIcon != 0) {
            ((ImageView) arrow).setImageResource(leftIcon);
        }
        View leftTv = find(activity, titleBar, R.id.top_left_tv);
        if (leftTv instanceof TextView) {
            // A leftText of 0 hides the label instead of clearing it, so any text from an earlier
            // call stays but is not shown.
            if (leftText != 0) {
                ((TextView) leftTv).setText(leftText);
                leftTv.setVisibility(View.VISIBLE);
            } else {
                leftTv.setVisibility(View.GONE);
            }
        }
        View right = find(activity, titleBar, R.id.top_right_ll);
        if (right != null) {
            // A rightText of 0 hides the whole right area; any other value shows it and sets
            // top_right_tv to that resource.
            right.setVisibility(rightText != 0 ? View.VISIBLE : View.GONE);
        }
        View rightTv = find(activity, titleBar, R.id.top_right_tv);
        if (rightTv instanceof TextView && rightText != 0) {
            ((TextView) rightTv).setText(rightText);
        }
    }

    public static void showTitle(Activity activity, String title, boolean showLeft) {
        // Searches the whole activity and keeps the default arrow. The left label is tv_back, and
        // the right area is hidden.
        showTitle(activity, null, title, showLeft, 0, R.string.tv_back, 0);
    }

    /**
     * 设置标题并显示或隐藏 viewId 指定的返回区（点击关闭页面）；rightId 不为 0 时同时显示该 View
     */
    public static void setVisable(final Activity activity, int viewId, int rightId, String title, boolean visible) {
        setTitle(activity, null, title);
        View left = activity.findViewById(viewId);
        if (left != null) {
            left.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Unlike showTitle, this always replaces any click listener already on viewId.
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        if (rightId != 0) {
            View right = activity.findViewById(rightId);
            if (right != null) {
                // rightId is only ever made visible here, never hidden.
                right.setVisibility(View.VISIBLE);
            }
        }
    }

    private static void setTitle(Activity activity, View titleBar, Object title) {
        View tv = find(activity, titleBar, R.id.top_title_tv);
        if (!(tv instanceof TextView) || title == null) {
            return;
        }
        // An Integer is always treated as a string resource id, so a number meant to be shown as
        // text must be passed as a String.
        if (title instanceof Integer) {
            ((TextView) tv).setText((Integer) title);
        } else {
            ((TextView) tv).setText(title.toString());
        }
    }

    private static View find(Activity activity, View titleBar, int id) {
        return titleBar != null ? titleBar.findViewById(id) : activity.findViewById(id);
    }
}
