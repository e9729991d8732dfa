/*
 * Shows one row per browsed shop, with the same shop fields and distance as the other shop lists,
 * plus a per-row check box for picking shops. setCheckMode shows or hides every check box through
 * a redraw. Each box click flips the Shop bean's check flag, so the selection lives in the list
 * data and not in the views. The user position is first read from the hosting activity and can
 * later be replaced with setUserLocation.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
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
import com.selnovia.wanyemarket.ui.union.ConsumerTrackActivity;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class TrackShopAdapter extends BaseItemAdapter {

    /**
     * US symbols keep a dot separator, so the formatted distance parses back with Float.parseFloat
     * under any locale.
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
    Handler handler3;
    boolean checkMode = false;
    /**
     * Scratch value rewritten for each row during getView.
     */
    private LatLng shopLocation;
    private LatLng userLocation;

    public boolean isCheckMode() {
        return checkMode;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        // A redraw is needed because check box visibility is set only in getView, so rows already
        // on screen change only when they are bound again.
        notifyDataSetChanged();
    }

    public TrackShopAdapter(Context context, List<? extends Object> list) {
        super(context, list);
        // The context must be a ConsumerTrackActivity or the cast throws ClassCastException.
        this.userLocation = ((ConsumerTrackActivity) context).getLocation();
    }

    public void setUserLocation(LatLng userLocation) {
        // No redraw happens here; the new position shows only in rows bound later or after the
        // list is refreshed.
        this.userLocation = userLocation;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Shop shop = (Shop) getItem(position);
        BaseItemAdapter.ItemViewHolder itemViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_track_layout, null);
            itemViewHolder = new BaseItemAdapter.ItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        } else
            itemViewHolder = (BaseItemAdapter.ItemViewHolder) convertView.getTag();

        final TextView dis = (TextView) itemViewHolder.getRootView().findViewById(R.id.dis);
        RatingBar rb = (RatingBar) itemViewHolder.getRootView().findViewById(R.id.star_view);
        TextView tvClose = (TextView) itemViewHolder.getRootView().findViewById(R.id.rest_tv);
        itemViewHolder.getTitleText().setText(shop.getName());
        if (!TextUtils.isEmpty(shop.getDiscount())) {
            itemViewHolder.getContentText().setText(shop.getDiscount() + "折");
        } else {
            itemViewHolder.getContentText().setText("");
        }
        itemViewHolder.getPriceText().setText(shop.getMain_category());
        itemViewHolder.getSubtitleText().setText(shop.getSign());
        // A non-numeric star level throws; zero or a negative value shows 5 stars, while any
        // positive value shows as given.
        if (Float.parseFloat(shop.getStar_level()) > 0)
            rb.setRating(Float.parseFloat(shop.getStar_level()));
        else
            rb.setRating(5);

        // The box toggles its own checked look on click, and this keeps the bean's flag in step;
        // setChecked does not fire click listeners, so binding cannot flip the flag.
        itemViewHolder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shop.setCheck(!shop.isCheck());
            }
        });
        // Restores the bean's state on every bind, so a recycled row does not show the previous
        // shop's tick.
        itemViewHolder.getCheckBox().setChecked(shop.isCheck());
        if (checkMode)
            itemViewHolder.getCheckBox().setVisibility(View.VISIBLE);
        else
            itemViewHolder.getCheckBox().setVisibility(View.GONE);
        Glide.with(context)
                .load(shop.getIcon())
                .transform(new BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
                .placeholder(R.mipmap.network)
                .into(itemViewHolder.getFirstImage());
        // Status "0" shows the rest label; the status must be non-null.
        if (shop.getBusiness_status().equals("0"))
            tvClose.setVisibility(View.VISIBLE);
        else
            tvClose.setVisibility(View.GONE);
        shopLocation = new LatLng(Double.parseDouble(shop.getAddress().getLatitude()), Double.parseDouble(shop.getAddress().getLongitude()));

        // Zero latitude is treated as an unknown shop position, as is a null user position.
        if (userLocation != null && shopLocation.latitude != 0) {
            float dist = AMapUtils.calculateLineDistance(userLocation, shopLocation);
            float distance = Float.parseFloat(distanceFormat.format(dist));
            // Example: 999.96 rounds to 1000.0, which is not below 1000, so it is shown in km;
            // 999.94 rounds to 999.9 and shows as "999.9m".
            if (distance < 1000) {
                dis.setText(distance + "m");
            } else
                dis.setText(WebConstants.distanceFormat.format(distance / 1000) + "km");
        } else
            dis.setText(context.getString(R.string.un_know));
        return convertView;
    }

}
