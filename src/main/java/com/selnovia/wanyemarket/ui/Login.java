/*
 * Implements the phone-and-password login screen. After a successful login it may offer to
 * exchange points for membership, then returns to Main. On success it caches the user and the
 * "tel,pwd" pair that the splash screen replays for automatic login. backToMain tells it whether
 * the caller expects to get back to Main by itself. autoFinish tells it whether to close right
 * away or leave that to the membership dialog.
 */
package com.selnovia.wanyemarket.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.user.MobileRegRequest;
import com.selnovia.wanyemarket.request.api2.ExchangeForVipRequest;
import com.selnovia.wanyemarket.request.api2.LoginRequest;
import com.selnovia.wanyemarket.account.parser.CardNoResultParser;
import com.selnovia.wanyemarket.account.parser.UserInfoParser;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.me.Forget;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.FileConfig;
import org.cj.util.PhoneUtils;

public class Login extends  Base implements View.OnClickListener {
	EditText telEdit;
	EditText pwdEdit;

	/**
	 * Result code from the registration screen that means the user is now logged in.
	 */
	public static final int RESULT_LOGIN = 170;
	public static String EXTRA_BACK = "BACK";
	public static String EXTRA_TIMEOUT = "TIMEOUT";

	/**
	 * Set from the EXTRA_BACK extra. When true, leaving this screen does not start Main, because
	 * the caller handles the return.
	 */
	boolean backToMain = false;

	/**
	 * Cleared when the membership dialog is shown, so the success path does not finish the screen
	 * before the user answers.
	 */
	public boolean autoFinish = true;

	@Override public void onInit(Bundle saveBundle) {
		super.onInit(saveBundle);
		initBackNavigation();
		setTitle(R.string.login);
		initRightTextButton(R.string.rigist);
		if (getIntent().hasExtra(EXTRA_BACK)) {
			backToMain = (Boolean) getIntent().getExtras().get(EXTRA_BACK);
		}
		telEdit = (EditText) findViewById(R.id.editText1);
		pwdEdit = (EditText) findViewById(R.id.editText2);
		findViewById(R.id.btn1).setOnClickListener(this);
		findViewById(R.id.btn2).setOnClickListener(this);

		// Fills in the phone number of the last cached user, if there is one, and moves focus to
		// the password field.
		if (MyApplication.getInstance().getCache("USR") != null) {
			if (MyApplication.getInstance().getCache("USR") instanceof  User) {
				User user = (User) MyApplication.getInstance().getCache("USR");
				telEdit.setText(user.getTel());
				pwdEdit.requestFocus();
			}

		}
	}

	/**
	 * When the caller does not handle the return, Main is opened with a marker extra naming this
	 * class before the screen closes.
	 */
	@Override protected void onNavigationClick() {
		if (!backToMain) {
			startActivity(new Intent(this, Main.class).putExtra(Login.class.getName(), Login.class.getName()));
		}
		super.onNavigationClick();
	}

	@Override public int getContentLayoutId() {
		return R.layout.activity_login;
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn2:
				if (checkInput()) {
					sendRequest(new LoginRequest(telEdit.getText() + "", pwdEdit.getText() + "", ""));
				}
				break;
			case R.id.btn1:
				startActivity(new Intent(this, Forget.class).putExtra("tel", telEdit.getText().toString()));
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if (!backToMain) {
			startActivity(new Intent(this, Main.class).putExtra(Login.class.getName(), Login.class.getName()));
		}
		super.onBackPressed();
	}

	/**
	 * Checks the fields in order and shows a toast only for the first problem. The phone must pass
	 * isMobileNo and be exactly 11 characters, so a 10-digit number fails at the second check.
	 */
	boolean checkInput() {
		if (TextUtils.isEmpty(telEdit.getText().toString())) {
			showToast(R.string.TEL_NOT_NULL);
		} else if (!PhoneUtils.isMobileNo(telEdit.getText().toString())||telEdit.getText().toString().length()!=11) {
			showToast(R.string.PHONE_NOT_RIGHT);
		} else if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
			showToast(R.string.PW_NOT_NULL);
		} else {
			return  true;
		}
		return false;
	}

	@Override public void onRequestSuccess(HttpRequest request, String result) throws Exception {
		super.onRequestSuccess(request, result);
		if (request instanceof LoginRequest) {
			UserInfoParser parser = new UserInfoParser();
			parser.parse(result);
			User user = parser.getUser();
			// The password comes from the field, since the parsed user does not carry it; it is
			// stored encoded in the "LOGIN" cache.
			user.setPwd(pwdEdit.getText().toString());
			MyApplication.getInstance().putCache("USR", user);
			org.cj.MyApplication.getInstance().putCache("LOGIN", user
					.getTel() + "," + FileConfig.Codec.encode(user.getPwd()));
			showResultToast(true,"登录成功");
			// Offers membership only to non-members whose credits reach the required amount, e.g.
			// credits "120" with a requirement of "100".
			if (user.getIsVip() == 0 && !TextUtils.isEmpty(user.getCredits()) && Integer.parseInt(user.getCredits()) >= Integer.parseInt(user.getSatisfied_credits())) {
				autoFinish = false;
				// Agreeing sends the exchange request; the other button enters the app without it.
				new AlertDialog.Builder(this).setMessage(getString(R.string.exchange_vip, user
						.getCredits(), user.getSatisfied_credits())).setNegativeButton("同意", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						sendRequest(new ExchangeForVipRequest(), 0);
					}
				}).setPositiveButton("下次再说", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						if (!backToMain) {
							startActivity(new Intent(Login.this, Main.class));
						}
						setResult(21);
						finish();
					}
				}).setCancelable(false).create().show();
			}
			// Push and IM registration run whether or not the membership dialog is shown.
			registerPush();
			loginIm();
			if (autoFinish) {
				if (!backToMain) {
					startActivity(new Intent(this, Main.class));
				}
				setResult(21);
				finish();
			}
		} else if (request instanceof ExchangeForVipRequest) {
			// Marks the cached user as a member with the returned card number, then closes with
			// result 21 once the user confirms.
			CardNoResultParser parser = new CardNoResultParser();
			parser.parse(result);
			String cardNo = parser.getCardNo();
			User user = getCurrentUser();
			user.setIsVip(1);
			user.setCard_no(cardNo);
			MyApplication.getInstance().putCache("USR", user);
			new AlertDialog.Builder(this).setMessage("恭喜您已成为青禾会员！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					if (!backToMain) {
						startActivity(new Intent(Login.this, Main.class));
					}
					setResult(21);
					finish();
				}
			}).setCancelable(false).create().show();
		}
	}

	/**
	 * Failures of a registration request are ignored; all others go to the base handling.
	 */
	@Override public void onRequestFailure(HttpRequest request, Throwable cause) {
		if (request instanceof MobileRegRequest) {
			// failures of this request are ignored
		} else {
			super.onRequestFailure(request, cause);
		}

	}

	@Override protected void onRightClick() {
		super.onRightClick();
		// Registration is launched with code 19; its result codes are handled in onActivityResult.
		startActivityForResult(new Intent(this, Rigister.class), 19);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code only: RESULT_LOGIN opens Main and closes this screen, and 19 just
		// closes it.
		if (resultCode == RESULT_LOGIN) {
			startActivity(new Intent(this, com.selnovia.wanyemarket.ui.Main.class).putExtra(Login.class.getName(), Login.class.getName()));
			finish();
			return;
		}
		if (resultCode == 19) {
			finish();
			return;
		}
	}
}
