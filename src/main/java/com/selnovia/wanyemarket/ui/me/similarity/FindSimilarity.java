/*
 * Pages through goods similar to a keyword taken from the "ZXS" intent extra and shows them in a
 * grid with pull-to-refresh and load-more. requestFirstPage and onLoadMore both send a
 * SimilarityListRequest built from pageIndex and keyword, and they set isFirstPage.
 * onRequestSuccess reads that flag to decide whether to clear goodsList before appending the
 * parsed goods. The same list object is handed to the adapter and passed again after each change.
 * An empty list swaps the grid for an empty-state layout, and tapping an item opens goods detail
 * with that item's id.
 */
package com.selnovia.wanyemarket.ui.me.similarity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.api.SimilarityListRequest;
import com.selnovia.wanyemarket.parser.RecommendGoodsParser;
import com.selnovia.wanyemarket.bean.RecommendGoods;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class FindSimilarity extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshDelegate {

    private BGARefreshLayout refreshLayout;
    private MyGridView gridView;
    private SimilarityGoodsAdapter adapter;
    /**
     * Starts at 1 and moves in steps of 10 per load-more, so the requests go 1, 11, 21 and so on.
     */
    private int  pageIndex;
    /**
     * Stays empty when the intent has no "ZXS" extra, and the request is still sent with it.
     */
    String keyword = "";
    /**
     * Shared with the adapter; item clicks read positions from this list, so it must match what
     * the grid shows.
     */
    private List<RecommendGoods> goodsList = new ArrayList<>();
    /**
     * Set before each request and read when its response or failure arrives, so it describes the
     * most recently sent request.
     */
    private boolean isFirstPage = true;



    @Override
    public void onInit(Bundle savedInstanceState) {

        super.onInit(savedInstanceState);
        initBackNavigation();

        setToolbarTitle("找相似");

        if (getIntent().hasExtra("ZXS")) {
            keyword = getIntent().getStringExtra("ZXS");
        }

        initView();

    }

    private void initView() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
        gridView = (MyGridView) findViewById(R.id.gridView1);
        adapter = new SimilarityGoodsAdapter(this, goodsList);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        // The delegate starts unset and is only attached in onRequestSuccess once a response
        // contains at least one good.
        refreshLayout.setDelegate(null);

        ImageView emptyImageView = (ImageView) findViewById(R.id.empty_img);
        emptyImageView.setImageResource(R.mipmap.y_09);
        TextView emptyText1 = (TextView) findViewById(R.id.empty_textView1);
        emptyText1.setText("未找到相似产品");
        TextView emptyText2 = (TextView) findViewById(R.id.empty_textView2);
        emptyText2.setText("看看其它商品吧");
        findViewById(R.id.empty_btn_layout).setVisibility(View.GONE);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail of the tapped good, passing its id under "WNTJ".
                startActivity(new Intent(FindSimilarity.this, GoodsDetail.class).putExtra("WNTJ", goodsList.get(position).getId()));
            }
        });

        requestFirstPage();

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_find_similarity;
    }

    @Override
    public void onRefresh(BGARefreshLayout refreshLayout) {
        requestFirstPage();
    }

    @Override
    public boolean onLoadMore(BGARefreshLayout refreshLayout) {
        isFirstPage = false;
        // Advances before sending; if the request fails, onRequestFailure subtracts the 10 again.
        pageIndex += 10;
        sendRequest(new SimilarityListRequest(pageIndex,keyword));
        return true;
    }

    public void requestFirstPage() {
        isFirstPage = true;
        // Going back to page 1 also discards the load-more offset, so after a refresh load-more
        // continues from 11.
        pageIndex = 1;
        sendRequest(new SimilarityListRequest(pageIndex,keyword));
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {

        super.onRequestSuccess(request, result);

        if (request instanceof SimilarityListRequest) {
            RecommendGoodsParser protocol = new RecommendGoodsParser();
            protocol.parseResponse(result);
            // Once attached, the delegate is never removed, even if later pages come back empty.
            if(protocol.getRecommendGoods().size()>0){
                refreshLayout.setDelegate(this);
            }

            // Both spinners are stopped, whichever gesture started the request.
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();

            if (isFirstPage) {
                // Clearing only for a first-page request makes a refresh replace the grid and a
                // load-more extend it.
                goodsList.clear();
            }

            // An empty load-more shows a no-more-goods toast; an empty first page shows no toast
            // and is handled by the empty layout below.
            if (protocol.getRecommendGoods().size() == 0) {
                if(!isFirstPage){
                    showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                }
            }
            goodsList.addAll(protocol.getRecommendGoods());
            adapter.setItems(goodsList);

            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // An empty list shows the empty layout and hides the refresh container; any goods do
            // the reverse.
            findViewById(R.id.empty_layout).setVisibility((goodsList.size() == 0) ? View.VISIBLE : View.GONE);
            findViewById(R.id.rl_scrollview_refresh).setVisibility((goodsList.size() == 0) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        super.onRequestFailure(request, error);
        // On failure the spinners stop, and a failed load-more steps pageIndex back, so the next
        // load-more asks for the same page.
        if (request instanceof SimilarityListRequest && !isFirstPage)
            pageIndex -= 10;
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left view closes the screen; any other id is ignored.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }
}
