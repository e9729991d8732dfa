/*
 * Shows the user's points balance and offers a daily sign-in, plus links to web pages for
 * exchange, records and help. The balance is fetched with PointsMyRequest on every onResume,
 * cached in MyApplication under this class's name, and written into textView1 as HTML. A
 * successful SignDayRequest shows a toast and fetches the balance again, so the new total appears.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.api2.PointsMyRequest;
import com.selnovia.wanyemarket.request.api2.SignDayRequest;
import com.selnovia.wanyemarket.account.parser.PointSumParser;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.cj.MyApplication;
import org.cj.http.protocol.HttpRequest;

public   class Integral extends Base implements View.OnClickListener {
    
    @SuppressLint("ResourceAsColor")
	@Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.my_integral);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
        findViewById(R.id.button6).setOnClickListener(this);
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_me_integral;
    }

    @Override
		protected void onResume() {
			super.onResume();
			// Runs on every return to this screen, so the balance also refreshes after coming back
			// from the browser pages.
			sendRequest(new PointsMyRequest(),-1);
		}
    @Override
    public void onRequestSuccess(HttpRequest request, String content)  throws Exception{
        super.onRequestSuccess(request, content);
        if(request instanceof PointsMyRequest){
        	PointSumParser parser=new PointSumParser();
        	parser.parse(content);
        	// Stored in the app-wide map under this class's full name; anything reading it must
        	// use the same key.
        	MyApplication.getInstance().put(Integral.class.getName(), parser.getPointSum());
        	((TextView)  findViewById(R.id.textView1)).setText(Html.fromHtml(getString(R.string.tx_jf_,parser.getPointSum())));
        }else
        if(request instanceof SignDayRequest){
        	XmlResponseParser parser=new XmlResponseParser();
        	parser.parse(content);
        	showResultToast(true, "签到成功!");
        	
        	// The balance is fetched again rather than adjusted locally, so the shown total is the
        	// server's figure after sign-in.
        	sendRequest(new PointsMyRequest(),-1);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Each web entry passes IBrowser a title and a relative page path; the two record
			// pages also set HIDE to true.
			startActivity(new Intent(this,IBrowser.class).putExtra("TITLE", "积分兑换").putExtra("URL", "yh_jf_dhsp_list_1_0.html?"));
			break;
		case R.id.button2:
			sendRequest(new SignDayRequest()); 
			break;
		case R.id.button4:
			startActivity(new Intent(this,IBrowser.class).putExtra("TITLE", "兑换记录").putExtra("URL", "yh_points_dhjl_1_0.html?").putExtra("HIDE", true));
			break;
		case R.id.button5:
			startActivity(new Intent(this,IBrowser.class).putExtra("TITLE", "获取记录").putExtra("URL", "yh_points_hqjl_1_0.html?").putExtra("HIDE", true));
			break;
		case R.id.button6:
			startActivity(new Intent(this,IBrowser.class).putExtra("TITLE", "积分使用帮助").putExtra("URL", "yh_h5_rich_text_1_0.html?id=1&"));
			break;
		}
	}
    
}
