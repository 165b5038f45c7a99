/*
 * Shows a fixed list handed over by the caller and makes no request. fastjson parses the list
 * extra into AuditSubject objects, and each one is bound to a row: the name as title, the status
 * as description, plus the row image.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zentatix.R;
import com.zentatix.adapter.RowAdapter;
import com.zentatix.entity.AuditSubject;
import com.zentatix.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核科目：列出调用者传入的审核资料（extra list，AuditSubject 的 JSON 数组）
 */
public class AuditSubjectsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_content);
        TitleManager.showTitle(this, null, "审核科目", true, 0, R.string.tv_back, 0);
        String json = getIntent().getStringExtra("list");
        // Without the extra an empty list is used instead of null, so the adapter still gets a
        // list and the empty view is shown.
        List<AuditSubject> list = json == null ? new ArrayList<AuditSubject>()
                : JSON.parseArray(json, AuditSubject.class);
        ListView lv = (ListView) findViewById(R.id.lv_list_content);
        lv.setEmptyView(findViewById(R.id.tv_list_empty));
        lv.setAdapter(new RowAdapter<AuditSubject>(this, list) {
            @Override
            protected void bind(Row row, AuditSubject item) {
                row.title.setText(item.getAuditSubjectName());
                row.desc.setText(item.getAuditStatus());
                row.image(item.getImgpath());
            }
        });
    }
}
