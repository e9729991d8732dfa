/*
 * Shows a grid of card coupons inside one list row and sends each tap either to a web page for
 * claiming that coupon or to the login screen. Each bindCoupons call builds a new
 * HomeCardCouponsAdapter over the given object's voucher list, so rebinding a recycled holder
 * replaces both the adapter and the click listener.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CardCopons;
import com.selnovia.wanyemarket.bean.CardCoponsObj;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.HomeCardCouponsAdapter;
import com.selnovia.wanyemarket.ui.web.IBrowser1;
import com.selnovia.wanyemarket.widget.MyGridView;

public class CouponGridHolder extends RecyclerView.ViewHolder {
	Context context;

	MyGridView gridView;
	HomeCardCouponsAdapter couponAdapter;

	public CouponGridHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();

		gridView = (MyGridView) itemView.findViewById(R.id.gridView2);
	}

	public void bindCoupons(final CardCoponsObj cardCoupons){
		couponAdapter = new HomeCardCouponsAdapter(context, cardCoupons.getVoucherses());
		gridView.setAdapter(couponAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The host context is cast to Base, so this holder has to sit inside a Base
				// activity or the tap throws ClassCastException.
				if (((Base) context).isLoggedIn()) {
					// The page path is built from the tapped voucher's id, the current user's
					// county id and the session id from AppConfig. position indexes the same list
					// that was handed to the adapter, so grid order and list order match.
					context.startActivity(new Intent(context, IBrowser1.class)
							.putExtra("TITLE", "卡券领取")
							.putExtra("URL", "yh_user_vouchers_get_1_0.html?vouchers_id=" + ((CardCopons) cardCoupons.getVoucherses().get(position)).getId() + "&city_id="
									+ ((Base) context).getCurrentUser().getCounty_id() + "&sid=" + AppConfig.getInstance().getSessionId()));
				} else {
					context.startActivity(new Intent(context, Login.class));
				}
			}
		});
	}
}
