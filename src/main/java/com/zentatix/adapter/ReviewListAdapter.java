/*
 * Lists application materials by name with a submitted or unsubmitted status, each with a button
 * that starts providing that item. Tapping the button records the row in curPosition, which
 * callers read through getCurPositino. A type-1 item opens an action sheet kept in the dialog
 * field so disDialog can close it later. Other types open an OpenFileDialog for that type, and the
 * chosen file is handed to DataHandler.sendUploadRequest with the caller's Handler and the current
 * user's id.
 */
package com.zentatix.adapter;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.dialog.OpenFileDialog;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.StuffInApply;
import com.zentatix.manager.L;
import com.zentatix.manager.UIManager;

import java.util.List;

public class ReviewListAdapter extends BaseAdapter {

	private LayoutInflater layout;
	private List<StuffInApply> data;
	private FragmentActivity context;
	private int curPosition;
	private Handler handler;
	public int getCurPositino() {
		return curPosition;
	}

	public ReviewListAdapter(FragmentActivity mContext, List<StuffInApply> list,Handler hand) {
		context = mContext;
		layout = LayoutInflater.from(mContext);
		data = list;
		curPosition = 0;
		handler= hand;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public StuffInApply getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id comes from the StuffInApply record rather than the position, so it stays tied to
		// the item.
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder vh;
		// A fresh row is inflated and its views looked up once; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (view == null) {
			vh = new ViewHolder();
			view = layout.inflate(R.layout.list_review, null);

			vh.tv = (TextView) view.findViewById(R.id.tv_one);
			vh.mage = (TextView) view.findViewById(R.id.mage);
			vh.bn = (ImageButton) view.findViewById(R.id.bn);

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		vh.tv.setText(data.get(position).getName());// 具体文件的名字
		// The status text switches on isCommit, between the submitted and not-submitted labels.
		vh.mage.setText((data.get(position).isCommit() ? "已提交" : "未提交"));
		

		vh.bn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recording the tapped row lets code handling the later action or upload learn
				// which item it belongs to through getCurPositino.
				curPosition = position;
				if (data.get(position).getType() == 1) {
					View view = View.inflate(context, R.layout.layout_actionsheet, null);
					// The sheet is stored in the field so disDialog can dismiss it from outside
					// the click handler.
					dialog = UIManager.getActionSheet(context, view);
					dialog.show();		
				} else {
					OpenFileDialog ofd = OpenFileDialog.getNewObj(data.get(position).getType());
					ofd.setOnSelFile(new OpenFileDialog.OnSelectFile() {
						@Override
						public void onSelectFile(String file) {
							L.d("*** file ****" + file);
							BaseApplication ba=((BaseApplication)context.getApplication());
							// The upload request sends the file path, the item type as a string
							// and the current user's id, and passes the Handler through to the
							// request.
							DataHandler.sendUploadRequest(context, false,handler,file,data.get(position).getType()+"",ba.getUser_2().getId()+"");
						}
					});
					ofd.show(context.getSupportFragmentManager(), null);					
				}
			}
		});

		return view;
	}

	private Dialog dialog;
	
	public void disDialog() {
		// Before any type-1 tap the dialog is null, so this call does nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	class ViewHolder {

		private TextView tv;
		private TextView mage;
		private ImageButton bn;
	}
}
