/*
 * Binds Good items to the same item_goods_list layout as the list adapter that has an action, but
 * labels original prices 原价 and always hides the second image. Each bind fills in the name, the
 * getXsm text, member and original prices, the cover image, the third image for isTj() items and a
 * VIP badge. A click listener that posts what 21 with the Good is still attached to the hidden
 * second image.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class GoodsListNoActionAdapter extends BaseItemAdapter {

    Handler handler;
    public GoodsListNoActionAdapter(Context context, List<?> list, Handler hand) {
        super(context, list);
        this.handler = hand;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Elements must be Good; any other type throws ClassCastException.
        final Good good = (Good)getItem(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {

            convertView =inflater.inflate(R.layout.item_goods_list, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        viewHolder.getSubtitleText().setText(good.getName());
        viewHolder.getDateText().setText(good.getXsm());

        // Both branches format prices the same way and differ only in showing or hiding the third
        // image.
        if (good.isTj()) {

            viewHolder.getThirdImage().setVisibility(View.VISIBLE);
            // An empty price clears its text, so a recycled row keeps no old price.
            if (!TextUtils.isEmpty(good.getNow_price())) {

                // A non-numeric price string throws NumberFormatException when parsed.
                viewHolder.getContentText().setText("会员：￥"+WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
            } else {
                viewHolder.getContentText().setText("");
            }
            if (!TextUtils.isEmpty(good.getOri_price())) {

                 // The original price carries the 原价 label, e.g. 原价：￥ followed by the formatted
                 // value.
                 viewHolder.getPriceText().setText("原价：￥"+WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
            } else {
                viewHolder.getPriceText().setText("");
            }
        } else {

            if (!TextUtils.isEmpty(good.getNow_price())) {

                viewHolder.getContentText().setText("会员：￥"+WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
            } else {
                viewHolder.getContentText().setText("");
            }
            if (!TextUtils.isEmpty(good.getOri_price())) {
                viewHolder.getPriceText().setText("原价：￥"+WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));

            } else {
                viewHolder.getPriceText().setText("");
            }
            viewHolder.getThirdImage().setVisibility(View.GONE);
        }


        Glide.with(context).load(good.getImg())
                .transform(new RoundedCornersTransform(context, 5))
                .placeholder(R.mipmap.network).into(viewHolder.getFirstImage());

        // Posts what 21 with this row's Good as obj to the Handler, which must be non-null when a
        // click arrives.
        viewHolder.getSecondImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(21, good).sendToTarget();
            }
        });
        // Always hidden here, whatever the item, including on recycled rows.
        viewHolder.getSecondImage().setVisibility(View.GONE);
        // A getVip() of 0 hides the badge; any other value shows it.
        viewHolder.getFourthImage().setVisibility(good.getVip()==0?View.GONE:View.VISIBLE);
        return convertView;

    }

}
