/*
 * Lists followed users, each with a head image, a name, a message button and an unfollow button.
 * The message button opens SendMessageActivity for that user. The unfollow button opens a confirm
 * dialog, and its positive choice sends a request through DataHandler. When the reply arrives, the
 * user is removed from the list and the list redraws. The adapter edits the list passed in, both
 * on removal and through addAll.
 */
package com.zentatix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.SendMessageActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.Myfocused;
import com.zentatix.manager.ImageManager;
import com.zentatix.manager.Utils;
import com.zentatix.view.CircleImageView;
import com.zentatix.view.CusAlert;

import java.util.List;
import java.util.Map;

public class FocusedUserListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Myfocused> data;
	private RequestQueue requen;

	public FocusedUserListAdapter(Context context, List<Myfocused> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		// All adapter instances share the application's Volley request queue.
		requen = BaseApplication.getInstance().getRequestQueue();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Myfocused getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the entity id rather than the position, so an id stays with its user after removals
		// shift the positions.
		return data.get(position).getId();
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			v = inflater.inflate(R.layout.list_user, null);
			vh = new ViewHolder();
			vh.email = (ImageButton) v.findViewById(R.id.email);
			vh.focus = (Button) v.findViewById(R.id.focus);
			vh.head = (CircleImageView) v.findViewById(R.id.head);
			vh.name = (TextView) v.findViewById(R.id.name);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		final Myfocused focus = getItem(position);
		// Utils.getImageUrl turns the stored photo path into a URL, which loads with the news head
		// display options.
		ImageManager.getInstance().displayImage(Utils.getImageUrl(focus.getAttention_user_photo()), vh.head,
				ImageManager.getNewsHeadOptions());
		vh.name.setText(focus.getAttention_user_name());
		// Listeners are set on every bind because a recycled row would otherwise still act on the
		// user it showed before.
		vh.email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, SendMessageActivity.class);
				// The receiver is passed by name under the receiverName extra.
				it.putExtra("receiverName", focus.getAttention_user_name());
				context.startActivity(it);
			}
		});
		vh.focus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog(position);
			}
		});
		return v;
	}

	public void addAll(List<Myfocused> list) {
		// Appends without redrawing, so call notifyDataSetChanged afterwards for the new users to
		// appear.
		data.addAll(list);
	}

	private Dialog getDialog(final int pos) {
		CusAlert.Builder cb = new CusAlert.Builder(context);
		// The item is captured now, so the later removal targets this user by object even if
		// positions change while the dialog is open.
		final Myfocused item = data.get(pos);
		cb.setPositiveButton(R.string.shi, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The request carries the parameters from getNewParameters plus attentionId, set
				// to the followed entry's id.
				Map<String, String> mp = DataHandler.getNewParameters("150");
				mp.put("attentionId", "" + item.getId());
				DataHandler.sendTrueRequest(requen, mp, context, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Runs when DataHandler posts to this handler. Removal is by object, and
						// the list then redraws.
						data.remove(item);
						notifyDataSetChanged();
					}

				}, true);
				// The dialog closes at once, while the removal waits for the reply.
				dialog.dismiss();
			}
		});
		cb.setNegativeButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The prompt asks whether to stop following the named user.
		cb.setMessage("确定取消对" + data.get(pos).getAttention_user_name() + "的关注吗");
		return cb.show();
	}

	private class ViewHolder {
		CircleImageView head;
		TextView name;
		ImageButton email;
		Button focus;
	}
}
