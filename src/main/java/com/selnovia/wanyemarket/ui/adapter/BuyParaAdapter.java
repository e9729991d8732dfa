/*
 * Binds each BuyPara to a row with a title and a tag cloud of its values, and reports a newly
 * chosen value to the handler given at construction. The selected index is stored in the BuyPara
 * itself, so the highlight follows the data rather than the recycled view and is reapplied on each
 * bind.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.BuyPara;
import com.selnovia.wanyemarket.widget.TagCloudView;

import java.util.List;

public class BuyParaAdapter extends BaseItemAdapter {
	Handler handler;

	public BuyParaAdapter(Context context, List<? extends Object> items, Handler handler) {
		super(context, items);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BuyPara buyPara = (BuyPara) getItem(position);

		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_good_para, null);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		holder.getTitleText().setText(buyPara.getName());
		
		holder.getTagCloudView().setTags(buyPara.getValues());
		// Highlights the stored index right after the tags are replaced, so a reused view shows
		// this item's choice instead of the one it showed last.
		holder.getTagCloudView().selectTag(buyPara.getPosition(), buyPara.getValues());
		final ItemViewHolder tagHolder = holder;
		holder.getTagCloudView().setOnTagClickListener(new TagCloudView.OnTagClickListener() {

			@Override
			public void onTagClick(int position) {
				// Clicking the tag that is already selected does nothing; any other click stores,
				// highlights and reports the new index as message 17 with the BuyPara attached.
				if (buyPara.getPosition() != position) {
					buyPara.setPosition(position);
					tagHolder.getTagCloudView().selectTag(position, buyPara.getValues());
					handler.obtainMessage(17, buyPara).sendToTarget();
				}
			}
		});

		return convertView;
	}

}
