/*
 * Binds a gifts object to a row holding one MyListView. The list view is looked up once in the
 * constructor, and bind builds a HomeActiveAdapter from the object's gift list and sets it on that
 * view.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.GiftsObj;
import com.selnovia.wanyemarket.ui.adapter.HomeActiveAdapter;
import com.selnovia.wanyemarket.widget.MyListView;

public class GiftsViewHolder extends RecyclerView.ViewHolder {

    HomeActiveAdapter giftAdapter;
    MyListView listView;
    Context context;


    public GiftsViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        listView = (MyListView) itemView.findViewById(R.id.listView);

    }

    public void bind(GiftsObj giftsObj) {
        // A fresh adapter on each bind means a recycled row drops the previous object's list
        // instead of sharing it.
        giftAdapter = new HomeActiveAdapter(context, giftsObj.getGiftses());
        listView.setAdapter(giftAdapter);
    }

}
