/*
 * Binds each goods row of an order awaiting review with its name, spec and rounded image, then
 * shows either the rate button or the rated label, depending on isComment. The adapter only
 * reports the tap; whatever handles message 13 decides what rating does.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

import java.util.List;

/**
 * 待评价订单商品列表。Goods not yet rated get a button that sends message 13 with the Good to the
 * handler; rated goods ("1" in isComment) show the rated label instead.
 */
public class CommentGoodsAdapter extends BaseItemAdapter {

    public CommentGoodsAdapter(Context context, List<Good> goods, Handler handler) {
        super(context, goods, handler);
    }

    /**
     * Shows the given list from now on and redraws.
     */
    public void refresh(List<Good> goods) {
        // Replaces the adapter's items through setItems, after which getItem reads from the new
        // list.
        setItems(goods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Good good = (Good) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_good_comment, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.getTitleText().setText(good.getName());
        holder.getSubtitleText().setText(good.getGuige_cs());
        com.bumptech.glide.Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network)
                .transform(new RoundedCornerTransform(context, 5)).into(holder.getFirstImage());

        // Both branches set both views, so a recycled row never keeps the other state.
        if ("1".equals(good.getIsComment())) {
            holder.getFirstButton().setVisibility(View.GONE);
            holder.getDateText().setVisibility(View.VISIBLE);
        } else {
            holder.getDateText().setVisibility(View.GONE);
            // The listener captures this bind's final Good, so a recycled row's button always
            // refers to the good now shown.
            holder.getFirstButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 13 is a bare code that the handler's owner must match, so changing it here
                    // needs the same change there.
                    handler.obtainMessage(13, good).sendToTarget();
                }
            });
        }
        return convertView;
    }
}
