/*
 * Lists Type names in a popup and highlights one row: the selected position gets a white
 * background and every other row gets list_item_bg_1. The selection starts at 0, and
 * setSelectedPosition redraws all rows.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

public class TypePopupAdapter extends BaseItemAdapter {


    /**
     * Starts at 0, so the first row is highlighted until this is set; a value outside the list
     * highlights no row.
     */
    int selectedPosition;
    Context itemContext;

    public TypePopupAdapter( Context context, List<?> list) {
        super(context, list);
        this.itemContext=context;
    }

    public int getSelectedPosition(){
        return  selectedPosition;
    }

    public void setSelectedPosition(int position){

        selectedPosition=position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Type type = (Type) getItem(position);
        ItemViewHolder viewHolder = null;
        if(convertView==null){

            convertView= inflater.inflate(R.layout.item_pop1, null);
            viewHolder=new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{

            viewHolder=(ItemViewHolder) convertView.getTag();
        }

        viewHolder.getTitleText().setText(type.getName());

        // Both branches set the background, so a recycled row never keeps an old highlight.
        if(position==selectedPosition){

            viewHolder.getRootView().setBackgroundColor(itemContext.getResources().getColor(R.color.white));

        }else{

            viewHolder.getRootView().setBackgroundDrawable(itemContext.getResources().getDrawable(R.drawable.list_item_bg_1));
        }

        return convertView;
    }
}
