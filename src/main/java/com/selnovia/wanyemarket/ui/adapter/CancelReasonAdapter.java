/*
 * Single-choice list of ComplainType cancel reasons, showing each name with a check box that is
 * ticked only on the selected position. The first position is selected until setSelectedPosition
 * changes it.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ComplainType;

import java.util.List;

public class CancelReasonAdapter extends BaseItemAdapter {
    /**
     * Index of the ticked row. It is not checked against the item count, so an out-of-range value
     * ticks no row.
     */
    int selectedPosition=0;

    public CancelReasonAdapter(Context context, List<? extends Object> items) {
        super(context, items);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redrawing every row clears the previously ticked box as well as ticking the new one.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ComplainType item = (ComplainType) getItem(i);
        ItemViewHolder viewHolder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_cancle_reason,null);
            viewHolder=new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ItemViewHolder) convertView.getTag();
        }
        // Both branches set the box explicitly because a recycled row would otherwise keep the
        // checked state from its last position.
        if (i==selectedPosition){
            viewHolder.getCheckBox().setChecked(true);
        }else {
            viewHolder.getCheckBox().setChecked(false);
        }
        viewHolder.getTitleText().setText(item.getName());

        return convertView;
    }
}
