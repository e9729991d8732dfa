/*
 * Fills list rows for goods, each showing a square image sized from the screen width, a
 * description, a name, a member price and an original price. The image size is computed once in
 * the constructor. Every getView then applies it to the recycled image view before Glide loads the
 * good's image with rounded corners and a placeholder.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class GoodAdapter extends BaseItemAdapter {


    /**
     * Both values are a quarter of the screen width after subtracting 20dp, so the image is
     * square. For example, if dp2px returns 60 px on a 1080 px screen, each side is (1080 - 60) /
     * 4 = 255 px.
     */
    int itemWidth, itemHeight;

    public GoodAdapter(Context context, List<? extends Object> list) {
        super(context, list);
        // The screen width is read from AppConfig only here, so later changes to it do not reach
        // this adapter.
        itemWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(context, 20.0F)) /4;
        itemHeight = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(context, 20.0F)) /4;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast throws ClassCastException if the list holds anything other than Good.
        Good good = (Good) getItem(position);
        ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_good_item_layout, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // Writing the size into the image's existing layout params and setting them back makes
        // each bound row lay out at the computed size, whether it is recycled or new.
        ViewGroup.LayoutParams linearParams = viewHolder.getFirstImage().getLayoutParams();
        linearParams.width = itemWidth;
        linearParams.height = itemHeight;
        viewHolder.getFirstImage().setLayoutParams(linearParams);
        ((TextView)viewHolder.getRootView().findViewById(R.id.tv_miaoshu)).setText(good.getDes());
        viewHolder.getTitleText().setText(good.getName());
        // Prices are parsed as float, so a non-numeric value throws. An empty price clears its
        // text, so a recycled row keeps no old price.
        if (!TextUtils.isEmpty(good.getNow_price())){
            viewHolder.getSubtitleText().setText("会员: ￥"+WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
        } else {
            viewHolder.getSubtitleText().setText("");
        }
        if (!TextUtils.isEmpty(good.getOld_price())){
            ((TextView)viewHolder.getRootView().findViewById(R.id.textView3)).setText("原价: ￥"+WebConstants.priceFormat.format(Float.parseFloat(good.getOld_price())));
        } else {
            ((TextView)viewHolder.getRootView().findViewById(R.id.textView3)).setText("");
        }
        // The placeholder shows until the image loads. Loading into the same ImageView of a
        // recycled row supersedes the Glide request left from its earlier row.
        com.bumptech.glide.Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).into(viewHolder.getFirstImage());
        return convertView;
    }
}
