/*
 * Lists bought goods as rows with a rounded image, the name and the brand, plus a button to
 * comment when the good has not been commented yet. A press on that button goes to the handler
 * passed to the constructor as message 13 carrying the Good, so the screen that owns the handler
 * decides what happens next.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class CommentAdapter extends BaseItemAdapter {
	Handler handler;

	public CommentAdapter(Context context, List<? extends Object> items, Handler handler) {
		super(context, items);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Good good = (Good) getItem(position);

		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_good_comment, null);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		ImageView iv = holder.getFirstImage();
		TextView name = holder.getTitleText();
		TextView spec = holder.getSubtitleText();

		name.setText(good.getName());
		spec.setText(good.getBrand());

		com.bumptech.glide.Glide.with(context).load(good.getImg())
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).into(iv);

		// The flag is compared as the string "1"; any other value, including "0", takes the branch
		// that wires the button and hides the date text. A null flag throws a NullPointerException
		// here.
		if (good.getIsComment().equals("1")) {
			holder.getFirstButton().setVisibility(View.GONE);
			holder.getDateText().setVisibility(View.VISIBLE);
		} else {
			holder.getFirstButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(13, good).sendToTarget();
				}
			});
			holder.getDateText().setVisibility(View.GONE);
		}

		return convertView;
	}

}
