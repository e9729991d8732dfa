/*
 * Renders one row per shop in a list, showing its name, discount, category, sign, star rating,
 * icon, a closed marker and its distance from the user. The user position comes from the hosting
 * activity once, when the adapter is constructed, and every row is measured against it. getView
 * reuses a recycled row's tagged ItemViewHolder when there is one. It then resets every field, so
 * rows never show stale shop data.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.ui.union.ConsumerUnionActivity;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class UnionShopAdapter extends BaseItemAdapter {

    /**
     * Only used to round the raw distance; the kilometre text comes from
     * WebConstants.distanceFormat instead.
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
    /**
     * Rewritten for each row during getView; it holds nothing between rows.
     */
    private LatLng shopLocation;
    private LatLng userLocation;

    public UnionShopAdapter(Context context, List<? extends Object> list) {
        super(context, list);
        // The context must be a ConsumerUnionActivity or the cast throws ClassCastException; a
        // null location makes every row show the unknown text.
        this.userLocation = ((ConsumerUnionActivity)context).getLocation();
    }
    public void setLocation(LatLng location){
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Shop shop = (Shop) getItem(position);
        BaseItemAdapter.ItemViewHolder itemViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.consumer_item_shop, null);
            itemViewHolder = new BaseItemAdapter.ItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        } else
            itemViewHolder = (BaseItemAdapter.ItemViewHolder) convertView.getTag();

        final TextView dis = (TextView) itemViewHolder.getRootView().findViewById(R.id.dis);
        RatingBar rb = (RatingBar) itemViewHolder.getRootView().findViewById(R.id.star_view);
        TextView tvClose = (TextView) itemViewHolder.getRootView().findViewById(R.id.rest_tv);
        itemViewHolder.getTitleText().setText(shop.getName());
        // With an empty discount the text is cleared, so a recycled row does not keep the
        // previous shop's discount.
        if (!TextUtils.isEmpty(shop.getDiscount())) {
            itemViewHolder.getContentText().setText(shop.getDiscount() + "折");
        } else {
            itemViewHolder.getContentText().setText("");
        }
        itemViewHolder.getPriceText().setText(shop.getMain_category());
        itemViewHolder.getSubtitleText().setText(shop.getSign());
        // The star level must parse as a float; zero or a negative value shows 5 stars.
        if (Float.parseFloat(shop.getStar_level()) > 0)
            rb.setRating(Float.parseFloat(shop.getStar_level()));
        else
            rb.setRating(5);
        Glide.with(context)
                .load(shop.getIcon())
                .transform(new BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
                .placeholder(R.mipmap.network)
                .into(itemViewHolder.getFirstImage());
        // A status of "0" shows the rest label, and anything else hides it; the status must be
        // non-null.
        if (shop.getBusiness_status().equals("0"))
            tvClose.setVisibility(View.VISIBLE);
        else
            tvClose.setVisibility(View.GONE);
        // Latitude and longitude strings must be numeric, or Double.parseDouble throws.
        shopLocation = new LatLng(Double.parseDouble(shop.getAddress().getLatitude()), Double.parseDouble(shop.getAddress().getLongitude()));

        // Distance is shown only with a user position and a shop latitude that is not exactly 0.
        if (userLocation != null && shopLocation.latitude != 0) {
            float dist = AMapUtils.calculateLineDistance(userLocation, shopLocation);
            // Rounding to one decimal goes through a String, for example 1234.56 becomes "1234.6"
            // and then 1234.6. The format always uses a dot separator, so the re-parse works
            // under any locale.
            float distance = Float.parseFloat(distanceFormat.format(dist));
            // Example: 856.3 shows as "856.3m", while 1234.6 is divided to 1.2346 and formatted by
            // WebConstants.distanceFormat with a "km" suffix.
            if (distance < 1000) {
                dis.setText(distance + "m");
            } else
                dis.setText(WebConstants.distanceFormat.format(distance / 1000) + "km");
        } else
            dis.setText(context.getString(R.string.un_know));
        return convertView;
    }


}
