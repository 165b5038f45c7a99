/*
 * Shows the material audit screen: sets its layout and a title with a back label, then calls
 * initView, which does nothing.
 */
package com.zentatix.activity;

import android.os.Bundle;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;

/**
 * 材料审核
 */
public class MaterialAuditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_audit);
        TitleManager.showTitle(this, null, R.string.material_audit_title, true, 0, R.string.tv_back, 0);
        this.initView();
    }

    void initView() {

    }

}
