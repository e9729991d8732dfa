/*
 * Lists the user's addresses and lets them be added, edited, deleted or made the default; when
 * opened from the order detail, a tap also assigns the address to that order. addresses is shared
 * with AddressListAdapter. onResume and every successful delete or default operation send
 * AddressListRequest, and onRequestSuccess refills that list in place. Row buttons in the adapter
 * post messages to handler, which confirms deletes, opens LocAdd for edits, or calls sendOp, which
 * records opType for the success toast.
 */
package com.selnovia.wanyemarket.ui.me.loc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.account.parser.AddressListParser;
import com.selnovia.wanyemarket.api.goods.ModifyAddressRequest;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.config.AppConstants;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.api2.AddressListRequest;
import com.selnovia.wanyemarket.request.api2.AddressOpRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.AddressListAdapter;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 收货地址管理: lists the addresses, edits them in LocAdd, deletes them and sets the default
 * through AddressOpRequest. Started from the order detail ("from" = "order_detail", "order_id"),
 * tapping an address makes it that order's address (ModifyAddressRequest) and closes the screen.
 */
public class LocManage extends Base implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** AddressOpRequest 的操作码: 设为默认 */
	public static final int OP_DEFAULT = 1;
	/** AddressOpRequest 的操作码: 删除 */
	public static final int OP_DELETE = 2;

	ListView addressListView;
	/**
	 * This is the same list object the adapter was given in onInit; it is only cleared and
	 * refilled, so the adapter always sees the current rows.
	 */
	List<Address> addresses = new ArrayList<Address>();
	AddressListAdapter addressAdapter;
	/** 从订单详情进入, 选择地址后返回 */
	boolean fromOrderDetail;
	/** 最近一次发出的 AddressOpRequest 操作码 */
	int opType;

	/**
	 * AddressListAdapter 的行操作: 5 删除, 6 编辑, 7 设为默认, obj 为该地址.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every case uses the address, so each message sent here must carry an Address in obj,
			// or the cast throws.
			final Address address = (Address) msg.obj;
			switch (msg.what) {
			case 5:
				// The delete request goes out only after the user confirms; cancelling leaves the
				// list as it is.
				new ConfirmDialog(LocManage.this, R.string.tx_del_loc, new ConfirmDialog.OnConfirmResultListener() {
					@Override
					public void onResult(boolean confirmed, Bundle extras) {
						if (confirmed)
							sendOp(OP_DELETE, address);
					}
				}, true).show();
				break;
			case 6:
				// LocAdd receives the address under Address.class.getName(); when it returns,
				// onResume reloads the list so the edit shows.
				startActivity(new Intent(LocManage.this, LocAdd.class).putExtra(Address.class.getName(), address));
				break;
			case 7:
				sendOp(OP_DEFAULT, address);
				break;
			}
			return true;
		}
	});

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		// An intent without the "from" extra gives null, which equals() rejects, so it opens the
		// plain management screen.
		fromOrderDetail = AppConstants.orderDetailKey.equals(getIntent().getStringExtra(AppConstants.fromKey));
		setTitle(fromOrderDetail ? R.string.sel_link : R.string.loc_manage);
		initRightTextButton(R.string.bt_add);
		addressListView = (ListView) findViewById(R.id.listView1);
		addressAdapter = new AddressListAdapter(this, addresses, handler);
		addressListView.setAdapter(addressAdapter);
		addressListView.setOnItemClickListener(this);

		((ImageView) findViewById(R.id.empty_imageView1))
				.setImageResource(R.mipmap.no_address);
		// Tapping the empty view opens LocAdd, the same as the right-hand button.
		findViewById(R.id.empty_layout_1).setOnClickListener(this);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_loc_manage;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 新增或编辑地址返回后也会重新加载
		sendRequest(new AddressListRequest(), -1);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_layout_1:
			startActivity(new Intent(this, LocAdd.class));
			break;
		}
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		startActivity(new Intent(this, LocAdd.class));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes addresses directly, which holds because the adapter draws that same
		// list. Outside the order-detail flow a tap does nothing.
		if (fromOrderDetail)
			sendRequest(new ModifyAddressRequest(getIntent().getStringExtra("order_id"), addresses.get(position)), R.string.wait);
	}

	void sendOp(int opType, Address address) {
		this.opType = opType;
		sendRequest(new AddressOpRequest(opType, address.getId()), R.string.wait);
	}

	@Override
	public void onRequestSuccess(HttpRequest r, String result) throws Exception {
		super.onRequestSuccess(r, result);
		if (r instanceof AddressListRequest) {
			AddressListParser parser = new AddressListParser();
			parser.parse(result);
			addresses.clear();
			addresses.addAll(parser.getAddressList());
			addressAdapter.setItems(addresses);

			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			// With no addresses, the empty view is shown and the right-hand add button is hidden,
			// so the empty view's own click is the way to add.
			findViewById(R.id.empty_layout).setVisibility(
					addresses.size() == 0 ? View.VISIBLE : View.GONE);
			findViewById(R.id.right).setVisibility(
					addresses.size() == 0 ? View.GONE : View.VISIBLE);
		} else if (r instanceof AddressOpRequest) {
			// If parsing the reply throws, the exception leaves this method before the toast and
			// the reload run.
			new XmlResponseParser().parse(result);
			showToast(opType == OP_DELETE ? R.string.HINT_DEL_SUC : R.string.HINT_LOC_DEFAULT_SUC);
			// Reloading picks up the removed row or the new default from the server.
			sendRequest(new AddressListRequest(), -1);
		} else if (r instanceof ModifyAddressRequest) {
			new XmlResponseParser().parse(result);
			showToast(R.string.HINT_LOC_SAVE_SUC);
			// Closing returns to the order detail that started this screen.
			finish();
		}
	}
}
