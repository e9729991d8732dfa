/*
 * Renders goods for the flash-sale reminder list in start-time order, with a time header wherever
 * the start time changes. Button taps go to a FlashSaleReminderListener. A row with status 1 is
 * running: its button reports buy now (action 2), or it is disabled, greyed and marked sold out
 * when sales_sum equals total_num. Every other status shows the upcoming label with a blue
 * cancel-reminder button (action 1). Each row also shows the name, the xsm text, both prices and a
 * rounded Glide image.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

/**
 * 限时抢购提醒
 */

public class FlashSaleReminderAdapter extends BaseItemAdapter {
    /**
     * Only assigned by setListener and called without a null check, so a tap before that call has
     * no receiver.
     */
    FlashSaleReminderListener listener;

    public FlashSaleReminderAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }

    public interface FlashSaleReminderListener {
        /**
         * actionCode 2 means buy now and 1 means cancel reminder; the position and Good of the
         * tapped row come with it.
         */
        void onItemAction(int actionCode, int position, Good good);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Good good = (Good) getItem(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.alert_item_layout, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Compares each row's start time with the previous row's. Times 09:00, 09:00, 09:00, 14:00
        // give headers only on rows 0 and 3. An unsorted list would repeat the same header.
        if (position == 0) {
            viewHolder.getLinearLayout1().setVisibility(View.VISIBLE);
        } else {
            // 顺序列表只需要判定第一个不同的即可
            if (good.getStart_time().equals(((Good) getItem(position - 1)).getStart_time())) {
                viewHolder.getLinearLayout1().setVisibility(View.GONE);
            } else {
                viewHolder.getLinearLayout1().setVisibility(View.VISIBLE);
            }

        }

        //设置商品相关信息
        viewHolder.getSubtitleText().setText(good.getName());
        viewHolder.getPriceText().setText(good.getXsm());
        viewHolder.getDateText().setText("￥" + good.getNow_price());
        viewHolder.getContentText().setText("￥" + good.getOri_price());
        // Strike-through is set with setFlags, which replaces the paint's other flags.
        viewHolder.getContentText().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //设置商品图片
        com.bumptech.glide.Glide.with(context).load(good.getImg())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context)})
                .placeholder(R.mipmap.network).into(viewHolder.getFirstImage());

        //查看通知时间 及 提醒状态的显示
        if (good.getStatus() == 1) {
            viewHolder.getTitleText().setText(good.getStart_time() + " 正在进行");
            // The sold-out branch needs exact equality of sales and total. Both branches reset
            // every property they touch, because the view may have been used for another good
            // before.
            if (good.getSales_sum() == good.getTotal_num()) {
                viewHolder.getFirstButton().setEnabled(false);
                viewHolder.getFirstButton().setText("已抢光");
                viewHolder.getSecondImage().setVisibility(View.VISIBLE);
                viewHolder.getFirstButton().setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.getFirstButton().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_back_bt, null));
            } else {
                viewHolder.getFirstButton().setEnabled(true);
                viewHolder.getFirstButton().setText("去抢购");
                viewHolder.getSecondImage().setVisibility(View.GONE);
                viewHolder.getFirstButton().setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.getFirstButton().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_back_bt, null));
            }
            // Rebound on every bind in either branch so the click always refers to this row's
            // good. While the button is disabled, no click reaches it.
            viewHolder.getFirstButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 立即购买
                    listener.onItemAction(2, position, good);
                }
            });
        } else {
            // The sold-out image is hidden here too, since a recycled view may still show it from
            // a running good.
            viewHolder.getSecondImage().setVisibility(View.GONE);
            viewHolder.getTitleText().setText(good.getStart_time() + " 即将开抢");
            viewHolder.getFirstButton().setEnabled(true);
            viewHolder.getFirstButton().setText("取消提醒");
            viewHolder.getFirstButton().setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.getFirstButton().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_button_blue_conner_bg, null));
            viewHolder.getFirstButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消提醒
                    listener.onItemAction(1, position, good);
                }
            });
        }


        return convertView;
    }

    public void setListener(FlashSaleReminderListener listener) {
        this.listener = listener;
    }
}
