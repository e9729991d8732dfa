/*
 * Binds Order objects into refund and return rows. Each row shows the order number, a reformatted
 * date, the first good's image, name and spec, and the total units returned. An order with no
 * goods gets a placeholder image and blank texts, so a recycled row shows nothing from its last
 * order. Each bind attaches a click listener that captures that row's order.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.me.order.refund.TuiHuanHuoDetailActivity;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

import org.cj.util.AppUtils;

import java.util.List;

/**
 * 退款退货订单列表: order number, date, the first good and the number of units returned. A tap on
 * a row opens TuiHuanHuoDetailActivity with the order under Order's class name.
 */
public class RefundOrderAdapter extends BaseItemAdapter {

    public RefundOrderAdapter(Context context, List<Order> orders) {
        super(context, orders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener below can capture it.
        final Order order = (Order) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_refund_order, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The order id is put into the tx_order_num format string.
        holder.getTitleText().setText(context.getString(R.string.tx_order_num, order.getOrder_id()));
        // Dates arrive as yyyyMMddHHmmss; one in another form is shown unchanged.
        holder.getSubtitleText().setText(AppUtils.formatDate(order.getDate(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));

        // The row shows the first good; the count covers the refund units of all goods.
        int refundCount = 0;
        // getGoods must not return null. For example, two goods with refund_sum 2 and 1 give
        // "退货3件".
        for (Good good : order.getGoods()) {
            refundCount += good.getRefund_sum();
        }
        if (order.getGoods().size() > 0) {
            Good first = order.getGoods().get(0);
            com.bumptech.glide.Glide.with(context).load(first.getImg()).placeholder(R.mipmap.network)
                    .transform(new RoundedCornerTransform(context, 2)).into(holder.getFirstImage());
            holder.getDateText().setText(first.getName());
            holder.getContentText().setText(first.getGuige_cs());
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // order's image cannot land after the placeholder is set.
            com.bumptech.glide.Glide.clear(holder.getFirstImage());
            holder.getFirstImage().setImageResource(R.mipmap.network);
            holder.getDateText().setText("");
            holder.getContentText().setText("");
        }
        holder.getPriceText().setText("退货" + refundCount + "件");

        // The listener is replaced on every bind, so a tap always opens the order now shown in the
        // row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TuiHuanHuoDetailActivity.class).putExtra(Order.class.getName(), order));
            }
        });
        return convertView;
    }
}
