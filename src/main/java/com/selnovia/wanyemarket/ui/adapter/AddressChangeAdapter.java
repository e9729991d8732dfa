/*
 * Renders address rows for choosing one address. Each row shows the full address as its title and
 * the name and phone below it. Its checkbox is checked only on the row whose index equals
 * selectedPosition, and setSelectedPosition moves that mark by redrawing the rows.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;

import java.util.List;

/**
 * 地址切换列表
 */
public class AddressChangeAdapter extends BaseItemAdapter {

    /**
     * 使用列表初始化适配器
     *
     * @param context 上下文对象
     * @param list    列表数据
     */
    public AddressChangeAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Refreshes the list so each visible row re-checks its checkbox against the new index. An
     * index that matches no row leaves every checkbox unchecked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Starts at 0, so the first address is marked until a caller picks another.
     */
    int selectedPosition = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Address address = (Address) getItem(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_loc_change, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Only the first row shows the subtitle view. Every bind sets it again, so a recycled view
        // never keeps the other state.
        if (position == 0)
            viewHolder.getSubtitleText().setVisibility(View.VISIBLE);
        else viewHolder.getSubtitleText().setVisibility(View.GONE);

        if (position == selectedPosition)
            viewHolder.getCheckBox().setChecked(true);
        else
            viewHolder.getCheckBox().setChecked(false);


        // City, county and street are joined with no separator between them.
        viewHolder.getTitleText().setText(address.getCity_name() + address.getCounty_name() + address.getAddress());
        viewHolder.getDateText().setText(address.getName());
        viewHolder.getContentText().setText(address.getTel());

        return convertView;
    }
}
