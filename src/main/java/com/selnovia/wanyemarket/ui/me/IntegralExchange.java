/*
 * Lists goods that can be exchanged for points, with pull-to-refresh and load-more paging on an
 * AutoListView. onRefresh, which onInit also calls for the first load, resets the page and sets
 * refreshing; onLoad advances the page and clears that flag. On success, the flag decides whether
 * the list is replaced or appended to. After success or failure, the loading view is hidden and
 * either the list or the empty view is shown. Tapping a good opens IntegralExplain with that good.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.IntegralExchangeAdapter;
import com.selnovia.wanyemarket.ui.web.IntegralExplain;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.net.request.points.PointsGoodsListRequest;
import com.selnovia.wanyemarket.parser.points.PointGoodListParser;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class IntegralExchange  extends Base implements AdapterView.OnItemClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener{
	AutoListView listView;
	IntegralExchangeAdapter adapter;
	/**
	 * Shared with the adapter by reference; it is only cleared and appended to, never replaced, so
	 * the adapter keeps seeing it.
	 */
	List<Good> goods=new ArrayList<Good>();
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.integral_exchange);
		listView=(AutoListView) findViewById(R.id.listView1);
		adapter=new IntegralExchangeAdapter(this, goods);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		((ImageView)  findViewById(R.id.empty_img)).setBackgroundResource(R.mipmap.y_07);
		((TextView)  findViewById(R.id.empty_textView1)).setText(getString(R.string.HINT_NO_ACTV));
		((TextView)  findViewById(R.id.empty_textView2)).setText(getString(R.string.HINT_WAIT_ACTV));
				
		onRefresh();
	}
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_me_integral_exchange_list;
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String content)  throws Exception{
		super.onRequestSuccess(request, content);
		if(request instanceof PointsGoodsListRequest){
			PointGoodListParser parser=new PointGoodListParser();
			parser.parse(content);
			// A refresh replaces the list; a load-more keeps the existing goods and appends, e.g.
			// 10 shown plus 10 received gives 20.
			if(refreshing){
				goods.clear();
				listView.setRefreshTimeNow();
			}
			else
				listView.finishLoadMore();
			goods.addAll(parser.getGoods());
			// Passes the size of this page only, not the running total.
			listView.setResultSize(parser.getGoods().size());
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.listView1).setVisibility(goods.size()==0?View.GONE:View.VISIBLE);
			findViewById(R.id.empty_layout).setVisibility(goods.size()==0?View.VISIBLE:View.GONE);
		}
	}
	@Override
	public void onRequestFailure(HttpRequest request, Throwable error) {
		super.onRequestFailure(request, error);
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		// On failure nothing is added, so goods already shown stay visible; the empty view appears
		// only if no goods were ever loaded.
		findViewById(R.id.listView1).setVisibility(goods.size()==0?View.GONE:View.VISIBLE);
		findViewById(R.id.empty_layout).setVisibility(goods.size()==0?View.VISIBLE:View.GONE);
	}

	int pageIndex=1;
	int pageSize=10;
	/**
	 * Starts true so the first response, from the onRefresh call in onInit, is handled as a
	 * refresh.
	 */
	boolean refreshing=true;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The clicked position is reduced by one before indexing, so row 1 opens goods.get(0).
		startActivity(new Intent(this,IntegralExplain.class).putExtra(Good.class.getSimpleName(), goods.get(position-1)));
	}

	@Override
	public void onLoad() {
		refreshing=false;
		// pageIndex moves by pageSize: 1, then 11, then 21 on successive loads. onRefresh sets it
		// back to 1.
		pageIndex+=pageSize;
		sendRequest(new PointsGoodsListRequest(getCurrentUser(),"", pageIndex),-1);
	}

	@Override
	public void onRefresh() {
		refreshing=true;
		pageIndex=1;
		sendRequest(new PointsGoodsListRequest(getCurrentUser(),"", pageIndex),-1);
	}
	
}
