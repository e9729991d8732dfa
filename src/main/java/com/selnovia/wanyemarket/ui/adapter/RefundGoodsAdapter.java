/*
 * Lists the goods of an order for a refund request. Every bind sets the row from its Good and
 * attaches new listeners that capture that Good. A click changes the Good directly, redraws the
 * list where a count changed, and posts a message to the handler passed in at construction. The
 * receiver reads the new state from the message's obj. The step buttons change the count whether
 * or not the good is checked.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.order.ApplyRefund;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

import java.util.List;

/**
 * 申请退款的商品列表: each good can be checked and its refund count stepped between 1 and the
 * bought quantity. The checked state and the count live in the Good objects. Changes are sent to
 * the handler with the Good as obj: ApplyRefund.SUBMIT_ACTION when a good is checked,
 * CANCEL_ACTION when it is unchecked and UPDATE_ACTION when its count changes.
 */
public class RefundGoodsAdapter extends BaseItemAdapter {

    /**
     * The handler must not be null, since every checkbox or step click posts to it.
     */
    public RefundGoodsAdapter(Context context, List<Good> goods, Handler handler) {
        super(context, goods, handler);
    }

    /**
     * Shows the given list from now on and redraws.
     */
    public void refresh(List<Good> goods) {
        // The check state and counts shown are those held by the Good objects in the new list.
        setItems(goods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Good good = (Good) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_refund_goods, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        com.bumptech.glide.Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network)
                .transform(new RoundedCornerTransform(context, 2)).into(holder.getFirstImage());
        holder.getTitleText().setText(good.getName());
        // The spec (guige_cs) is shown through a format string resource.
        holder.getSubtitleText().setText(context.getString(R.string.order_refund_gg_1_s, good.getGuige_cs()));
        // The unit price paid; an empty price leaves the text blank.
        if (!TextUtils.isEmpty(good.getBuy_price()))
            holder.getPriceText().setText(context.getString(R.string.order_goods_price_1_s, WebConstants.priceFormat.format(Float.parseFloat(good.getBuy_price()))));
        else
            holder.getPriceText().setText("");
        // The count is shown as a plain number. It starts at whatever refund_sum the Good already
        // holds.
        holder.getContentText().setText(String.valueOf(good.getRefund_sum()));

        // Set from the model on every bind, so a recycled row never keeps another good's tick.
        final CheckBox checkBox = holder.getCheckBox();
        checkBox.setChecked(good.isCheck());
        // A click listener is used rather than a checked-change listener. Because of that, the
        // setChecked above does not post a message while binding. The listener is replaced on
        // every bind, so it always acts on this position's Good.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled, so isChecked gives
                // the new state.
                good.setCheck(checkBox.isChecked());
                handler.obtainMessage(good.isCheck() ? ApplyRefund.SUBMIT_ACTION : ApplyRefund.CANCEL_ACTION, good).sendToTarget();
            }
        });

        // 减: the count may not fall below 1.
        holder.getFirstButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a refund_sum of 1 a tap only shows the toast. The count stays and no
                // message is posted.
                if (good.getRefund_sum() <= 1) {
                    ((Base) context).showToast(context.getString(R.string.ORDER_REFUND_ONE_ATLEAST));
                } else {
                    good.setRefund_sum(good.getRefund_sum() - 1);
                    // The redraw updates the count text. The message is sent after the Good
                    // already holds the new count.
                    notifyDataSetChanged();
                    handler.obtainMessage(ApplyRefund.UPDATE_ACTION, good).sendToTarget();
                }
            }
        });
        // 加: the count may not exceed the bought quantity.
        holder.getSecondButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With buy_sum 3, a count of 3 only shows the toast, while a count of 2 steps to 3
                // and posts UPDATE_ACTION. The context must be a Base for either toast cast to
                // work.
                if (good.getRefund_sum() >= good.getBuy_sum()) {
                    ((Base) context).showToast(context.getString(R.string.ORDER_REFUND_CAN_NOT_MORE_THAN));
                } else {
                    good.setRefund_sum(good.getRefund_sum() + 1);
                    notifyDataSetChanged();
                    handler.obtainMessage(ApplyRefund.UPDATE_ACTION, good).sendToTarget();
                }
            }
        });
        return convertView;
    }
}
