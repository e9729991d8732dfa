/*
 * Shows each Type as a titled section whose nested grid lists its classes through a
 * ClassifyGridAdapter2 built anew on every bind.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

/**
 * 分类下的列表的adapter
 */

public class ClassifyListAdapter extends BaseItemAdapter {
    public ClassifyListAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Type item = (Type) getItem(i);
        ItemViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_classify, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        holder.getTitleText().setText(item.getName());
        // A new grid adapter per bind keeps a recycled row from showing the previous section's
        // classes.
        ClassifyGridAdapter2 gridAdapter = new ClassifyGridAdapter2(context, item.getClasses());
        holder.getGridView().setAdapter(gridAdapter);
        return view;
    }
}
