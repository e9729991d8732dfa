/*
 * Lists category entries in a pop-up and colors the selected one. An entry is highlighted only
 * when both its position and its id match the stored selection. setSelectedId stores the id
 * without redrawing, while setSelectedPosition stores the index and redraws. To change both, set
 * the id first and the position second, so the redraw sees both values.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

public class TypeAdapter extends BaseItemAdapter {
    /**
     * Defaults to 0, so before any call row 0 is the only position that can be highlighted.
     */
    int selectedPosition;
    String selectedId = "";
    Context context2;

    public TypeAdapter(Context context, List<? extends Object> list) {
        super(context, list);
        this.context2 = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        // No redraw here; rows already on screen keep their color until setSelectedPosition or
        // another refresh rebinds them.
        this.selectedId = selectedId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Type.Class_ _class = (Type.Class_) getItem(position);
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop, null);
            itemViewHolder = new BaseItemAdapter.ItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        } else
            itemViewHolder = (BaseItemAdapter.ItemViewHolder) convertView.getTag();
        itemViewHolder.getTitleText().setText(_class.getName());
        // Both parts must match: if a list refresh moves the chosen category to another position,
        // no row is highlighted. equals on a non-null id returns false when getId is null.
        if (position == selectedPosition && selectedId.equals(_class.getId()))
            itemViewHolder.getTitleText().setTextColor(context2.getResources().getColor(R.color.red_bar));
        else
            itemViewHolder.getTitleText().setTextColor(context2.getResources().getColor(R.color.black_light));
        return convertView;
    }
}
