/*
 * Fills a grid with sub-brand images for one parent brand, and a tap on an image opens
 * FilterSearch with the tapped Brand.SBrand and the parent brand id as extras. The cell size is
 * worked out once in the constructor from the screen width and applied to each bound view.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.utils.DensityUtil;

import java.util.List;

public class BrandGridAdapter extends BaseItemAdapter {
    String brandId = "";
    int itemWidth,itemHeight;

    public BrandGridAdapter(Context context, String brandId, List<? extends Object> list) {
        super(context, list);
        this.brandId = brandId;

        // Each cell is half of the screen width less 15dp, and half as tall as it is wide; on a
        // 1080px screen where 15dp is 45px, integer division gives 517 by 258 px.
        itemWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(context, 15.0F)) / 2;
        itemHeight = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(context, 15.0F)) / 4;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Brand.SBrand sBrand = (Brand.SBrand) getItem(i);
        ItemViewHolder viewHolder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_brand_grid, null);
            viewHolder = new ItemViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }
        // Width and height are rewritten on every bind, and setLayoutParams is then called so the
        // view lays out again with them.
        viewHolder.getFirstImage().getLayoutParams().width = itemWidth;
        viewHolder.getFirstImage().getLayoutParams().height = itemHeight;
        viewHolder.getFirstImage().setLayoutParams(viewHolder.getFirstImage().getLayoutParams());
        Glide.with(context).load(sBrand.getImg()).placeholder(R.mipmap.activity_network).into(viewHolder.getFirstImage());
        viewHolder.getFirstImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sub-brand goes in under the Brand class name as key, so FilterSearch has to
                // read it back with that same key.
                context.startActivity(new Intent(context, FilterSearch.class).putExtra(Brand.class.getName(), sBrand).putExtra("brand_id", brandId));
            }
        });
        return view;
    }
}
