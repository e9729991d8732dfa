/*
 * Shows up to three chosen image paths in rows, plus one trailing add slot while fewer than three
 * are present. Clicks are not handled here: a row's delete button posts message 2 with that row's
 * position to the Handler passed in, and the add slot posts message 1. The list change is left to
 * whatever handles those messages, which can pass a new list back through setImages.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;

import java.util.ArrayList;
import java.util.List;

import org.cj.MyApplication;

public class ImageListAdapter extends BaseAdapter {
    List<String> images = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    Handler handler;
    public ImageListAdapter(List<String> images, Context context, Handler handler) {
        this.images = images;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.handler = handler;
    }
    @Override
    public int getCount() {
        // With fewer than three images, one extra row serves as the add slot. For example, 2
        // images give 3 rows: positions 0 and 1 are images and 2 is the add slot. With 3 or more
        // images the count equals the list size and no add slot appears.
        return images.size()<3?images.size()+1:images.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    public List<String> getImages() {
        return images;
    }

    /**
     * Replaces the reference and calls notifyDataSetChanged, so the rows and the add slot are
     * recounted and rebound.
     */
    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.item_img, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.deleteButton = (Button) convertView.findViewById(R.id.button_1);
            holder.addButton = (Button) convertView.findViewById(R.id.button_add);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        MyApplication.getInstance().getLogger().log("img.size() == " + images.size());
        // The row whose position equals the list size is the add slot. It hides the image and
        // delete button that a recycled image row may have left visible.
        if(position==images.size()){
            holder.addButton.setVisibility(images.size()==3?View.GONE:View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }else{
            Glide.with(context).load(images.get(position)).into(holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind, so a recycled view posts the position it shows
        // now; the position is boxed into the Message's obj.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(2,position).sendToTarget();
            }
        });
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(1).sendToTarget();
            }
        });
        return convertView;
    }

    public class ImageViewHolder {
        ImageView imageView;
        Button deleteButton;
        Button addButton;
    }
}
