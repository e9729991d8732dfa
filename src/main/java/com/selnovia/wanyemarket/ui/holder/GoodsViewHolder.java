/*
 * Binds a goods group to a row with a header image and a MyGridView of goods drawn by
 * GoodGridAdapter. bind builds a new adapter over the group's list and loads the group image into
 * the header. A tap on a grid cell opens GoodsDetail with the good at that position, read straight
 * from the bound group's list.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.ui.adapter.GoodGridAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.MyGridView;

public class GoodsViewHolder extends RecyclerView.ViewHolder {
    private MyGridView gridView;
    private GoodGridAdapter goodsAdapter;

    Context context;

    View itemView;

    public GoodsViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        context = itemView.getContext();
        gridView = (MyGridView) itemView.findViewById(R.id.gridView4);
    }

    public void bind(final Goods goods) {
        goodsAdapter = new GoodGridAdapter(context, goods.getGoods());
        gridView.setAdapter(goodsAdapter);

        // The header image view is found on each bind. The placeholder shows until Glide delivers
        // the group image, and dontAnimate drops the fade-in.
        com.bumptech.glide.Glide.with(context).load(goods.getImg()).dontAnimate()
                .placeholder(R.drawable.default_home_1_7)
                .into(((ImageView) itemView.findViewById(R.id.iv_iv1)));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Position i indexes the same list the adapter was built from, so cell and good
                // stay in step. The extra key is Good's class name.
                context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), goods.getGoods().get(i)));

            }
        });
    }
}
