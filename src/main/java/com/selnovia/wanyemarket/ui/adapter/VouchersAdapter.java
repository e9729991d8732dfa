/*
 * Binds voucher rows. Type 1 is shown as a cash voucher with its limit as an amount, and any other
 * type as a discount voucher. Each row also has a check box that mirrors the voucher's check flag.
 * setSelectedIndex stores an index and redraws the rows.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Vouchers;
import com.selnovia.wanyemarket.config.WebConstants;

import java.util.List;

public class VouchersAdapter extends BaseItemAdapter {

    public VouchersAdapter(Context context, List<?> list) {
        super(context, list);
    }

    int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        Vouchers vouchers = (Vouchers) getItem(i);
        ItemViewHolder holder = null;
        if (v == null) {
            v = inflater.inflate(R.layout.item_order_vouchers, null);
            holder = new ItemViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }
        if (vouchers.getVouchers_type() == 1) {
            holder.getTitleText().setText("代金券");
            holder.getSubtitleText().setText("￥" + vouchers.getLimit());
        } else {
            holder.getTitleText().setText("折扣券");
            // Divides the limit by 10 before formatting. For example, a limit of "85" becomes 8.5
            // and is shown with the 折 suffix; the exact digits depend on distanceFormat.
            holder.getSubtitleText().setText(WebConstants.distanceFormat.format((Float.parseFloat(vouchers.getLimit()) / 10)) + "折");
        }
        // Both branches set the box, so a recycled row does not keep the previous voucher's
        // checked state.
        if (vouchers.isCheck()) {
            holder.getCheckBox().setChecked(true);
        } else {
            holder.getCheckBox().setChecked(false);
        }
        return v;
    }
}
