/*
 * Builds the home feed on a TypedRecyclerAdapter with ten typed slots, each mapped to one layout
 * and one view holder class. Each create method inflates its layout against the parent without
 * attaching it and wraps the result in a holder. Each bind method fetches that slot's data from a
 * getter in the base class and passes it to the holder. Slot names do not describe content here:
 * the loading, empty, error and network-error slots show special goods, a goods grid, a
 * no-more-goods notice and recommended goods.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ActivitiesObj;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.bean.CardObj;
import com.selnovia.wanyemarket.bean.FlagHolder;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.bean.LuckWheelObj;
import com.selnovia.wanyemarket.bean.VipObj;
import com.selnovia.wanyemarket.ui.holder.ActivitiesViewHolder;
import com.selnovia.wanyemarket.ui.holder.AdSliderViewHolder;
import com.selnovia.wanyemarket.ui.holder.CardViewHolder;
import com.selnovia.wanyemarket.ui.holder.EmptyViewHolder;
import com.selnovia.wanyemarket.ui.holder.GoodsGridViewHolder;
import com.selnovia.wanyemarket.ui.holder.GoodsViewHolder;
import com.selnovia.wanyemarket.ui.holder.LuckWheelViewHolder;
import com.selnovia.wanyemarket.ui.holder.SpecialGoodsViewHolder;
import com.selnovia.wanyemarket.ui.holder.VipHolder;

/**
 * The type arguments after the holder type give the data classes of the slots; the bind methods
 * below read AdObj, LuckWheelObj, VipObj, CardObj, ActivitiesObj and Goods from them.
 */
public class HomeRecyclerAdapter2 extends TypedRecyclerAdapter<RecyclerView.ViewHolder, AdObj, LuckWheelObj, VipObj, CardObj, ActivitiesObj, Goods, Goods, FlagHolder, Goods, FlagHolder> {

	private LayoutInflater inflater;

	public HomeRecyclerAdapter2(Context ctx) {
		// A single inflater, built once from the given context, serves every create method.
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		// With attachToRoot false, the layout params are resolved against the RecyclerView parent
		// while attaching the view is left to the RecyclerView.
		View view = inflater.inflate(R.layout.item_holder_banner, parent, false);
		return new AdSliderViewHolder(view);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHeaderExtraViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_luck_wheel, parent, false);
		return new LuckWheelViewHolder(view);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_holder_vip, parent, false);
		return new VipHolder(view);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateFooterExtraViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.gifts_for_card_layout, parent, false);
		return new CardViewHolder(view);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_activity_layout, parent, false);
		return new ActivitiesViewHolder(view);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateLoadingViewHolder(ViewGroup parent, int viewType) {
		// The loading slot shows special goods, and its bind method reads its data from
		// getBottomExtra rather than getLoading.
		View view = inflater.inflate(R.layout.item_holder_special, parent, false);
		return new SpecialGoodsViewHolder(view);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateEmptyViewHolder(ViewGroup parent, int viewType) {
		// The empty slot shows a goods grid, bound from getEmpty.
		View view = inflater.inflate(R.layout.item_goods_list2_1, parent, false);
		return new GoodsGridViewHolder(view);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateErrorViewHolder(ViewGroup parent, int viewType) {
		// The error slot shows the no-more-goods layout in an EmptyViewHolder.
		View view = inflater.inflate(R.layout.empty_no_more_goods, parent, false);
		return new EmptyViewHolder(view);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateNetworkErrorViewHolder(ViewGroup parent, int viewType) {
		// The network-error slot shows the recommended goods layout in a GoodsViewHolder.
		View view = inflater.inflate(R.layout.layout_holder_recommend, parent, false);
		return new GoodsViewHolder(view);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateBottomExtraViewHolder(ViewGroup parent, int viewType) {
		// A blank layout fills the bottom-extra slot.
		View view = inflater.inflate(R.layout.item_blank, parent, false);
		return new EmptyViewHolder(view);
	}

	@Override
	protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Each bind casts the holder to the class its create method returned, so changing a holder
		// class means changing both methods together.
		AdObj headerData = getHeader();
		((AdSliderViewHolder) holder).bind(headerData);
	}

	@Override
	protected void onBindHeaderExtraViewHolder(RecyclerView.ViewHolder holder, int position) {
		LuckWheelObj headerExtraData = getHeaderExtra();
		((LuckWheelViewHolder) holder).bind(headerExtraData);
	}

	@Override
	protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
		VipObj footerData = getFooter();
		((VipHolder) holder).bindVip(footerData);
	}

	@Override
	protected void onBindFooterExtraViewHolder(RecyclerView.ViewHolder holder, int position) {
		CardObj footerExtraData = getFooterExtra();
		((CardViewHolder) holder).bind(footerExtraData);
	}

	@Override
	protected void onBindBottomViewHolder(RecyclerView.ViewHolder holder, int position) {
		ActivitiesObj bottomData = getBottom();
		((ActivitiesViewHolder) holder).bind(bottomData);
	}

	@Override
	protected void onBindLoadingViewHolder(RecyclerView.ViewHolder holder, int position) {
		Goods loadingData = getBottomExtra();
		((SpecialGoodsViewHolder) holder).bind(loadingData);
	}

	@Override
	protected void onBindEmptyViewHolder(RecyclerView.ViewHolder holder, int position) {
		Goods emptyData = getEmpty();
		((GoodsGridViewHolder) holder).bind(emptyData);
	}

	@Override
	protected void onBindErrorViewHolder(RecyclerView.ViewHolder holder, int position) {
		Goods errorData = getLoading();
		((GoodsViewHolder) holder).bind(errorData);
	}
}
