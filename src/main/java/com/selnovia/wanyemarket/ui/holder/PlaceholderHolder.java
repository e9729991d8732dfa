/*
 * A row holder that keeps its item view's context and binds nothing; bindClick is an empty hook,
 * so the row shows its layout exactly as inflated.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class PlaceholderHolder extends RecyclerView.ViewHolder {
	Context context;

	TextView titleView;

	public PlaceholderHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();
	}

	public void bindClick(){

	}

}
