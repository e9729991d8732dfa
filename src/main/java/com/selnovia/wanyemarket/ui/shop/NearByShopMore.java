/*
 * Lists nearby shops in a paged AutoListView. onResume and pull-to-refresh reload from the start,
 * scrolling loads the next page, and onRequestSuccess replaces or appends shops according to
 * isRefresh. The location from the intent is only handed to the adapter.
 */
package com.selnovia.wanyemarket.ui.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.shop.NearbyMoreRequest;
import com.selnovia.wanyemarket.parser.shop.ShopListResponse;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.NearbyShopAdapter;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 更多附近商铺列表
 */
public class NearByShopMore extends Base implements View.OnClickListener, AdapterView.OnItemClickListener,
        AutoListView.OnLoadListener, AutoListView.OnRefreshListener {

    AutoListView listView;
    NearbyShopAdapter adapter;
    LatLng location;
    List<Shop> shops = new ArrayList<Shop>();
    String keyword = "";
    /**
     * pageIndex is the start position sent with each request; each load-more moves it forward by
     * pageSize.
     */
    int pageIndex = 1, pageSize = 10;
    boolean isRefresh = true;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.near_shop);
        location = getIntent().getParcelableExtra(LatLng.class.getName());
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new NearbyShopAdapter(this, shops);
        adapter.setLocation(location);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        findViewById(R.id.empty_layout_1).setOnClickListener(this);
        ((TextView) findViewById(R.id.empty_textView1)).setText("暂无附近商铺");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page every time the screen comes back to the foreground.
        onRefresh();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_me_collect;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof NearbyMoreRequest) {
            ShopListResponse response = new ShopListResponse();
            response.parse(result);
            // A refresh replaces the list and stamps the refresh time; otherwise the load-more
            // footer is finished and the page appended.
            if (isRefresh) {
                shops.clear();
                listView.setRefreshTimeNow();
            } else
                listView.finishLoadMore();
            shops.addAll(response.getShops());
            adapter.setData(shops);
            // The list is given this page's result count, not the running total.
            listView.setResultSize(response.getShops().size());
            listView.setVisibility(shops.size() != 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            findViewById(R.id.empty_layout).setVisibility(shops.size() != 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        super.onRequestFailure(request, error);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        // On failure the loaded shops stay, and the empty layout shows only when none were loaded.
        findViewById(R.id.empty_layout).setVisibility(shops.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_layout_1:
                // The empty-state button opens Main and closes this screen.
                startActivity(new Intent(this, Main.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a shop row, so positions run one ahead of shops: position 1 opens
        // shops.get(0).
        if (position != 0) {
            startActivity(new Intent(this, ShopIndex.class).putExtra(Shop.class.getName(), shops.get(position - 1)));
        }
    }

    @Override
    public void onLoad() {
        isRefresh = false;
        // Moves the start forward by a whole page, so it goes 1, then 11, then 21; keyword stays
        // empty on this screen.
        pageIndex += pageSize;
        sendRequest(new NearbyMoreRequest(getCountyId(), pageIndex,  keyword, 0.0, 0.0), -1);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Resets the start to 1 so onRequestSuccess replaces the list with the first page.
        pageIndex = 1;
        sendRequest(new NearbyMoreRequest(getCountyId(), pageIndex,  keyword, 0.0, 0.0), -1);
    }
}
