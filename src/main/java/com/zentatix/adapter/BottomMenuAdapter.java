/*
 * Drives a bottom tab bar from BottomMenuBean items. selectPosition marks one bean as checked and
 * rebinds the list. convert then loads either the active or the normal icon from
 * DataHandler.DOMAIN plus the bean's image path, and tints the label to match. Row clicks go to
 * the listener set through setOnItemClickListener.
 */
package com.zentatix.adapter;

import com.zentatix.engine.DataHandler;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zentatix.R;
import com.zentatix.entity.BottomMenuBean;
import com.zentatix.manager.ImageManager;
import com.pelradex.baseadapterlib.CommonAdapter;
import com.pelradex.baseadapterlib.MultiItemTypeAdapter;
import com.pelradex.baseadapterlib.base.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BottomMenuAdapter extends CommonAdapter<BottomMenuBean> {

	private Context     mContext;
	/**
	 * Read when a click happens, so a listener set after binding still receives clicks; while it
	 * is null, clicks are ignored.
	 */
	private MultiItemTypeAdapter.OnItemClickListener itemClickListener;

	public BottomMenuAdapter(Context context, List<BottomMenuBean> datas) {
		super(context, R.layout.item_bottommenu, datas);
		this.mContext = context;
	}


	/**
	 * Clears every other bean, so at most one is checked; a position outside the list leaves all
	 * tabs unchecked, e.g. pos 5 of 4 items.
	 */
	public void selectPosition(int pos) {
		int count = getDatas().size();
		for (int i = 0; i < count; i++) {
			BottomMenuBean bottomMenuBean = getDatas().get(i);
			if (pos == i) {
				bottomMenuBean.setChecked(true);
			} else {
				bottomMenuBean.setChecked(false);
			}
		}
		// Rebinding is needed because convert reads isChecked to choose icon and colour.
		updateData(getDatas());
	}

	@Override
	protected void convert(ViewHolder holder, BottomMenuBean bottomMenuBean, final int position) {
		holder.setText(R.id.tv_tab, bottomMenuBean.getName());
		ImageView  iv_tab = (ImageView) holder.getView(R.id.iv_tab);
		if (bottomMenuBean.isChecked()) {
			ImageLoader.getInstance().displayImage(DataHandler.DOMAIN + bottomMenuBean.getActiveImage(), iv_tab, ImageManager.getBiottomMenuOptions());
			holder.setTextColor(R.id.tv_tab, mContext.getResources().getColor(R.color.blue_f9));
		} else {
			ImageLoader.getInstance().displayImage(DataHandler.DOMAIN + bottomMenuBean.getImage(), iv_tab, ImageManager.getBiottomMenuOptions());
			holder.setTextColor(R.id.tv_tab, mContext.getResources().getColor(R.color.c_B8BDC7));
		}
		// A new listener is attached on each bind so the captured position matches the row's
		// current item.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
			}
		});
	}

	public void setOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}
}
