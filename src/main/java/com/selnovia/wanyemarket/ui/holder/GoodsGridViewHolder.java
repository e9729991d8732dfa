/*
 * Binds a goods group to a row with a header image and a MyGridView of goods drawn by
 * GoodGridAdapter2. bind swaps in a new adapter over the group's list, loads the group image into
 * the header, and sets an item click listener. A tap stores the tapped good in selectedGood and
 * opens GoodsDetail with it as an extra.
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
import com.selnovia.wanyemarket.ui.adapter.GoodGridAdapter2;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.MyGridView;

public class GoodsGridViewHolder extends RecyclerView.ViewHolder {
    private final MyGridView gridView;
    private GoodGridAdapter2 goodsAdapter;

    Context context;
    /**
     * Starts as an empty Good and is overwritten by each tap on this holder.
     */
    Good selectedGood = new Good();
    View itemView;

    public GoodsGridViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        context = itemView.getContext();
        gridView = (MyGridView) itemView.findViewById(R.id.gridView4);
    }

    public void bind(final Goods goods) {
        goodsAdapter = new GoodGridAdapter2(context, goods.getGoods());
        gridView.setAdapter(goodsAdapter);

        // The header view is looked up on every bind rather than kept in a field. dontAnimate
        // skips Glide's fade, so a recycled row switches image without a transition.
        com.bumptech.glide.Glide.with(context).load(goods.getImg()).dontAnimate()
                .placeholder(R.drawable.default_home_1_7)
                .into(((ImageView) itemView.findViewById(R.id.iv_iv1)));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Each pass assigns the good at the tapped position i, so once the loop ends
                // selectedGood is that good whatever the list size.
                for (int index = 0; index < goods.getGoods().size(); index++) {
                    selectedGood = goods.getGoods().get(i);
                }
                // The extra is keyed by Good's fully qualified class name, so the detail screen
                // must read it under that same key.
                context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), selectedGood));

            }
        });
    }
}
