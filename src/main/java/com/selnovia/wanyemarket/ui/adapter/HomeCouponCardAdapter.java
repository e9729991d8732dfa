/*
 * Shows one activity image per list row at a fixed size. The size is half the screen width wide
 * and a quarter of it high, both after 1dp is removed, which gives a two-to-one card. The size is
 * computed once at construction and applied to the recycled image view on each getView, and then
 * Glide loads the activity image with a placeholder.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Activities;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.utils.DensityUtil;

import java.util.List;

public class HomeCouponCardAdapter extends BaseItemAdapter {

    int itemWidth, itemHeight ;

    public HomeCouponCardAdapter(Context context, List<? extends Object> list) {
        super(context, list);
        // For example, a 1080 px screen where 1dp is 3 px gives 1077 / 2 = 538 px wide and 1077 /
        // 4 = 269 px high, with integer division rounding down.
        itemWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(context,1.0F)) /2;
        itemHeight = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(context,1.0F)) /4 ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Activities activities = (Activities) getItem(position);
        ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_cardcoupons, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // Setting the layout params again on each bind keeps recycled rows at the computed size.
        ViewGroup.LayoutParams linearParams = viewHolder.getFirstImage().getLayoutParams();

        linearParams.width = itemWidth;
        linearParams.height = itemHeight;
        viewHolder.getFirstImage().setLayoutParams(linearParams);

        // activity_network shows until the image loads, and Glide replaces any earlier request on
        // the reused ImageView.
        com.bumptech.glide.Glide.with(context).load(activities.getImg()).placeholder(R.mipmap.activity_network).into(viewHolder.getFirstImage());

        return convertView;
    }
}
