/*
 * Renders one task row of the home list, with the task's icon, its name, a done mark and an arrow.
 * Any tap opens the same task-rewards web page. The adapter picks this delegate for items with
 * type code 2, which the presenter assigns to each task separately.
 */
package com.zentatix.fragment.home.delagate;

import com.zentatix.engine.DataHandler;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.zentatix.fragment.home.bean.TaskBean;
import com.zentatix.manager.ImageManager;
import com.pelradex.baseadapterlib.base.ItemViewDelegate;
import com.pelradex.baseadapterlib.base.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Package com.zentatix.fragment.home.delagate
 */
public class TaskItemDelagate implements ItemViewDelegate<BaseHomeRvBean> {

    private Context mContext;


    public TaskItemDelagate(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_task;
    }

    @Override
    public boolean isForViewType(BaseHomeRvBean item, int position) {
        return 2 == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, BaseHomeRvBean baseHomeRvBean, int position) {
        // Logs every bind at error level, so it shows in filtered logcat on each scroll.
        Log.e("TaskItemDelagate", "position=" + position);

        // Only the row at adapter position 3 hides its arrow. INVISIBLE keeps the arrow's space,
        // so the row keeps its width.
        if (position == 3) {
            holder.setVisible(R.id.iv_arrow, View.INVISIBLE);
        } else {
            holder.setVisible(R.id.iv_arrow, View.VISIBLE);
        }

        TaskBean taskBean = (TaskBean) baseHomeRvBean.getData();
        ImageLoader.getInstance().displayImage(DataHandler.DOMAIN + taskBean.getImage(), (ImageView) holder.getView(R.id.iv_task), ImageManager.getMemoryCacheOptions());
        holder.setText(R.id.tv_task, taskBean.getName());

        // The later call wins for the same ImageView: a non-empty activeImage replaces the plain
        // image, otherwise the plain image is shown.
        String activeImage = taskBean.getActiveImage();
        if (!TextUtils.isEmpty(activeImage)) {
            ImageLoader.getInstance().displayImage(DataHandler.DOMAIN + taskBean.getActiveImage(), (ImageView) holder.getView(R.id.iv_task), ImageManager.getMemoryCacheOptions());
        } else {
            ImageLoader.getInstance().displayImage(DataHandler.DOMAIN + taskBean.getImage(), (ImageView) holder.getView(R.id.iv_task), ImageManager.getMemoryCacheOptions());
        }

        // Both branches set the check mark and the alpha because view holders are recycled.
        // Skipping the reset would leave a faded icon or a stray check mark on an unfinished task.
        if (taskBean.isDone()) {
            holder.setVisible(R.id.iv_taskok, View.VISIBLE);
            holder.setAlpha(R.id.iv_task, 0.5f);

        } else {
            holder.setVisible(R.id.iv_taskok, View.INVISIBLE);
            holder.setAlpha(R.id.iv_task, 1f);
        }
        // The click ignores the bean, so every task row opens the same fixed page under
        // DataHandler.DOMAIN.
        holder.setOnClickListener(R.id.cL_contain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaseWebActivity.class);
                String url = DataHandler.DOMAIN+"/public/weixinNew/index.html#/taskRewards";
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        });
    }
}
