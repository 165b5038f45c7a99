/*
 * Builds one freshly inflated row per position, with a title from the left array and an optional
 * description from the right array. The row count comes from the left array, so a non-null right
 * array must be at least as long.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;

public class ButtonListAdapter extends BaseAdapter {

    private Context     con;
    private LayoutInflater  lay;
    private String[] leftText;
    private String[] rightText;

    public ButtonListAdapter(Context context, String[] left, String[] right) {
        this.con    = context;
        this.lay    = LayoutInflater.from(this.con);
        this.leftText    = left;
        this.rightText    = right;
    }

    @Override
    public int getCount() {
        return leftText.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the left-side title string for that row.
        return leftText[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated every call and convertView is not reused, so no stale text
        // carries over between rows.
        View view = lay.inflate(R.layout.item_bntool, null);
        TextView title = ((TextView) view.findViewById(R.id.bnTitle));
        title.setText(leftText[position]);
		TextView des = (TextView) view.findViewById(R.id.description);
		// A null right array, or an empty entry, leaves the description with the layout's default
		// text.
		if(rightText!=null){
			if(!TextUtils.isEmpty(rightText[position])){
				des.setText(rightText[position]);
			}
		}
        return view;
    }

}
