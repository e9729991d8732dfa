/*
 * Registers a new account from a phone number, SMS code, password entered twice and an optional
 * invite code. The code button sends VerifyCodeRequest, and an SMS receiver fills the code field
 * when a message arrives. A successful RegisterRequest caches the user and immediately sends a
 * LoginRequest with the same credentials. A successful login caches the full user, logs into IM,
 * opens Main and finishes. countdownHandler updates the code button text while the verifier runs
 * and restores it when it ends.
 */
package com.selnovia.wanyemarket.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.user.VerifyCodeRequest;
import com.selnovia.wanyemarket.request.api2.LoginRequest;
import com.selnovia.wanyemarket.request.api2.RegisterRequest;
import com.selnovia.wanyemarket.response.VerifyCodeParser;
import com.selnovia.wanyemarket.account.parser.LoginResponse;
import com.selnovia.wanyemarket.account.parser.UserInfoParser;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.service.SmsBroadcastReceiver;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.cj.util.FileConfig;
import org.cj.util.PhoneUtils;
import org.cj.timer.MessageVerifier;
import org.cj.http.protocol.HttpRequest;

public class Rigister extends Base implements View.OnClickListener {
	EditText phoneEdit, codeEdit, pwdEdit, confirmPwdEdit, inviteEdit;
	MessageVerifier countDownTimer;
	CheckBox agreeCheckBox;
	String phoneNumber = "";
	User user = new User();
	/**
	 * Set from the "FIRST" extra; when true, leaving this screen opens Main instead of only
	 * finishing.
	 */
	boolean isFirstLaunch = false;
	/**
	 * True from a successful code request until the countdown ends with message 2.
	 */
	boolean codeSent;
	SmsBroadcastReceiver smsReceiver;
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_rigist;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle savedState) {
		super.onInit(savedState);
		initBackNavigation();
		setTitle(R.string.rigist);
		// Replaced by the current user; validateInput later sets tel and pwd on this object, and
		// it is what RegisterRequest sends.
		user = getCurrentUser();
		initViews();
		if (getIntent().hasExtra("FIRST")) {
			isFirstLaunch = getIntent().getExtras().getBoolean("FIRST");
		}
		smsReceiver = new SmsBroadcastReceiver();
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Maximum priority so this receiver gets the SMS broadcast early; its listener writes the
		// extracted code into codeEdit.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, filter);
		smsReceiver.setListener(new SmsBroadcastReceiver.SmsCodeListener() {
			@Override
			public void onCodeReceived(String code) {
				codeEdit.setText(code);
			}
		});
		agreeCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		findViewById(R.id.btn1).setOnClickListener(this);
		findViewById(R.id.btn2).setOnClickListener(this);
		findViewById(R.id.textView8).setOnClickListener(this);
	}

	Handler countdownHandler = new Handler(new Handler.Callback() {

		@SuppressLint("NewApi")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj holds the remaining milliseconds as a String, shown in whole seconds, e.g.
			// "45000" shows 45; a non-numeric value makes Long.valueOf throw.
			case 1:
				((Button) findViewById(R.id.btn1)).setText(getString(R.string.tx_get_code, Long.valueOf((String) msg.obj) / 1000));
				break;
			case 2:
				codeSent = false;
				((Button) findViewById(R.id.btn1)).setEnabled(true);
				((Button) findViewById(R.id.btn1)).setText(R.string.bt_get_code);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.left:
			if (isFirstLaunch) {
				startActivity(new Intent(this, Main.class));
			}
			finish();
			break;
		case R.id.btn1:// 验证码
			phoneNumber = phoneEdit.getText().toString();
			// The number must both pass PhoneUtils and be exactly 11 characters before a code is
			// requested.
			if (PhoneUtils.isPhoneNumber(phoneEdit.getText().toString()) && phoneEdit.getText().toString().length() == 11) {
				sendRequest(new VerifyCodeRequest(phoneNumber, 1));
			} else {
				showToast(R.string.PHONE_NOT_RIGHT);
			}
			break;
		case R.id.btn2:// 提交注冊
			if (validateInput()) {
				sendRequest(new RegisterRequest(user, codeEdit.getText().toString(), inviteEdit.getText().toString()));
			}
			break;
		case R.id.textView8:// 协议
			startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "用户协议").putExtra("URL", "gg_user_protocol_1_0.html?id=1&"));
			break;
		}
	}


	public void requestRegister() {
		// Logs in with the tel and pwd from getCurrentUser, which onRequestSuccess stores under
		// "USR" just before calling this.
		sendRequest(new LoginRequest(getCurrentUser().getTel(), getCurrentUser().getPwd(), ""), -1);
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: phone, phone format, code,
	 * password, confirmation, match, agreement. Only when all pass are tel and pwd written onto
	 * user.
	 */
	public boolean validateInput() {
		if (phoneEdit.getText().toString().equals("")) {
			showToast("请输入手机号");
		} else if (PhoneUtils.isPhoneNumber(phoneEdit.getText().toString()) && phoneEdit.getText().toString().length() == 11) {
			if (codeEdit.getText().toString().equals("")) {
				showToast("请输入验证码");
			} else if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
				showToast(R.string.hint_pwd);
			} else if (TextUtils.isEmpty(confirmPwdEdit.getText().toString())) {
				showToast(R.string.hint_con_pwd);
			} else if (!pwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
				showToast(R.string.PW_NOT_SAME);
			} else if (!agreeCheckBox.isChecked()) {
				showToast("请先同意用户协议");
			} else {
				phoneNumber = phoneEdit.getText().toString();
				user.setTel(phoneNumber);
				user.setPwd(pwdEdit.getText().toString());
				return true;
			}
		} else {
			showToast(R.string.PHONE_NOT_RIGHT);
		}
		return false;
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String result) throws Exception {
		super.onRequestSuccess(request, result);
		if (request instanceof RegisterRequest) {
			LoginResponse response = new LoginResponse();
			response.parse(result);
			user.setId(response.getUserId());
			// The user is cached first because requestRegister reads the credentials back through
			// getCurrentUser.
			MyApplication.getInstance().putCache("USR", user);
			requestRegister();
		} else if (request instanceof LoginRequest) {
			UserInfoParser parser = new UserInfoParser();
			parser.parse(result);
			User user = parser.getUser();
			// The parsed user gets its password from the currently cached user before it replaces
			// that cache entry.
			user.setPwd(getCurrentUser().getPwd());
			MyApplication.getInstance().putCache("USR", user);
			org.cj.MyApplication.getInstance().putCache("LOGIN", user.getTel() + "," + ((FileConfig.SignUtil) null).encrypt(user.getPwd()));
			loginIm();
			startActivity(new Intent(this, Main.class));
			// Result code 19 tells the calling activity that registration ended in a login.
			setResult(19);
			finish();
		} else if (request instanceof VerifyCodeRequest) {
			new VerifyCodeParser().parse(result);
			// The countdown starts and the button stays disabled only after the code request
			// succeeds, until message 2 re-enables it.
			countDownTimer.start();
			codeSent = true;
			((Button) findViewById(R.id.btn1)).setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
	}

	public void initViews() {
		phoneEdit = (EditText) findViewById(R.id.editText1);
		codeEdit = (EditText) findViewById(R.id.editText2);
		pwdEdit = (EditText) findViewById(R.id.editText3);
		confirmPwdEdit = (EditText) findViewById(R.id.editText4);
		inviteEdit = (EditText) findViewById(R.id.editText5);
		countDownTimer = new MessageVerifier();
		// Ties the verifier to countdownHandler, which receives its tick (1) and finish (2)
		// messages.
		countDownTimer.setTimeout(countdownHandler, 120);
	}

	@Override
	public void onBackPressed() {
		// Same as the back button in the title bar: a first launch goes on to Main rather than
		// returning nowhere.
		if (isFirstLaunch) {
			startActivity(new Intent(this, Main.class));
		}
		finish();
	}
}
