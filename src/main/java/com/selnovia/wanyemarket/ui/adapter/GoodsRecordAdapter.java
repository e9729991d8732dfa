/*
 * Binds Good records into list rows that show the name, subtitle, member and original price, a
 * rounded thumbnail, a VIP marker and a selection check box. Edit mode only controls whether the
 * check boxes show, and setEditMode redraws all rows. Ticking a box flips the Good's own check
 * flag, so the selection is read from the list items, not from the views.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class GoodsRecordAdapter extends BaseItemAdapter {

    public GoodsRecordAdapter(Context context, List<?>list) {
        super(context, list);
    }

    /**
     * Starts false, so check boxes stay hidden until edit mode is turned on.
     */
    boolean editMode = false;

    Handler handler11 = null;
    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        final Good good = (Good) getItem(position);
        ItemViewHolder holder = null;
        if (v == null) {
            v = inflater.inflate(R.layout.item_records, null);
            holder = new ItemViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }
        TextView contentView = holder.getSubtitleText();
        TextView dateView = holder.getDateText();
        contentView.setText(good.getName());
        dateView.setText(good.getXsm());
        // Both branches show the same member price; only the original-price label differs, with a
        // text prefix for Tj goods. A field left empty has its text cleared, so a recycled row
        // keeps no old price.
        if (good.isTj()) {
            // Float.parseFloat throws on text that is not a number, so only non-empty price
            // strings are parsed and then formatted with the shared price format.
            if (!TextUtils.isEmpty(good.getNow_price()))
                holder.getContentText().setText("会员：￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
            else
                holder.getContentText().setText("");

            if (!TextUtils.isEmpty(good.getOri_price()))
                holder.getPriceText().setText("原价：￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
            else
                holder.getPriceText().setText("");

        } else {
            if (!TextUtils.isEmpty(good.getNow_price()))
                holder.getContentText().setText("会员：￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
            else
                holder.getContentText().setText("");

            if (!TextUtils.isEmpty(good.getOri_price()))
                holder.getPriceText().setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
            else
                holder.getPriceText().setText("");

        }
        // Loads the image with corners rounded by 5 through the project's transform. The network
        // placeholder shows while the image loads.
        com.bumptech.glide.Glide.with(context).load(good.getImg())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
                .placeholder(R.mipmap.network).into(holder.getFirstImage());
        // The listener is attached again on each bind, so it toggles the Good now in this row and
        // not the one the recycled view showed before.
        holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                good.setCheck(!good.isCheck());
            }
        });
        // setChecked does not fire an OnClickListener, so restoring the box state here does not
        // flip the Good's flag.
        holder.getCheckBox().setChecked(good.isCheck());
        if (editMode)
            holder.getCheckBox().setVisibility(View.VISIBLE);
        else
            holder.getCheckBox().setVisibility(View.GONE);
        // Any VIP value other than 0 shows the marker.
        holder.getFourthImage().setVisibility(good.getVip() == 0 ? View.GONE : View.VISIBLE);
        return v;
    }
}
