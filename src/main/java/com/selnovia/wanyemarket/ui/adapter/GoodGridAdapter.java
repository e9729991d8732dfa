/*
 * Binds a list of Good objects into grid cells: a square image sized from the screen width, the
 * name, original and member prices, a rating, a recommended tag and a sold-out overlay. The
 * constructor computes the cell size once. getView reuses cells through a GoodViewHolder kept in
 * the view tag and resets every field on each bind, so recycled cells show no stale values.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

import java.util.List;

public class GoodGridAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; getCount, getItem and getView all read this same list.
	 */
	List<Good> goods;
	private Context context;
	int itemWidth;
	int itemHeight;
	public GoodGridAdapter(Context context, List<Good> goods) {
		super();
		this.goods = goods;
		this.context = context;
		// Integer division of (screen width minus 30dp in px) by 3. If dp2px returns 90 on a 1080
		// px wide screen, the side is (1080 - 90) / 3 = 330. Height uses the same formula, so the
		// image is square.
		itemWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil
				.dp2px(context, 30.0F)) / 3;
		itemHeight = (AppConfig.getInstance().getScreenWidth() - DensityUtil
				.dp2px(context, 30.0F)) / 3;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		GoodViewHolder holder;

		// Child lookups run only for a newly inflated cell; a recycled convertView already holds
		// its GoodViewHolder in the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_recommend_item,
					null);
			holder = new GoodViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GoodViewHolder) convertView.getTag();
		}
		Good good = goods.get(pos);
		android.view.ViewGroup.LayoutParams params = holder.imageView
				.getLayoutParams();
		params.width = itemWidth;
		params.height = itemHeight;
		holder.imageView.setLayoutParams(params);
		// The tag is shown for recommended goods and hidden otherwise, so recycled views are reset.
		if (good.isTj()) {
			holder.tagView.setVisibility(View.VISIBLE);
		} else {
			holder.tagView.setVisibility(View.GONE);
		}
		holder.nameView.setText(good.getName());
		holder.oriPriceView.setText("￥:"+good.getOri_price());
		holder.nowPriceView.setText("会员:￥" + good.getNow_price());
		// An empty level shows a zero rating. Any other value goes through Float.parseFloat, so
		// "4.5" sets 4.5 and non-numeric text throws NumberFormatException.
		if (good.getLevel().equals("")) {
			holder.ratingBar.setRating(0f);
		} else {
			holder.ratingBar.setRating(Float.parseFloat(good.getLevel()));
		}
		Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network)
				.transform(new RoundedCornerTransform(context, 5)).into(holder.imageView);
		// Zero stock shows the sold-out overlay; INVISIBLE rather than GONE keeps the overlay's
		// space in the layout while stock remains.
		if (good.getInventory_sum() == 0) {
			holder.grabbedView.setVisibility(View.VISIBLE);
		} else {
			holder.grabbedView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class GoodViewHolder {
		protected ImageView imageView;
		protected TextView nameView;
		protected TextView oriPriceView;
		protected TextView nowPriceView;
		protected RatingBar ratingBar;
		protected TextView tagView;
		protected ImageView grabbedView;

		public GoodViewHolder(View convertView) {
			imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			nameView = (TextView) convertView.findViewById(R.id.textView1);
			oriPriceView = (TextView) convertView.findViewById(R.id.textView2);
			nowPriceView = (TextView) convertView.findViewById(R.id.textView3);
			ratingBar = (RatingBar) convertView.findViewById(R.id.bar);
			tagView = (TextView) convertView.findViewById(R.id.tv_is_tj);
			grabbedView = (ImageView) convertView.findViewById(R.id.iv_yiqiangguang);

		}
	}
}
