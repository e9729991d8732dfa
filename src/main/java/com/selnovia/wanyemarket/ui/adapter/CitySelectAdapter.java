/*
 * Lists City names and highlights the one at selectedIndex with a flat gray background, giving
 * every other row a white-to-gray drawable.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.City;

import java.util.List;

/**
 * 城市选择的adapter
 */

public class CitySelectAdapter extends BaseItemAdapter {
    public CitySelectAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }
    /**
     * -1 highlights nothing, since no position equals it; the setter redraws all rows.
     */
    private int selectedIndex=-1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final City item = (City) getItem(i);
        ItemViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_data, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // Both branches set a background because recycled rows would otherwise keep the highlight
        // of an earlier position.
        if(i==selectedIndex) {
            holder.getTitleText().setBackgroundColor(context.getResources().getColor(R.color.gray_1));
        }else
        {
            holder.getTitleText().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_white_to_gray_bg));
        }
        holder.getTitleText().setText(item.getName());
        return view;
    }
}
