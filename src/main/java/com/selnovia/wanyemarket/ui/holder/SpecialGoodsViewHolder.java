/*
 * Binds a special-goods row: a full-width banner, a saved-money line and a MyGridView of goods
 * drawn by GoodsAdapter2. The constructor sizes the title area and banner once from the screen
 * size in AppConfig. bind fills the text, adapter and banner image and sets two click paths. A
 * grid tap opens GoodsDetail with that good, and a banner tap opens SpecialGoods.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.adapter.GoodsAdapter2;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.SpecialGoods;
import com.selnovia.wanyemarket.widget.MyGridView;

public class SpecialGoodsViewHolder extends RecyclerView.ViewHolder {


    private final TextView saveMoneyText;
    MyGridView gridView;
    Context context;
    GoodsAdapter2 goodsAdapter;
    private final ImageView banner;
    TextView titleText;

    public SpecialGoodsViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        gridView = (MyGridView) itemView.findViewById(R.id.gridView4);

        titleText = (TextView) itemView.findViewById(R.id.textView1);
        saveMoneyText = (TextView) itemView.findViewById(R.id.save_money_tv);

        banner = (ImageView) itemView.findViewById(R.id.iv_iv1);
        RelativeLayout rl = (RelativeLayout) itemView.findViewById(R.id.rl);
        ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();

        // Sizes the rl area to one eighth of the screen height and the full screen width. For
        // example a 1920-pixel-tall screen gives 240 pixels.
        int itemSpace = AppConfig.getInstance().getScreenHeight() / 8;
        int itemWidth = AppConfig.getInstance().getScreenWidth();

        layoutParams.height = itemSpace * 1;
        layoutParams.width = itemWidth;
        rl.setLayoutParams(layoutParams);


        ViewGroup.LayoutParams layoutParams1 = banner.getLayoutParams();
        // The banner takes a quarter of the screen height at full width, so 1920 pixels tall gives
        // 480. Integer division drops any remainder.
        layoutParams1.height = AppConfig.getInstance().getScreenHeight() / 4 * 1;
        layoutParams1.width = AppConfig.getInstance().getScreenWidth();
        banner.setLayoutParams(layoutParams1);

    }

    public void bind(final Goods goods) {

        // save_money2 is a format string filled with the group's save_money value.
        saveMoneyText.setText(context.getString(R.string.save_money2, goods.getSave_money()));

        goodsAdapter = new GoodsAdapter2(context, goods.getGoods());
        gridView.setAdapter(goodsAdapter);

        // The clicked position indexes the list the adapter was built from, and the good goes as
        // an extra keyed by Good's class name.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), goods.getGoods().get(position)));
            }
        });
        com.bumptech.glide.Glide.with(context).load(goods.getImg()).dontAnimate()
                .placeholder(R.drawable.default_home_1_7)
                .into(banner);
        // A banner tap opens SpecialGoods with no extras, so it does not depend on the bound
        // group.
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SpecialGoods.class));
            }
        });
    }
}
