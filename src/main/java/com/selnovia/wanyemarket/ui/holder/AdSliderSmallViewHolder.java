/*
 * Binds a banner slider of ads, a quarter of the screen width high, where tapping a slide opens
 * AdvDetail2 with that ad's id.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.web.AdvDetail2;
import com.selnovia.wanyemarket.widget.ImageSliderView;

import java.util.List;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class AdSliderSmallViewHolder extends RecyclerView.ViewHolder {
    Context context;
    SliderLayout slider;
    public AdSliderSmallViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        slider = (SliderLayout)itemView.findViewById(R.id.slider);
        // The size is fixed once per holder from the screen width: a 1080 px wide screen gives
        // 1080 by 270.
        ViewGroup.LayoutParams layoutParams = slider.getLayoutParams();
        layoutParams.width = AppConfig.getInstance().getScreenWidth();
        layoutParams.height = AppConfig.getInstance().getScreenWidth() / 4;
        slider.setLayoutParams(layoutParams);
    }
    public void bind(AdObj adObj){
        // Clearing first stops a recycled holder from stacking the previous item's slides onto the
        // new ones.
        slider.removeAllSliders();
        final List<Ad> ads = adObj.getAds();
        for(int i= 0;i< ads.size();i++){
            ImageSliderView imageSliderView = new ImageSliderView(context);
            imageSliderView.image(ads.get(i).getImg())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .empty(R.mipmap.net14);
            // A final copy of i is captured so each listener opens its own ad, not the value the
            // loop ends with.
            final int index = i;
            imageSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView sliderView) {
                    // Auto-cycling stops on any tap and is not restarted here.
                    slider.stopAutoCycle();
                    Intent intent=new Intent(context, AdvDetail2.class);
                    intent.putExtra("adv_id",ads.get(index).getId());
                    context.startActivity(intent);
                }
            });

            slider.addSlider(imageSliderView);
        }
    }
}
