/*
 * Edits the contact person's name and phone kept in the user's identity info. onInit copies the
 * identity's longitude, latitude and address into an Address, so the update request sends them
 * unchanged beside the new contact details. The right button validates the fields and sends
 * ModifyContactAddrRequest with the real name from getIdentityInfo. On success, the new contact is
 * written into the cached identity, stored in MyApplication, and result 170 is returned.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.api2.ModifyContactAddrRequest;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.util.PhoneUtils;
import org.cj.http.protocol.HttpRequest;

public class ModifyLxrActivity extends Base{
	 EditText nameEdit,telEdit ;
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setToolbarTitle("修改联系人信息");
		 initRightTextButton(R.string.btn_ok);
		nameEdit=(EditText) findViewById(R.id.editText1);
		telEdit=(EditText) findViewById(R.id.editText2);
		// identity is replaced here by the object from getIdentityInfo; the initializer's instance
		// is not used after onInit.
		identity=  getIdentityInfo();
		address.setLongitude(identity.getLon());
		address.setLatitude(identity.getLat());
		address.setAddress(identity.getAddress());
		nameEdit.setText(identity.getLianxi_name());
		telEdit.setText(identity.getLianxi_tel());
		
	}
	IdentityInfo identity= new IdentityInfo();
	@Override
	public int getContentLayoutId() {
		
		return R.layout.activity_me_lxr;
	}
public boolean validateInput() {
		
		boolean vali = false;
		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			showToast("请输入联系人名称");
		} else if (TextUtils.isEmpty(telEdit.getText().toString())) {
			showToast("请输入联系人电话");
		} else if (!(PhoneUtils.isPhoneNumber(telEdit.getText().toString()) && telEdit.getText().toString().length() == 11)) {
			showToast("手机号格式错误");
		} else {
		vali = true;
		}
		return vali;
	}
	Address address = new Address();
@Override
public void onRequestSuccess(HttpRequest request, String content) throws Exception {
	super.onRequestSuccess(request, content);
	if(request instanceof ModifyContactAddrRequest){
		new XmlResponseParser().parse(content);
		// The local copy is updated only after the server accepts the change, then cached under
		// IdentityInfo's class name.
		identity.setLianxi_name(nameEdit.getText().toString());
		identity.setLianxi_tel(telEdit.getText().toString());
		MyApplication.getInstance().put(IdentityInfo.class.getName(),identity);
		showToast("修改信息成功");
		setResult(170);
		finish();
	}
}

@Override
protected void onRightClick() {
	super.onRightClick();
	if(validateInput()){
			sendRequest(new ModifyContactAddrRequest(address, getIdentityInfo().getReal_name(), nameEdit.getText().toString(), telEdit.getText().toString()) );
		}
}

}
