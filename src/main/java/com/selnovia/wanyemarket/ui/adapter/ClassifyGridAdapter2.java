/*
 * Renders each category in a grid as a square image a quarter of the screen wide, loaded with
 * Glide. Tapping the image opens the FilterSearch screen and hands over the tapped Type.Class_
 * item in the intent, keyed by that class's name.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.home.FilterSearch;

import java.util.List;

/**
 * 分类
 */
public class ClassifyGridAdapter2 extends BaseItemAdapter {
    /**
     * Both sizes come from the screen width, so each cell is square, and they are read once when
     * the adapter is built; a 1080-pixel-wide screen gives 270 by 270.
     */
    int itemWidth = AppConfig.getInstance().getScreenWidth() / 4;
    int itemHeight = AppConfig.getInstance().getScreenWidth() / 4;

    public ClassifyGridAdapter2(Context context, List<? extends Object> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Type.Class_ classItem = (Type.Class_) getItem(position);
        ItemViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_classify_grid, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams layoutParams = holder.getFirstImage().getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.getFirstImage().setLayoutParams(layoutParams);
        com.bumptech.glide.Glide.with(context).load(classItem.getImg()).placeholder(R.mipmap.network).into(holder.getFirstImage());
        // A new listener is set on every call, so a recycled view opens the item now at this
        // position, not the one it first showed.
        holder.getFirstImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, FilterSearch.class).putExtra(Type.Class_.class.getName(), classItem));
            }
        });
        return convertView;
    }
}
