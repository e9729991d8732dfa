/*
 * Binds notice Msg objects into the system-message row layout. A row is inflated only when none
 * can be reused, with the holder kept in the view tag. The read flag hides or shows the unread
 * mark, and every row gets the same fixed icon.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Msg;

import java.util.List;

/**
 * 通知消息adapter
 */
public class NotifyMessageAdapter extends BaseItemAdapter {

    public NotifyMessageAdapter(Context context, List<Msg> messages) {
        super(context, messages);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Same row as the system messages: the unread mark sits in the title slot, the date in the
        // subtitle, the content in the date slot and the title in the content slot.
        final Msg msg = (Msg) getItem(i);
        ItemViewHolder holder;
        // With no view to recycle, a row is inflated and its holder stored in the tag. Later binds
        // read the holder back instead of looking the views up again.
        if (view == null) {
            view = inflater.inflate(R.layout.item_msg_sys, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // The list marks read notices with flag "1" (from NoticeCache); every other flag shows
        // the unread mark.
        holder.getTitleText().setVisibility("1".equals(msg.getFlag()) ? View.GONE : View.VISIBLE);
        holder.getSubtitleText().setText(msg.getDate());
        holder.getDateText().setText(msg.getContent());
        holder.getContentText().setText(msg.getTitle());

        // The icon never depends on the message. Every row, new or recycled, gets the same
        // background resource.
        holder.getFirstImage().setBackgroundResource(R.mipmap.f2_this);
        return view;
    }
}
