/*
 * Lists the shops the user has visited, with paging, an edit mode for checking rows, and deletion
 * of checked or all entries. Each list reply rebuilds or extends shops according to isRefresh,
 * then reapplies editMode so the adapter's check display and the bottom bar match the toggle.
 * Deleting sends a ShopZjDelRequest built from the checked shops' item ids, or from "-1". Any
 * reply that is not a list reply is handled as a delete result and triggers a reload from page
 * one. Row checks live on the Shop objects themselves, which getCheckedShops scans.
 */
package com.selnovia.wanyemarket.ui.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.protocol.ShopListParser2;
import com.selnovia.wanyemarket.net.union.ShopFooterListRequest;
import com.selnovia.wanyemarket.net.union.ShopZjDelRequest;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.TrackShopAdapter;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ConsumerTrackActivity extends Base implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
    AutoListView listView;
    TrackShopAdapter adapter;
    RelativeLayout bottomBar;

    LatLng location;
    List<Shop> shops = new ArrayList<Shop>();
    /**
     * A scratch list that getCheckedShops rebuilds on each call. It holds references to entries of
     * shops.
     */
    ArrayList<Shop> checkedShops = new ArrayList<Shop>();
    int pageIndex = 1, pageSize = 10;
    boolean isRefresh = true;

    /**
     * Toggled by the right-hand title button and cleared by button1. It decides whether a row tap
     * opens the shop or flips its check.
     */
    boolean editMode = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_consumer_track;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.my_track);
        initRight2Button(R.drawable.del_bg);
        location = getIntent().getParcelableExtra(LatLng.class.getName());
        listView = (AutoListView) findViewById(R.id.listView);
        bottomBar = (RelativeLayout) findViewById(R.id.layout_2);
        adapter = new TrackShopAdapter(this, shops);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        ((TextView) findViewById(R.id.empty_textView1)).setText(getString(R.string.no_record_of_shop));
        findViewById(R.id.empty_layout_1).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onInit sends nothing, so this is the first load as well as the reload on every return.
        onRefresh();
    }

    @Override
    protected void onRight2Click() {
        super.onRight2Click();
        editMode = !editMode;
        updateEditMode();
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public void onRequestSuccess(HttpRequest httpRequest, String result) throws Exception {
        super.onRequestSuccess(httpRequest, result);
        if (httpRequest instanceof ShopFooterListRequest) {
            ShopListParser2 response = new ShopListParser2();
            response.parse(result);
            if (isRefresh) {
                // Clearing removes the old entries, so checks made on them do not survive a
                // refresh. A load-more keeps existing entries and their checks.
                shops.clear();
                listView.setRefreshTimeNow();
            } else {
                listView.finishLoadMore();
            }
            shops.addAll(response.getShops());
            listView.setResultSize(response.getShops().size());
            adapter.setUserLocation(location);
            adapter.setItems(shops);
            // Reapplies the current mode to the adapter, so a reload while editing keeps the check
            // boxes and the bottom bar.
            updateEditMode();
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            findViewById(R.id.empty_layout).setVisibility(shops.size() == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.layout).setVisibility(shops.size() > 0 ? View.VISIBLE : View.GONE);
            // The edit toggle is hidden when the list is empty, but editMode itself keeps its
            // value.
            findViewById(R.id.right2).setVisibility(shops.size() > 0 ? View.VISIBLE : View.GONE);

        } else {
            // The only other request this activity sends is ShopZjDelRequest, so reaching here
            // means a delete finished. The list is then reloaded from page one.
            new XmlResponseParser().parse(result);
            showToast(R.string.HINT_DEL_SUC);
            onRefresh();
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable throwable) {
        super.onRequestFailure(request, throwable);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        findViewById(R.id.empty_layout).setVisibility(shops.size() == 0 ? View.VISIBLE : View.GONE);
        // Unlike a success, a failure leaves the right2 edit button as it was.
        findViewById(R.id.layout).setVisibility(shops.size() > 0 ? View.VISIBLE : View.GONE);
    }

    public void updateEditMode() {
        adapter.setCheckMode(editMode);
        bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout_1:
                startActivity(new Intent(ConsumerTrackActivity.this, ConsumerUnionActivity.class).putExtra("tohome", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                ConsumerTrackActivity.this.finish();
                break;
            case R.id.button1:// 取消
                editMode = false;
                // Same effect as updateEditMode. The check flags on the shops stay set.
                adapter.setCheckMode(editMode);
                bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
                break;
            case R.id.button2:// 删除部分
                // getCheckedItemIds scans the flags again, so the size test here and the ids sent
                // come from two passes over the same flags.
                getCheckedShops();
                if (checkedShops.size() > 0) {
                    sendRequest(new ShopZjDelRequest(getCountyId(), getCheckedItemIds()));
                } else {
                    showToast(R.string.HINT_SEL_GOOD_);
                }
                break;
            case R.id.button3:// 删除全部
                // No ids are collected here. The literal "-1" takes the place of the id list
                // whichever rows are checked.
                sendRequest(new ShopZjDelRequest(getCountyId(), "-1"));
                break;
        }
    }

    @Override
    public void onLoad() {
        isRefresh = false;
        // pageIndex moves by pageSize, e.g. from 1 to 11 on the first load-more.
        pageIndex = pageIndex + pageSize;
        sendRequest(new ShopFooterListRequest(getCountyId(), pageIndex), -1);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        pageIndex = 1;
        sendRequest(new ShopFooterListRequest(getCountyId(), pageIndex), -1);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!editMode) {
            // Rows sit one position after their shops index, so position 1 is shops.get(0).
            startActivity(new Intent(this, ShopDetailActivity.class).putExtra(Shop.class.getName(), shops.get(position - 1)));
        } else {
            // Flipping the flag on the Shop and passing the same list back to the adapter redraws
            // the row's check.
            shops.get(position - 1).setCheck(!shops.get(position - 1).isCheck());
            adapter.setItems(shops);
        }
    }

    /**
     * 以Itemid获取选中的
     *
     * @return 选中的ItemId串
     */
    public String getCheckedItemIds() {
        // Joins item ids with commas in list order. For example, checked shops with ids 5, 8 and 9
        // give "5,8,9", and no checked shop gives an empty string.
        String ids = "";
        getCheckedShops();
        if (checkedShops.size() > 0) {
            for (int i = 0; i < checkedShops.size(); i++) {
                if (i == 0) {
                    ids = checkedShops.get(i).getItem_id();
                } else {
                    ids += "," + checkedShops.get(i).getItem_id();
                }
            }
        }
        return ids;
    }

    /**
     * Rebuilds checkedShops from the flags in shops order and returns that same shared list, so
     * its contents change on the next call.
     */
    public List<Shop> getCheckedShops() {
        checkedShops.clear();
        for (int i = 0; i < shops.size(); i++) {
            if (shops.get(i).isCheck()) {
                checkedShops.add(shops.get(i));
            }
        }
        return checkedShops;
    }
}
