/*
 * Shows CardCopons images in a grid with rounded corners, each cell sized once in the constructor
 * from the screen width.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CardCopons;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class HomeCardCouponsAdapter extends BaseItemAdapter {
    int itemWidth,itemHeight;
    public HomeCardCouponsAdapter(Context context, List<? extends Object> list) {
        super(context, list);

        // Half the screen width less 3dp wide and a fifth of that tall; at 1080px with 3dp as 9px,
        // this gives 535 by 214 px.
        itemWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(context, 3.0F)) / 2;
        itemHeight = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(context, 3.0F)) / 5;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final CardCopons item = (CardCopons) getItem(i);
        ItemViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_home_cardcoupons, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        holder.getFirstImage().getLayoutParams().width = itemWidth;
        holder.getFirstImage().getLayoutParams().height = itemHeight;
        // Setting the params back makes the view lay out again at the new size.
        holder.getFirstImage().setLayoutParams(holder.getFirstImage().getLayoutParams());
        // The placeholder shows while the image loads.
        Glide.with(context).load(item.getImg()).transform(new RoundedCornersTransform(context,5)).placeholder(R.mipmap.activity_network).into(holder.getFirstImage());
        return view;
    }
}
