/*
 * Shows Type.Class_ subcategories as square image cells with names, with the image size worked out
 * once from the screen width.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.utils.DensityUtil;

import java.util.List;

/**
 * 分类里的grid
 */

public class ClassifyGridAdapter extends BaseItemAdapter {
    int itemWidth,itemHeight;


    public ClassifyGridAdapter(Context context, List<? extends Object> list) {
        super(context, list);
        // A third of the width left beside a quarter-width side menu, less 36dp: at 1080px with
        // 36dp as 108px, (1080 - 270) / 3 - 108 = 162 px, used for both sides.
        itemWidth = (AppConfig.getInstance().getScreenWidth() - (AppConfig.getInstance().getScreenWidth()/4)) / 3 - DensityUtil.dp2px(context,36.0F);
        itemHeight = itemWidth;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Type.Class_ item = (Type.Class_) getItem(i);
        ItemViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_classfy_m, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        // The params object is changed in place and setLayoutParams is not called, so the size
        // applies when the cell is next laid out.
        holder.getFirstImage().getLayoutParams().width = itemWidth;
        holder.getFirstImage().getLayoutParams().height = itemHeight;
        Glide.with(context).load(item.getImg()).placeholder(R.mipmap.network).into(holder.getFirstImage());
        holder.getTitleText().setText(item.getName());
        return view;
    }
}
