package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

/**
 * 联盟商家分类网格: an icon and a name per shop type, in list order (the holder indexes taps into
 * the same list).
 */
public class ShopTypeAdapter extends BaseItemAdapter {

    public ShopTypeAdapter(Context context, List<Type> types) {
        super(context, types);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Type type = (Type) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_classfy_m, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        Glide.with(context).load(type.getImg()).placeholder(R.mipmap.network).into(holder.getFirstImage());
        holder.getTitleText().setText(type.getName());
        return convertView;
    }
}
