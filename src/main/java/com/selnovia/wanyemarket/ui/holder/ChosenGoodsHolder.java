/*
 * Holds one home-list row whose container and image are sized from the screen dimensions kept in
 * AppConfig. Its text label is hidden when the holder is built. bindClick attaches a listener to
 * that label that opens the ChosenGoods activity, so the listener only has an effect once
 * something makes the label visible.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.home.ChosenGoods;

public class ChosenGoodsHolder extends RecyclerView.ViewHolder{

    Context context;

    private final LinearLayout llContainer;
    private final ImageView imageView;
    TextView textView;

    public ChosenGoodsHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        textView = ((TextView) itemView.findViewById(R.id.textView2));
        llContainer = ((LinearLayout) itemView.findViewById(R.id.ll));
        ViewGroup.LayoutParams lp = llContainer.getLayoutParams();


        // The container spans the full screen width and a ninth of the screen height. The division
        // runs first, so a 1920-pixel height gives 1920/9 = 213, and multiplying by 1 keeps 213.
        lp.width = AppConfig.getInstance().getScreenWidth();
        lp.height = AppConfig.getInstance().getScreenHeight()/9*1;
        llContainer.setLayoutParams(lp);


        imageView = (ImageView) itemView.findViewById(R.id.iv_iv);
        ViewGroup.LayoutParams ipp=imageView.getLayoutParams();

        ipp.width = AppConfig.getInstance().getScreenWidth();
        // The image height is a seventh of the screen height, 1920/7 = 274 on a 1920-pixel screen,
        // which is more than the ninth used for the container.
        ipp.height = AppConfig.getInstance().getScreenHeight()/7*1;

        imageView.setLayoutParams(ipp);


        textView.setVisibility(View.GONE);
    }

    public void bindClick(){
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started from the item view's context, which the constructor
                // captured.
                context.startActivity(new Intent(context, ChosenGoods.class));
            }
        });
    }


}
