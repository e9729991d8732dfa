/*
 * Grid of comment image URLs shown as equal square thumbnails sized so four fit across the screen,
 * less a fixed margin. Each bind resizes the first image view and loads the URL into it with
 * Glide.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class CommentImageAdapter extends BaseItemAdapter {
    int itemWidth;
    int itemHeight;
    public CommentImageAdapter(Context context, List<? extends Object> items) {
        super(context, items);
        // Width is (screen width − 40dp) / 4 in pixels, using integer division. For example, on a
        // 1080px screen at 3px per dp: (1080 − 120) / 4 = 240px. The height uses the same formula,
        // so each cell is square.
        itemWidth=(AppConfig.getInstance().getScreenWidth()-DensityUtil.dp2px(context,40f))/4;
        itemHeight=(AppConfig.getInstance().getScreenWidth()-DensityUtil.dp2px(context,40f))/4;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        String item = (String) getItem(i);
        ItemViewHolder viewHolder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.comment_img_item_layout,null);
            viewHolder=new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ItemViewHolder) convertView.getTag();
        }
        // Layout params are reset on every bind, so recycled views always get the computed size.
        ViewGroup.LayoutParams params=viewHolder.getFirstImage().getLayoutParams();
        params.width=itemWidth;
        params.height=itemHeight;
        viewHolder.getFirstImage().setLayoutParams(params);
        // Each item is a URL string. A placeholder shows until the load finishes, and the image is
        // drawn with rounded corners using a radius argument of 5.
        Glide.with(context).load(item).placeholder(R.mipmap.network).transform(new BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).into(viewHolder.getFirstImage());

        return convertView;
    }
}
