/*
 * Lets the user pick a contact address for an order and returns it to the caller with result code
 * 20. The list is fetched again in every onResume, so addresses added through LocAdd appear when
 * the user comes back. The response replaces the shared addresses list that the adapter shows,
 * marks the first entry as default, and switches between the list and an empty-state layout.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.request.api2.AddressListRequest;
import com.selnovia.wanyemarket.request.api2.AddressOpRequest;
import com.selnovia.wanyemarket.account.parser.AddressListParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.AddressChangeAdapter;
import com.selnovia.wanyemarket.ui.me.loc.LocAdd;
import com.selnovia.wanyemarket.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class SelLinkMan extends Base implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	MyListView addressListView;
	List<Address> addresses = new ArrayList<Address>();
	AddressChangeAdapter addressAdapter;
	Address selectedAddress = new Address();
	int selectedIndex = 0;
	/**
	 * Both the empty-state button and the right title button open LocAdd for adding an address.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.sel_link);
		initRightTextButton(R.string.bt_add);
		addressListView = (MyListView) findViewById(R.id.listView1);
		addressAdapter= new AddressChangeAdapter(this,addresses);
		addressListView.setAdapter(addressAdapter);
		addressListView.setOnItemClickListener(this);

		((ImageView) findViewById(R.id.empty_imageView1))
				.setImageResource(R.mipmap.no_address);
		((TextView) findViewById(R.id.empty_textView1))
				.setText(getString(R.string.HINT_NO_ADDRESS));
		((TextView) findViewById(R.id.empty_textView2))
				.setText(getString(R.string.HINT_ADD_ADDRESS));
		((Button) findViewById(R.id.empty_layout_1))
				.setText(getString(R.string.bt_add_loc));
		findViewById(R.id.empty_layout_1).setOnClickListener(this);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_order_sel_link;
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

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here, not only in onInit, picks up addresses created on the LocAdd screen.
		sendRequest(new AddressListRequest(), -1);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The selected Address goes back as an extra keyed by its simple class name, together with
		// result code 20.
		this.selectedIndex = position;
		addressAdapter.setSelectedPosition(position);
		setResult(20, new Intent().putExtra(Address.class.getSimpleName(),
				addresses.get(selectedIndex)));
		finish();
	}

	@Override
	public void onRequestSuccess(HttpRequest r, String result) throws Exception {
		super.onRequestSuccess(r, result);
		if (r instanceof AddressListRequest) {
			AddressListParser parser = new AddressListParser();
			parser.parse(result);
			// Clearing and refilling the same list object keeps the adapter's reference valid.
			addresses.clear();
			addresses.addAll(parser.getAddressList());
			updateAddressList(parser.getAddressList());
			
			// Only runs when the list is not empty; the first address returned is marked default
			// and passed to saveAddress.
			if(parser.getAddressList().size()>0)
			{
				   parser.getAddressList().get(0).setDefault(true);
				   saveAddress(parser.getAddressList().get(0));
			}

			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			// An empty list shows the empty layout and hides the right "add" button, so adding is
			// done through the empty-state button instead.
			findViewById(R.id.empty_layout).setVisibility(
					parser.getAddressList().size() == 0 ? View.VISIBLE
							: View.GONE);
			findViewById(R.id.right).setVisibility(
					parser.getAddressList().size() == 0 ? View.GONE
							: View.VISIBLE);
		} else if (r instanceof AddressOpRequest) {
		}
	}

	public void updateAddressList(List<Address> addresses) {
		// The adapter is given the activity's own list, which onRequestSuccess has already
		// refilled.
		addressAdapter.setItems(this.addresses);
	}
}
