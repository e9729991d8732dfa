/*
 * Binds newbie coupon entries to list rows, one row per coupon in the caller's list, and reuses
 * row views through a holder kept in each view's tag. Each row takes a discount or cash look from
 * the coupon's kind, and a threshold text from its fill value.
 */
package com.selnovia.wanyemarket.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

import java.util.List;

public class NewbieCouponAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, so later edits to it appear once the adapter is told
     * to redraw.
     */
    private List<NewbieCoupon> coupons;

    public NewbieCouponAdapter(Context context, List<NewbieCoupon> coupons) {
        this.inflater = LayoutInflater.from(context);
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    /**
     * This only swaps the reference and triggers no redraw, so notifyDataSetChanged has to follow.
     */
    public void setCoupons(List<NewbieCoupon> coupons){
        this.coupons=coupons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView = inflater.inflate(R.layout.item_newbie_coupon,parent, false);
            holder = new ViewHolder();
            holder.conditionText = (TextView) convertView.findViewById(R.id.tv_coupon_condition);
            holder.numberText = (TextView) convertView.findViewById(R.id.tv_coupon_number);
            holder.unitText = (TextView) convertView.findViewById(R.id.tv_coupon_text);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_item_coupon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewbieCoupon coupon =coupons.get(position);
        // Kind "2" picks the discount style, which shows the discount figure with the 折 suffix.
        // Any other kind gets the cash style, with the amount in yuan. Kind and fill value must
        // not be null, because equals is called on them.
        if (coupon.getKind().equals("2")) {
            holder.layout.setBackgroundResource(R.drawable.zkbj);
            holder.numberText.setText(coupon.getZhe());
            holder.unitText.setText("折优惠券");

        } else {
            holder.layout.setBackgroundResource(R.drawable.xjbj);
            holder.numberText.setText(coupon.getValue());
            holder.unitText.setText("元优惠券");

        }
        // "0" means there is no minimum spend. Otherwise a fill value of "100" gives "满100可用",
        // meaning the coupon is usable once the order reaches 100.
        if (coupon.getFill_value().equals("0")) {
            holder.conditionText.setText("无门槛");
        } else {
            holder.conditionText.setText("满" + coupon.getFill_value()+ "可用");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView conditionText;
        TextView numberText;
        TextView unitText;
        RelativeLayout layout;
    }

}
