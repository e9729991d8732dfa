/*
 * Binds Good items to product rows showing the name, the getXsm text, member and original prices,
 * a cover image and a VIP badge, and posts a message with what 21 and the Good to the supplied
 * Handler when the second image is tapped. Rows for which isTj() is true also show the third
 * image. The click path uses the Handler without a null check, so it must not be null.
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

public class GoodsListAdapter extends BaseItemAdapter {

    Handler handler;
    public GoodsListAdapter(Context context, List<?> list, Handler hand) {
        super(context, list);
        this.handler = hand;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Elements must be Good; any other type throws ClassCastException.
        final Good good=(Good)getItem(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_goods_list, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        viewHolder.getSubtitleText().setText(good.getName());
        viewHolder.getDateText().setText(good.getXsm());

        // The two branches differ only in the third image's visibility; they format prices the
        // same way.
        if (good.isTj()) {

            viewHolder.getThirdImage().setVisibility(View.VISIBLE);
            // An empty price clears its text, so a recycled row keeps no old price; a non-numeric
            // price throws NumberFormatException.
            if (!TextUtils.isEmpty(good.getNow_price())) {

                // The price string is parsed to a float and formatted with
                // WebConstants.priceFormat, so the shown text follows that format rather than the
                // raw string.
                viewHolder.getContentText().setText("会员：￥"+ WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
            } else {
                viewHolder.getContentText().setText("");
            }
            if (!TextUtils.isEmpty(good.getOri_price())) {

                // The original price gets only the ￥ sign, without the 会员 prefix.
                viewHolder.getPriceText().setText("￥"+WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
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

                viewHolder.getPriceText().setText("￥"+WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
            } else {
                viewHolder.getPriceText().setText("");
            }
            viewHolder.getThirdImage().setVisibility(View.GONE);
        }

        // Loads the cover with rounded corners, showing the network placeholder until the image
        // arrives.
        Glide.with(context).load(good.getImg())
                .transform(new RoundedCornersTransform(context, 5))
                .placeholder(R.mipmap.network).into(viewHolder.getFirstImage());
        viewHolder.getSecondImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Good captured at bind time is sent as obj, so the receiver gets this row's
                // item.
                handler.obtainMessage(21, good).sendToTarget();
            }
        });
        // A getVip() of 0 hides the fourth image; any other value shows it.
        viewHolder.getFourthImage().setVisibility(good.getVip()==0?View.GONE:View.VISIBLE);
        // The second image is hidden for activity goods; for others getSecondImage() above has
        // already shown it again.
        if(!TextUtils.isEmpty(good.getActivity_id())){
            viewHolder.getSecondImage().setVisibility(View.GONE);
        }
        return convertView;
    }
}
