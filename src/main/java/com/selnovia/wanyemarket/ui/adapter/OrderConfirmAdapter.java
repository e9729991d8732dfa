/*
 * Shows the goods of an order being confirmed, one row each with image, name, quantity, spec, a
 * remark field and a price that depends on whether the cached user is a VIP. Each call inflates a
 * fresh view instead of reusing convertView, so a TextWatcher added for one good never fires for
 * another. When the context is an OrderConfirm, typing a remark writes it straight into the Good,
 * and getGoods hands back that same list. The readOnly flag hides the quantity, the spec and the
 * member price row.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

import org.cj.MyApplication;

public class OrderConfirmAdapter extends BaseItemAdapter {
	private boolean readOnly;

	public OrderConfirmAdapter(Context context, List<? extends Object> items, boolean readOnly) {
		super(context, items);
		this.readOnly = readOnly;
	}

	/**
	 * Casts the base items list, so the list given to the constructor must be an ArrayList of
	 * Good.
	 */
	public ArrayList<Good> getGoods() {
		return (ArrayList<Good>) items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Good good = (Good) getItem(position);
		convertView = inflater.inflate(R.layout.item_good_orderconfirm, null);

		ItemViewHolder holder = new ItemViewHolder(convertView);
		convertView.setTag(holder);
		// The user comes from the application cache under the key "USR" and is looked up again for
		// every row.
		User user = (User) MyApplication.getInstance().getCacheObject("USR");
		// The field is reassigned on every call, so it only refers to the price layout of the row
		// being built.
		priceLayout = (LinearLayout) holder.getRootView().findViewById(R.id.price_layout);
		holder.getRootView().findViewById(R.id.editText1).requestFocus(); // 获取焦点
		holder.getTitleText().setText(good.getName());
		holder.getContentText().setText("x" + good.getBuy_sum());
		if (readOnly) {
			holder.getPriceText().setVisibility(View.GONE);
			holder.getContentText().setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(good.getGuige_cs())) {//显示商品规格
				holder.getPriceText().setText("规格：" + good.getGuige_cs());
			} else {
				// Without a stored spec string, the parameter values are joined with two spaces;
				// values "Red" and "XL" give "规格：Red  XL", and an empty paras list leaves only the
				// prefix.
				String content = "";
				for (int i = 0; i < good.getParas().size(); i++) {
					if (i == 0) {
						content = content + ((Good.Paragram) good.getParas().get(i)).getValue();
					} else
						content = content + "  " + ((Good.Paragram) good.getParas().get(i)).getValue();
				}
				holder.getPriceText().setText("规格：" + content);
			}
		}
		com.bumptech.glide.Glide.with(context).load(good.getImg())
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).into(holder.getFirstImage());
		holder.getRemarkView().setVisibility(View.VISIBLE);

		// A saved remark is restored as text so it survives the row being rebuilt; otherwise the
		// hint is the good's own prompt or a default resource.
		if (TextUtils.isEmpty(good.getOrderRemark())) {
			if (TextUtils.isEmpty(good.getBz_tishi()))
				((EditText) holder.getRootView().findViewById(R.id.editText1)).setHint(R.string.NEED_BZ);
			else
				((EditText) holder.getRootView().findViewById(R.id.editText1)).setHint(good.getBz_tishi());
		} else
			((EditText) holder.getRootView().findViewById(R.id.editText1)).setText(good.getOrderRemark());

		/* 添加留言
		   */
		if (context instanceof OrderConfirm) {
			((EditText) holder.getRootView().findViewById(R.id.editText1)).addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					good.setOrderRemark(s.toString());
				}

				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});
		}


		// Non-VIP users see only the original price, while VIPs see the member price, and for kill
		// goods the original price is also shown struck through in gray.
		if (user.getIsVip() == 0) {
			holder.getDiscountText().setTextColor(context.getResources().getColor(R.color.common_ori_price));
			holder.getDiscountText().setText("¥" + good.getOri_price());
		} else {
			holder.getDiscountText().setTextColor(context.getResources().getColor(R.color.common_now_price));
			if (good.isKillGoods()) {
				holder.getSignText().setText("¥" + good.getOri_price());
				holder.getSignText().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
				holder.getSignText().getPaint().setColor(context.getResources().getColor(R.color.gray));
			}
			if (readOnly) {// 只读模式
				priceLayout.setVisibility(View.GONE);
			} else {
				priceLayout.setVisibility(View.VISIBLE);
				holder.getDiscountText().setText("会员：¥" + good.getNow_price());
			}
		}

		if (good.isTj()) {
			holder.getSecondImage().setVisibility(View.VISIBLE);
		} else {
			holder.getSecondImage().setVisibility(View.GONE);
		}

		holder.getThirdImage().setVisibility(good.getVip() == 0 ? View.GONE : View.VISIBLE);

		return convertView;
	}

	private LinearLayout priceLayout;
}
