/*
 * Lists top-level Type categories as a side menu, drawing the entry at selectedIndex with yellow
 * text on white and each other entry with light black text on gray.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

/**
 * 分类的adapter
 */

public class ClassifyAdapter extends BaseItemAdapter {
    public ClassifyAdapter(Context context, List<? extends Object> list) {
        super(context, list);

    }

    /**
     * Defaults to 0, so the first category is highlighted until setSelectedIndex is called; the
     * setter redraws all rows.
     */
    int selectedIndex;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Type item = (Type) getItem(i);
        ItemViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_classfy, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // Text and background are both set in each branch because recycled rows carry over the
        // styling of their previous position.
        if (i == selectedIndex) {
            holder.getTitleText().setTextColor(context.getResources().getColor(R.color.yellow1));
            holder.getLinearLayout1().setBackgroundColor(context.getResources().getColor(R.color.white));
        } else
        {
            holder.getTitleText().setTextColor(context.getResources().getColor(R.color.black_light));
            holder.getLinearLayout1().setBackgroundColor(context.getResources().getColor(R.color.gray_));
        }
        holder.getTitleText().setText(item.getName());
        return view;
    }
}
