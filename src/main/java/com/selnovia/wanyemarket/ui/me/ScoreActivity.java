/*
 * Shows the user's points balance and lifetime points total. On every resume it requests account
 * data with AccountRequest, parses the response into an AccountInfo and writes both numbers into
 * two text views using the shared price format. A click handler opens the points record page in
 * the in-app browser.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.request.api2.AccountRequest;
import com.selnovia.wanyemarket.parser.AccountInfoParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.cj.http.protocol.HttpRequest;

/**
 * 我的积分
 *
 */
public class ScoreActivity extends Base {

	private AccountInfo accountInfo = new AccountInfo();
	private TextView balanceText;
	private TextView totalText;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_red_packet;
	}

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setToolbarTitle(getString(R.string.my_integral));
		balanceText = (TextView) findViewById(R.id.textView2_1);
		totalText = (TextView) findViewById(R.id.textView2_2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume rather than once in onInit, so the figures refresh after returning
		// from another screen.
		sendRequest(new AccountRequest(), -1);
	}

	@Override
	public void onRequestSuccess(HttpRequest req, String result) throws Exception {
		super.onRequestSuccess(req, result);
		if (req instanceof AccountRequest) {
			AccountInfoParser parser = new AccountInfoParser();
			parser.parse(result);
			accountInfo = parser.getAccountInfo();
			showAccountInfo(accountInfo);
		}
	}

	private void showAccountInfo(AccountInfo info) {
		// Both values arrive as strings and are parsed as floats before formatting. A non-numeric
		// value throws NumberFormatException out of onRequestSuccess.
		balanceText.setText("当前积分余额：" + WebConstants.priceFormat.format(Float.parseFloat(info.getAccount()
				.getBalanceJf())));

		totalText.setText("累计积分总额：" + WebConstants.priceFormat.format(Float.parseFloat(info.getAccount().getCrjeJf())));
	}

	public void Click(View v) {
		switch (v.getId()) {
			// Only this button id is handled. It opens the points history page by relative URL.
			case R.id.imagebutton2_2:
				startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "积分记录").putExtra("URL",
						"zdjf_list.html?id=1&"));
				break;
		}
	}
}
