/*
 * Shows one activity image per row as a small portrait tile. The width is a quarter of the screen
 * width after 2dp is removed, and the height is five quarters of that width. Both are computed
 * once in the constructor and applied to the recycled image view on every getView, and then Glide
 * loads the image with the net_2 placeholder.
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

public class HomeCouponCardSmallAdapter extends BaseItemAdapter {

    int itemWidth, itemHeight ;

    public HomeCouponCardSmallAdapter(Context context, List<? extends Object> list) {
        super(context, list);
        itemWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(context,2.0F)) /4;
        // Integer division runs before the multiplication, so the height can fall short of an
        // exact 4:5 ratio. A width of 269 gives 269 / 4 = 67, then 67 * 5 = 335 rather than 336.
        itemHeight = itemWidth /4*5 ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires every list element to be an Activities bean.
        Activities activities = (Activities) getItem(position);
        ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_cardcoupons, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // Applying the stored size on every bind keeps recycled and new tiles the same size.
        ViewGroup.LayoutParams linearParams = viewHolder.getFirstImage().getLayoutParams();

        linearParams.width = itemWidth;
        linearParams.height = itemHeight;
        viewHolder.getFirstImage().setLayoutParams(linearParams);

        com.bumptech.glide.Glide.with(context).load(activities.getImg()).placeholder(R.mipmap.net_2).into(viewHolder.getFirstImage());

        return convertView;
    }
}
