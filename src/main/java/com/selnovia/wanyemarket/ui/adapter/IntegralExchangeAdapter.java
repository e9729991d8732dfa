/*
 * Binds Good objects into rows of an exchange list, using the context, inflater and data access of
 * BaseItemAdapter. Each row shows the image with a network placeholder, the name, a subtitle built
 * from the tx_need_integral string resource formatted with the good's points and rendered through
 * Html.fromHtml, and the value of getBk.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;

import java.util.List;

public class IntegralExchangeAdapter extends BaseItemAdapter {
    public IntegralExchangeAdapter(Context context, List<? extends Object> data) {
        super(context, data);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Elements of the data list must be Good, or this cast throws ClassCastException.
        Good good = (Good) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_integral_exchange, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network).into(holder.getFirstImage());
        holder.getTitleText().setText(good.getName());
        holder.getSubtitleText().setText(Html.fromHtml(context.getString(R.string.tx_need_integral, good.getHave_point())));
        holder.getDateText().setText(good.getBk());
        return convertView;
    }
}
