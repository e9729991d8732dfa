/*
 * Fills a two-column grid of goods: a square image sized from the screen width, the name, and a
 * price line or badge chosen by the good's type. Price lines are built from string resources and
 * passed through Html.fromHtml with the adapter's image cache as the image getter, so the
 * formatted text can carry inline images. A VIP marker and a rounded-corner image loaded by Glide
 * with a placeholder complete each cell.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class GoodsGridAdapter extends BaseItemAdapter {
	int itemWidth;
	int itemHeight;

	public GoodsGridAdapter(Context context, List<? extends Object> goods) {
		super(context, goods);
		// Half of the screen width left after 20dp of margin; on a 1080px screen where 20dp is
		// 60px this gives (1080 - 60) / 2 = 510px. The height uses the same formula, so the image
		// is square.
		itemWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dpToPx(context, 20.0F)) / 2;
		itemHeight = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dpToPx(context, 20.0F)) / 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Good good = (Good) getItem(position);

		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_grid, null);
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

		// Types 1 and 2 show the original price next to the hb or jf amount, and both fields must
		// parse as floats or Float.parseFloat throws. Type 0 only toggles the tj marker and its
		// text, and any other type changes neither the subtitle nor the markers.
		if (good.getType() == 1) {
			holder.getSubtitleText().setText(Html.fromHtml(context.getString(R.string.use_hb_n, WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())),
					WebConstants.priceFormat.format(Float.parseFloat(good.getHb()))), getImageCache(), null));
		} else if (good.getType() == 2) {
			holder.getSubtitleText().setText(Html.fromHtml(context.getString(R.string.use_jf_n, WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())),
					WebConstants.priceFormat.format(Float.parseFloat(good.getJf()))), getImageCache(), null));
		} else if (good.getType() == 0) {
			if (good.isTj()) {
				holder.getSecondImage().setVisibility(View.VISIBLE);
				holder.getDetailText1().setVisibility(View.VISIBLE);
			} else {
				holder.getSecondImage().setVisibility(View.GONE);
				holder.getDetailText1().setVisibility(View.GONE);
			}
		}

		holder.getThirdImage().setVisibility(good.getVip() == 0 ? View.GONE : View.VISIBLE);
		com.bumptech.glide.Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network)
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).into(holder.getFirstImage());

		return convertView;
	}
}
