/*
 * Shows each bound membership CardBean as three labelled text lines: card number, user code and
 * bound phone number. The labels are fixed strings joined to the card's values, and no click
 * handling is set.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CardBean;

import java.util.List;

public class CardBindAdapter extends BaseItemAdapter {
    public CardBindAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final CardBean card = (CardBean) getItem(i);
        ItemViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.card_bind_item_layout, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // String concatenation turns a null field into the text "null" rather than throwing.
        holder.getTitleText().setText("会员卡号：" + card.getCard_no());

        holder.getSubtitleText().setText("用户编码：" + card.getUser_no());
        holder.getDateText().setText("绑定手机号：" + card.getBind_tel());
        return view;
    }
}
