/*
 * RecyclerView adapter that lists Brand items, inflating item_brand into a BrandViewHolder and
 * leaving all per-row binding to its bind method. The list is held by reference; setBrands swaps
 * it and redraws every row.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.ui.holder.BrandViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BrandRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * The constructor replaces this list with its argument, so a null list makes getItemCount
     * throw NullPointerException.
     */
    List<Brand> brands = new ArrayList<Brand>();
    public BrandRecyclerAdapter(List<Brand> brands,Context context) {
        this.brands=brands;
        this.context=context;
        inflater= LayoutInflater.from(context);
    }

    public void setBrands(List<Brand> brands){
        this.brands = brands;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the row keeps its XML layout
        // params while the RecyclerView does the attaching.
        View v = inflater.inflate(R.layout.item_brand,viewGroup,false);
        BrandViewHolder viewHolder = new BrandViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Brand brand = brands.get(position);
        // The cast holds because onCreateViewHolder only creates BrandViewHolder instances.
        BrandViewHolder viewHolder = (BrandViewHolder)holder;
        viewHolder.bind(brand);

    }

    @Override
    public int getItemCount() {
        return brands.size();
    }
}
