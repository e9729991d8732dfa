/*
 * Lists Province names, with one row highlighted when its position equals selectedPosition. The
 * caller picks the row through setSelectedPosition, and each bind compares its own position with
 * the stored index. The highlight belongs to an index, not to a province, so after the list
 * changes it stays on whatever row now has that index.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Province;

import java.util.List;

/**
 * Province list with at most one highlighted row. -1 means none is highlighted.
 */
public class ProvinceAdapter extends BaseItemAdapter {

    /**
     * An index outside the list, like -1, matches no row, so nothing is highlighted.
     */
    private int selectedPosition = -1;

    public ProvinceAdapter(Context context, List<Province> list) {
        super(context, list);
    }

    /**
     * Returns the last index set, even if the list no longer has that position.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Triggers a full redraw so the old highlight is cleared.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The list must hold only Province objects, or this cast throws.
        final Province province = (Province) getItem(position);
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data, null);
            itemViewHolder = new ItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        } else
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        // Both branches set a background, because recycled rows would otherwise keep the gray
        // highlight.
        if (position == selectedPosition)
            itemViewHolder.getTitleText()
                    .setBackgroundColor(context.getResources().getColor(R.color.gray_1));
        else
            itemViewHolder.getTitleText()
                    .setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_white_to_gray_bg));
        // The name is set after the background on every bind, so a recycled row always shows this
        // position's province.
        itemViewHolder.getTitleText().setText(province.getName());
        return convertView;
    }
}
