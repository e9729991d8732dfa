/*
 * Collects a delivery address for exchanging one good for points, then submits the exchange. The
 * good arrives in the intent under Good's class name. The user's saved addresses are fetched and
 * listed, and the first one is preselected and copied into the name, phone and address fields.
 * Tapping another address copies it in instead, and the fields can also be edited by hand. The
 * right toolbar button validates the fields, copies them into address, and sends the exchange with
 * the good's id; success returns result 18 and closes the screen.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request.points.PointsGoodsOpRequest;
import com.selnovia.wanyemarket.request.api2.AddressListRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.AddressChangeAdapter;
import com.selnovia.wanyemarket.account.parser.AddressListParser;
import com.selnovia.wanyemarket.request.XmlResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.cj.util.PhoneUtils;
import org.cj.http.protocol.HttpRequest;

public class IntegralExchangeGoodLoc  extends Base implements AdapterView.OnItemClickListener{
	ListView listView;
	AddressChangeAdapter adapter;
	EditText nameEdit,telEdit ,addressEdit;
	Good good;
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.tx_sel_loc);
		 initRightTextButton(R.string.bt_exchange);
		good=(Good)  getIntent().getExtras().get(Good.class.getName());
		listView=(ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		adapter=new AddressChangeAdapter(this, addresses);
		listView.setAdapter(adapter);
		nameEdit=(EditText) findViewById(R.id.editText1);
		telEdit=(EditText) findViewById(R.id.editText2);
		addressEdit=(EditText) findViewById(R.id.editText3);
		sendRequest(new AddressListRequest(),-1);
		
	}
	@Override
	protected void onRightClick() {
		super.onRightClick();
		if(validateInput())
		sendRequest(new PointsGoodsOpRequest(getCurrentUser(), good.getId(), address));
	}
	@Override
	public void onRequestSuccess(HttpRequest request, String content) throws Exception  {
		super.onRequestSuccess(request, content);
		if (request instanceof AddressListRequest) {
			AddressListParser parser = new AddressListParser();
			parser.parse(content);
			// Cleared and refilled in place, so the adapter built over this same list in onInit
			// keeps its reference.
			addresses.clear();
			addresses.addAll(parser.getAddressList());
			adapter.setItems(addresses);
			// Position 0 is selected even when the list is empty; the fields are filled only when
			// there is at least one address.
			adapter.setSelectedPosition(0);
			if (!addresses.isEmpty())
				fillAddress(addresses.get(0));
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.empty_layout).setVisibility(addresses.size()==0?View.VISIBLE:View.GONE);
		}
		if (request instanceof PointsGoodsOpRequest) {
			XmlResponseParser parser = new XmlResponseParser();
			parser.parse(content);
			showToast(R.string.HINT_EXCHANGE_SUC);
			setResult(18);
			finish();
		}
	}
	/**
	 * Saved addresses from the server, shared with the adapter.
	 */
	List<Address> addresses = new ArrayList<Address>();
	/**
	 * The address sent with the exchange. validateInput sets its name, phone and address text;
	 * nothing in this class sets its other fields.
	 */
	Address address = new Address();
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_integral_exchange_loc;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		fillAddress(addresses.get(position));
		
	}
	public void fillAddress(Address address) {
		nameEdit.setText(address.getName());
		telEdit.setText(address.getTel());
		// City, county and street are joined with no separator into one editable field, e.g. city
		// "A", county "B" and street "C" give "ABC".
		addressEdit.setText(address.getCity_name()+ address.getCounty_name()+address.getAddress());
	}
	/**
	 * Checks name, phone, phone format and address text in that order, toasting the first problem.
	 * The phone must pass PhoneUtils, be 11 characters and start with "1", so "21234567890" is
	 * rejected. The fields are copied into address only when all checks pass.
	 */
	public boolean validateInput() {
		boolean vali = false;
		if (TextUtils.isEmpty(nameEdit.getText().toString()))
			showToast(R.string.HINT_LINK_NAME_);
		else if (TextUtils.isEmpty(telEdit.getText().toString()))
			showToast(R.string.HINT_LINK_TEL_);
		else if(!(PhoneUtils.isPhoneNumber(telEdit.getText().toString()) && telEdit
				.getText().toString().length() == 11 && telEdit.getText().toString()
				.subSequence(0, 1).equals("1"))) {
			showToast(R.string.PHONE_NOT_RIGHT);
		} else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
			showToast(R.string.HINT_LINK_ADDRESS_);
		} else {
			
			address.setName(nameEdit.getText().toString());
			address.setTel(telEdit.getText().toString());
			// The whole field text is stored as the address line, so the joined city and county
			// names go in with it.
			address.setAddress(addressEdit.getText().toString());
		
			vali = true;
		}
			
		return vali;
	}
}
