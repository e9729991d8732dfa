package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;

import java.util.List;

/**
 * 联系人(收货地址)选择列表
 */
public class AddressAdapter extends BaseItemAdapter {

    /**
     * Defaults to 0, so the first address starts out checked.
     */
    int selectedIndex = 0;

    /**
     * 使用列表初始化适配器
     *
     * @param context 上下文对象
     * @param list    地址列表
     */
    public AddressAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Triggers a full redraw so the old check is cleared.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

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

        // The first address is the default one, so only its row shows the "默认" label.
        if (position == 0)
            viewHolder.getSubtitleText().setVisibility(View.VISIBLE);
        else viewHolder.getSubtitleText().setVisibility(View.GONE);

        // Both branches set the check, so recycled rows do not keep a stale state.
        if (position == selectedIndex)
            viewHolder.getCheckBox().setChecked(true);
        else
            viewHolder.getCheckBox().setChecked(false);

        viewHolder.getTitleText().setText(address.getProvince_name() + address.getCity_name() + address.getCounty_name() + address.getAddress());
        viewHolder.getDateText().setText(address.getName());
        viewHolder.getContentText().setText(address.getTel());

        return convertView;
    }
}
