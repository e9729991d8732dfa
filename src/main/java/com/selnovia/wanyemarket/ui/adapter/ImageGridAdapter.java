/*
 * Shows the chosen media as a grid of thumbnails and reports taps to the Handler passed in, with
 * the row position as the message object and the what code telling taps apart. An item with an
 * empty local thumbnail path has no button, and tapping its image sends code 1. An item with a
 * path shows the button, which sends code 2, and tapping its image sends code 414.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.MediaBean;

import java.util.List;

/**
 * 已选图片与视频
 */
public class ImageGridAdapter extends BaseItemAdapter {

    public ImageGridAdapter(Context context, List<?> objects, Handler handler) {
        super(context, objects, handler);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = inflater.inflate(R.layout.item_img, null);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            holder.button = (Button) convertView.findViewById(R.id.button_1);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        final MediaBean item = (MediaBean) getItem(position);
        holder.button.setVisibility(item.getThumbnail_local().isEmpty() ? View.GONE : View.VISIBLE);
        switch (item.getType()) {
            case 1:
                com.bumptech.glide.Glide.with(context).load("file://" + item.getThumbnail_local()).placeholder(
                        R.drawable.tjtp).into(holder.image);
                break;
            case 2:
                com.bumptech.glide.Glide.with(context).load("file://" + item.getThumbnail_local()).placeholder(R.drawable.tjsp)
                     .into(holder.image);
                break;
        }
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(2, position).sendToTarget();
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getThumbnail_local().isEmpty()) {
                    handler.obtainMessage(1, position).sendToTarget();
                } else {
                    handler.obtainMessage(414, position).sendToTarget();
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the two views found once per inflated row, so recycled rows skip findViewById.
     */
    public class ImageHolder {
        ImageView image;
        Button button;
    }

}
