/*
 * Shows one gift image per list row, sized to the full screen width and a third of that width in
 * height, with rounded corners. The size is fixed in the constructor from AppConfig. Each getView
 * applies it to the recycled image view before Glide loads the gift image with a placeholder.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class HomeGiftAdapter extends BaseItemAdapter {

    int itemWidth, itemHeight ;

    public HomeGiftAdapter(Context context, List<? extends Object> list) {
        super(context, list);
        // This gives a three-to-one banner; for example, a 1080 px screen gives 1080 by 360 px.
        itemWidth = AppConfig.getInstance().getScreenWidth() ;
        itemHeight = AppConfig.getInstance().getScreenWidth() /3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires every list element to be a Gifts bean.
        Gifts gifts = (Gifts) getItem(position);
        ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_active, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // Writing the stored size into the image's layout params on every bind keeps reused rows
        // at the banner size.
        ViewGroup.LayoutParams linearParams = viewHolder.getFirstImage().getLayoutParams();

        linearParams.width = itemWidth;
        linearParams.height = itemHeight;
        viewHolder.getFirstImage().setLayoutParams(linearParams);

        // RoundedCornersTransform is given a radius argument of 5, and activity_network shows
        // until the image loads.
        com.bumptech.glide.Glide.with(context).load(gifts.getImg()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context,5)}).placeholder(R.mipmap.activity_network).into(viewHolder.getFirstImage());

        return convertView;
    }
}
