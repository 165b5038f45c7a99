/*
 * Binds a list of Invest records to rows of the item_invest02 layout, reusing row views through a
 * ViewHolder cached in each view's tag. For each row, getView goes through the steps in a fixed
 * order. It sets the status badge and picks which progress bar shows. It then picks the rate text,
 * looking up a bonus in rateList when bonuses are enabled and the item's time is after a fixed
 * cutoff. After that it decides the hot label from the item and its neighbour, then the title,
 * badge and repayment text from the bid type or plan type. Last it fills in the amount and period
 * and animates the progress bar. The caller supplies rateList and the bonus switch through the two
 * setters.
 */
package com.zentatix.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.engine.ServerConfig;
import com.zentatix.entity.Invest;
import com.zentatix.manager.PersonUtils;
import com.zentatix.manager.StringManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are read from the list given to the constructor. That list is held by reference, so changes
 * the caller makes, and clear(), show up in getCount and getView.
 */
public class InvestAdapter02 extends BaseAdapter {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    List<Invest> data;
    int flag;
    private Activity context;
    private LayoutInflater inflater;
    private DecimalFormat df = new DecimalFormat("##0.0");
    private String progress;
    /**
     * Each map keys a period string to a "base,bonus" string split on commas, e.g. "6" -> "8,1"
     * shows "8%" and "+1%".
     */
    private ArrayList<HashMap<String, String>> rateList;
    /**
     * 标识是否加息
     */
    private boolean isAddRates = false;


    /**
     * Parses the cutoff below. It is only used from getView, so it is never shared across threads
     * here.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Cutoff moment: only items whose time is strictly later than this can show a bonus rate.
     */
    String time1 = "2016-09-01 00:00:00";
    /**
     * Refilled from time1 by parsing it again on every getView call.
     */
    private Date date1 = null;
    private String newBidUrl = ServerConfig.getServerRoot() + "/public/images/wechat/new_bid.png";
    private String saleBidUrl = ServerConfig.getServerRoot() + "/public/images/wechat/sale_bid.png";


    /**
     * The inflater comes from the activity, and the list reference is stored as given rather than
     * copied.
     */
    public InvestAdapter02(Activity context, List<Invest> data, int flag) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids arrive as strings. A non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(data.get(position).getId());
    }

    /**
     * Empties the caller's own list. The adapter does not call notifyDataSetChanged itself.
     */
    public void clear() {
        this.data.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated. Recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means any layout params on the root element of
            // item_invest02 are not applied.
            convertView = inflater.inflate(R.layout.item_invest02, null);
            viewHolder.bid_type = (ImageView) convertView.findViewById(R.id.bid_type);
            viewHolder.tv_invest_title = (TextView) convertView.findViewById(R.id.tv_invest_title);
            viewHolder.progress_tv = (TextView) convertView.findViewById(R.id.progress_tv);
            viewHolder.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            viewHolder.tv_invest_rate = (TextView) convertView.findViewById(R.id.tv_invest_rate);
            viewHolder.apr_01 = (TextView) convertView.findViewById(R.id.apr_01);
            viewHolder.tv_invest_date = (TextView) convertView.findViewById(R.id.tv_invest_date);
            viewHolder.tv_invest_money = (TextView) convertView.findViewById(R.id.tv_invest_money);
            viewHolder.hot_text = (TextView) convertView.findViewById(R.id.hot_text);
            viewHolder.explain_tv = (TextView) convertView.findViewById(R.id.explain_tv);
            viewHolder.icon_bid_stly = (ImageView) convertView.findViewById(R.id.icon_bid_stly);
            viewHolder.progressbar1 = (ProgressBar) convertView.findViewById(R.id.progressbar1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Invest child = data.get(position);


        // Status is stored as a string. A non-numeric value makes this throw.
        final int status = Integer.valueOf(child.getStatus());

        // Statuses 3, 4, 5 and 14 show a badge plus progressbar1 in place of the animated bar and
        // percent text. Every other status hides both. Each branch sets all four views because a
        // recycled row may still show the previous item's state.
        if (status == 3) {
            viewHolder.icon_bid_stly.setVisibility(View.VISIBLE);
            viewHolder.icon_bid_stly.setImageResource(R.drawable.bid_full_icon);
            viewHolder.progressbar1.setVisibility(View.VISIBLE);
            viewHolder.progressbar.setVisibility(View.GONE);
            viewHolder.progress_tv.setVisibility(View.GONE);
        } else if (status == 5 || status == 14) {
            viewHolder.icon_bid_stly.setVisibility(View.VISIBLE);
            viewHolder.icon_bid_stly.setImageResource(R.drawable.bid_already_icon);
            viewHolder.progressbar1.setVisibility(View.VISIBLE);
            viewHolder.progressbar.setVisibility(View.GONE);
            viewHolder.progress_tv.setVisibility(View.GONE);
        } else if (status == 4) {
            viewHolder.icon_bid_stly.setVisibility(View.VISIBLE);
            viewHolder.icon_bid_stly.setImageResource(R.drawable.bid_also_icon);
            viewHolder.progressbar1.setVisibility(View.VISIBLE);
            viewHolder.progressbar.setVisibility(View.GONE);
            viewHolder.progress_tv.setVisibility(View.GONE);
        } else {
            viewHolder.icon_bid_stly.setVisibility(View.GONE);
            viewHolder.progressbar1.setVisibility(View.GONE);
            viewHolder.progressbar.setVisibility(View.VISIBLE);
            viewHolder.progress_tv.setVisibility(View.VISIBLE);
        }


        // 将字符串转为时间日期
        try {
            // If parsing failed, date1 would keep its earlier value, which is null before the
            // first successful parse.
            date1 = format.parse(time1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both sides of the cutoff test are compared as epoch milliseconds.
        Long longTime = child.getTime().getTime();
        Date date2 = new Date(longTime);

        if (date2.getTime() > date1.getTime()) { // 时间大于限制时间
            if (isAddRates) {
                // Three cases follow: non-plan items whose status is not 2, non-plan items with
                // status 2, and plan items (planBidType "1"). The first two use the same lookup
                // and skip bid types "2" and "3". Plan items use the lookup whatever their bid
                // type.
                if (status != 2 && !"1".equals(child.getPlanBidType())) {// 既不是新标也不是计划
                    // getBid_type() must be non-null on this path, or equals throws.
                    if (!child.getBid_type().equals("2") && !child.getBid_type().equals("3")) {// 非专享、非专属
                        // setRateList must be called before setAddRates(true); these loops read
                        // rateList directly. Maps are visited in order until one has the item's
                        // period, so the first matching map decides what is shown.
                        for (int i = 0; i < rateList.size(); i++) {
                            HashMap<String, String> map = rateList.get(i);
                            if (map.containsKey(child.getPeriod()) == true) {//有期限标对应的加息记录
                                String rate = map.get(child.getPeriod());
                                String[] rates = rate.split(",");
                                // A value without a comma, e.g. "8", splits into one element and
                                // falls back to the item's own apr. Any elements past the second
                                // are ignored.
                                if (rates.length >= 2) {
                                    viewHolder.apr_01.setVisibility(View.VISIBLE);// 显示加息
                                    viewHolder.tv_invest_rate.setText(rates[0] + "%");// 显示利率
                                    viewHolder.apr_01.setText("+" + rates[1] + "%");// 显示加息
                                } else {
                                    viewHolder.apr_01.setVisibility(View.GONE);// 隐藏加息
                                    viewHolder.tv_invest_rate.setText(child.getApr() + "%");// 显示利率
                                }
                                break;
                            } else {//没有期限标对应的加息记录
                                viewHolder.apr_01.setVisibility(View.GONE);//隐藏加息
                                viewHolder.tv_invest_rate.setText(child.getApr() + "%");// 显示利率
                            }
                        }
                    } else {// 专享或专属
                        viewHolder.apr_01.setVisibility(View.GONE);// 隐藏加息
                        viewHolder.tv_invest_rate.setText(child.getApr() + "%");// 显示利率
                    }
                } else if (!"1".equals(child.getPlanBidType())) {// 新标，非计划
                    if (!child.getBid_type().equals("2") && !child.getBid_type().equals("3")) {// 非专享、非专属
                        for (int i = 0; i < rateList.size(); i++) {
                            HashMap<String, String> map = rateList.get(i);
                            if (map.containsKey(child.getPeriod()) == true) {//有期限标对应的加息记录
                                String rate = map.get(child.getPeriod());
                                String[] rates = rate.split(",");
                                if (rates.length >= 2) {
                                    viewHolder.apr_01.setVisibility(View.VISIBLE);// 显示加息
                                    viewHolder.tv_invest_rate.setText(rates[0] + "%");// 显示利率
                                    viewHolder.apr_01.setText("+" + rates[1] + "%");// 显示加息
                                } else {
                                    viewHolder.apr_01.setVisibility(View.GONE);// 隐藏加息
                                    viewHolder.tv_invest_rate.setText(child.getApr() + "%");// 显示利率
                                }
                                break;
                            } else {//没有期限标对应的加息记录
                                viewHolder.apr_01.setVisibility(View.GONE);// 隐藏加息
                                viewHolder.tv_invest_rate.setText(child.getApr() + "%");// 显示利率
                            }
                        }
                    } else {// 专享或专属
                        viewHolder.apr_01.setVisibility(View.GONE);// 隐藏加息
                        viewHolder.tv_invest_rate.setText(child.getApr() + "%");// 显示利率
                    }
                } else {// 是计划
                    // Plan items are not filtered by bid type before the lookup.
                    for (int i = 0; i < rateList.size(); i++) {
                        HashMap<String, String> map = rateList.get(i);
                        if (map.containsKey(child.getPeriod()) == true) {//有期限标对应的加息记录
                            String rate = map.get(child.getPeriod());
                            String[] rates = rate.split(",");
                            if (rates.length >= 2) {
                                viewHolder.apr_01.setVisibility(View.VISIBLE);// 显示加息
                                viewHolder.tv_invest_rate.setText(rates[0] + "%");// 显示利率
                                viewHolder.apr_01.setText("+" + rates[1] + "%");// 显示加息
                            } else {
                                viewHolder.apr_01.setVisibility(View.GONE);// 隐藏加息
                                viewHolder.tv_invest_rate.setText(child.getApr() + "%");// 显示利率
                            }
                            break;
                        } else {//没有期限标对应的加息记录
                            viewHolder.apr_01.setVisibility(View.GONE);// 隐藏加息
                            viewHolder.tv_invest_rate.setText(child.getApr() + "%");// 显示利率
                        }
                    }
                }

            } else {// 不加息
                // Bonuses switched off: the item's own apr is shown and the bonus view is hidden.
                viewHolder.apr_01.setVisibility(View.GONE);// 隐藏加息
                viewHolder.tv_invest_rate.setText(child.getApr() + "%");// 显示利率
            }
        } else {// 不加息
            // Items dated at or before the cutoff never show a bonus.
            viewHolder.apr_01.setVisibility(View.GONE);// 隐藏加息
            viewHolder.tv_invest_rate.setText(child.getApr() + "%");// 显示利率
        }


        // 判断期限标是否为热门
        viewHolder.hot_text.setVisibility(View.VISIBLE);
        if (position < data.size() - 2) {
            if (!TextUtils.isEmpty(child.getPlanBidType())) {
                if (child.getPlanBidType().equals("1")) {
                    // position + 1 is always in range here, because position < size - 2.
                    if (!data.get(position + 1).isIs_news_bid() && TextUtils.isEmpty(data.get(position + 1).getPlanBidType())) {
                        viewHolder.hot_text.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.hot_text.setVisibility(View.GONE);
            }
        } else {
            viewHolder.hot_text.setVisibility(View.GONE);
        }


        // 判断标题
        if (child.getBid_type() != null) {
            // Bid type "1" shows no type badge. "2" uses the jiuban_xinshouzhuanxiang mipmap and
            // "3" uses privilege_bid_icon.
            if (child.getBid_type().equals("1")) {
                viewHolder.bid_type.setVisibility(View.GONE);
                viewHolder.tv_invest_title.setText(child.getTitle());
                viewHolder.explain_tv.setText(child.getRepay_name());
            } else if (child.getBid_type().equals("2") && status == 0) {//新手专享
                // With status 0 this branch hides the status badge and shows the percent text
                // again. Those views are in the same state the status block left them in.
                viewHolder.icon_bid_stly.setVisibility(View.GONE);
                viewHolder.bid_type.setVisibility(View.VISIBLE);
                viewHolder.tv_invest_title.setText(child.getTitle());
                viewHolder.bid_type.setImageResource(R.mipmap.jiuban_xinshouzhuanxiang);
                viewHolder.explain_tv.setText(child.getRepay_name());
                viewHolder.progress_tv.setVisibility(View.VISIBLE);
            } else if (child.getBid_type().equals("2") && status != 0) {//新手专享
                viewHolder.bid_type.setVisibility(View.VISIBLE);
                viewHolder.tv_invest_title.setText(child.getTitle());
                viewHolder.bid_type.setImageResource(R.mipmap.jiuban_xinshouzhuanxiang);
                viewHolder.explain_tv.setText(child.getRepay_name());
            } else if (child.getBid_type().equals("3") && status == 0) {//专属
                viewHolder.progress_tv.setVisibility(View.VISIBLE);
                viewHolder.icon_bid_stly.setVisibility(View.GONE);
                viewHolder.bid_type.setVisibility(View.VISIBLE);
                viewHolder.tv_invest_title.setText(child.getTitle());
                viewHolder.bid_type.setImageResource(R.drawable.privilege_bid_icon);
                viewHolder.explain_tv.setText(child.getRepay_name());
            } else if (child.getBid_type().equals("3") && status != 0) {//专属
                viewHolder.bid_type.setVisibility(View.VISIBLE);
                viewHolder.tv_invest_title.setText(child.getTitle());
                viewHolder.bid_type.setImageResource(R.drawable.privilege_bid_icon);
                viewHolder.explain_tv.setText(child.getRepay_name());
            } else {
                viewHolder.bid_type.setVisibility(View.GONE);
                viewHolder.tv_invest_title.setText(child.getTitle());
                viewHolder.explain_tv.setText(child.getRepay_name());
            }

        } else if (child.getPlanBidType() != null) {
            // Both sides set the same views. The plan block below then overrides title, badge and
            // text for plan items.
            if (child.isIs_news_bid()) {
                viewHolder.bid_type.setVisibility(View.GONE);
                viewHolder.tv_invest_title.setText(child.getTitle());
                viewHolder.explain_tv.setText(child.getRepay_name());
            } else {
                viewHolder.bid_type.setVisibility(View.GONE);
                viewHolder.tv_invest_title.setText(child.getTitle());
                viewHolder.explain_tv.setText(child.getRepay_name());
            }

            if (child.getPlanBidType().equals("1")) { //是计划
                // A server-sent list title wins. Otherwise the fallback title depends on period,
                // and then on period unit.
                if (child.getListTitle() != null) {
                    viewHolder.tv_invest_title.setText(child.getListTitle());
                } else {
                    // getPeriod() must be non-null here.
                    if (child.getPeriod().equals("1")) {
                        viewHolder.tv_invest_title.setText("新手e计划");
                    } else {
                        viewHolder.tv_invest_title.setText("车贷e计划");
                    }
                    // This check runs after the period check, so a period unit of 1 replaces
                    // either period-based title.
                    if (child.getPeriod_unit() == 1) {
                        viewHolder.tv_invest_title.setText("消费e计划");
                    }
                }
                // This badge is replaced right away by the product-type choice below.
                viewHolder.bid_type.setVisibility(View.VISIBLE);
                viewHolder.bid_type.setImageResource(R.drawable.e_plan);

                // A repayment name wins. Otherwise repayment type "1" and "2" get their own texts
                // and any other non-null id gets the one-time text. A null id leaves the text set
                // above.
                if (child.getRepay_name() != null) {//是否有还款方式
                    viewHolder.explain_tv.setText(child.getRepay_name());
                } else {
                    if (child.getRepayment_type_id() != null) {
                        if (child.getRepayment_type_id().equals("1")) { //等额本息
                            viewHolder.explain_tv.setText("按月还款、等额本息");
                        } else if (child.getRepayment_type_id().equals("2")) {//到期还本
                            viewHolder.explain_tv.setText("按月付息、到期还本");
                        } else {
                            viewHolder.explain_tv.setText("一次性还款");
                        }
                    }
                }


                // getProduct_type() must be non-null here. "1" and "3" get their own mipmaps, and
                // anything else keeps the e_plan drawable.
                if (child.getProduct_type().equals("1")) {
                    viewHolder.bid_type.setVisibility(View.VISIBLE);
                    viewHolder.bid_type.setImageResource(R.mipmap.jiuban_xinshouzhuanxiang);
                } else {
                    if (child.getProduct_type().equals("3")) {
                        viewHolder.bid_type.setVisibility(View.VISIBLE);
                        viewHolder.bid_type.setImageResource(R.mipmap.zhounianzhuanxiang);
                    } else {
                        viewHolder.bid_type.setVisibility(View.VISIBLE);
                        viewHolder.bid_type.setImageResource(R.drawable.e_plan);
                    }
                }

            }

        } else {
            if (child.isIs_news_bid()) {
                viewHolder.bid_type.setVisibility(View.GONE);
                viewHolder.tv_invest_title.setText(child.getTitle());
                viewHolder.explain_tv.setText(child.getRepay_name());
            } else {
                viewHolder.bid_type.setVisibility(View.GONE);
                viewHolder.tv_invest_title.setText(child.getTitle());
                viewHolder.explain_tv.setText(child.getRepay_name());
            }
        }

        // The amount is formatted by StringManager.parseAmount and wrapped in currency markers.
        viewHolder.tv_invest_money.setText("￥" + StringManager.parseAmount(child.getAmount())
                + ("元"));
        // The period number is followed by a unit word that PersonUtils picks from period_unit.
        viewHolder.tv_invest_date.setText(child.getPeriod()
                + PersonUtils.getTimeUnit(child.getPeriod_unit(), inflater.getContext()));
        // This field is overwritten on every row bind, so it only ever holds the most recently
        // bound item's schedule.
        progress = child.getLoan_schedule();
        viewHolder.progress_tv.setText(progress + "%");


        // loan_schedule must parse as a float, or parseFloat throws. The bar animates from 0 to
        // that value over 1000 ms. A new animator starts on every getView, including for recycled
        // rows; the row's earlier animator is cancelled first.
        if (viewHolder.animator != null) viewHolder.animator.cancel();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, Float.parseFloat(child
                .getLoan_schedule())).setDuration(1000);
        viewHolder.animator = animator;

        // The listener writes to this row's holder. If the row is rebound, the cancel above stops
        // the old animator before it can overwrite the new item's bar.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 这里会回调多次
                float curVal = (float) animation.getAnimatedValue();
                // The cast truncates, so an animated 66.7 sets the bar to 66.
                viewHolder.progressbar.setProgress((int)curVal);

            }
        });
        // The bar fills quickly at first and slows as it nears the item's schedule value.
        animator.setInterpolator(new DecelerateInterpolator());//减速
        animator.start();


        return convertView;

    }


    /**
     * Caches a row's child views plus the animator currently driving its bar, so the next bind of
     * the same view can cancel it.
     */
    public class ViewHolder {
        private ImageView bid_type;
        private TextView tv_invest_title;
        private TextView progress_tv;
        private ProgressBar progressbar;
        private TextView tv_invest_rate;
        private TextView apr_01;
        private TextView tv_invest_date;
        private TextView tv_invest_money;
        private TextView hot_text;
        private TextView explain_tv;
        private ImageView icon_bid_stly;
        private ProgressBar progressbar1;
        private ValueAnimator animator;

    }

    /**
     * The list is stored by reference and read on every later getView. Rows already on screen do
     * not change until they are rebound.
     */
    public void setRateList(ArrayList<HashMap<String, String>> rateList) {
        this.rateList = rateList;
    }

    /**
     * Only affects rows bound after this call. The adapter does not refresh visible rows itself.
     */
    public void setAddRates(boolean addRates) {
        isAddRates = addRates;
    }

}
