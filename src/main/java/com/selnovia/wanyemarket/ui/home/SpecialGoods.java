/*
 * Pages promotion goods for the user's county into a grid inside a pull-to-refresh layout.
 * loadFirstPage and load-more both send PromotionListRequest. isRefreshing, set before each
 * request, tells onRequestSuccess whether to replace or append the grid contents and which refresh
 * animation to end. hasMore, judged from the size of the last page, gates further load-more calls.
 * Tapping a good opens GoodsDetail with it.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.PromotionListRequest;
import com.selnovia.wanyemarket.parser.GoodProtocol;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsAdapter2;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.BGANormalRefreshViewHolder;
import com.selnovia.wanyemarket.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 特价商品列表
 * 
 * 
 */
public class SpecialGoods extends Base implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_home_specialgoods;
	}

	BGARefreshLayout refreshLayout;

	LinearLayout loadingLayout;

	MyGridView goodsGrid;

	GoodsAdapter2 goodsAdapter;
	List<Good> goods = new ArrayList<Good>();
	/**
	 * pageNo is the page value sent with each request; pageSize is the item count asked for and
	 * the threshold for hasMore.
	 */
	int pageNo = 1, pageSize = 10;
	/**
	 * isRefreshing starts true so the first response replaces the list.
	 */
	boolean isRefreshing = true, hasMore = true;

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.special_price);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		goodsGrid = (MyGridView) findViewById(R.id.gridView);
		goodsAdapter = new GoodsAdapter2(this, goods);
		goodsGrid.setAdapter(goodsAdapter);

		refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
		refreshLayout.setDelegate(this);

		goodsGrid.setOnItemClickListener(this);

		loadFirstPage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The rule item always shows in the action bar; its intent opens IBrowser with a title and
		// a relative page URL.
		menu.add(Menu.NONE, 0, 0, R.string.rule_des).setIntent(new Intent(this, IBrowser.class).putExtra("TITLE", getString(R.string.rule_des)).putExtra("URL", "yh_user_rule_1_0.html?type=3&")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String response) throws Exception {
		super.onRequestSuccess(request, response);
		// The raw response goes to the application's response handler before it is parsed here.
		MyApplication.getInstance().getResponseHandler().handle(response);
		if (request instanceof PromotionListRequest) {
			GoodProtocol rep = new GoodProtocol();
			rep.parse(response);
			// A refresh clears the old goods and ends the pull-down animation; a load-more keeps
			// them, toasts when the page came back empty, and ends the footer animation.
			if (isRefreshing) {
				goods.clear();
				refreshLayout.endRefreshing();
			} else {
				if (rep.getGoods().size() == 0) {
					showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
				}

				refreshLayout.endLoadingMore();
			}
			goods.addAll(rep.getGoods());
			goodsAdapter.setItems(goods);
			// With pageSize 10, a page of 10 goods leaves hasMore true, while a page of 7 sets it
			// false and stops further load-more requests.
			hasMore = rep.getGoods().size() < pageSize ? false : true;
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			// The empty layout shows only when no goods remain after this response.
			findViewById(R.id.empty_layout).setVisibility(goods.size() != 0 ? View.GONE : View.VISIBLE);
		}
	}

	public void loadFirstPage() {
		pageNo = 1;
		isRefreshing = true;
		// Only the first-page request passes the wait string; load-more requests go without it.
		sendRequest(new PromotionListRequest(getCountyId(), pageNo, pageSize), R.string.wait);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		loadFirstPage();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		if (hasMore) {
			isRefreshing = false;
			// pageNo grows by pageSize on each load-more, so requests go out with 1, then 11, then
			// 21.
			pageNo += pageSize;
			sendRequest(new PromotionListRequest(getCountyId(), pageNo, pageSize));
		}
		// When hasMore is false no request is sent, and false is returned to the refresh layout.
		return hasMore;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes goods, the same list the adapter holds.
		startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position)));
	}
}
