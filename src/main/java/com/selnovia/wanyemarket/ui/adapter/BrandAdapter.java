/*
 * Shows one row per Brand, with the brand's name as a heading and a nested grid of its sub-brands.
 * Each bind makes a fresh BrandGridAdapter from the brand's id and sub-brand list and sets it on
 * the row's grid.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;

import java.util.List;

public class BrandAdapter extends BaseItemAdapter {
    public BrandAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Brand brand=(Brand) getItem(i);
        ItemViewHolder viewHolder= null;
        if(view==null)
        {
            view= inflater.inflate(R.layout.item_brand,null);
            viewHolder=new ItemViewHolder(view);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ItemViewHolder)view.getTag();
        }
        viewHolder.getTitleText().setText(brand.getName());
        // A new grid adapter per bind keeps a recycled row from showing the previous brand's
        // sub-brands.
        BrandGridAdapter adapter=new BrandGridAdapter(context,brand.getId(), brand.getBrands());
        viewHolder.getGridView().setAdapter(adapter);
        return view;
    }
}
