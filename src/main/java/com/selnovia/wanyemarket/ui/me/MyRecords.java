/*
 * Shows the user's paged browsing history of goods and lets them delete entries. List loading
 * works like the other paged screens: onRefresh resets page and isRefresh, onLoad moves the offset
 * forward, and onRequestSuccess replaces or appends to goods. The toolbar's right2 button toggles
 * isEditMode. In edit mode a row tap flips that Good's check flag instead of opening its details,
 * and the bottom bar offers cancel, delete-selected and delete-all. Any response that is not a
 * list response is treated as a finished delete and triggers a reload.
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
import com.selnovia.wanyemarket.api.goods.MyZjListRequest;
import com.selnovia.wanyemarket.api.goods.ZjDelRequest;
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

/**
 * 我的浏览历史
 */
public class MyRecords extends Base implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener{
	AutoListView listView;
	GoodsRecordAdapter adapter;
	RelativeLayout bottomBar;
	List<Good> goods = new ArrayList<Good>();
	/**
	 * Holds only the goods whose check flag is set; getCheckedGoods clears it and rebuilds it from
	 * goods on each call.
	 */
	ArrayList<Good> checkedGoods = new ArrayList<>();
	int page = 1,pageSize =10;
	/**
	 * isEditMode decides both what a row tap does and whether bottomBar is shown; refreshEditMode
	 * pushes it to the adapter and the bar.
	 */
	boolean isRefresh = true,isEditMode=false;
 
	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle bundle) {
		super.onInit(bundle);
		initBackNavigation();
		setTitle(R.string.tx_zuji);
		// The right2 toolbar button toggles edit mode through onRight2Click.
		initRight2Button(R.drawable.del_bg);
		listView = (AutoListView) findViewById(R.id.listView);
		bottomBar = (RelativeLayout) findViewById(R.id.layout_2);
		adapter = new GoodsRecordAdapter(this, goods);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		((TextView)findViewById(R.id.empty_textView1)).setText(getString(R.string.HINT_RECORD_NO_LIST));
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
		// Each press flips the mode, so the same button both enters and leaves editing.
		isEditMode = !isEditMode;
		refreshEditMode();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_me_records;
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String result) throws Exception {
		super.onRequestSuccess(request, result);
		if (request instanceof MyZjListRequest) {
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
			// Applies the current edit mode again after new items are set, so the adapter and the
			// bottom bar match isEditMode after a reload.
			refreshEditMode();
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.empty_layout).setVisibility(goods.size() != 0 ? View.GONE : View.VISIBLE);
			findViewById(R.id.layout).setVisibility(goods.size() > 0? View.VISIBLE : View.GONE);
			// The edit toggle is hidden while the list is empty, so edit mode is only entered from
			// a screen that has items.
			findViewById(R.id.right2).setVisibility(goods.size() > 0? View.VISIBLE : View.GONE);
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
			// Leaves edit mode without clearing the check flags on the goods.
			isEditMode = false;
			adapter.setEditMode(isEditMode);
			bottomBar.setVisibility(isEditMode?View.VISIBLE:View.GONE);
			break;
		case R.id.button2:
			// Rebuilds checkedGoods so the size test below counts the current selection;
			// getCheckedIds rebuilds it again before building the id string.
			getCheckedGoods();
			if (checkedGoods.size() > 0) { // 选中了的条目
					sendRequest(new ZjDelRequest(getCountyId(),getCheckedIds()));
			} else {
				showToast(R.string.HINT_SEL_GOOD_);
			}
			break;
		case R.id.button3:
			// Sends the literal id string "-1" in place of a list of checked ids, so it works even
			// when nothing is checked.
			sendRequest(new ZjDelRequest(getCountyId(),"-1"));
			break;
			case R.id.empty_layout_1:
				startActivity(new Intent(this,Main.class).putExtra("tohome", "1"));
				finish();
				break;
		}
	}

	@Override
	public void onLoad() {
		isRefresh = false;
		// Moves the start offset one page forward, for example from 1 to 11, before asking for
		// more.
		page+=pageSize;
		sendRequest(new MyZjListRequest(getCountyId(), page), -1);
	}
	
	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 1;
		sendRequest(new MyZjListRequest(getCountyId(), page), -1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions are one ahead of goods indexes, so position 1 refers to goods.get(0).
		if(!isEditMode){
		   startActivity(new Intent(this,GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position-1)));
		}else{
			// The selection is kept on the Good objects themselves, and setItems redraws the rows
			// so the checkbox shows the new state.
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
	 * Joins the item ids of the checked goods with commas, for example checked ids a, b and c give
	 * "a,b,c". It returns an empty string when nothing is checked.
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
