/*
 * Fills the rows of a list view from a list of string-keyed maps, one map per row, showing a
 * masked name, a crown animation, a summed amount, a client label and a formatted time. The
 * constructor keeps the caller's list by reference, so getCount and getView read whatever it holds
 * when they run, and callers must call notifyDataSetChanged after changing it. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag. It then rewrites every field from the
 * map at that position, and getMoneyFont formats the money total.
 */
package com.zentatix.adapter;

import android.app.Activity;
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

public class BorrowerRecordBidAdapter01 extends BaseAdapter {

	
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    Context c;
    /**
     * The caller's list itself, not a copy; every map must carry the keys getView reads
     * ("realityName", "amount", "type").
     */
    List<Map<String, Object>>  data;
    private Activity mActivity;
    
    /**
     * Delegates unchanged to BaseAdapter, which tells attached list views to re-read data.
     */
    public void notifyDataSetChanged() {
    	super.notifyDataSetChanged();
    }
    
    public BorrowerRecordBidAdapter01(Context context, List<Map<String, Object>> data)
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
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    /**
     * Empty or null input returns "0", and a non-numeric string throws NumberFormatException;
     * values below 1 use pattern "0" and so round to a whole number (default HALF_EVEN, "0.6"
     * gives "1"), while larger values get comma grouping and no fraction ("1234567.8" gives
     * "1,234,568").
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
            // Inflating with a null parent means the layout's root layout_* attributes are not
            // applied from a parent here.
            convertView = inflater.inflate(R.layout.item_borrower_record_bill_redesign, null);
            holder.ll_item = (LinearLayout)convertView.findViewById(R.id.ll_item);
            holder.borrower_records_bill_person = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_person);
            holder.borrower_records_bill_money = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_money);
            holder.borrower_records_bill_date = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_date);
            holder.item_borrower_records_bill_app = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_app);
            
            holder.network_gifimageview = (GifMovieView) convertView.findViewById(R.id.network_gifimageview);
            // Storing the holder lets a recycled row skip the findViewById lookups on later calls.
            convertView.setTag(holder);
        }
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final Map<String, Object> child = data.get(position);
        // Even rows get the tinted colour and odd rows white; both branches are needed because a
        // recycled row keeps its previous background.
        if(position%2==0){
        	holder.ll_item.setBackgroundResource(R.color.c_f6f8fc);
        }else{
        	holder.ll_item.setBackgroundResource(R.color.white);
        }
        
        // "realityName" must be present, or toString throws; the first character is kept and each
        // further one becomes "*", so "Alice" shows as "A****", and an empty name leaves the row's
        // previous text.
        if(!TextUtils.isEmpty(child.get("realityName").toString())) {
			String memberPhone = child.get("realityName").toString();
			memberPhone  = memberPhone.substring(0, 1);
			for(int i = 0; i < child.get("realityName").toString().length()-1; i ++) {
				memberPhone += "*";
			}
			holder.borrower_records_bill_person.setText(memberPhone);
		}
        
        //皇冠
        if (child.get("is_crown") != null) {
        	if (child.get("is_crown").toString().equals("1")) {
    			holder.network_gifimageview.setMovieResource(R.drawable.huanguang);
    			holder.network_gifimageview.setVisibility(View.VISIBLE);
    		} else {
    			holder.network_gifimageview.setVisibility(View.GONE);
    		}
		} else {
			holder.network_gifimageview.setVisibility(View.GONE);
		}
        // "redbag_amount" defaults to "0" when absent; e.g. amount "1000" plus 50 gives 1050.0,
        // which becomes "1050.0" and is formatted to "1,050元".
        String numOne = child.get("amount").toString();
        String numTwo = null;
        if (child.get("redbag_amount") != null) {
			numTwo = child.get("redbag_amount").toString();
		} else {
			numTwo = "0";
		}
		double numOnePars = Double.parseDouble(numOne);
		double numTwoPars = Double.parseDouble(numTwo);
		double totalnumToal = numOnePars + numTwoPars;
		double totalnum = totalnumToal;
		String newNomey = getMoneyFont("" + totalnum);
    	holder.borrower_records_bill_money.setText(newNomey + "元");
        
    	// Types 0 and 1 both show PC, 2 shows APP and 3 the WeChat label; any type above 3 falls
    	// back to the first entry.
    	String[] clientArr = {"PC", "PC", "APP", "微信"};
		if (Integer.parseInt(child.get("type").toString()) <= 3) {
			holder.item_borrower_records_bill_app.setText(clientArr[Integer.parseInt(child.get("type").toString())]);
		} else {
			holder.item_borrower_records_bill_app.setText(clientArr[0]);
		}

        // The "time" value must be a JSONObject, or the cast throws; its own "time" field is read
        // as epoch milliseconds.
        JSONObject time = (JSONObject) child.get("time");
        try{
        	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        	if (time != null) {
        		// Formatted in the device's default time zone, e.g. "03-15 14:30"; a null time
        		// clears the text.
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
     * Holds the child views looked up once per inflated row, so rebinding only sets values.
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
