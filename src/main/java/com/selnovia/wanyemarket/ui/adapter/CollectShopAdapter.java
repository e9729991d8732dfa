/*
 * Renders one list row per shop, showing its name, discount, category, sign, star rating, icon, a
 * closed marker and its straight-line distance from the user. The user position is read from the
 * hosting activity once, in the constructor, and every getView call measures against it. Each
 * getView call inflates a row and tags it with an ItemViewHolder, or reuses the holder tagged on a
 * recycled row. It then sets every field again, so nothing from the shop shown earlier stays
 * visible.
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
import com.selnovia.wanyemarket.ui.union.ConsumerCollectActivity;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class CollectShopAdapter extends BaseItemAdapter {

    /**
     * Fixed US symbols keep the decimal separator a dot, so the formatted text can always be
     * parsed back with Float.parseFloat.
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
    /**
     * Scratch value that each getView call overwrites for the row being bound; it carries nothing
     * between rows.
     */
    private LatLng shopLocation;
    private LatLng userLocation;

    public CollectShopAdapter(Context context, List<? extends Object> list) {
        super(context, list);
        // The context must be a ConsumerCollectActivity or the cast throws ClassCastException; if
        // the location it returns is null, every row shows the unknown-distance text.
        this.userLocation = ((ConsumerCollectActivity)context).getLocation();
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
        if (!TextUtils.isEmpty(shop.getDiscount())) {
            itemViewHolder.getContentText().setText(shop.getDiscount() + "折");
        } else {
            itemViewHolder.getContentText().setText("");
        }
        itemViewHolder.getPriceText().setText(shop.getMain_category());
        itemViewHolder.getSubtitleText().setText(shop.getSign());
        // The star level must be a number string or parseFloat throws; "3.5" shows 3.5 stars,
        // while "0" or a negative value shows the full 5.
        if (Float.parseFloat(shop.getStar_level()) > 0)
            rb.setRating(Float.parseFloat(shop.getStar_level()));
        else
            rb.setRating(5);
        Glide.with(context)
                .load(shop.getIcon())
                .transform(new BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
                .placeholder(R.mipmap.network)
                .into(itemViewHolder.getFirstImage());
        // Status "0" shows the rest label and any other value hides it; the status must be
        // non-null because equals is called on it.
        if (shop.getBusiness_status().equals("0"))
            tvClose.setVisibility(View.VISIBLE);
        else
            tvClose.setVisibility(View.GONE);
        // Both coordinate strings must parse as doubles, otherwise Double.parseDouble throws
        // before the distance text is set.
        shopLocation = new LatLng(Double.parseDouble(shop.getAddress().getLatitude()), Double.parseDouble(shop.getAddress().getLongitude()));



        // A shop latitude of exactly 0 counts as no position, so such a shop shows the unknown
        // text instead of a distance.
        if (userLocation != null && shopLocation.latitude != 0) {
            float dist = AMapUtils.calculateLineDistance(userLocation, shopLocation);
            float distance = Float.parseFloat(distanceFormat.format(dist));
            // Example: 856.34 becomes 856.3 and shows as "856.3m"; 1234.56 becomes 1234.6, and
            // 1.2346 is handed to WebConstants.distanceFormat with a "km" suffix.
            if (distance < 1000) {
                dis.setText(distance + "m");
            } else
                dis.setText(WebConstants.distanceFormat.format(distance / 1000) + "km");
        } else
            dis.setText(context.getString(R.string.un_know));
        return convertView;
    }


}
