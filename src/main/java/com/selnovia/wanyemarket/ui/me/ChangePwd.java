/*
 * Changes the login password. validateInput checks the three fields against the cached user, and
 * onClick either sends ModifyPwdRequest or clears the fields. onRequestSuccess then stores the new
 * password in the cached user and in the saved login pair, and closes the screen.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.api2.ModifyPwdRequest;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.util.FileConfig;
import org.cj.http.protocol.HttpRequest;

public class ChangePwd extends Base implements View.OnClickListener {

	EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.me_sys_changepwd);
		oldPwdEdit = (EditText) findViewById(R.id.editText1);
		newPwdEdit = (EditText) findViewById(R.id.editText2);
		confirmPwdEdit = (EditText) findViewById(R.id.editText3);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_me_sys_changepwd;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.button1:
				if (validateInput()) {
					sendRequest(new ModifyPwdRequest(newPwdEdit.getText().toString(), oldPwdEdit.getText().toString()));
				}
				break;
			case R.id.button2:
				oldPwdEdit.setText("");
				newPwdEdit.setText("");
				confirmPwdEdit.setText("");
				break;
		}
	}

	/**
	 * The checks run in a fixed order and the first failure shows its toast. The old password must
	 * equal the cached pwd. The new one must differ from it, must be non-empty and must equal the
	 * confirmation.
	 */
	boolean validateInput() {
		if (!oldPwdEdit.getText().toString().equals(getCurrentUser().getPwd()))
			showToast(R.string.OLD_PW_NOT_RIGHT);
		else if (newPwdEdit.getText().toString().equals(getCurrentUser().getPwd()))
			showToast(R.string.NEW_PW_EQUAL_OLD);
		else if (TextUtils.isEmpty(newPwdEdit.getText().toString()))
			showToast(R.string.NEW_PW_NOT_RIGHT);
		else if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString()))
			showToast(R.string.PW_NOT_SAME);
		else
			return true;
		return false;
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String result) throws Exception {
		// Only ModifyPwdRequest is sent from this screen, so every reply is treated as its result
		// without checking the request type.
		super.onRequestSuccess(request, result);
		// Parsing runs before the cache is updated. Because the method declares throws Exception,
		// an exception from parse skips the save and finish steps below.
		new XmlResponseParser().parse(result);
		User user = ((MyApplication) org.cj.MyApplication.getInstance()).getCurrentUser();
		user.setPwd(newPwdEdit.getText().toString());
		org.cj.MyApplication.getInstance().save("USR", user);
		// LOGIN is rewritten as tel, a comma, then the encoded new password, so it matches the
		// password just stored under USR.
		org.cj.MyApplication.getInstance().save("LOGIN", user.getTel() + "," + FileConfig.SignUtil.encode(user.getPwd()));

		showToast(R.string.PW_CHANGE_SUCCESS);

		finish();
	}
}
