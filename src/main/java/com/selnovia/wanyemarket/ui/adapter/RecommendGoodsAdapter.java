/*
 * Binds RecommendGoods into product cards with a name, an original price, a member price and a
 * rounded image loaded through Glide with a placeholder. Inside a GridView whose column width is
 * known, the image is sized square to fit the column. Any other parent leaves the layout's size
 * alone. Rows are recycled through an ItemViewHolder in the view tag, and both price texts are set
 * on every bind, so no stale price stays on a reused card.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.RecommendGoods;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

import java.util.List;

/**
 * 为你推荐：商品图片，商品名，原价，会员价。The owner adds to the list it passed in and then calls
 * notifyDataSetChanged.
 */
public class RecommendGoodsAdapter extends BaseItemAdapter {

    public RecommendGoodsAdapter(Context context, List<RecommendGoods> goods) {
        super(context, goods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendGoods good = (RecommendGoods) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_guess_goods, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // In a grid the square image fills the column less the row padding; elsewhere the
        // layout's own size is kept.
        if (parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0) {
            // The side is the column width minus the row's left and right padding. A 360 px column
            // with 12 px padding on each side gives a 336 × 336 image. A column width of 0 or less
            // skips the resize.
            int side = ((GridView) parent).getColumnWidth() - convertView.getPaddingLeft() - convertView.getPaddingRight();
            // The existing layout params are edited and set back, so the image's other layout
            // settings stay.
            ViewGroup.LayoutParams params = holder.getFirstImage().getLayoutParams();
            params.width = side;
            params.height = side;
            holder.getFirstImage().setLayoutParams(params);
        }
        // The original price goes in the subtitle slot and the member price in the date slot.
        holder.getTitleText().setText(good.getName());
        // Prices are parsed as float. Empty prices leave the text blank.
        if (!TextUtils.isEmpty(good.getOri_price()))
            holder.getSubtitleText().setText("￥: " + WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
        else
            holder.getSubtitleText().setText("");
        if (!TextUtils.isEmpty(good.getHy_price()))
            holder.getDateText().setText("会员：￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getHy_price())));
        else
            holder.getDateText().setText("");

        // The placeholder shows while loading, which also covers a recycled card's old image. The
        // transform rounds the corners with radius argument 5.
        com.bumptech.glide.Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network)
                .transform(new RoundedCornerTransform(context, 5)).into(holder.getFirstImage());
        return convertView;
    }
}
