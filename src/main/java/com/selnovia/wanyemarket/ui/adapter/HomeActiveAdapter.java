/*
 * Shows each Gifts item as a banner image whose size is set on every bind from the screen width,
 * loaded with rounded corners and an activity placeholder.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class HomeActiveAdapter extends BaseItemAdapter {

    /**
     * Computed once per adapter; a screen width of 1080 gives a width of 1078 and, by integer
     * division, a height of 359.
     */
    int itemWidth = AppConfig.getInstance().getScreenWidth() - 2;
    int itemHeight = (int) ((itemWidth) / 3);

    public HomeActiveAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Gifts gifts = (Gifts) getItem(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_home_active, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // The size is applied on every bind, recycled rows included, so each banner keeps the same
        // width-to-height ratio of about 3 to 1.
        ViewGroup.LayoutParams params  = viewHolder.getFirstImage().getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        viewHolder.getFirstImage().setLayoutParams(params);

        Glide.with(context).load(gifts.getImg())
                .transform(new RoundedCornersTransform(context,5))
                .placeholder(R.mipmap.activity_network).into(viewHolder.getFirstImage());


        return convertView;
    }


}
