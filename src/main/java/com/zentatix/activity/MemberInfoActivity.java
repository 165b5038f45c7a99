/*
 * Shows a member detail screen. onCreate sets the layout and title, then wires three buttons and a
 * list, with this activity as the click listener for both. The list rows come from a string array
 * resource, and each row is inflated from a shared row layout. Button taps are routed in onClick
 * by view id, and list taps in onItemClick by row position.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;
import com.zentatix.view.CircleImageView;

public class MemberInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initButtons and setViewsData, since both look views up by
        // id in it.
        setContentView(R.layout.activity_member_info);
        //设置标题
        TitleManager.showTitle(this, null, R.string.hyxq, true, 0,R.string.tv_back,0 );
        initButtons();
        setViewsData();
    }

    private void setViewsData() {
        TextView tvname = (TextView) findViewById(R.id.name);
        TextView tvregisDate = (TextView) findViewById(R.id.regis_date);
        TextView tvjiguan = (TextView) findViewById(R.id.jiguan);
        TextView tvreside = (TextView) findViewById(R.id.reside);
        TextView tvlatest = (TextView) findViewById(R.id.latest);
        TextView tvstatis = (TextView) findViewById(R.id.statis);
        CircleImageView imghead = (CircleImageView) findViewById(R.id.head);
        ImageView imgrank = (ImageView) findViewById(R.id.rank);
        ListView list = (ListView) findViewById(R.id.list);
        // ArrayAdapter puts each string of member_list into the TextView with id my_text inside
        // the account_security_list row layout. Row positions follow the array order, so position
        // 0 in onItemClick is the array's first entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.account_security_list,R.id.my_text,getResources().getStringArray(R.array.member_list));
        list.setAdapter(adapter);
        // Row taps reach onItemClick below. Reordering the member_list array changes which case a
        // row reaches.
        list.setOnItemClickListener(this);
    }

    private void initButtons() {
        Button btnadd = (Button) findViewById(R.id.add_focus);
        ImageButton imgbtnReport = (ImageButton) findViewById(R.id.report);
        ImageButton imgbtnMail = (ImageButton) findViewById(R.id.email);
        // All three buttons share one listener, and onClick tells them apart by view id.
        btnadd.setOnClickListener(this);
        imgbtnReport.setOnClickListener(this);
        imgbtnMail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_focus:

                break;
            case R.id.report:

                break;
            case R.id.email:

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position){
            case 0:

                break;
            case 1:

                break;
            case 2:

                break;
        }
    }
}
