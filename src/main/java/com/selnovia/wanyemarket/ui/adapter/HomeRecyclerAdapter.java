/*
 * Builds the home screen feed for a RecyclerView out of fixed slots: a header, a sub-header, a
 * footer, a sub-footer, sections A to I, placeholder items and a default shop row. The inherited
 * MultiTypeAdapter supplies the data getters and calls these methods. For each slot, a create
 * method inflates a layout and wraps it in a concrete holder, and the matching bind method casts
 * the holder back to that same class. Each bind method then passes the slot's single data object,
 * or for shop rows the item at the position, to the holder. The creation location goes to both
 * kinds of shop holder for distance display.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ActivitiesObj;
import com.selnovia.wanyemarket.bean.ActivityObj;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.bean.CardCoponsObj;
import com.selnovia.wanyemarket.bean.CardObj;
import com.selnovia.wanyemarket.bean.FlagHolder;
import com.selnovia.wanyemarket.bean.GiftsObj;
import com.selnovia.wanyemarket.bean.Goods2;
import com.selnovia.wanyemarket.bean.LuckWheelObj;
import com.selnovia.wanyemarket.bean.SecondKillObj;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.TypeObj;
import com.selnovia.wanyemarket.bean.VipObj;
import com.selnovia.wanyemarket.ui.holder.ActivitiesOneViewHolder;
import com.selnovia.wanyemarket.ui.holder.ActivitiesViewHolder;
import com.selnovia.wanyemarket.ui.holder.ActivityListViewHolder;
import com.selnovia.wanyemarket.ui.holder.AdSliderSmallViewHolder;
import com.selnovia.wanyemarket.ui.holder.CardViewHolder;
import com.selnovia.wanyemarket.ui.holder.CouponGridHolder;
import com.selnovia.wanyemarket.ui.holder.EmptyViewHolder;
import com.selnovia.wanyemarket.ui.holder.GiftsViewHolder;
import com.selnovia.wanyemarket.ui.holder.LuckWheelViewHolder;
import com.selnovia.wanyemarket.ui.holder.PlaceholderHolder;
import com.selnovia.wanyemarket.ui.holder.SecondKillViewHolder;
import com.selnovia.wanyemarket.ui.holder.ShopListViewHolder;
import com.selnovia.wanyemarket.ui.holder.ShopTypeGridHolder;
import com.selnovia.wanyemarket.ui.holder.ShopViewHolder;
import com.selnovia.wanyemarket.ui.holder.VipHolder;

/**
 * The generic parameters give the holder type followed by the data type of each slot;
 * ActivitiesObj and FlagHolder each appear twice, because two slots share a data type.
 */
public class HomeRecyclerAdapter
        extends MultiTypeAdapter<RecyclerView.ViewHolder,
        AdObj,
        TypeObj,
        LuckWheelObj,
        VipObj,
        CardObj,
        SecondKillObj,
        ActivitiesObj,
        ActivitiesObj,
        CardCoponsObj,
        GiftsObj,
        ActivityObj,
        Goods2,
        FlagHolder,
        Shop,
        FlagHolder> {
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Captured once from the constructor and passed unchanged to every shop holder bind; nothing
     * in the adapter updates it.
     */
    LatLng location;

    public HomeRecyclerAdapter(Context context, Handler handler, LatLng currLocation) {
        this.handler = handler;
        this.location = currLocation;
        // Layouts are inflated with the parent and attachToRoot false, so each row takes the
        // RecyclerView's layout params without being added twice.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // The holder made here is cast back in bindHeaderViewHolder; changing either class alone
        // leads to a ClassCastException at bind time.
        View view = inflater.inflate(R.layout.item_holder_banner, parent, false);
        return new AdSliderSmallViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSubHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_type, parent, false);
        // Paired with bindSubHeaderViewHolder, which expects a ShopTypeGridHolder.
        return new ShopTypeGridHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_luck_wheel, parent, false);
        // Paired with bindFooterViewHolder, which expects a LuckWheelViewHolder.
        return new LuckWheelViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSubFooterViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_vip, parent, false);
        // Paired with bindSubFooterViewHolder, which expects a VipHolder.
        return new VipHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionAViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gifts_for_card_layout, parent, false);
        // Paired with bindSectionAViewHolder, which expects a CardViewHolder.
        return new CardViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionBViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_secondkill, parent, false);
        // Paired with bindSectionBViewHolder, which expects a SecondKillViewHolder.
        return new SecondKillViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionCViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_activity_layout, parent, false);
        // Sections C and D both carry ActivitiesObj, but they use different layouts and holders;
        // this one is paired with bindSectionCViewHolder.
        return new ActivitiesViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionDViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_activity_layout2, parent, false);
        // Paired with bindSectionDViewHolder, which expects an ActivitiesOneViewHolder.
        return new ActivitiesOneViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionEViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_vocher, parent, false);
        // Paired with bindSectionEViewHolder, which expects a CouponGridHolder.
        return new CouponGridHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionFViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_gifts, parent, false);
        // Paired with bindSectionFViewHolder, which expects a GiftsViewHolder.
        return new GiftsViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionGViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_activities, parent, false);
        // Paired with bindSectionGViewHolder, which expects an ActivityListViewHolder.
        return new ActivityListViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionHViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_special2, parent, false);
        // Paired with bindSectionHViewHolder, which expects a ShopListViewHolder.
        return new ShopListViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_tj2, parent, false);
        // Paired with bindItemViewHolder, which only wires clicks and passes no data.
        return new PlaceholderHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.consumer_item_shop2, parent, false);
        // Default rows are the repeated shop entries; bindDefaultViewHolder expects a
        // ShopViewHolder.
        return new ShopViewHolder(view);

    }

    @Override
    protected RecyclerView.ViewHolder createSectionIViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.empty_no_more_goods2, parent, false);
        // Paired with bindSectionIViewHolder, which binds nothing, so this view shows only its
        // layout's own content.
        return new EmptyViewHolder(view);
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header, sub-header, footer, sub-footer and sections A to H each hold one object, so
        // these bind methods ignore position.
        AdObj header = getHeader();
        ((AdSliderSmallViewHolder) holder).bind(header);
    }

    @Override
    protected void bindSubHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeObj subHeader = getSubHeader();
        ((ShopTypeGridHolder)holder).bindTypes(subHeader);
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        LuckWheelObj footer = getFooter();
        ((LuckWheelViewHolder)holder).bind(footer);
    }

    @Override
    protected void bindSubFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipObj subFooter = getSubFooter();
        ((VipHolder)holder).bindVip(subFooter);
    }

    @Override
    protected void bindSectionAViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardObj sectionA = getSectionA();
        ((CardViewHolder)holder).bind(sectionA);
    }

    @Override
    protected void bindSectionBViewHolder(RecyclerView.ViewHolder holder, int position) {
        SecondKillObj sectionB = getSectionB();
        ((SecondKillViewHolder)holder).bind(sectionB);
    }

    @Override
    protected void bindSectionCViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivitiesObj sectionC = getSectionC();
        ((ActivitiesViewHolder)holder).bind(sectionC);
    }

    @Override
    protected void bindSectionDViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivitiesObj sectionD = getSectionD();
        ((ActivitiesOneViewHolder)holder).bind(sectionD);
    }

    @Override
    protected void bindSectionEViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardCoponsObj sectionE = getSectionE();
        ((CouponGridHolder)holder).bindCoupons(sectionE);
    }

    @Override
    protected void bindSectionFViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftsObj sectionF = getSectionF();
        ((GiftsViewHolder)holder).bind(sectionF);
    }

    @Override
    protected void bindSectionGViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityObj sectionG = getSectionG();
        ((ActivityListViewHolder)holder).bind(sectionG);
    }

    @Override
    protected void bindSectionHViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This shop list and the default shop rows are the only binds that also get the location.
        Goods2 sectionH = getSectionH();
        ((ShopListViewHolder)holder).bind(sectionH ,location);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PlaceholderHolder)holder).bindClick();
    }

    @Override
    protected void bindDefaultViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The only bind that reads data by position; each default row shows the Shop at that
        // adapter position.
        Shop item = getItem(position);
        ((ShopViewHolder)holder).bind(item,location);
    }

    @Override
    protected void bindSectionIViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

}
