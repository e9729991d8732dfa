/*
 * Edits one Address's contact name, phone, area and street address, and saves it with
 * AddressEditRequest. onInit fills the form from the extra, or starts from an empty Address.
 * Tapping the area row opens ChoiceArea, and the county it returns is written into the address at
 * once. The right button runs validateInput, which checks the fields in order and copies the text
 * fields into the address, before sending. A successful reply is parsed, then the screen finishes
 * with the saved Address.
 */
package com.selnovia.wanyemarket.ui.me.loc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.api2.AddressEditRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.ChoiceArea;

import org.cj.util.PhoneUtils;
import org.cj.http.protocol.HttpRequest;

/**
 * 新增 / 编辑收货地址. An Address under Address.class.getName() opens it for editing; without it a
 * new address (empty id) is added. The province, city and county come from ChoiceArea (result
 * code 10, County under County.class.getName()). After a save it returns RESULT_OK with the
 * Address under Address.class.getName().
 */
public class LocAdd extends Base implements View.OnClickListener {
	/** ChoiceArea 的请求码 */
	public static final int REQUEST_AREA = 10;
	/** ChoiceArea 选中县(区)时的结果码 */
	public static final int RESULT_AREA = 10;

	EditText nameEdit, telEdit, addressEdit;
	TextView areaText;
	/**
	 * The area names are written into this object as soon as ChoiceArea returns. The text fields
	 * are copied in only when validateInput passes.
	 */
	Address address;

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		initRightTextButton(R.string.btn_ok);
		nameEdit = (EditText) findViewById(R.id.editText1);
		telEdit = (EditText) findViewById(R.id.editText2);
		addressEdit = (EditText) findViewById(R.id.editText3);
		areaText = (TextView) findViewById(R.id.textView1);
		findViewById(R.id.layout_1).setOnClickListener(this);

		address = (Address) getIntent().getSerializableExtra(Address.class.getName());
		if (address == null) {
			address = new Address();
			// A new address has no area yet, so showArea is not called and the area text stays as
			// the layout sets it.
			setTitle(R.string.bt_add_loc);
		} else {
			setTitle(R.string.loc_edit);
			nameEdit.setText(address.getName());
			telEdit.setText(address.getTel());
			addressEdit.setText(address.getAddress());
			showArea();
		}
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_loc_add;
	}

	void showArea() {
		// The three names are joined with no separator.
		areaText.setText(address.getProvince_name() + address.getCity_name() + address.getCounty_name());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_1:
			startActivityForResult(new Intent(this, ChoiceArea.class), REQUEST_AREA);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must match, and data must be present. Backing
		// out of ChoiceArea leaves the area as it was.
		if (requestCode == REQUEST_AREA && resultCode == RESULT_AREA && data != null) {
			County county = (County) data.getSerializableExtra(County.class.getName());
			// The County carries its province and city names, so one pick fills all three area
			// fields.
			address.setProvince_name(county.getProvince_name());
			address.setCity_name(county.getCity_name());
			address.setCounty_name(county.getName());
			showArea();
		}
	}

	public boolean validateInput() {
		boolean vali = false;
		// Checks run in order: name, phone present, phone format, area, street address. Only the
		// first failure's toast is shown.
		if (TextUtils.isEmpty(nameEdit.getText().toString()))
			showToast(R.string.HINT_LINK_NAME_);
		else if (TextUtils.isEmpty(telEdit.getText().toString()))
			showToast(R.string.HINT_LINK_TEL_);
		else if (!(PhoneUtils.isPhoneNumber(telEdit.getText().toString()) && telEdit
				.getText().toString().length() == 11 && telEdit.getText().toString()
				.subSequence(0, 1).equals("1"))) {
			// Reached unless PhoneUtils accepts the number and it is exactly 11 characters
			// starting with "1". A 10-digit number, or one starting with "2", lands here.
			showToast(R.string.PHONE_NOT_RIGHT);
		} else if (TextUtils.isEmpty(address.getCounty_name())) {
			// An empty county name means no area has been picked from ChoiceArea yet.
			showToast(R.string.loc_sel_hint);
		} else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
			showToast(R.string.HINT_LINK_ADDRESS_);
		} else {
			// The text fields reach the address only after every check has passed, so a failed
			// attempt leaves it unchanged.
			address.setName(nameEdit.getText().toString());
			address.setTel(telEdit.getText().toString());
			address.setAddress(addressEdit.getText().toString());
			vali = true;
		}
		return vali;
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		// Nothing is sent when validation fails.
		if (validateInput())
			sendRequest(new AddressEditRequest(address), R.string.wait);
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String content) throws Exception {
		super.onRequestSuccess(request, content);
		if (request instanceof AddressEditRequest) {
			// If parsing throws, the exception leaves this method before the toast, so no result
			// is set and the screen stays open.
			new XmlResponseParser().parse(content);
			showToast(R.string.HINT_LOC_SAVE_SUC);
			setResult(RESULT_OK, new Intent().putExtra(Address.class.getName(), address));
			finish();
		}
	}
}
