/*
 * Shows the user's paged list of shared goods and lets them delete entries, using the same layout
 * and adapter as the browsing history screen. List requests use the city id, not the county id,
 * and onRequestSuccess replaces or appends to goods depending on isRefresh. The right2 toolbar
 * button toggles isEditMode. In edit mode a row tap flips that Good's check flag, and the bottom
 * bar sends a GoodsShareDelRequest for the checked ids or for "-1". Any non-list response is
 * treated as a finished delete and reloads from the first page.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.MyShareListRequest;
import com.selnovia.wanyemarket.api.goods.GoodsShareDelRequest;
import com.selnovia.wanyemarket.parser.ExchangeGoodListParser;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.GoodsRecordAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class MyShare extends Base implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener{
	AutoListView listView;
	GoodsRecordAdapter adapter;
	RelativeLayout bottomBar;
	List<Good> goods = new ArrayList<Good>();
	/**
	 * Rebuilt from the goods' check flags on each getCheckedGoods call; it holds no selection of
	 * its own between calls.
	 */
	ArrayList<Good> checkedGoods = new ArrayList<>();
	String keyword = "";
	int page = 1,pageSize =10;
	/**
	 * isEditMode controls both the row tap behaviour and the bottom bar; refreshEditMode applies
	 * it to the adapter and the bar.
	 */
	boolean isRefresh = true,isEditMode=false; 
	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle bundle) {
		super.onInit(bundle);
		initBackNavigation();
		setTitle(R.string.tx_share_);
		initRight2Button(R.drawable.del_bg);
		listView = (AutoListView) findViewById(R.id.listView);
		bottomBar = (RelativeLayout) findViewById(R.id.layout_2);
		adapter = new GoodsRecordAdapter(this, goods);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		((TextView)findViewById(R.id.empty_textView1)).setText(getString(R.string.HINT_SHARE_NO_LIST));
		findViewById(R.id.empty_layout_1).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
	   onRefresh();
	}
	
	@Override
	protected void onRight2Click() {
		super.onRight2Click();
		// The same button enters and leaves edit mode, because each press flips the flag.
		isEditMode = !isEditMode;
		refreshEditMode();
	}

	@Override
	public int getContentLayoutId() {
		// Shares the browsing-history layout, so the ids used below (layout_2, button1 to button3,
		// empty views) come from that file.
		return R.layout.activity_me_records;
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String result) throws Exception {
		super.onRequestSuccess(request, result);
		if (request instanceof MyShareListRequest) {
			ExchangeGoodListParser parser = new ExchangeGoodListParser();
			parser.parse(result);
			if (isRefresh) {
				goods.clear();
				listView.setRefreshTimeNow();
			} else {
				listView.finishLoadMore();
			}
			goods.addAll(parser.getGoods());
			listView.setResultSize(parser.getGoods().size());
			adapter.setItems(goods);
			// Applies the edit mode to the new items so the adapter and the bar match isEditMode
			// after every reload.
			refreshEditMode();
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.empty_layout).setVisibility(goods.size() != 0 ? View.GONE : View.VISIBLE);
			findViewById(R.id.layout).setVisibility(goods.size() > 0? View.VISIBLE : View.GONE);
			findViewById(R.id.right2).setVisibility(goods.size() > 0? View.VISIBLE : View.GONE);
			// Hides the bottom bar when the list comes back empty, even if isEditMode is still
			// true, because the toggle button is hidden as well.
			if(goods.size() <= 0){
				bottomBar.setVisibility(View.GONE);
			}
		} else {
			new XmlResponseParser().parse(result);
			showToast(R.string.HINT_DEL_SUC);
            onRefresh();
		}
	}

	@Override
	public void onRequestFailure(HttpRequest request, Throwable cause) {
		super.onRequestFailure(request, cause);
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		findViewById(R.id.empty_layout).setVisibility(this.goods.size()==0?View.VISIBLE:View.GONE);
		findViewById(R.id.layout).setVisibility(this.goods.size()>0?View.VISIBLE:View.GONE);
	}

	public void refreshEditMode(){
		adapter.setEditMode(isEditMode);
		bottomBar.setVisibility(isEditMode?View.VISIBLE:View.GONE); 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.button1:
			// Leaves edit mode without clearing the goods' check flags, so earlier checks still
			// count on the next delete.
			isEditMode = false;
			adapter.setEditMode(isEditMode);
			bottomBar.setVisibility(isEditMode?View.VISIBLE:View.GONE);
			break;
		case R.id.button2:
			getCheckedGoods();
			if (checkedGoods.size() > 0) { // 选中了的条目
					// getCheckedIds runs getCheckedGoods again and joins the checked item ids with
					// commas.
					sendRequest(new GoodsShareDelRequest(getCountyId(),getCheckedIds()));
			} else {
				showToast(R.string.HINT_SEL_GOOD_);
			}
			break;
		case R.id.button3:
			// Sends the literal id string "-1" rather than a checked list, so it needs no
			// selection.
			sendRequest(new GoodsShareDelRequest(getCountyId(),"-1"));
			break;
			case R.id.empty_layout_1:
				// Unlike the other screens, it opens Main with no extra.
				startActivity(new Intent(this,Main.class));
				finish();
				break;
		}
	}

	@Override
	public void onLoad() {
		isRefresh = false;
		// Moves the start offset from 1 to 11, 21 and so on; onRefresh puts it back to 1.
		page+=pageSize;
		// The list is keyed by the city id from getCity(), not by getCountyId().
		sendRequest(new MyShareListRequest(getCity().getId(), page), -1);
	}
	
	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 1;
		sendRequest(new MyShareListRequest(getCity().getId(), page), -1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!this.isEditMode){
			// Positions are offset by one from goods, so position 1 is goods.get(0).
			startActivity(new Intent(this,GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position-1)));
		}else{
			goods.get(position-1).setCheck(!goods.get(position-1).isCheck());
			adapter.setItems(goods);
		}
	}
	
	public List<Good> getCheckedGoods() { 
		checkedGoods.clear();
		for (int i = 0; i < goods.size(); i++) {
			if (goods.get(i).isCheck())
				checkedGoods.add(goods.get(i));
		}
		return checkedGoods;
	}
	
	/**
	 * Example: checked goods with item ids x and y give "x,y"; with nothing checked the result is
	 * "".
	 */
	public String getCheckedIds(){
		getCheckedGoods();
		String ids = "";
		if (checkedGoods.size() > 0) { // 选中了的条目
			for (int i = 0; i < checkedGoods.size(); i++) {
				if (i == 0) {
					ids = checkedGoods.get(i).getItem_id();
				} else
					ids += "," + checkedGoods.get(i).getItem_id();
			}
		}
		return ids;
	}
}
