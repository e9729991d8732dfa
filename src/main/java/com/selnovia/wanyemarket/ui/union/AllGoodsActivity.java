/*
 * Shows one shop's goods in a grid with pull-to-refresh and load-more, fetched page by page for
 * the shop id in the intent. loadGoods and onLoadMore set isRefresh and pageIndex before sending
 * the same request type. onRequestSuccess then reads isRefresh to decide whether the reply
 * replaces or extends the goods list the adapter shares. After each reply, the empty view, loading
 * view and refresh layout are switched from the total list size.
 */
package com.selnovia.wanyemarket.ui.union;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.protocol.GoodRecommendParser;
import com.selnovia.wanyemarket.net.union.RecommendGoodsMoreRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodAdapter;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class AllGoodsActivity extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshDelegate {

    BGARefreshLayout refreshLayout;
    MyGridView gridView;
    GoodAdapter goodsAdapter;
    private boolean hasMore;
    /**
     * pageIndex starts at 1 and moves by pageSize on each load-more, so successive pages ask for
     * 1, 11, 21. A failed load-more steps back by the same amount.
     */
    int pageIndex = 1, pageSize = 10;
    /**
     * True for the first load and pull-to-refresh, false for load-more. It decides whether the
     * next reply clears goods first.
     */
    boolean isRefresh = true;
    List<Good> goods = new ArrayList<Good>();
    String shopId = "";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_all_goods;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.all_good);
        // getStringExtra returns null when the extra is absent, and that value goes unchanged into
        // every request.
        shopId = getIntent().getStringExtra("shop_id");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
        ((TextView) findViewById(R.id.empty_textView1)).setText("暂无更多商品");
        findViewById(R.id.empty_btn_layout).setOnClickListener(this);
        gridView = (MyGridView) findViewById(R.id.gridView1);
        goodsAdapter = new GoodAdapter(this, goods);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        refreshLayout.setDelegate(this);
        gridView.setAdapter(goodsAdapter);
        loadGoods();
    }


    @Override
    public void onRefresh(BGARefreshLayout refreshLayout) {
        loadGoods();
    }

    @Override
    public boolean onLoadMore(BGARefreshLayout refreshLayout) {
        isRefresh = false;
        // The index advances before sending, so with pageSize 10 the first load-more asks for
        // index 11.
        pageIndex = pageIndex + pageSize;
        sendRequest(new RecommendGoodsMoreRequest(pageIndex, shopId), -1);
        return true;
    }

    public void loadGoods() {
        isRefresh = true;
        pageIndex = 1;
        sendRequest(new RecommendGoodsMoreRequest(pageIndex, shopId), -1);
    }

    @Override
    public void onRequestSuccess(HttpRequest httpRequest, String result) throws Exception {
        super.onRequestSuccess(httpRequest, result);
        if (httpRequest instanceof RecommendGoodsMoreRequest) {
            GoodRecommendParser parser = new GoodRecommendParser();
            parser.parse(result);
            if (parser.getGoods().size() > 0) {
                refreshLayout.setDelegate(this);
            }
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            // Clearing happens only once a reply has been parsed, so a failed refresh leaves the
            // old goods on screen.
            if (isRefresh) {
                goods.clear();
            }
            if (parser.getGoods().size() == 0 && !isRefresh) {
                showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
            }
            // A page with fewer than 10 items is taken as the last one. The threshold is the
            // literal 10 rather than pageSize.
            if (parser.getGoods().size() < 10) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            goods.addAll(parser.getGoods());
            goodsAdapter.setItems(goods);
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // Both views follow the accumulated list size, not this page. An empty load-more reply
            // on a non-empty list keeps the grid visible and only shows the toast.
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.rl_scrollview_refresh).setVisibility(goods.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        super.onRequestFailure(request, error);
        // On failure the spinners and the loading view stop, and a failed load-more steps
        // pageIndex back, so the next load-more asks for the same page.
        if (request instanceof RecommendGoodsMoreRequest && !isRefresh)
            pageIndex -= pageSize;
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The empty-state button is the only view registered with this listener, and it closes
            // the activity.
            case R.id.empty_btn_layout:
                AllGoodsActivity.this.finish();
                break;
        }
    }
}
