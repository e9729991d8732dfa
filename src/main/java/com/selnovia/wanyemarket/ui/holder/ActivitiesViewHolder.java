/*
 * Binds a home-page row that holds two grids of activity cards from the same ActivitiesObj. Taps
 * on the first grid open ActivitiesAreaActivity, and taps on the second open
 * ActivitiesAreaActivity2.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ActivitiesObj;
import com.selnovia.wanyemarket.ui.adapter.HomeCouponCardAdapter;
import com.selnovia.wanyemarket.ui.adapter.HomeCouponCardSmallAdapter;
import com.selnovia.wanyemarket.ui.home.ActivitiesAreaActivity;
import com.selnovia.wanyemarket.ui.home.ActivitiesAreaActivity2;
import com.selnovia.wanyemarket.widget.MyGridView;

public class ActivitiesViewHolder extends RecyclerView.ViewHolder {
    MyGridView gridView;
    MyGridView gridView2;
    HomeCouponCardAdapter activitiesAdapter;
    HomeCouponCardSmallAdapter activitiesAdapter2;
    private Context context;
    public ActivitiesViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        gridView=itemView.findViewById(R.id.activity_gridview);
        gridView2=itemView.findViewById(R.id.activity_gridview2);
    }
    /**
     * Each grid takes its own list: getActivitiesList feeds the large-card adapter and
     * getActivitiesList2 the small-card adapter. Each click handler indexes only its own list, so
     * the two lists may differ in length. New adapters and listeners replace the old ones on each
     * bind.
     */
    public void bind(ActivitiesObj obj){
        activitiesAdapter=new HomeCouponCardAdapter(context,obj.getActivitiesList());
        activitiesAdapter2=new HomeCouponCardSmallAdapter(context,obj.getActivitiesList2());
        gridView.setAdapter(activitiesAdapter);
        gridView2.setAdapter(activitiesAdapter2);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                context.startActivity(new Intent(context,ActivitiesAreaActivity.class).putExtra("id",obj.getActivitiesList().get(position).getId()));
            }
        });
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                context.startActivity(new Intent(context,ActivitiesAreaActivity2.class).putExtra("id",obj.getActivitiesList2().get(position).getId()));
            }
        });
    }
}
