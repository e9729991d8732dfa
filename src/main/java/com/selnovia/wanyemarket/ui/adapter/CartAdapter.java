/*
 * Binds cart rows: image, name, spec, a price chosen by the cached user's VIP flag, a check box
 * and quantity controls. Row actions change the Good in place and report to the fragment's
 * handler; nothing is saved here. editMode switches between a fixed "xN" label and the editable
 * +/- controls, and setEditMode redraws so every visible row switches at once.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.ui.fragment.ShopCartFragment;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

import java.util.List;

/**
 * 购物车列表。Row events go to the handler with ShopCartFragment's MSG_ codes: a check change
 * sends MSG_SELECT_ALL (Boolean, whether every good is now checked), "+" sends MSG_BUY_CHECK,
 * MSG_LIMIT_DETAIL or MSG_NO_STOCK (Good), "-" sends MSG_LIMIT_CHECK (Good) and a tap on the
 * quantity sends MSG_EDIT_BUY_NUM (Integer position). The checked state lives in the Good objects.
 */
public class CartAdapter extends BaseItemAdapter {

    /**
     * Read on every bind and changed only through setEditMode, which redraws.
     */
    private boolean editMode;

    /**
     * @param context  上下文对象
     * @param goods    购物车商品
     * @param handler  接收行内操作的 handler, must not be null
     * @param editMode true while the cart is in delete mode
     */
    public CartAdapter(Context context, List<Good> goods, Handler handler, boolean editMode) {
        super(context, goods, handler);
        this.editMode = editMode;
    }

    /**
     * Replaces the list and redraws.
     */
    public void setData(List<Good> goods) {
        setItems(goods);
    }

    /**
     * In edit mode the quantity can't be changed, so the +/- buttons are hidden.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Good good = (Good) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params on the XML root are not applied.
            convertView = inflater.inflate(R.layout.item_cart, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        com.bumptech.glide.Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network)
                .transform(new RoundedCornerTransform(context, 5)).into(holder.getFirstImage());
        holder.getTitleText().setText(good.getName());
        holder.getSubtitleText().setText(good.getGuige_cs());

        // Same price rule as the cart total: ori_price for a user whose isVip is 0, otherwise
        // now_price. An empty price leaves the text blank.
        String price = ((User) MyApplication.getInstance().getCache("USR")).getIsVip() == 0 ? good.getOri_price() : good.getNow_price();
        // Example: with isVip 0 and ori_price "12.5", the row shows ￥ followed by 12.5 formatted
        // with priceFormat, which Formats describes as two decimals ("12.50").
        if (!TextUtils.isEmpty(price))
            holder.getPriceText().setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(price)));
        else
            holder.getPriceText().setText("");

        // The check box mirrors the Good and is reset on every bind for recycled rows.
        final CheckBox checkBox = holder.getCheckBox();
        checkBox.setChecked(good.isCheck());
        // A click listener rather than a check-change listener, so setChecked during binding fires
        // nothing. After storing the new state, the loop scans every Good in the adapter, not only
        // the visible rows, and sends true only when all are checked: 3 of 3 checked sends true, 2
        // of 3 sends false.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                good.setCheck(checkBox.isChecked());
                boolean allChecked = true;
                for (int i = 0; i < getCount(); i++) {
                    if (!((Good) getItem(i)).isCheck()) {
                        allChecked = false;
                    }
                }
                handler.obtainMessage(ShopCartFragment.MSG_SELECT_ALL, allChecked).sendToTarget();
            }
        });

        // Edit mode removes the quantity's click listener and makes it unclickable, so a row
        // recycled from normal mode cannot open the quantity dialog.
        if (editMode) {
            holder.getFirstButton().setVisibility(View.GONE);
            holder.getSecondButton().setVisibility(View.GONE);
            holder.getContentText().setText("x" + good.getBuy_sum());
            holder.getContentText().setOnClickListener(null);
            holder.getContentText().setClickable(false);
        } else {
            holder.getContentText().setText(String.valueOf(good.getBuy_sum()));
            // 减: never below 1. The new quantity is saved without a stock check.
            holder.getFirstButton().setEnabled(good.getBuy_sum() > 1);
            holder.getFirstButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard repeats the enabled check at click time. Example: from 2 the
                    // quantity becomes 1, the redraw disables the button, and MSG_LIMIT_CHECK
                    // carries the Good with 1.
                    if (good.getBuy_sum() > 1) {
                        good.setBuy_sum(good.getBuy_sum() - 1);
                        notifyDataSetChanged();
                        handler.obtainMessage(ShopCartFragment.MSG_LIMIT_CHECK, good).sendToTarget();
                    }
                }
            });
            // 加: a limited good stops at its remaining quota (s_lsum - s_lsum_buy), any good at
            // its inventory; otherwise the quantity goes up and the fragment checks and saves it.
            holder.getSecondButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quota example: s_lsum 5 with s_lsum_buy 3 leaves 2, so a tap at buy_sum 2
                    // reports MSG_LIMIT_DETAIL. An s_lsum of 0 skips this test, and only
                    // inventory_sum caps the quantity.
                    if (good.getS_lsum() > 0 && good.getBuy_sum() >= good.getS_lsum() - good.getS_lsum_buy()) {
                        handler.obtainMessage(ShopCartFragment.MSG_LIMIT_DETAIL, good).sendToTarget();
                    } else if (good.getBuy_sum() >= good.getInventory_sum()) {
                        handler.obtainMessage(ShopCartFragment.MSG_NO_STOCK, good).sendToTarget();
                    } else {
                        // The count is raised before the message is sent, so the fragment already
                        // sees the new quantity when it handles MSG_BUY_CHECK.
                        good.setBuy_sum(good.getBuy_sum() + 1);
                        notifyDataSetChanged();
                        handler.obtainMessage(ShopCartFragment.MSG_BUY_CHECK, good).sendToTarget();
                    }
                }
            });
            // A tap on the quantity opens the fragment's quantity dialog for this position.
            holder.getContentText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position rather than the Good, so the fragment looks the item up
                    // in its own list; the final position is captured for each bind.
                    handler.obtainMessage(ShopCartFragment.MSG_EDIT_BUY_NUM, position).sendToTarget();
                }
            });
        }

        return convertView;
    }
}
