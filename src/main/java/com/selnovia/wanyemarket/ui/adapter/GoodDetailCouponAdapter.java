/*
 * Binds Good.Coupeans items to coupon rows on a goods detail screen and passes taps on the state
 * text to an OnCouponClickListener along with the row's position and coupon. Each getView looks
 * the child views up again from the holder's root, keeps them in instance fields, and then fills
 * in the scope, claim state, new tag, cash or discount amount with its threshold, and the date.
 * Because each click reads the listener field only when it fires, the listener can be set before
 * or after rows are bound.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;

import java.util.List;

public class GoodDetailCouponAdapter extends BaseItemAdapter {
    private ImageView image;
    private RelativeLayout container;
    private TextView moneyText, quanMoneyText, conditionText, goodsNameText, newTagText, timeText,stateText;
    /**
     * Holds the claim flag of the most recently bound row only and is overwritten on every
     * getView.
     */
    private String isReceive;

    OnCouponClickListener listener;
    public GoodDetailCouponAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Elements must be Good.Coupeans; anything else throws ClassCastException here.
        final Good.Coupeans coupeans = (Good.Coupeans) getItem(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_good_detail_coupon, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        image=(ImageView) viewHolder.getRootView().findViewById(R.id.iv_yqg);
        container = (RelativeLayout) viewHolder.getRootView().findViewById(R.id.rl_bj);
        moneyText = (TextView) viewHolder.getRootView().findViewById(R.id.tv_money);
        quanMoneyText = (TextView) viewHolder.getRootView().findViewById(R.id.tv_quan_money);
        conditionText = (TextView) viewHolder.getRootView().findViewById(R.id.tv_tiaojian);
        goodsNameText = (TextView) viewHolder.getRootView().findViewById(R.id.tv_good_names);
        newTagText = (TextView) viewHolder.getRootView().findViewById(R.id.tv_is_new);
        timeText = (TextView) viewHolder.getRootView().findViewById(R.id.tv_time);
        stateText=(TextView)viewHolder.getRootView().findViewById(R.id.tv_state);
        // A null or empty class name means the coupon is usable on all goods; otherwise a class
        // named X reads X类商品可用.
        if (TextUtils.isEmpty( coupeans.getClassA().getName())){

            goodsNameText.setText(context.getString(R.string.ALLUSE));
        }else{

            goodsNameText.setText(coupeans.getClassA().getName()+"类"+"商品可用");
        }
        isReceive=coupeans.getIsReceive();
        // "0" means unclaimed and hides the iv_yqg image; any other integer shows the use text and
        // the image, and a non-numeric value throws NumberFormatException.
        if(Integer.parseInt(isReceive)==0){
            stateText.setText("立即领取");
            image.setVisibility(View.GONE);
        }else{
            stateText.setText("去使用");
            image.setVisibility(View.VISIBLE);
        }

        String type = coupeans.getType();
        // Type "2" hides the tag with GONE so it takes no space; any other value leaves the
        // recycled row's visibility unchanged.
        if ("1".equals(type)) {

            newTagText.setVisibility(View.VISIBLE);
        } else if ("2".equals(type)) {

            newTagText.setVisibility(View.GONE);
        }

        String kind = coupeans.getKind();
        // Cash coupons ("1") parse the threshold as float, e.g. "10.5"; discount coupons ("2") do
        // the same.
        if ("1".equals(kind)) {

            // Cash coupon: the xjbj background, with the value shown as a yuan amount.
            container.setBackground(context.getResources().getDrawable(R.mipmap.xjbj));
            moneyText.setText(""+coupeans.getValue());
            quanMoneyText.setText("元优惠券");
            // A zero threshold such as "0" or "0.00" shows 无门槛; a non-numeric value throws
            // NumberFormatException.
            if (Float.parseFloat(coupeans.getFill_value()) != 0) {

                conditionText.setText("满" + coupeans.getFill_value()+"可用");
            } else {

                conditionText.setText("无门槛");
            }
        } else if ("2".equals(kind)) {

            // Discount coupon: the zkbj background, with getZhe() shown as given.
            container.setBackground(context.getResources().getDrawable(R.mipmap.zkbj));
            moneyText.setText(coupeans.getZhe());
            quanMoneyText.setText("折优惠券");
            if (Float.parseFloat(coupeans.getFill_value())!= 0) {

                conditionText.setText("满" + coupeans.getFill_value()+"可用");
            } else {

                conditionText.setText("无门槛");
            }
        }

        timeText.setText(coupeans.getDate());
        // The listener is replaced on every bind so a recycled row reports its current position
        // and coupon.
        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onCouponClick(position, coupeans);
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces any previous listener; passing null makes taps do nothing.
     */
    public void setListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row's position and the same Good.Coupeans object that row displays.
     */
    public interface OnCouponClickListener {
        void onCouponClick(int position, Good.Coupeans coupean);
    }
}
