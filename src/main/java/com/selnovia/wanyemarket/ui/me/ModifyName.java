/*
 * Changes the user's nickname through the same contact-and-address update request used for contact
 * info. onInit keeps the identity's location and address in an Address and prefills the field with
 * the current user's name. The right button rejects blank or whitespace-only input. Otherwise it
 * sends the entered name in the argument slot that ModifyLxrActivity fills with the real name,
 * keeping the existing contact name and phone. On success, the current user's name is updated and
 * stored in MyApplication under "USR".
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.api2.ModifyContactAddrRequest;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.http.protocol.HttpRequest;

public class ModifyName extends Base{

	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.modify_nicheng);
		 initRightTextButton(R.string.bt_sure);
		 identity=  getIdentityInfo();
			address.setLongitude(identity.getLon());
			address.setLatitude(identity.getLat());
			address.setAddress(identity.getAddress());
		((EditText)findViewById(R.id.editText1)).setText(getCurrentUser().getName());
	}
	/**
	 * Set in onInit; onRightClick reads its contact name and phone, so onInit must have run first.
	 */
	IdentityInfo identity =null;

	@Override
	protected void onRightClick() {
		super.onRightClick();
		if(TextUtils.isEmpty(((EditText)findViewById(R.id.editText1)).getText().toString().trim()))
			showToast(R.string.HINT_NAME);
		else{
			// Emptiness is judged on the trimmed text, while the request carries the text as
			// typed.
			sendRequest(new ModifyContactAddrRequest(address, ((EditText)findViewById(R.id.editText1)).getText().toString(), identity.getLianxi_name(), identity.getLianxi_tel()),R.string.wait);
		}
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String content) throws Exception {
		super.onRequestSuccess(request, content);
		if(request instanceof ModifyContactAddrRequest){
			new XmlResponseParser().parse(content);
			User user= getCurrentUser();
			user.setName(((EditText)findViewById(R.id.editText1)).getText().toString());
			// Stored back under the "USR" key only after the server has accepted the change.
			MyApplication.getInstance().put("USR", user);
			finish();
		}
	}
	Address address = new Address();
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_me_modifyname;
	}

}
