/*
 * Entry screen for changing the bound bank card. On creation it wires the back arrow and the two
 * bank-choice views, shows the title and at once opens ChoiceBankActivity on top of itself.
 * Tapping either choice view opens ChoiceProvinceActivity, and the back arrow finishes this
 * screen.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;

public class ModifyBankCardActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_choice_bank;
    private TextView tv_choice_bank;
    private ImageView left_arrow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bank_card);
        left_arrow = (ImageView)findViewById(R.id.left_arrow);
        left_arrow.setOnClickListener(this);

        iv_choice_bank = (ImageView)findViewById(R.id.iv_choice_bank);
        iv_choice_bank.setOnClickListener(this);
        tv_choice_bank = (TextView)findViewById(R.id.tv_choice_bank);
        tv_choice_bank.setOnClickListener(this);
        TitleManager.showTitle(this, null, R.string.modify_bank_card_manage,true, 0, R.string.tv_back, 0);
        // Starts the bank chooser straight away, so it appears over this screen; backing out of it
        // returns here.
        startActivity(new Intent(this, ChoiceBankActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The text and the icon lead to the same province chooser.
            case R.id.tv_choice_bank:
                startActivity(new Intent(this,ChoiceProvinceActivity.class));
                break;
            case R.id.iv_choice_bank:
                startActivity(new Intent(this,ChoiceProvinceActivity.class));
                break;
            case R.id.left_arrow:
                finish();
                break;

        }

    }
}
