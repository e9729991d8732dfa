/*
 * Lays out a row of three promotional images (points, membership and lottery) and wires each one
 * to its own screen. The constructor gives the points image and the right-hand column the same
 * size, derived from the screen width. bindVip loads the three image URLs with Glide and falls
 * back to bundled drawables when a load fails. The membership tap reads login state and the
 * current user from the host, so it requires the host to be the Main activity.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.VipObj;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.me.BecomeVipActivity;
import com.selnovia.wanyemarket.ui.me.MyVipCardActivity;
import com.selnovia.wanyemarket.ui.quan.GetQuanActivity;
import com.selnovia.wanyemarket.ui.union.ConsumerUnionActivity;

public class VipHolder extends RecyclerView.ViewHolder {
	private Context context;

	User user;
	ImageView integralIv;
	LinearLayout vipLayout;
	ImageView vipIv , lotteryIv;

	public VipHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();

		integralIv = (ImageView) itemView.findViewById(R.id.integral_iv);
		vipLayout = (LinearLayout) itemView.findViewById(R.id.ll_vip);
		vipIv = (ImageView) itemView.findViewById(R.id.vip_iv);
		lotteryIv = (ImageView) itemView.findViewById(R.id.iv_lottery);


		// The points image takes half the screen width and a height of 1.3 times that width, so a
		// 1080-pixel screen gives 540 by 702.
		ViewGroup.LayoutParams lp = integralIv.getLayoutParams();
		lp.width = AppConfig.getInstance().getScreenWidth()/2;
		lp.height = (int) (lp.width*1.3f);
		integralIv.setLayoutParams(lp);

		// The right-hand column copies the same width and height, so both halves of the row match.
		ViewGroup.LayoutParams lp1 = itemView.findViewById(R.id.ll_right).getLayoutParams();
		lp1.width = lp.width;
		lp1.height = lp.height;
		itemView.findViewById(R.id.ll_right).setLayoutParams(lp1);

	}

	public void bindVip(final VipObj vipObj){
		Glide.with(context).load(vipObj.getIntegral_img()).error(R.drawable.jfdhmrt).into(integralIv);
		Glide.with(context).load(vipObj.getVip_img()).error(R.drawable.cjhdmrt).into(vipIv);
		Glide.with(context).load(vipObj.getLuck_img()).error(R.drawable.cjhdmrt).into(lotteryIv);
		integralIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//【积分换好礼】 链接至“积分联盟”页面：


				context.startActivity(new Intent(context, ConsumerUnionActivity.class));
			}
		});
		vipIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user whose isVip is 0 goes to BecomeVipActivity, and one whose isVip
				// is 1 goes to MyVipCardActivity; any other value starts nothing. A logged-out
				// user is sent to Login with EXTRA_BACK set to true.
				if (((Main) context).isLoggedIn()) {
					// The user is read again on every tap rather than at bind time, so a
					// membership change made after binding is picked up.
					user = ((Main) context).getCurrentUser();
					if (user.getIsVip() == 0) {
						context.startActivity(new Intent(context, BecomeVipActivity.class));
					} else if (user.getIsVip() == 1) {
						context.startActivity(new Intent(context, MyVipCardActivity.class));
					}
				} else {
					context.startActivity(new Intent(context, Login.class).putExtra(Login.EXTRA_BACK, true));
				}
			}
		});
		lotteryIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context, GetQuanActivity.class));
			}
		});
	}


}
