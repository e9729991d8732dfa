/*
 * Binds Shop rows into a recycled list row showing the name, discount, main category, sign, star
 * rating, rounded icon, a closed label and the distance. The distance is worked out again on every
 * bind from the location field. A setLocation call therefore shows only once the list redraws,
 * while setData swaps the items through the base adapter and redraws at once. Each row keeps its
 * ItemViewHolder in the view's tag, and every shown field is set on every bind, so a recycled row
 * never keeps another shop's values.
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
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 附近商铺 / 收藏的商铺列表. Each row shows the distance from the location given by setLocation,
 * or the unknown text when there is none.
 */
public class NearbyShopAdapter extends BaseItemAdapter {

    /**
     * Formats with a dot as the decimal separator, whatever the device locale, because the text is
     * read back with Float.parseFloat. A comma separator would make that parse throw
     * NumberFormatException. It also rounds the distance to one decimal.
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Null until setLocation gives one. It is read on each bind, not copied into rows.
     */
    private LatLng location;

    public NearbyShopAdapter(Context context, List<Shop> shops) {
        super(context, shops);
    }

    /**
     * May be null; rows then show the unknown distance. Applies from the next redraw.
     */
    public void setLocation(LatLng location) {
        this.location = location;
    }

    /**
     * Replaces the list and redraws.
     */
    public void setData(List<Shop> shops) {
        setItems(shops);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list passed to the constructor or to setData must hold only Shop objects, or this
        // cast throws.
        Shop shop = (Shop) getItem(position);
        ItemViewHolder holder;
        // A row is inflated only when there is none to reuse. The holder built for it is kept in
        // the tag and read back on later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.consumer_item_shop, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // These three views are found by id on every bind, not through the holder's getters.
        TextView distanceText = (TextView) holder.getRootView().findViewById(R.id.dis);
        RatingBar ratingBar = (RatingBar) holder.getRootView().findViewById(R.id.star_view);
        TextView restText = (TextView) holder.getRootView().findViewById(R.id.rest_tv);

        holder.getTitleText().setText(shop.getName()); //商家名称
        // The discount gets "折" appended, so "8.5" shows as "8.5折". An empty or null discount
        // shows nothing.
        holder.getContentText().setText(TextUtils.isEmpty(shop.getDiscount()) ? "" : shop.getDiscount() + "折");
        holder.getPriceText().setText(shop.getMain_category());
        holder.getSubtitleText().setText(shop.getSign()); //商家标签
        // The collected-shop list carries no star level. An empty level, or 0 or below, shows a
        // full 5 stars; any other value must parse as a float.
        if (!TextUtils.isEmpty(shop.getStar_level()) && Float.parseFloat(shop.getStar_level()) > 0)
            ratingBar.setRating(Float.parseFloat(shop.getStar_level()));
        else
            ratingBar.setRating(5f);
        Glide.with(context).load(shop.getIcon()).placeholder(R.mipmap.network)
                .transform(new RoundedCornerTransform(context, 5)).into(holder.getFirstImage());
        // Business status "0" means closed and shows the rest label.
        restText.setVisibility("0".equals(shop.getBusiness_status()) ? View.VISIBLE : View.GONE);

        // Latitude and longitude must parse as doubles; a latitude of 0 means the shop has no
        // location. Below 1000 m the distance shows in metres, e.g. "523.4m", above in km.
        LatLng shopLatLng = new LatLng(Double.parseDouble(shop.getAddress().getLatitude()), Double.parseDouble(shop.getAddress().getLongitude()));
        if (location != null && shopLatLng.latitude != 0) {
            // The straight-line distance in metres is rounded to one decimal through
            // distanceFormat. For example, 2345.67 becomes "2345.7" and then 2345.7f, which is not
            // below 1000. It is divided to 2.3457 and formatted with WebConstants.ratioFormat
            // before "km".
            float distance = Float.parseFloat(distanceFormat.format(AMapUtils.calculateLineDistance(location, shopLatLng)));
            if (distance < 1000) {
                distanceText.setText(distance + "m");
            } else {
                distanceText.setText(WebConstants.ratioFormat.format(distance / 1000) + "km");
            }
        } else {
            // Reached when no location is set or the shop's latitude is 0.
            distanceText.setText(context.getString(R.string.un_know));
        }
        return convertView;
    }
}
