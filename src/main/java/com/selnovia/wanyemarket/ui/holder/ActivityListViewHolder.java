/*
 * Binds a home-page row that lists gift activities, where a tap opens ActivityGoods for the chosen
 * activity.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ActivityObj;
import com.selnovia.wanyemarket.ui.adapter.HomeGiftAdapter;
import com.selnovia.wanyemarket.ui.home.ActivityGoods;
import com.selnovia.wanyemarket.widget.MyListView;

public class ActivityListViewHolder extends RecyclerView.ViewHolder {
    MyListView listView;
    HomeGiftAdapter activitiesAdapter;
    Context context ;
    public ActivityListViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        listView=itemView.findViewById(R.id.listView);
    }
    /**
     * A fresh adapter is built on every bind. The listener reads obj at click time, so the
     * position maps into the same activity list the adapter shows.
     */
    public void bind(ActivityObj obj){
        activitiesAdapter=new HomeGiftAdapter(context,obj.getActivities());
        listView.setAdapter(activitiesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ActivityGoods receives the activity's name and its id under the key
                // "huodong_id".
                context.startActivity(new Intent(context,ActivityGoods.class)
                        .putExtra("name",obj.getActivities().get(position).getName())
                        .putExtra("huodong_id", obj.getActivities().get(position).getId()));
            }
        });
    }
}
