/*
 * Binds the main banner slider, half the screen width high. A tap on a slide opens a goods page,
 * an ad page or a web page, depending on the ad's type.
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
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.web.AdvDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.ImageSliderView;

import java.util.List;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class AdSliderViewHolder extends RecyclerView.ViewHolder {
    Context context;
    SliderLayout slider;
    public AdSliderViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        slider = (SliderLayout)itemView.findViewById(R.id.slider);
        ViewGroup.LayoutParams layoutParams = slider.getLayoutParams();
        layoutParams.width = AppConfig.getInstance().getScreenWidth();
        // The height is half the screen width: a 1080 px wide screen gives 1080 by 540.
        layoutParams.height = AppConfig.getInstance().getScreenWidth() / 2;
        slider.setLayoutParams(layoutParams);
    }

    public void bind(AdObj adObj){
        // Removing the old slides keeps rebinding a recycled holder from accumulating banners.
        slider.removeAllSliders();
        final List<Ad> ads = adObj.getAds();
        for(int i= 0;i< ads.size();i++){
            ImageSliderView imageSliderView = new ImageSliderView(context);
            imageSliderView.image(ads.get(i).getImg())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .empty(R.mipmap.activity_network);
            // Each listener holds its own index, so a tap resolves to the ad of that slide.
            final int index = i;
            BaseSliderView.OnSliderClickListener slisterner =new BaseSliderView.OnSliderClickListener(){
                @Override
                public void onSliderClick(BaseSliderView sliderView) {
                    // Auto-cycling stops on every tap, even one whose ad type matches no branch
                    // below.
                    slider.stopAutoCycle();
                    Ad ad = ads.get(index);
                    // Type 1 opens GoodsDetail with the goods id and a groupid of "1". Type 2
                    // opens AdvDetail with the ad id. Type 3 opens the ad's activity_url in
                    // IBrowser under the ad-detail title. Any other type does nothing beyond
                    // stopping the cycle.
                    if (ad.getType() == 1) {
                        Intent intent=new Intent(context,GoodsDetail.class);
                        intent.putExtra("goods_id", ads.get(index).getGoods_id());
                        intent.putExtra("groupid", "1");
                        context.startActivity(intent);
                    } else if (ad.getType() == 2) {
                        Intent intent=new Intent(context,AdvDetail.class);
                        intent.putExtra("adv_id", ads.get(index).getId());
                        context.startActivity(intent);
                    } else if (ad.getType() == 3) {
                        Intent intent=new Intent(context, IBrowser.class);
                        intent.putExtra("URL",ads.get(index).getActivity_url());
                        intent.putExtra("TITLE",context.getString(R.string.adv_detail));
                        context.startActivity(intent);
                    }

                }
            };
            imageSliderView.setOnSliderClickListener(slisterner);
            slider.addSlider(imageSliderView);
        }
    }
}
