/*
 * Lists cancel reasons as strings, each with a checkbox, and checks only the row at
 * selectedPosition so the list works as a single choice.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;

import java.util.List;

public class CancelReasonAdapter2 extends BaseItemAdapter {
    /**
     * Starts at 0, so the first reason is checked before the user picks one; the setter redraws
     * all rows.
     */
    int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public CancelReasonAdapter2(Context context, List<? extends Object> list) {
        super(context, list);

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final String item = (String) getItem(i);
        ItemViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_cancle_reason, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        // Both branches set the box because rows are recycled, and a reused row would otherwise
        // keep its old check.
        if (i == selectedPosition) {
            holder.getCheckBox().setChecked(true);
        }else
        {
            holder.getCheckBox().setChecked(false);
        }

        holder.getTitleText().setText(item);
        return view;
    }
}
