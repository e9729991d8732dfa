/*
 * Binds Msg items to message rows, showing the title view only when the message's flag is "0". The
 * holder's views are filled crosswise: the subtitle view gets the date, the date view the content
 * and the content view the title.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Msg;

import java.util.List;

/**
 * 系统消息adapter
 */

public class SysMessageAdapter extends BaseItemAdapter {
    public SysMessageAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Msg msg = (Msg) getItem(i);
        ItemViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_msg_sys, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // GONE takes the view out of layout entirely for every flag other than "0".
        holder.getTitleText().setVisibility(msg.getFlag().equals("0")? View.VISIBLE : View.GONE);
        holder.getSubtitleText().setText(msg.getDate());
        holder.getDateText().setText(msg.getContent());
        holder.getContentText().setText(msg.getTitle());

        // The icon is set as the background on each bind, replacing any earlier background.
        holder.getFirstImage().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.f2_this));
        return view;
    }
}
