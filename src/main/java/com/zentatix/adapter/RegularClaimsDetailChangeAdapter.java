/*
 * Lists claim detail records as rows with a title, amount, user name, received principal and an
 * agreement link. The adapter stores the caller's list reference and treats a null list as empty.
 * getView reuses rows through a ViewHolder kept in the view's tag, enables and colours the
 * agreement link only when the bean has a non-empty PDF URL, and sets a click listener that opens
 * that URL in AgreementWebViewActivity.
 */
package com.zentatix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.entity.RegularClaimsDetailBean;
import com.zentatix.webview.AgreementWebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class RegularClaimsDetailChangeAdapter extends BaseAdapter {
    int flag;
    private LayoutInflater inflater;
    private Activity context;
    private List<RegularClaimsDetailBean> data;
    private DecimalFormat df = new DecimalFormat("##0.0");
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private String rUrl;

    public RegularClaimsDetailChangeAdapter(Activity context, List<RegularClaimsDetailBean> data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not asked for any position and
        // its null list is never read there.
        return this.data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return this.data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void clear() {
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_regular_claims_detail, null);
            viewHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
            viewHolder.protocol_tv = (TextView) view.findViewById(R.id.protocol_tv);
            viewHolder.account_tv = (TextView) view.findViewById(R.id.account_tv);
            viewHolder.name_tv = (TextView) view.findViewById(R.id.name_tv);
            viewHolder.principal_tv = (TextView) view.findViewById(R.id.principal_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The bean is final so the anonymous click listener below can capture it.
        final RegularClaimsDetailBean bean = data.get(position);
        viewHolder.title_tv.setText(bean.getBid_title());
        viewHolder.account_tv.setText(bean.getInvest_amount());
        viewHolder.name_tv.setText(bean.getUser_name());
        viewHolder.principal_tv.setText(bean.getReal_receive_corpus());
        // Both a null and an empty URL count as having no agreement.
        if (bean.getViewpdf_url() != null && !bean.getViewpdf_url().equals("")) {
            viewHolder.protocol_tv.setEnabled(true);
            viewHolder.protocol_tv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.blue_f9));
        } else {
            // A disabled view does not run its click listener on touch, so rows without a URL
            // cannot open an empty page.
            viewHolder.protocol_tv.setEnabled(false);
            viewHolder.protocol_tv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.gray));
        }

        // A new listener is set on every bind and replaces the previous one, so a recycled row
        // opens the URL of the bean it shows now rather than an earlier one.
        viewHolder.protocol_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter holds an Activity, so startActivity can run from it without adding a
                // new-task flag. The URL is passed under the extra key "mUrl".
                Intent intent = new Intent(context, AgreementWebViewActivity.class);
                intent.putExtra("mUrl", bean.getViewpdf_url());
                context.startActivity(intent);
            }
        });
        return view;
    }

    public class ViewHolder {
        private TextView title_tv, protocol_tv, account_tv, name_tv, principal_tv;
    }
}
