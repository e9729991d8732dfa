/*
 * Shows three fixed activity images in one list row and attaches a click listener to each. The
 * constructor looks up the three image views once from the item view and keeps the item view's
 * context. bind then loads the images and sets the listeners, so it must run after construction.
 * It can run again when the row is recycled, and each call replaces the listeners set by the
 * previous one.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

public class FlashSaleViewHolder extends RecyclerView.ViewHolder {

    Context context;
    ImageView seckillImage, moneyImage, couponImage;


    public FlashSaleViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        seckillImage = (ImageView) itemView.findViewById(R.id.iv_miao);
        moneyImage = (ImageView) itemView.findViewById(R.id.money_miao);
        couponImage = (ImageView) itemView.findViewById(R.id.lingquan);

    }

    public void bind() {
        // Load and placeholder name the same bundled mipmap, and RoundedCornerTransform gets the
        // context and a radius argument of 2. The next two lines repeat the same chain for the
        // other two image views.
        com.bumptech.glide.Glide.with(context).load(R.mipmap.activity_network).placeholder(R.mipmap.activity_network).transform(new RoundedCornerTransform(context, 2)).into(seckillImage);
        com.bumptech.glide.Glide.with(context).load(R.mipmap.activity_network).placeholder(R.mipmap.activity_network).transform(new RoundedCornerTransform(context, 2)).into(moneyImage);
        com.bumptech.glide.Glide.with(context).load(R.mipmap.activity_network).placeholder(R.mipmap.activity_network).transform(new RoundedCornerTransform(context, 2)).into(couponImage);
        seckillImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"秒杀被点击了",0);
            }
        });
        moneyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"1元秒杀被点击了",0);
            }
        });
        couponImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"领券中心被点击了",0);
            }
        });

    }

}
