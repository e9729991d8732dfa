/*
 * Binds RecommendGoods items to grid cells, each with an image, a name, an original price and a
 * member price. The constructor computes one image size from the screen width, and getView applies
 * it to every cell. The view holder is reused through the view tag. Prices are parsed as floats
 * and formatted with WebConstants.priceFormat, and the member price is inserted into an HTML
 * string resource. Glide loads the image with rounded corners and a placeholder.
 */
package com.selnovia.wanyemarket.ui.me.similarity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.bean.RecommendGoods;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;
import com.selnovia.wanyemarket.ui.adapter.BaseItemAdapter;

import java.util.List;

class SimilarityGoodsAdapter extends BaseItemAdapter {

    int itemWidth;
    int itemHeight;

    public SimilarityGoodsAdapter(Context context, List<? extends Object> items) {
        super(context, items);
        // Half of the screen width minus 20dp, in integer pixels; on a 1080px screen where 20dp is
        // 60px, that gives (1080 - 60) / 2 = 510.
        itemWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dipToPx(context, 20)) / 2;
        // Uses the same formula as the width, so every image is square.
        itemHeight = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dipToPx(context, 20) )/2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RecommendGoods good = (RecommendGoods) getItem(position);
        ItemViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent; the image size is then set explicitly on each bind below.
            convertView = inflater.inflate(R.layout.item_similarity_goods_grid, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else viewHolder = (ItemViewHolder) convertView.getTag();

        // The size is applied on every bind, not only at inflation, so recycled cells get it too.
        ViewGroup.LayoutParams layoutParams = viewHolder.getFirstImage().getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        viewHolder.getFirstImage().setLayoutParams(layoutParams);
        viewHolder.getTitleText().setText(good.getName());
        // A price is only written when present; an empty price clears the recycled view's text.
        // Text that is not a number throws NumberFormatException.
        if (!TextUtils.isEmpty(good.getOri_price())) {
            viewHolder.getSubtitleText().setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));

        } else {
            viewHolder.getSubtitleText().setText("");
        }
        if (!TextUtils.isEmpty(good.getHy_price())) {
            // The formatted member price fills the use_xj string and is rendered as HTML; an empty
            // value clears the recycled text just as the original price does.
            viewHolder.getDateText().setText(Html.fromHtml(context.getString(R.string.use_xj, WebConstants.priceFormat.format(Float.parseFloat(good.getHy_price())))));
        } else {
            viewHolder.getDateText().setText("");
        }

        // Loading into a recycled ImageView replaces any pending Glide request for it, so a fast
        // scroll does not leave the previous item's picture behind.
        Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network).transform(new RoundedCornersTransform(context, 5)).into(viewHolder.getFirstImage());

        return convertView;
    }

}
