/*
 * Fills a two-column grid of recommended goods: a square image sized from the screen width, the
 * name, the original price and a member price. The image is loaded by Glide with a placeholder and
 * rounded corners, and views are reused through the holder stored in the view tag.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.bean.RecommendGoods;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class GuessGoodsAdapter extends BaseItemAdapter {
	int itemWidth;
	int itemHeight;

	public GuessGoodsAdapter(Context context, List<?> goods) {
		super(context, goods);
		// Half of the screen width left after 20dp of margin; on a 720px screen where 20dp is 40px
		// this gives (720 - 40) / 2 = 340px. The height repeats the formula, giving a square
		// image.
		itemWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dpToPx(context, 20.0F)) / 2;
		itemHeight = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dpToPx(context, 20.0F)) / 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendGoods good = (RecommendGoods) getItem(position);

		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_guess_goods, null);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		ViewGroup.LayoutParams params = holder.getFirstImage().getLayoutParams();
		params.width = itemWidth;
		params.height = itemHeight;
		holder.getFirstImage().setLayoutParams(params);
		holder.getTitleText().setText(good.getName());
		// An empty price clears the previous text of a recycled row. A non-empty price
		// must parse as a float.
		if (!TextUtils.isEmpty(good.getOri_price()))
			holder.getSubtitleText().setText("￥: " + WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
		else
			holder.getSubtitleText().setText("");
		// The member price follows the same empty-or-parse rule as the original price, but it goes
		// into the date text view with its own prefix.
		if (!TextUtils.isEmpty(good.getHy_price()))
			holder.getDateText().setText("会员：￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getHy_price())));
		else
			holder.getDateText().setText("");

		com.bumptech.glide.Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network)
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).into(holder.getFirstImage());

		return convertView;
	}
}
