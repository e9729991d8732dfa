/*
 * Renders goods in a three-column grid of square images sized from the screen width at
 * construction. Each cell shows the name and the original, current and struck-through old prices
 * formatted with WebConstants.priceFormat. It also shows a recommended badge when isTj is true and
 * a sold-out image when inventory is zero. The image loads through Glide with rounded corners.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

/**
 * 网格商品适配器：
 *   每个商品有：商品图片，商品名，原价，现价，推荐标识
 */
public class GoodGridAdapter2 extends BaseItemAdapter {
    /**
     * 使用列表初始化适配器
     *
     * @param context 上下文对象
     * @param list    列表数据
     */
    public GoodGridAdapter2(Context context, List<? extends Object> list) {
        super(context, list);
        // Screen width minus DensityUtil.dp2px(context, 30), split over three cells with integer
        // division. If the width were 1080 and dp2px gave 90, each cell is 330 by 330. The size is
        // computed once, so a later width change is not picked up.
        itemWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(context, 5 * 6)) / 3;
        itemHeight = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(context, 5 * 6)) / 3;
    }

    /**
     * Looked up again on every getView for the row being bound, so it holds no state between rows.
     */
    private ImageView soldOutImage;
    int itemWidth;
    int itemHeight;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Good good = (Good) getItem(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gride_goods_grid, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        soldOutImage =(ImageView)viewHolder.rootView.findViewById(R.id.iv_yiqiangguang);
        // Only an inventory of exactly 0 shows the sold-out image.
        if(good.getInventory_sum()!=0){
            soldOutImage.setVisibility(View.GONE);
        }else{
            soldOutImage.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the badge's space, so cells line up whether or not they
        // carry it.
        viewHolder.getRootView().findViewById(R.id.tv_tj).setVisibility(good.isTj() ? View.VISIBLE : View.INVISIBLE);
        // The size is applied again on every bind, overriding whatever the inflated layout set.
        ViewGroup.LayoutParams layoutParams = viewHolder.getFirstImage().getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        viewHolder.getFirstImage().setLayoutParams(layoutParams);

        viewHolder.getTitleText().setText(good.getName());
        // Prices are parsed as float; a non-numeric, non-empty string throws
        // NumberFormatException. An empty price clears its text, so a recycled row keeps no old
        // price.
        if (!TextUtils.isEmpty(good.getOri_price()))
            viewHolder.getSubtitleText().setText("￥:" + WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
        else
            viewHolder.getSubtitleText().setText("");
        // The current price goes through a string resource and Html.fromHtml, so the resource
        // decides its markup; empty values clear the text here as well.
        if (!TextUtils.isEmpty(good.getNow_price()))
            viewHolder.getDateText().setText(Html.fromHtml(context.getString(R.string.use_xj, WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())))));
        else
            viewHolder.getDateText().setText("");
        if (!TextUtils.isEmpty(good.getOld_price())) {
            viewHolder.getDetailText1().setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOld_price())));
            // setFlags replaces the paint's flags, so anti-aliasing is passed together with
            // strike-through.
            viewHolder.getDetailText1().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            viewHolder.getDetailText1().setText("");
        }

        com.bumptech.glide.Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).into(viewHolder.getFirstImage());


        return convertView;
    }
}
