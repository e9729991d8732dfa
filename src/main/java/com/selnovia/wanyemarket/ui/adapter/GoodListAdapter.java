/*
 * Renders goods as list rows whose price line depends on the good's type and on whether it is
 * recommended. Type 1 pairs the original price with the hb amount, type 2 with the jf amount, and
 * type 0 shows cash only. A recommended good also adds its old price, uses the _tj string variants
 * and shows the third image. Prices are formatted with WebConstants.priceFormat, placed into
 * string resources and styled by Html.fromHtml. The image loads through Glide with rounded
 * corners, and the fourth image marks a nonzero vip.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;
import com.selnovia.wanyemarket.utils.span.DrawableImageGetter;
import com.selnovia.wanyemarket.utils.span.SpanTagHandler;

import java.util.List;

/**
 * 商品列表适配器
 */
public class GoodListAdapter extends BaseItemAdapter {
    Handler handler10;

    public GoodListAdapter(Context context, List<? extends Object> list, Handler handler10) {
        super(context, list);
        this.handler10 = handler10;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Good good = (Good) getItem(position);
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
        // Every amount here goes through Float.parseFloat. A null value throws
        // NullPointerException, and an empty or non-numeric one throws NumberFormatException.
        if (good.isTj()) {
            viewHolder.getThirdImage().setVisibility(View.VISIBLE);
            if (good.getType() == 1) {
                // Arguments in order are original price, hb amount, then old price; they must
                // follow the order the string resource expects.
                viewHolder.getContentText().setText(Html.fromHtml(context.getString(R.string.use_hb_n_tj, WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())), WebConstants.priceFormat.format(Float.parseFloat(good.getHb())), WebConstants.priceFormat.format(Float.parseFloat(good.getOld_price()))), getImageCache(), getScaleConfig()));
            } else if (good.getType() == 2) {
                viewHolder.getContentText().setText(Html.fromHtml(context.getString(R.string.use_jf_n_tj, WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())), WebConstants.priceFormat.format(Float.parseFloat(good.getJf())), WebConstants.priceFormat.format(Float.parseFloat(good.getOld_price()))), getImageCache(), getScaleConfig()));
            } else if (good.getType() == 0) {
                // Cash-only text resolves img tags with DrawableImageGetter and passes tags Html
                // does not know to SpanTagHandler.
                viewHolder.getContentText().setText(Html.fromHtml(context.getString(R.string.use_xj_1, WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())), WebConstants.priceFormat.format(Float.parseFloat(good.getOld_price()))), new DrawableImageGetter(context), new SpanTagHandler()));
            }
        } else {
            viewHolder.getThirdImage().setVisibility(View.GONE);
            if (good.getType() == 1) {
                // No tag handler is passed without the recommended mark, so only tags Html
                // supports itself take effect.
                viewHolder.getContentText().setText(Html.fromHtml(context.getString(R.string.use_hb, WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())), WebConstants.priceFormat.format(Float.parseFloat(good.getHb()))), getImageCache(), null));
            } else if (good.getType() == 2) {
                viewHolder.getContentText().setText(Html.fromHtml(context.getString(R.string.use_jf, WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())), WebConstants.priceFormat.format(Float.parseFloat(good.getJf()))), getImageCache(), null));
            } else if (good.getType() == 0) {
                viewHolder.getContentText().setText(Html.fromHtml(context.getString(R.string.use_xj, WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price()))), new DrawableImageGetter(context), null));
            }
        }

        com.bumptech.glide.Glide.with(context).load(good.getImg())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
                .placeholder(R.mipmap.network).into(viewHolder.getFirstImage());
        // The second image is hidden on every row.
        viewHolder.getSecondImage().setVisibility(View.GONE);
        // Any nonzero vip value shows the fourth image.
        if (good.getVip() == 0) {
            viewHolder.getFourthImage().setVisibility(View.GONE);
        } else {
            viewHolder.getFourthImage().setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
