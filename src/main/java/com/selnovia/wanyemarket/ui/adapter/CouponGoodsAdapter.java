/*
 * Renders each Good.Coupeans item as a coupon card showing which goods it applies to, whether it
 * has been claimed, an optional new tag, a cash or discount amount with its spending threshold, a
 * claimed percentage and a date. Every getView call looks the child views up again from the
 * holder's root view and stores them in instance fields, so those fields refer only to the row
 * bound most recently. The rows are cast to Good.Coupeans, while the listener interface is
 * declared with CouponBean.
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
import com.selnovia.wanyemarket.bean.CouponBean;
import com.selnovia.wanyemarket.bean.Good;

import java.util.List;

public class CouponGoodsAdapter extends BaseItemAdapter {
    private RelativeLayout container;
    private TextView moneyText, quanMoneyText, conditionText, goodsNameText, newTagText, timeText,stateText;
    private TextView progressText,grabText;
    public OnCouponGrabListener listener;
    private ImageView image;

    public CouponGoodsAdapter(Context context, List<?> list) {
        super(context, list);

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The list given to the constructor must hold Good.Coupeans; any other element type fails
        // this cast with ClassCastException.
        final Good.Coupeans couponBean =(Good.Coupeans) getItem(position);
        final ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quan_goods_detail, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // These lookups also run for recycled rows, so each field points at the views of the row
        // now being bound.
        container = (RelativeLayout) viewHolder.rootView.findViewById(R.id.rl_bj);
        moneyText = (TextView) viewHolder.rootView.findViewById(R.id.tv_money);
        quanMoneyText = (TextView) viewHolder.rootView.findViewById(R.id.tv_quan_money);
        conditionText = (TextView) viewHolder.rootView.findViewById(R.id.tv_tiaojian);
        goodsNameText = (TextView) viewHolder.rootView.findViewById(R.id.tv_good_names);
        newTagText = (TextView) viewHolder.rootView.findViewById(R.id.tv_is_new);
        timeText = (TextView) viewHolder.rootView.findViewById(R.id.tv_time);
        stateText=(TextView)viewHolder.rootView.findViewById(R.id.tv_state);
        progressText = (TextView) viewHolder.rootView.findViewById(R.id.tv_progress);
        grabText = (TextView) viewHolder.rootView.findViewById(R.id.tv_qiang_guang);
        image=(ImageView)viewHolder.rootView.findViewById(R.id.iv_yqg);

        // A null or empty class name means the coupon applies to all goods and shows the ALLUSE
        // string; getClassA() itself must not be null.
        if (TextUtils.isEmpty(couponBean.getClassA().getName())) {
            goodsNameText.setText(context.getString(R.string.ALLUSE));
        } else {
            goodsNameText.setText(couponBean.getClassA().getName()+"类可用");
        }
        // An isReceive of "0" means not yet claimed: the claim text shows and the iv_yqg image is
        // hidden. Any other integer shows the use text and the image, and a non-numeric value
        // throws NumberFormatException.
        if(Integer.parseInt(couponBean.getIsReceive())==0){
            stateText.setText("立即领取");
            image.setVisibility(View.GONE);
        }else{
            stateText.setText("去使用");
            image.setVisibility(View.VISIBLE);
        }

        String type = couponBean.getType();
        // Type "2" makes the tag INVISIBLE but keeps its space; any type other than "1" or "2"
        // leaves the tag as the recycled row last set it.
        if ("1".equals(type)) {

            newTagText.setVisibility(View.VISIBLE);
        } else if ("2".equals(type)) {

            newTagText.setVisibility(View.INVISIBLE);
        }

        String kind = couponBean.getKind();
        if ("1".equals(kind)) {

            // Kind "1" is a cash coupon whose value is shown in yuan; a kind other than "1" or "2"
            // leaves the background, amount and condition from the recycled row.
            container.setBackground(context.getResources().getDrawable(R.mipmap.xjbj));
            moneyText.setText(""+couponBean.getValue());
            quanMoneyText.setText("元优惠券");
            // The threshold is parsed as float for both cash and discount coupons.
            if (Float.parseFloat(couponBean.getFill_value()) != 0) {

                // A threshold such as "50" reads 满50可用 with the string shown as received, while
                // "0" or "0.0" parses to zero and falls through to 无门槛.
                conditionText.setText("  满" + couponBean.getFill_value()+"可用");
            } else {

                conditionText.setText("无门槛");
            }
        } else if ("2".equals(kind)) {

            // Kind "2" is a discount coupon: getZhe() is shown unchanged, followed by the 折 unit
            // text.
            container.setBackground(context.getResources().getDrawable(R.mipmap.zkbj));
            moneyText.setText(couponBean.getZhe());
            quanMoneyText.setText("折优惠券");
            if (Float.parseFloat(couponBean.getFill_value())!= 0) {

                conditionText.setText("满" + couponBean.getFill_value()+"可用");
            } else {

                conditionText.setText("无门槛");
            }
        }

        // Integer division, e.g. 37 of 120 claimed gives 3700/120 = 30%; an all_coupon of "0"
        // shows 0%.
        int allCount = Integer.parseInt(couponBean.getAll_coupon());
        int haveCount = Integer.parseInt(couponBean.getHave_coupon());
        int pro=allCount == 0 ? 0 : (100*haveCount)/allCount;
        progressText.setText("已抢"+String.valueOf(pro)+"%");
        timeText.setText(couponBean.getDate());
        // A new listener replaces the one from this row's previous binding, so the captured
        // position and couponBean always belong to the current item.
        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null){
                }
            }
        });
        return convertView;
    }

    /**
     * Stores the listener in the public field; passing null clears it.
     */
    public void setListener(OnCouponGrabListener listener){

        this.listener = listener;
    }

    /**
     * Callback for a tap on a coupon row, given the row's list position and a CouponBean.
     */
    public interface OnCouponGrabListener{

        void onCouponClick(int position, CouponBean couponBean);
    }
}
