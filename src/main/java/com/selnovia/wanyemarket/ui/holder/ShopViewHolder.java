/*
 * Binds one shop to a list row: icon, open status, name, discount, category, sign, star rating and
 * straight-line distance. The distance runs from the user's position, taken from the host
 * ConsumerUnionActivity, to the shop's address coordinates. It is computed with AMapUtils, rounded
 * to one decimal, and shown in metres below 1000 and in kilometres above. A tap on the row
 * container opens ShopDetailActivity with the shop.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.ui.union.ConsumerUnionActivity;
import com.selnovia.wanyemarket.ui.union.ShopDetailActivity;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ShopViewHolder extends RecyclerView.ViewHolder {

    Context context;

    ImageView icon;
    private final TextView openStatusText;
    TextView distanceText, nameText, discountText, categoryText, signText;
    private final RatingBar ratingBar;
    /**
     * The "0.0" pattern keeps exactly one decimal digit, rounding half-even by default.
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
    private LatLng location;

    View container;

    public ShopViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        icon = (ImageView) itemView.findViewById(R.id.imageView1);
        openStatusText = (TextView) itemView.findViewById(R.id.rest_tv);

        distanceText = (TextView) itemView.findViewById(R.id.dis);
        ratingBar = (RatingBar) itemView.findViewById(R.id.star_view);
        nameText = (TextView) itemView.findViewById(R.id.textView1);
        discountText = (TextView) itemView.findViewById(R.id.textView4);
        categoryText = (TextView) itemView.findViewById(R.id.textView5);
        signText = (TextView) itemView.findViewById(R.id.textView2);
        container = itemView.findViewById(R.id.layout);
    }

    public void bind(final Shop shop, LatLng myLocation) {


        com.bumptech.glide.Glide.with(context).load(shop.getIcon())
                .transform(new RoundedCornersTransform(context, 5))
                .placeholder(R.mipmap.network)
                .into(icon);
        // business_status must be non-null. "0" shows the rest label and any other value hides it,
        // so a recycled row is reset either way.
        if (shop.getBusiness_status().equals("0")) {
            openStatusText.setVisibility(View.VISIBLE);
        } else {
            openStatusText.setVisibility(View.GONE);
        }
        nameText.setText(shop.getName());
        // Discount is shown when non-empty and cleared otherwise, so a recycled row does not keep
        // the previous shop's discount text.
        if (!TextUtils.isEmpty(shop.getDiscount())) {
            discountText.setText(shop.getDiscount() + "折");
        } else {
            discountText.setText("");
        }

        categoryText.setText(shop.getMain_category());
        signText.setText(shop.getSign());
        // star_level must parse as a float or bind throws. A level of 0 or below shows a full
        // five-star rating instead.
        if (Float.parseFloat(shop.getStar_level()) > 0) {
            ratingBar.setRating(Float.parseFloat(shop.getStar_level()));
        } else {
            ratingBar.setRating(5);
        }
        // Latitude and longitude arrive as strings and must parse as doubles.
        location = new LatLng(Double.parseDouble(shop.getAddress().getLatitude()), Double.parseDouble(shop.getAddress().getLongitude()));
        // The cast requires the row to live inside ConsumerUnionActivity, and any other host
        // throws ClassCastException. The user's position is read from that activity on each bind.
        LatLng myPosition = ((ConsumerUnionActivity) context).getMyLocation();
        // A null own position, or a shop latitude of exactly 0, falls back to the unknown-distance
        // string.
        if (myPosition != null && location.latitude != 0) {
            // Rounds to one decimal through a format and parse, for example 856.47 becomes 856.5
            // and prints as "856.5m". The format always writes a decimal point, so the parse works
            // under any locale.
            float distance = Float.parseFloat(distanceFormat.format(AMapUtils.calculateLineDistance(myPosition, location)));
            // Below 1000 the rounded value prints with an "m" suffix. From 1000 up it is divided
            // into kilometres, so 2345.6 becomes 2.3456 before ratioFormat formats it and "km" is
            // appended.
            if (distance < 1000) {
                distanceText.setText(distance + "m");
            } else {
                String dis = WebConstants.ratioFormat.format(distance / 1000);
                distanceText.setText(dis + "km");
            }
        } else {
            distanceText.setText(context.getString(R.string.un_know));
        }

        // The listener goes on the inner layout view rather than the whole item view, and it
        // captures this bind's shop.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ShopDetailActivity.class).putExtra(Shop.class.getName(), shop));
            }
        });
    }

}
