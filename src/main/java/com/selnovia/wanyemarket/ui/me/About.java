/*
 * Shows the about screen and fills its three text views from HTML-formatted string resources, with
 * the client version from AppConfig put into the version line.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;

public class About extends Base {

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.me_sys_about);
		TextView tv = (TextView) findViewById(R.id.version);
		Button button1 = (Button) findViewById(R.id.button1);
		TextView button2 = (TextView) findViewById(R.id.button2);
		button1.setText(Html.fromHtml(getString(R.string.tx_phone_us)));
		// Each string resource is formatted first and then passed through Html.fromHtml, so markup
		// in the resource is shown as styled text.
		button2.setText(Html.fromHtml(getString(R.string.tx_web_us, "www.shop.example")));
		tv.setText(Html.fromHtml(getString(R.string.tx_version, AppConfig.getInstance().getClientVersion())));

	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_about;
	}
}
