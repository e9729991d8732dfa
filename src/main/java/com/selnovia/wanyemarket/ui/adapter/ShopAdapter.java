/*
 * Shop list rows showing name, discount, main category, sign, star rating, icon, a closed marker
 * and the straight-line distance from the user. setUserLocation supplies the user's position. Each
 * bind parses the shop's coordinates and star level from strings and uses AMapUtils to compute the
 * distance. Without a user location, or with a shop latitude of 0, the row shows the unknown text.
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
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ShopAdapter extends BaseItemAdapter {
    /**
     * Scratch value overwritten on every getView call; it only carries the current row's
     * coordinates into the distance step.
     */
    private LatLng shopLatLng;
    /**
     * Keeps one decimal place. Locale.US forces a '.' separator so Float.parseFloat can read the
     * formatted text back.
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
    private LatLng userLocation;

    public void setUserLocation(LatLng userLocation) {
        this.userLocation = userLocation;
    }

    public ShopAdapter(Context context, List<? extends Object> items) {
        super(context, items);

    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Shop item = (Shop) getItem(i);
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.consumer_item_shop, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // These three views are not cached by the holder, so they are looked up by id on every
        // bind.
        TextView dis = (TextView) holder.getRootView().findViewById(R.id.dis);
       RatingBar rating = (RatingBar) holder.getRootView().findViewById(R.id.star_view);
        TextView rest = (TextView) holder.getRootView().findViewById(R.id.rest_tv);
        holder.getTitleText().setText(item.getName()); //商家名称
        // An empty discount clears the recycled row's previous content text.
        if (!TextUtils.isEmpty(item.getDiscount())) {
            holder.getContentText().setText(item.getDiscount() + "折");
        }else {
            holder.getContentText().setText("");
        }
        holder.getPriceText().setText(item.getMain_category());
        holder.getSubtitleText().setText(item.getSign()); //商家标签
        // A star level of 0 or below shows a full 5 stars. The string must be numeric, or
        // parseFloat throws.
        if (Float.parseFloat(item.getStar_level())>0) {
            rating.setRating(Float.parseFloat(item.getStar_level())); //星级
        }else {
            rating.setRating(5f); //星级
        }
        Glide.with(context).load(item.getIcon()).transform(new BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).placeholder(R.mipmap.network).into(holder.getFirstImage());
        // A business_status of "0" shows the closed marker; any other value hides it, which also
        // resets recycled rows.
        if (item.getBusiness_status().equals("0")){
            rest.setVisibility(View.VISIBLE);
        }else {
            rest.setVisibility(View.GONE);
        }
        shopLatLng = new LatLng(Double.parseDouble(item.getAddress().getLatitude()), Double.parseDouble(item.getAddress().getLongitude()));

        // A shop latitude of exactly 0 is treated the same as having no user location.
        if (userLocation!=null&&shopLatLng.latitude!=0) {
        // The metre distance is rounded to one decimal through the formatter and parsed back. For
        // example, 523.44 becomes 523.4 and shows "523.4m", while 1234.56 becomes 1234.6, which is
        // 1000 or more, so 1.2346 is passed to ratioFormat with a "km" suffix.
        float distance= Float.parseFloat(distanceFormat.format(AMapUtils.calculateLineDistance(userLocation, shopLatLng)));
            if (distance<1000) {
                dis.setText(distance + "m");
            }else {
                    dis.setText(WebConstants.ratioFormat.format(distance / 1000) + "km");
            }
        }else {
            dis.setText(context.getString(R.string.un_know));
        }
        return convertView;
    }
}
