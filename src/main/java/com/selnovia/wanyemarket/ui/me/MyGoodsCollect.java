/*
 * Shows the user's paged list of collected goods and lets them cancel a collection. Each resume
 * reloads from the first page. Pull-to-refresh and load-more send a CollectListRequest, and
 * onRequestSuccess either replaces or extends the shared goods list, depending on isRefresh. A
 * collection can be cancelled in two ways, both sending a GoodsCollectRequest: the adapter posts
 * MSG_CANCEL to handler with the Good, or the user long-presses a row and confirms the dialog. A
 * successful cancel shows a toast and reloads the list from page 1.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.CollectListRequest;
import com.selnovia.wanyemarket.api.goods.GoodsCollectRequest;
import com.selnovia.wanyemarket.parser.GoodListParser;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.GoodsListNoActionAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class MyGoodsCollect extends Base implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener{
	AutoListView listView;
	GoodsListNoActionAdapter adapter;
	List<Good> goods = new ArrayList<Good>();
	String keyword = "";
	/**
	 * page works like a start offset, not a page number: refresh resets it to 1 and each load-more
	 * adds pageSize, so requests go 1, 11, 21.
	 */
	int page = 1,pageSize =10;
	/**
	 * Tells the next list response whether to replace goods (true, after onRefresh) or append to
	 * it (false, after onLoad).
	 */
	boolean isRefresh = true;
	public static final int MSG_CANCEL = 1;
	/**
	 * The adapter gets this handler in onInit and sends MSG_CANCEL with the Good to cancel in
	 * msg.obj.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			final Good good = (Good) msg.obj;
			switch (msg.what) {
			case MSG_CANCEL:// 取消收藏
				sendRequest(new GoodsCollectRequest(getCountyId(), good.getId()), -1);
				break;
			}
			return true;
		}
	});
	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle bundle) {
		super.onInit(bundle);
		initBackNavigation();
		setTitle(R.string.my_collect);
		listView = (AutoListView) findViewById(R.id.listView);
		adapter = new GoodsListNoActionAdapter(this, goods,handler);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		findViewById(R.id.empty_layout_1).setOnClickListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
	   // Runs on every resume, including the first one after onInit, so the list is fetched again
	   // each time the screen comes back to the front.
	   onRefresh();
	}
	 
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_me_collect;
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String result) throws Exception {
		super.onRequestSuccess(request, result);
		if (request instanceof CollectListRequest) {
			GoodListParser parser = new GoodListParser();
			parser.parse(result);
			if (isRefresh) {
				goods.clear();
				listView.setRefreshTimeNow();
			} else {
				listView.finishLoadMore();
			}
			goods.addAll(parser.getGoods());
			adapter.setItems(goods);
			// Passes the size of this page only, not the running total, so the list view can tell
			// how many rows the last fetch returned.
			listView.setResultSize(parser.getGoods().size());
			// The list is hidden and the empty layout shown together, and only when no goods are
			// held after the merge.
			listView.setVisibility(goods.size() != 0 ? View.VISIBLE : View.GONE);
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.empty_layout).setVisibility(goods.size() != 0 ? View.GONE : View.VISIBLE);
		} else if (request instanceof GoodsCollectRequest) {
			// If parsing throws, the toast and the refresh after it are skipped.
			new XmlResponseParser().parse(result);
			showResultToast(true,R.string.HINT_CANCLE_COLLECT);
			onRefresh();
		}
	}

	@Override
	public void onRequestFailure(HttpRequest request, Throwable cause) {
		super.onRequestFailure(request, cause);
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		// A failed request shows the empty layout only when nothing was loaded before, so rows
		// already on screen stay visible.
		findViewById(R.id.empty_layout).setVisibility(this.goods.size()==0?View.VISIBLE:View.GONE);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.empty_layout_1:
			startActivity(new Intent(this,Main.class).putExtra("tohome", "1"));
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of goods indexes, so position 1 opens goods.get(0).
		startActivity(new Intent(this,GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position-1)));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new DeleteDialog(this,R.string.HINT_COLLECT_CANCLE,new DeleteDialog.OnDeleteListener() { 
			@Override
			public void onDelete(boolean isOk) {
				if(isOk){
					// Uses the row position captured when the dialog opened, with the same offset
					// by one as onItemClick.
					sendRequest(new GoodsCollectRequest(getCountyId(), goods.get(position-1).getId()), -1);
				}
			}
		}).show();
		return true;
	}
	
	
	@Override
	public void onLoad() {
		isRefresh = false;
		// Moves the offset forward by one page before requesting, for example from 1 to 11.
		page+=pageSize;
		sendRequest(new CollectListRequest(getCountyId(), page,keyword), R.string.wait);
	}
	
	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 1;
		sendRequest(new CollectListRequest(getCountyId(), page,keyword), R.string.wait);
	}

	
}
