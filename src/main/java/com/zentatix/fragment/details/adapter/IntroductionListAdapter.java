/*
 * Only bind is implemented here: each row's title view gets the bean's title and its desc view
 * gets the bean's content, passed to setText unchanged.
 */
package com.zentatix.fragment.details.adapter;

import android.content.Context;

import com.zentatix.adapter.RowAdapter;
import com.zentatix.fragment.details.bean.IntroductioBean;

import java.util.List;

/**
 * 项目介绍 / 常见问题：每行一个标题和一段内容（OPT 258 / 259 的 list）。列表按引用保存。
 */
public class IntroductionListAdapter extends RowAdapter<IntroductioBean> {

    public IntroductionListAdapter(Context context, List<IntroductioBean> data) {
        super(context, data);
    }

    @Override
    protected void bind(Row row, IntroductioBean bean) {
        row.title.setText(bean.getTitle());
        row.desc.setText(bean.getContent());
    }
}
