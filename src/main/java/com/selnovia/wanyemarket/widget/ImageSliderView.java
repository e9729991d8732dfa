/*
 * A slide for the slider library's BaseSliderView. getView inflates a layout, sets the description
 * text, then calls bindEventAndShow. That call sends clicks on the whole slide to the slider's
 * click listener, if one is set. It then loads getUrl() into the image with Glide, showing a
 * placeholder until the image arrives.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class ImageSliderView extends BaseSliderView {
    public ImageSliderView(Context context, int url, int ScaleType ) {
        super(context);
    }
    public ImageSliderView(Context context) {
        super(context);
    }
    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_layout,null);
        ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView)v.findViewById(R.id.description);
        description.setText(getDescription());
        bindEventAndShow(v,target);
        return v;
    }
    @Override
    protected void bindEventAndShow(View v, ImageView target) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSliderClickListener != null) mOnSliderClickListener.onSliderClick(ImageSliderView.this);
            }
        });
        // Without an image view the click handler is still attached, but no image is loaded.
        if(target==null)return;
        com.bumptech.glide.Glide.with(mContext).load( getUrl()).placeholder(R.mipmap.activity_network).into(target);
    }
}
