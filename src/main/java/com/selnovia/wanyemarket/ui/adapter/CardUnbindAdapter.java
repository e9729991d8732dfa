/*
 * Lists CardBean items by card number and makes each row's subtitle view a button that reports the
 * card's id and the row position to an OnUnbindListener.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CardBean;

import java.util.List;

/**
 * 未绑定会员卡的adapter
 */

public class CardUnbindAdapter extends BaseItemAdapter {
    public CardUnbindAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }

    /**
     * Optional; while null, taps on the subtitle do nothing.
     */
    OnUnbindListener unbindListener;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final CardBean card = (CardBean) getItem(i);
        ItemViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.card_unbind_item_layout, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        holder.getTitleText().setText("会员卡号：" + card.getCard_no());
        // Replaced on every bind so a recycled row reports its current card and position.
        holder.getSubtitleText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(unbindListener!=null) unbindListener.onUnbind(card.getId(),i);
            }
        });
        return view;
    }

    public void setUnbindListener(OnUnbindListener unbindListener1){
        this.unbindListener = unbindListener1;
    }

    public interface OnUnbindListener{
        /**
         * cardCode receives the card's id, not its card number.
         */
        void onUnbind(String cardCode,int position);
    }
}
