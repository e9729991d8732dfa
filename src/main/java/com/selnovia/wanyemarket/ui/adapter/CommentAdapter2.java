/*
 * Fills one review row per Comment: a circle-cropped avatar, the name, a star rating, the text,
 * the time and a nested grid of the review's images. Views are looked up on every call through the
 * holder's root view. Each call also builds a fresh CommentImageAdapter for the nested grid from
 * the comment's image list.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Comment;
import com.selnovia.wanyemarket.widget.MyGridView;

import java.util.List;

/**
 * 评价列表
 */
public class CommentAdapter2 extends BaseItemAdapter {

    public CommentAdapter2(Context context, List<? extends Object> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = (Comment) getItem(position);
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_item_layout, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        ImageView iconImg = (ImageView) holder.getRootView().findViewById(R.id.img_iv);
        TextView nameTv = (TextView) holder.getRootView().findViewById(R.id.name_tv);
        RatingBar starView = (RatingBar) holder.getRootView().findViewById(R.id.star_view);
        TextView contentTv = (TextView) holder.getRootView().findViewById(R.id.content_tv);
        TextView timeTv = (TextView) holder.getRootView().findViewById(R.id.time_tv);
        MyGridView gridView = (MyGridView) holder.getRootView().findViewById(R.id.gridView);
        // A new adapter per bind makes the nested grid show the images of the comment now at this
        // position, even in a recycled row.
        CommentImageAdapter adapter = new CommentImageAdapter(context, comment.getImgList());
        gridView.setAdapter(adapter);
        com.bumptech.glide.Glide.with(context).load(comment.getHead_image()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.selnovia.wanyemarket.utils.GlideUtil
                .CircleCrop(context)}).placeholder(R.mipmap.personal_icon_default_avatar).into(iconImg);
        nameTv.setText(comment.getName());
        // The rating arrives as text, so "4.5" gives 4.5 stars. An empty value skips setRating,
        // while a non-numeric one makes Float.parseFloat throw NumberFormatException.
        if (!TextUtils.isEmpty(comment.getStar_level())) {
            starView.setRating(Float.parseFloat(comment.getStar_level()));
        }
        contentTv.setText(comment.getContent());
        timeTv.setText(comment.getTime());
        return convertView;
    }
}
