/*
 * Manages VIP cards with two tabs, unbound (radio0) and bound (radio1), each a fragment added into
 * R.id.content. The activity sends VipListRequest on behalf of requestVipCard and passes each
 * result to the fragment matching the request's type, "1" unbound or "2" bound. It also keeps the
 * latest VIP price for the purchase button. Bind results show a toast and close the unbound
 * fragment's dialog.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.api2.VipBindRequest;
import com.selnovia.wanyemarket.request.api2.VipListRequest;
import com.selnovia.wanyemarket.account.parser.VipCardListParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.fragment.BindCardFragment;
import com.selnovia.wanyemarket.ui.fragment.UnbindCardFragment;

import org.cj.http.protocol.HttpRequest;

/**
 * VIP卡管理
 *
 */
public class VipCardManageActivity extends Base implements RadioGroup.OnCheckedChangeListener {

	UnbindCardFragment cardFragment;
	BindCardFragment recordFragment;
	String cardType;
	boolean isRenew;
	/**
	 * Holds the VIP price from the latest card list response. It is empty until one arrives and is
	 * passed to VipPurchaseActivity.
	 */
	private String vipPrice = "";

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_vip_card_manage;
	}

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		
		setTitle(R.string.card_manage);
		initBackNavigation();
		
		((RadioGroup) findViewById(R.id.radioGroup1)).setOnCheckedChangeListener(this);
		findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 购买VIP
				startActivity(new Intent(VipCardManageActivity.this, VipPurchaseActivity.class).putExtra("vip_price", vipPrice));
			}
		});
		
		((RadioButton) findViewById(R.id.radio0)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Hides whichever fragments the fields currently point to before the new one is added.
		hideFragments(transaction);
		switch (checkedId) {

		case R.id.radio1:// 已绑定
			// Each selection adds a new instance and overwrites the field. hideFragments therefore
			// reaches only the most recent instance of each type.
			recordFragment = new BindCardFragment();
			transaction.addToBackStack(null);
			transaction.add(R.id.content, recordFragment, BindCardFragment.class.getName());
			transaction.show(recordFragment);
			break;

		case R.id.radio0: // 未绑定
			cardFragment = new UnbindCardFragment();
			transaction.addToBackStack(null);
			transaction.add(R.id.content, cardFragment, UnbindCardFragment.class.getName());
			transaction.show(cardFragment);
			break;
			
		}
		// Commits even if the activity state has already been saved, so the transaction can be
		// lost on restore instead of throwing.
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (cardFragment != null) {
			transaction.hide(cardFragment);
		}

		if (recordFragment != null) {
			transaction.hide(recordFragment);
		}
	}

	public void requestVipCard(boolean isRenew, int pageNo, int pageSize, String cardType) {
		this.cardType = cardType;
		this.isRenew = isRenew;
		// The card type is sent with the request and read back in onRequestSuccess to choose the
		// receiving fragment.
		sendRequest(new VipListRequest(String.valueOf(pageNo), String.valueOf(pageSize), cardType));
	}

	@Override
	public void onRequestSuccess(HttpRequest req, String result) throws Exception {
		super.onRequestSuccess(req, result);
		if (req instanceof VipListRequest) {
			VipCardListParser cardListParser = new VipCardListParser();
			cardListParser.parse(result);
			vipPrice = cardListParser.getVipMoney();
			// Type "1" goes to the unbound fragment and "2" to the bound one. Any other type is
			// parsed for the price only.
			if(((VipListRequest) req).getType().equals("1")){
				cardFragment.handleResponse(req, result);
			}else if(((VipListRequest) req).getType().equals("2")){
				recordFragment.handleResponse(req, result);
			}
		}
		if (req instanceof VipBindRequest) {
			// The bind response is parsed before the success toast is shown.
			new XmlResponseParser().parse(result);
			showToast(R.string.bind_tel_success);
			if (cardFragment != null) {
				cardFragment.dismissDialog();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Finishes directly, so the back-stack entries added per tab are not popped one by one.
		finish();
	}
}
