/*
 * Lists the goods of one discount activity in a grid for the user's county, with pull-to-refresh,
 * load-more and a tap that opens GoodsDetail. onInit takes the activity id and an optional title
 * from the intent, wires the grid and refresh layout and requests the first page. loadFirstPage
 * and the load-more callback set isRefresh and the page offset before sending
 * HuodongByCountyRequest. Each reply then either replaces or extends the shared goods list that
 * the grid adapter shows.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.HuodongByCountyRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.parser.RecommendListProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsGridAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ActivityGoods extends Base implements AdapterView.OnItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
    GoodsGridAdapter adapter;
    BGARefreshLayout refreshLayout;
    LinearLayout loadingLayout;
    GridView gridView;
    List<Good> goods = new ArrayList<>();
    /**
     * Used as a start offset: 1 for the first page, then 11, 21 and so on as load-more adds
     * pageSize.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * isRefresh picks replace or append for the next reply; hasMore gates load-more and is
     * recomputed from every reply.
     */
    boolean isRefresh = true, hasMore = true;

    private String activityId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_goods;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setToolbarTitle("优惠活动");
        activityId=getIntent().getStringExtra("huodong_id");
        String name=getIntent().getStringExtra("name");
        // The default toolbar title is replaced by the name extra whenever that extra is
        // non-empty.
        if (!TextUtils.isEmpty(name)){setToolbarTitle(name);}
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
        loadingLayout=(LinearLayout)findViewById(R.id.loading_layout);
        gridView = (GridView) findViewById(R.id.gridView1);
        adapter = new GoodsGridAdapter(this, goods);
        gridView.setAdapter(adapter);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        refreshLayout.setDelegate(this);
        gridView.setOnItemClickListener(this);

        //默认加载第一页活动商品数据
        loadFirstPage();
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        // Every reply passes through the application's response handler before this screen parses
        // it.
        MyApplication.getInstance().getResponseHandler().handle(result);
        if (request instanceof HuodongByCountyRequest) {
            RecommendListProtocol protocol = new RecommendListProtocol();
            protocol.parse(result);
            // On refresh the old goods are dropped before the new page is added; on load-more an
            // empty page only triggers the no-more-goods toast.
            if (isRefresh) {
                goods.clear();
                refreshLayout.endRefreshing();
            } else {
                if (protocol.getGoods().size() == 0)
                    showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                refreshLayout.endLoadingMore();
            }
            goods.addAll(protocol.getGoods());
            adapter.setItems(goods);
            // Fewer than 10 goods marks the last page; for example 10 keeps load-more enabled,
            // while 4 disables it until the next refresh.
            if (protocol.getGoods().size() < 10)
                hasMore = false;
            else
                hasMore = true;
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The empty placeholder is shown only when the whole list is empty.
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 加载第一页数据
     */
    public void loadFirstPage() {
        page = 1;
        isRefresh = true;
        sendRequest(new HuodongByCountyRequest(activityId,getCountyId(), page, pageSize), R.string.wait);
    }
    @Override

    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        loadFirstPage();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // When hasMore is false no request is sent, and the false return tells the layout to stop
        // loading more.
        if (hasMore) {
            isRefresh = false;
            page = page + pageSize;
            sendRequest(new HuodongByCountyRequest(activityId,getCountyId(), page, pageSize));
        }

        return hasMore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions index goods directly, with no offset.
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position)));
    }
}
