/*
 * Supplies a list with at most one row: a carousel built from the images of all ClassfyAdvBean
 * ads. getCount reports 1 when there is any ad and 0 otherwise, and getView inflates a new layout,
 * sizes the Banner from the screen width, feeds it the image paths through a Glide-backed loader
 * and starts it. A tap on a slide opens goods detail for type "1" or an ad detail page for type
 * "2"; other types are ignored.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ClassfyAdvBean;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.web.AdvDetail;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassfyBannerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;

    List<ClassfyAdvBean> advs;
    /**
     * Three quarters of the screen wide and a quarter of that tall, so 4:1; at 1080px wide this
     * gives 810 by 202 px.
     */
    int bannerWidth,bannerHeight;
    public ClassfyBannerAdapter(Context context,List<ClassfyAdvBean> advs1) {
        this.context=context;
        this.advs=advs1;
        inflater=LayoutInflater.from(context);

        bannerWidth = AppConfig.getInstance().getScreenWidth()*3/4;
        bannerHeight = AppConfig.getInstance().getScreenWidth()*3/16;
    }

    @Override
    public int getCount() {
        Log.i("adv","--->"+advs.size());
        // All ads share one banner row, so getView is only asked for position 0.
        return advs.size() == 0 ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return advs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (advs.size() != 0) {
            // convertView is ignored, and a new banner is inflated and started on every call.
            convertView = inflater.inflate(R.layout.classfy_adv, null);
            List<String> images = new ArrayList<>();
            if (advs != null) {
                // Image paths are added in list order, so a slide's position matches its index in
                // advs.
                for (int i = 0; i < advs.size(); i++) {
                    images.add(advs.get(i).getImg());
                }
            }

            Banner banner = (Banner) convertView.findViewById(R.id.classify_ad_banner);
            ViewGroup.LayoutParams para = banner.getLayoutParams();
            para.height = bannerHeight;
            para.width = bannerWidth;
            banner.setLayoutParams(para);

            // Images and the loader are set before start, which begins showing the slides.
            banner.setBannerStyle(0)
                    .setImages(images).setImageLoader(new BannerImageLoader()).start();
            banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The slide position indexes advs directly because the images were built in
                    // the same order.
                    if (advs.get(position).getType().equals("1")) {//1为商品
                        Intent intent = new Intent(context,GoodsDetail.class);
                        intent.putExtra("goods_id",advs.get(position).getGoods_id());
                        // groupid is always "1" when goods detail is opened from here.
                        intent.putExtra("groupid","1");
                        context.startActivity(intent);
                    }else if(advs.get(position).getType().equals("2")){//活动
                        Intent intent = new Intent(context, AdvDetail.class);
                        intent.putExtra("adv_id", advs.get(position).getId());
                        context.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Adapts the banner library's loader callback to Glide, loading with the application context
     * so requests are not bound to the activity's lifecycle.
     */
    private class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context,path,(ImageView) imageView);
        }

        public void loadImage(Context context, Object path, ImageView imageView)
        {
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }
}
