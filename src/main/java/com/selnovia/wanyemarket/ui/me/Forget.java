/*
 * Resets a forgotten password by phone: the user asks for a verification code, enters it along
 * with a new password typed twice, and submits. A successful code request (type 3) starts a
 * MessageVerifier countdown. The countdown's messages reach the handler, which relabels and later
 * re-enables the code button; codeSent keeps the button locked meanwhile. An SMS broadcast
 * receiver registered at start fills the code field when a message arrives, and it is unregistered
 * in onDestroy. A successful RetrievePwdRequest shows a toast and closes the screen.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.user.VerifyCodeRequest;
import com.selnovia.wanyemarket.request.api2.RetrievePwdRequest;
import com.selnovia.wanyemarket.response.VerifyCodeParser;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.service.SmsBroadcastReceiver;

import org.cj.util.PhoneUtils;
import org.cj.timer.MessageVerifier;
import org.cj.http.protocol.HttpRequest;

public class Forget extends Base implements TextWatcher,android.view.View.OnClickListener{

	@SuppressLint("NewApi")
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setTitle(R.string.usr_forget);
		initBackNavigation();
		 phoneEdit=(EditText)findViewById(R.id.editText1);
		codeEdit=(TextView)findViewById(R.id.editText2);
		 passwordEdit=(TextView)findViewById(R.id.editText3);
		confirmEdit=(EditText)findViewById(R.id.editText4);
		submitButton=(Button)findViewById(R.id.button1);
		getCodeButton=(Button)findViewById(R.id.button2);
		submitButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		countdownTimer=new MessageVerifier();
		// The handler receives the countdown's tick and timeout messages; 120 is passed as the
		// length, in whatever unit MessageVerifier takes.
		countdownTimer.setTimeout(handler, 120L);
		
		// A phone number passed in under "tel" is prefilled and focus moves to the code field, so
		// the user starts at the next empty input.
		String tel=getIntent().getExtras().getString("tel");
		if(!TextUtils.isEmpty(tel)){
			phoneEdit.setText(tel);
			codeEdit.requestFocus();
		}
		//注册短信广播
	    smsReceiver=new SmsBroadcastReceiver();
		IntentFilter filter=new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Maximum priority lets this receiver be offered incoming SMS before lower-priority
		// receivers.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, filter);
		smsReceiver.setListener(new SmsBroadcastReceiver.SmsCodeListener() {
			
			@Override
			public void onCodeReceived(String code) {
				codeEdit.setText(code);
			}
		});
	}
	EditText phoneEdit ;
	TextView codeEdit,passwordEdit ;
	EditText confirmEdit ;
	Button submitButton,getCodeButton;
	/**
	 * True from a successful code request until the countdown ends; while it is set, onTextChanged
	 * will not re-enable the code button.
	 */
	boolean codeSent;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		countdownTimer.release();
		// Pairs with the registerReceiver call in onInit. Leaving it out leaks the receiver
		// when the activity is destroyed.
		unregisterReceiver(smsReceiver);
	}
	@Override
	public int getContentLayoutId() {
		
		return R.layout.activity_forget;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			if (validateInput())
				sendRequest(new RetrievePwdRequest(
						passwordEdit.getText().toString(), codeEdit.getText().toString(),
						phoneEdit.getText().toString()));
			break;
		case R.id.button2:
			phone = phoneEdit.getText().toString();
			// Both checks must pass: PhoneUtils must accept the text, and it must be exactly 11
			// characters long. For example, a 10-digit entry shows PHONE_NOT_RIGHT and sends
			// nothing.
			if(PhoneUtils.isPhoneNumber(phoneEdit.getText().toString())&&phoneEdit.getText().toString().length()==11)
				sendRequest(new VerifyCodeRequest(phone, 3));
			else
				showToast(R.string.PHONE_NOT_RIGHT);
			break;

		default:
			break;
		}
		
	}
	/**
	 * Checks the fields in a fixed order: phone, code, new password, then an exact match with the
	 * confirmation. It stops at the first failure with a single toast and returns true only when
	 * all checks pass.
	 */
	boolean validateInput() {
		boolean vali = false;
		if ((phoneEdit.getText().toString().equals(""))) {
			showToast("请输入手机号");
		} else if ((codeEdit.getText().toString()
				.equals(""))) {
			showToast("请输入验证码");
		} else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
			showToast(R.string.NEW_PW_NOT_RIGHT);
		} else if (!(passwordEdit.getText().toString().equals(confirmEdit
				.getText().toString()))) {
			showToast(R.string.PW_NOT_SAME);
		} else
			vali = true;

		return vali;
	}
	@Override
	public void onRequestSuccess(HttpRequest request, String content)throws Exception {
		super.onRequestSuccess(request, content);
		if(request instanceof RetrievePwdRequest){
			// parse runs before the success toast; if it throws, the toast and finish are skipped.
			new XmlResponseParser().parse(content);
			showToast(R.string.PW_RESET_SUCCESS);
			finish();
		}
		if(request instanceof VerifyCodeRequest){
			VerifyCodeParser parser = new VerifyCodeParser();
			parser.parse(content);
			verifyCode = parser.getVerifyCode();
			// The countdown and button lock start only after the server answers, so a failed
			// request leaves the button usable.
			countdownTimer.start();
		    codeSent=true;
		    getCodeButton.setEnabled(false);
		}
	}
	Handler handler = new Handler(new Handler.Callback() {
		@SuppressLint("NewApi")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// What 1 is a tick: the string payload is divided down to whole seconds, e.g. "45000"
			// shows 45.
			case 1:
				// remaining countdown in milliseconds
				getCodeButton.setText(getString(R.string.tx_get_code, Long
						.valueOf((String) msg.obj)/1000));
				break;
			// What 2 means the countdown is over: codeSent is cleared and the button's label
			// restored, so a new code can be requested.
			case 2:
				codeSent=false;
				getCodeButton.setEnabled(true);
				getCodeButton.setText(R.string.bt_get_code);
				break;

			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run for the message as well.
			return false;
		}
	});
	MessageVerifier countdownTimer;
	String verifyCode, phone = "";
	 //监听短信接收类
    SmsBroadcastReceiver smsReceiver;
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty phone field always disables the code button; a non-empty field enables it only
		// when no countdown is running.
		if(TextUtils.isEmpty(phoneEdit.getText().toString())){
			getCodeButton.setEnabled(false);
		}
		else{
			if(!codeSent)
				getCodeButton.setEnabled(true);
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	
}
