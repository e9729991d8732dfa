/*
 * Binds a list of shops to a row holding one MyListView, drawn by UnionShopAdapter. bind passes
 * the caller's location to a new adapter and sets it on the list. A tap opens ShopDetailActivity
 * with the tapped shop.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Goods2;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.adapter.UnionShopAdapter;
import com.selnovia.wanyemarket.ui.union.ShopDetailActivity;
import com.selnovia.wanyemarket.widget.MyListView;

public class ShopListViewHolder extends RecyclerView.ViewHolder {
    MyListView listView;
    Context context;

    UnionShopAdapter unionShopAdapter;
    TextView titleText;

    public ShopListViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        listView = (MyListView) itemView.findViewById(R.id.listView);
    }

    public void bind(final Goods2 shops, LatLng location) {
        unionShopAdapter = new UnionShopAdapter(context, shops.getGoods());
        // The location is set before the adapter is attached, so the first rows drawn already have
        // it.
        unionShopAdapter.setLocation(location);
        listView.setAdapter(unionShopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list given to the adapter, and the shop travels as
                // an extra keyed by Shop's class name.
                context.startActivity(new Intent(context, ShopDetailActivity.class).putExtra(Shop.class.getName(), shops.getGoods().get(i)));
            }
        });
    }

}
