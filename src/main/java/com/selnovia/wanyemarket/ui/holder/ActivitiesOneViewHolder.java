/*
 * Binds a home-page row with a single grid of activity cards, where tapping a card opens
 * ActivitiesAreaActivity2 with that activity's id.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ActivitiesObj;
import com.selnovia.wanyemarket.ui.adapter.HomeCouponCardSmallAdapter;
import com.selnovia.wanyemarket.ui.home.ActivitiesAreaActivity2;
import com.selnovia.wanyemarket.widget.MyGridView;

public class ActivitiesOneViewHolder extends RecyclerView.ViewHolder {
    MyGridView gridView;
    HomeCouponCardSmallAdapter activitiesAdapter;
    private Context context;
    public ActivitiesOneViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        gridView=itemView.findViewById(R.id.activity_gridview);
    }
    /**
     * A new adapter is built on every bind. The listener captures obj, so a tapped position
     * indexes the same list the grid shows.
     */
    public void bind(ActivitiesObj obj){
        activitiesAdapter=new HomeCouponCardSmallAdapter(context,obj.getActivitiesList());
        gridView.setAdapter(activitiesAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                context.startActivity(new Intent(context,ActivitiesAreaActivity2.class).putExtra("id",obj.getActivitiesList().get(position).getId()));
            }
        });
    }
}
