/*
 * Lists the user's collected shops with pull-to-refresh and paged loading, and lets a long press
 * remove a shop from the collection. onResume and onRefresh reset to the first page, while onLoad
 * moves pageIndex forward. onRequestSuccess reads isRefresh to replace or append to the shops list
 * the adapter shares. A removal is sent as a ShopCollectionRequest with "2", and its success shows
 * a toast and reloads from the first page.
 */
package com.selnovia.wanyemarket.ui.union;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.parser.shop.ShopListResponse;
import com.selnovia.wanyemarket.net.union.ShopCollectionListRequest;
import com.selnovia.wanyemarket.net.union.ShopCollectionRequest;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.CollectShopAdapter;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ConsumerCollectActivity extends Base implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AutoListView.OnLoadListener,
        AutoListView.OnRefreshListener {

    AutoListView listView;
    CollectShopAdapter adapter;
    // 商铺收藏

    LatLng location;
    List<Shop> shops = new ArrayList<Shop>();
    String shopId = "";
    int pageIndex = 1, pageSize = 10;
    boolean isRefresh = true;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_consumer_collect;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.shop_collect);
        // The key is LatLng's class name, so callers must use the same key. Otherwise location
        // stays null and reaches the adapter as null.
        location = getIntent().getParcelableExtra(LatLng.class.getName());
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new CollectShopAdapter(this, shops);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        findViewById(R.id.empty_layout_1).setOnClickListener(this);
        ((TextView) findViewById(R.id.empty_textView1)).setText(R.string.HINT_COLLECT_NO_SHOP_LIST);
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onInit sends no request, so this is the first load as well as the reload each time the
        // activity returns to the foreground.
        onRefresh();
    }

    @Override
    public void onRequestSuccess(HttpRequest httpRequest, String result) throws Exception {
        super.onRequestSuccess(httpRequest, result);
        if (httpRequest instanceof ShopCollectionListRequest) {
            ShopListResponse response = new ShopListResponse();
            response.parse(result);
            // A refresh replaces the list and stamps the refresh time. A load-more reply only
            // closes the footer spinner and appends.
            if (isRefresh) {
                shops.clear();
                listView.setRefreshTimeNow();
            } else {
                listView.finishLoadMore();
            }
            shops.addAll(response.getShops());
            // The intent location is handed to the adapter again on every list reply.
            adapter.setLocation(location);
            adapter.setItems(shops);
            // The list view receives this page's count rather than the accumulated total, e.g. 4
            // after 30 rows are already shown.
            listView.setResultSize(response.getShops().size());
            listView.setVisibility(shops.size() == 0 ? View.GONE : View.VISIBLE);
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            findViewById(R.id.empty_layout).setVisibility(shops.size() == 0 ? View.VISIBLE : View.GONE);

        } else if (httpRequest instanceof ShopCollectionRequest) {
            // The reply is parsed only for its effect. If parsing throws, the exception leaves
            // this method before the toast and reload.
            new XmlResponseParser().parse(result);
            showResultToast(true, R.string.HINT_CANCLE_COLLECT);
            onRefresh();
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable throwable) {
        super.onRequestFailure(request, throwable);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        // The shops list is left as it was. Only the empty view is recomputed from its current
        // size.
        findViewById(R.id.empty_layout).setVisibility(shops.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout_1:
                startActivity(new Intent(this, ConsumerUnionActivity.class).putExtra("tohome", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions run one ahead of shops indexes, so position 0 opens nothing and position 3
        // opens shops.get(2).
        if (position != 0) {
            startActivity(new Intent(this, ShopDetailActivity.class).putExtra(Shop.class.getName(), shops.get(position - 1)));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new DeleteDialog(this, R.string.HINT_COLLECT_CANCLE, new DeleteDialog.OnDeleteListener() {
            @Override
            public void onDelete(boolean isConfirm) {
                if (isConfirm) {
                    // The same one-row offset applies: confirming on position 2 removes
                    // shops.get(1).
                    sendRequest(new ShopCollectionRequest(shops.get(position - 1).getId(), "2"), -1);
                }
            }
        }).show();
        // Returning true consumes the long press, so the item click does not also fire.
        return true;
    }

    public static final int MSG_CANCEL = 1;

    /**
     * msg.obj is cast to Shop before the switch, so any message posted here must carry a Shop.
     * MSG_CANCEL sends the same removal request as the long-press dialog.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Shop e1 = (Shop) msg.obj;
            switch (msg.what) {
                case MSG_CANCEL:// 对商铺的操作
                    sendRequest(new ShopCollectionRequest(e1.getId(), "2"), -1);
                    break;
            }
            return true;
        }
    });

    @Override
    public void onLoad() {
        isRefresh = false;
        // pageIndex moves by pageSize, e.g. from 1 to 11. Latitude and longitude are fixed at 0.0,
        // and shopId stays empty because nothing here assigns it.
        pageIndex = pageIndex + pageSize;
        sendRequest(new ShopCollectionListRequest(getCountyId(), pageIndex, shopId, 0.0, 0.0), R.string.wait);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 with isRefresh true makes the reply replace the whole list.
        isRefresh = true;
        pageIndex = 1;
        sendRequest(new ShopCollectionListRequest(getCountyId(), pageIndex, shopId, 0.0, 0.0), R.string.wait);
    }
}
