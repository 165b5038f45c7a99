/*
 * Fills investment-record rows from a list of string-keyed maps that the adapter shares with its
 * caller, showing a masked investor name, a crown animation, the invested amount plus any
 * red-packet bonus, the client used and the time. getView recycles rows through a ViewHolder kept
 * in the row's tag and reads the map at the given position each time. getMoneyFont formats the
 * invested amount. Callers change the shared list and then call notifyDataSetChanged so the list
 * view re-reads it.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.view.GifMovieView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowerRecordBidAdpter extends BaseAdapter {

	
    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    Context c;
    /**
     * Kept by reference; each map needs "name", "is_crown", "invest_amount",
     * "is_automatic_invest", "client" and "planClient".
     */
    List<Map<String, Object>>  data;
    
    public void notifyDataSetChanged() {
    	super.notifyDataSetChanged();
    }
    
    public BorrowerRecordBidAdpter(Context context, List<Map<String, Object>> data)
    {
        inflater = LayoutInflater.from(context);
        c = context;
        this.data = data;
    }

    @Override
    public int getCount()
    {
         
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is the id, so ids are not stable across list changes.
        return position;
    }

    /**
     * Returns "0" for empty or null input; below 1 the value rounds to a whole number ("0.4" gives
     * "0"), otherwise it is comma-grouped without a fraction ("25000.5" gives "25,000" under
     * default HALF_EVEN rounding).
     */
    public static String getMoneyFont(String dou){
		DecimalFormat df;
		String s = "0";
		if(!TextUtils.isEmpty(dou)){
			double money = Double.parseDouble(dou);
			if(money<1){
				df = new DecimalFormat("0");
				s = df.format(money);
			}else{
				df = new DecimalFormat("###,###,###,###");
				s = df.format(money);
			}
		}
		return s;
	}
    
   
	@Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Inflated without a parent, then tagged with its holder so later recycled calls skip
            // the view lookups.
            convertView = inflater.inflate(R.layout.item_borrower_record_bill_redesign, null);
            holder.ll_item = (LinearLayout)convertView.findViewById(R.id.ll_item);
            holder.borrower_records_bill_person = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_person);
            holder.borrower_records_bill_money = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_money);
            holder.borrower_records_bill_date = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_date);
            holder.item_borrower_records_bill_app = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_app);
            
            holder.network_gifimageview = (GifMovieView) convertView.findViewById(R.id.network_gifimageview);
            convertView.setTag(holder);
        }
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final Map<String, Object> child = data.get(position);
        // Alternating background colours; both branches run because recycled rows carry their last
        // colour.
        if(position%2==0){
        	holder.ll_item.setBackgroundResource(R.color.c_f6f8fc);
        }else{
        	holder.ll_item.setBackgroundResource(R.color.white);
        }
		// Keeps the first character and masks the rest, "Bob" becoming "B**"; a null "name"
		// throws, and an empty one leaves the previous text.
		if(!TextUtils.isEmpty(child.get("name").toString())) {
			String memberPhone = child.get("name").toString().substring(0, 1);
			for(int i = 0; i < child.get("name").toString().length()-1; i ++) {
				memberPhone += "*";
			}
			holder.borrower_records_bill_person.setText(memberPhone);
		}
        
        //皇冠
        if (!TextUtils.isEmpty(child.get("is_crown").toString())) {
        	if (child.get("is_crown").toString().equals("1")) {
    			holder.network_gifimageview.setMovieResource(R.drawable.huanguang);
    			holder.network_gifimageview.setVisibility(View.VISIBLE);
    		} else {
    			holder.network_gifimageview.setVisibility(View.GONE);
    		}
		}

		// "redbag_amount" defaults to "0" and must parse as an integer; e.g. invest "5000" and
		// bonus "20" show "5,000元+20元", and a bonus of 0 shows just "5,000元".
		String howmoney = child.get("invest_amount").toString();
		String howmoney1;
		if (child.get("redbag_amount") != null) {
			howmoney1 = child.get("redbag_amount").toString();
		} else {
			howmoney1 = "0";
		}
		String money1 = getMoneyFont(howmoney);
		holder.borrower_records_bill_money.setText(money1 + "元" + (Integer.parseInt(howmoney1) > 0 ? "+" + howmoney1 + "元" : ""));
        
        // Index 0 and 1 both map to PC, 2 to APP and 3 to the WeChat label.
        String[] clientArr = {"PC", "PC", "APP", "微信"};
        // automatic investment is labelled with the plan client, otherwise with the manual client
        if(child.get("is_automatic_invest").toString().equals("true")
        		&& Integer.parseInt(child.get("planClient").toString()) <= 3
        		&& Integer.parseInt(child.get("client").toString()) <= 3) {
			// Only reached when the flag is exactly the string "true" and both client indexes are
			// at most 3; e.g. planClient 2 shows "APP e计划".
			holder.item_borrower_records_bill_app.setText(clientArr[Integer.parseInt(child.get("planClient").toString())] + " e计划");
		} else {
			holder.item_borrower_records_bill_app.setText(clientArr[Integer.parseInt(child.get("client").toString())] + "手动");
		}
        
        // The time map's "time" field is epoch milliseconds, shown as month-day hour:minute in the
        // default time zone.
        JSONObject time = (JSONObject) child.get("time");
        try{
        	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        	if (time != null) {
        		holder.borrower_records_bill_date.setText(sdf.format(new Date(time.getLong("time"))));
     	   } else {
     		  holder.borrower_records_bill_date.setText(null);
     	   }
        }catch (JSONException e) {
			e.printStackTrace();
		}
        return convertView;
    }

    /**
     * Caches the child views found once per inflated row.
     */
    final class ViewHolder
    {
        public TextView borrower_records_bill_person;
        public TextView borrower_records_bill_money;
        public TextView borrower_records_bill_date;
        public TextView item_borrower_records_bill_app;
        public GifMovieView network_gifimageview;
        private LinearLayout ll_item;
    }
}
