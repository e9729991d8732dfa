/*
 * Binds a titled brand row by showing the brand's name and filling a grid with its brands.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.ui.adapter.BrandGridAdapter;
import com.selnovia.wanyemarket.widget.MyGridView;

public class BrandViewHolder extends RecyclerView.ViewHolder {
    Context context;
    MyGridView gridView;
    TextView titleView;
    public BrandViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleView = (TextView)itemView.findViewById(R.id.textView1);
        gridView = (MyGridView)itemView.findViewById(R.id.gridView1);
    }

    public void bind(Brand brand){
        titleView.setText(brand.getName());
        // A fresh adapter is created on each bind, so a recycled holder always shows the current
        // brand's entries.
        BrandGridAdapter adapter=new BrandGridAdapter(context,"",brand.getBrands());
        gridView.setAdapter(adapter);
    }
}
