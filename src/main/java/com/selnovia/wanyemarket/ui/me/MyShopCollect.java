/*
 * Shows the user's paged list of collected shops and lets them cancel a collection. A LatLng read
 * from the launching intent is passed to the adapter before any data arrives. Each resume, and
 * each pull-to-refresh, reloads from page 1, and load-more appends the next offset. Both the
 * adapter's MSG_CANCEL message and a confirmed long press send a CollectGoodRequest with the shop
 * id; its success shows the cancel toast and reloads the list.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.shop.CollectGoodRequest;
import com.selnovia.wanyemarket.api.shop.CollectListRequest;
import com.selnovia.wanyemarket.parser.shop.SpListResponse;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.NearbyShopAdapter;
import com.selnovia.wanyemarket.ui.shop.ShopIndex;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class MyShopCollect extends Base implements View.OnClickListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener{
	AutoListView listView;
	NearbyShopAdapter adapter;
	/**
	 * Read once in onInit from the intent extra keyed by the LatLng class name; it is only handed
	 * to the adapter.
	 */
	LatLng location;
	List<Shop> shops = new ArrayList<Shop>();
	String keyword = "";
	/**
	 * page acts as a start offset: 1 on refresh, then increased by pageSize on each load-more,
	 * giving 1, 11, 21.
	 */
	int page = 1,pageSize =10;
	boolean isRefresh = true;
	public static final int MSG_CANCEL = 1;
	/**
	 * The adapter posts MSG_CANCEL here with the Shop in msg.obj.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			final Shop shop = (Shop) msg.obj;
			switch (msg.what) {
			case MSG_CANCEL:// 取消收藏
				sendRequest(new CollectGoodRequest(shop.getId()), -1);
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
		setToolbarTitle(getString(R.string.sp_collect));
		location = (LatLng)getIntent().getParcelableExtra(LatLng.class.getName());
		listView = (AutoListView) findViewById(R.id.listView);
		adapter = new NearbyShopAdapter(this, shops);
		adapter.setLocation(location);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		findViewById(R.id.empty_layout_1).setOnClickListener(this);
		((TextView)findViewById(R.id.empty_textView1)).setText(R.string.HINT_COLLECT_NO_SHOP_LIST);
	}

	@Override
	protected void onResume() {
		super.onResume();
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
			SpListResponse parser = new SpListResponse();
			parser.parse(result);
			// A refresh replaces the held shops, while a load-more response is appended to them.
			if (isRefresh) {
				shops.clear();
				listView.setRefreshTimeNow();
			} else {
				listView.finishLoadMore();
			}
			shops.addAll(parser.getShops());
			adapter.setItems(shops);
			// Reports only this page's count, not the total.
			listView.setResultSize(parser.getShops().size());
			listView.setVisibility(shops.size() != 0 ? View.VISIBLE : View.GONE);
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.empty_layout).setVisibility(shops.size() != 0 ? View.GONE : View.VISIBLE);
		} else if (request instanceof CollectGoodRequest) {
			new XmlResponseParser().parse(result);
			showResultToast(true, R.string.HINT_CANCLE_COLLECT);
			// Reloads from page 1 so the cancelled shop drops off the list.
			onRefresh();
		}
	}

	@Override
	public void onRequestFailure(HttpRequest request, Throwable cause) {
		super.onRequestFailure(request, cause);
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		// The empty layout appears only when no shops were loaded before the failure.
		findViewById(R.id.empty_layout).setVisibility(this.shops.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 
		case R.id.empty_layout_1:
			// Opens Main with the "tocart" extra set to "1".
			startActivity(new Intent(this, Main.class).putExtra("tocart", "1"));
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 has no matching shop, so it is ignored; any other position p maps to
		// shops.get(p - 1).
		if(position!=0)
		  startActivity(new Intent(this, ShopIndex.class).putExtra(Shop.class.getName(), shops.get(position - 1)));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new DeleteDialog(this, R.string.HINT_COLLECT_CANCLE, new DeleteDialog.OnDeleteListener() {
			@Override
			public void onDelete(boolean isOk) {
				if (isOk) {
					// Uses the position captured when the dialog opened, shifted by one as in
					// onItemClick.
					sendRequest(new CollectGoodRequest(shops.get(position - 1).getId()), -1);
				}
			}
		}).show();
		return true;
	}

	
	@Override
	public void onLoad() {
		isRefresh = false;
		page+=pageSize;
		// Sends 0.0 for both coordinate arguments rather than the location field.
		sendRequest(new CollectListRequest(getCountyId(), page,keyword,0.0,0.0), R.string.wait);
	}
	
	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 1;
		sendRequest(new CollectListRequest(getCountyId(), page,keyword,0.0,0.0), R.string.wait);
	}

	
}
