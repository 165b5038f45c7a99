/*
 * Shows a loan product's details, parsed from the "info" JSON extra, in nine text views. Tapping
 * the title bar's right button opens the borrow form for the same "productId".
 */
package com.zentatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentatix.R;
import com.zentatix.entity.BorrowProductDetails;
import com.zentatix.manager.TitleManager;

import java.util.regex.Pattern;

import org.json.JSONArray;

public class ProductDescripActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_des);
		TitleManager.showTitle(this, null, Integer.valueOf(R.string.tv_borrow_miaoshu), true, 0, R.string.back, R.string.publish_borrow);
		// These view ids must stay in the same order as the str array below; the loop pairs them
		// by index.
		int content[] = {R.id.cptd,R.id.shrq,R.id.edfw,R.id.dkll,R.id.dkqx,R.id.tbsj,R.id.shsj,R.id.hkfs,R.id.sxf};
		
		String info = getIntent().getStringExtra("info");
		try {
			BorrowProductDetails ppd = JSON.parseObject(info,BorrowProductDetails.class);
			// repayWay holds a JSON array of objects with a "name" field; the names are joined
			// with a trailing space, e.g. [{"name":"A"},{"name":"B"}] gives "A B ".
			JSONArray jarr = new JSONArray(ppd.getRepayWay());
			StringBuilder strbuBuilder = new StringBuilder("");
			for(int i=0;i<jarr.length();i++){
				strbuBuilder.append(jarr.getJSONObject(i).getString("name")+" ");
			}
			StringBuilder sdy = new StringBuilder();//借款期限：5年,1个月,65天
			Pattern pat = Pattern.compile("\\d");
			// A period is shown only if its text contains a digit. Since ""+ turns null into
			// "null", a missing value is skipped. Example: year 5, month null, day 65 gives
			// "5(年)\n65(日)".
			if ( pat.matcher(ppd.getPeriodYear()+"").find() ){
				sdy.append(ppd.getPeriodYear()+"(年)\n");
			}
			if ( pat.matcher(ppd.getPeriodMonth()+"").find() ){
				sdy.append(ppd.getPeriodMonth()+"(月)\n");
			}
			if ( pat.matcher(ppd.getPeriodDay()+"").find() ){
				sdy.append(ppd.getPeriodDay()+"(日)");
			}
			// loanRate must look like "low-high", e.g. "6-12" gives "6%~12%(年利率)". Without a dash,
			// classify[1] throws, and the catch below leaves every view unset.
			String[] classify = ppd.getLoanRate().split("-");
			String[] str = new String[]{
					ppd.getProductFeatures(),//产品特点
					ppd.getSuitsCrowd(),//适合人群
					"￥"+ppd.getLimitRange()+"元",//额度范围
					classify[0]+"%~"+classify[1]+"%(年利率)",//借款利率
					sdy.toString(),//借款期限
					ppd.getTenderTime()+"(日)",//投标时间
					"满标后"+ppd.getUditTime()+"个工作日",//审核时间
					strbuBuilder.toString(),//还款方式
					ppd.getPoundage()};//手续费
			for(int i=0;i<content.length;i++){
				TextView tv = (TextView)findViewById(content[i]);
				tv.setText(str[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		findViewById(R.id.top_right_ll).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Only top_right_ll is registered, so any click here opens the borrow form and passes on
		// the productId extra unchanged.
		Intent intent = new Intent(this,PubBorrowActivity.class);
		intent.putExtra("productId", getIntent().getStringExtra("productId"));
		startActivity(intent);
	}

}
