/*
 * Renders CouponBean items as newbie coupon cards: kind "2" shows a discount figure and every
 * other kind a cash value. The threshold line reads 无门槛 only for a fill value of exactly "0". The
 * child views are fetched again from the holder root on each bind and kept in instance fields.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CouponBean;

import java.util.List;

public class NewbieCouponAdapter extends BaseItemAdapter {

    private TextView numberText, conditionText, unitText;
    private RelativeLayout container;

    public NewbieCouponAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponBean couponBean = (CouponBean) getItem(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_newbie_coupon, null);
            viewHolder = new ItemViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        conditionText = (TextView) viewHolder.getRootView().findViewById(R.id.tv_coupon_condition);
        numberText = (TextView) viewHolder.getRootView().findViewById(R.id.tv_coupon_number);
        unitText = (TextView) viewHolder.getRootView().findViewById(R.id.tv_coupon_text);
        container = (RelativeLayout) viewHolder.getRootView().findViewById(R.id.rl_item_coupon);
        // getKind() is used without a null check, so a null kind throws; any value other than "2",
        // including unknown ones, gets the cash style.
        if(couponBean.getKind().equals("2")){

            container.setBackgroundResource(R.drawable.zkbj);
            numberText.setText(couponBean.getZhe());
            unitText.setText("折优惠券");
        }else{

            container.setBackgroundResource(R.drawable.xjbj);
            numberText.setText(couponBean.getValue());
            unitText.setText("元优惠券");
        }
        // This is an exact string comparison, so "0" gives 无门槛 but "0.00" gives 满0.00可用, and a
        // null fill value throws NullPointerException.
        if(couponBean.getFill_value().equals("0")){

            conditionText.setText("无门槛");
        }else{

            conditionText.setText("满"+couponBean.getFill_value()+"可用");
        }

        return convertView;
    }
}
