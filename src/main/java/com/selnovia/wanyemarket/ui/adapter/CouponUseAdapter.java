/*
 * Binds each CouponBean to a coupon card showing the applicable goods, its cash or discount value,
 * its spend threshold, the grabbed percentage and its date. The state text follows is_expired:
 * expired and used coupons get a label that cannot be clicked. Any other value gets a use label
 * and a tap handler that passes only the row position to the listener set with setClickListener.
 * Rows are recycled through an ItemViewHolder kept as the view tag, and the child views are looked
 * up again on every bind.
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

import java.util.List;

public class CouponUseAdapter extends BaseItemAdapter {
    /**
     * getView reassigns these child-view fields on each call, so they refer to the views of the
     * row bound last.
     */
    private RelativeLayout rlBackground;
    private TextView moneyView;
    private TextView quanMoneyView;
    private TextView conditionView;
    private TextView goodNamesView;
    private TextView newTagView;
    private TextView timeView;
    private TextView stateView;
    private TextView progressView;
    private TextView qiangGuangView;
    private ImageView yqgImage;
    /**
     * getView overwrites this with the bound row's bean on every call.
     */
    private CouponBean coupon;

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public CouponUseAdapter(Context context, List<?> list) {
        super(context, list);
    }

    /**
     * The annotation covers setBackground, which needs API level 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast throws ClassCastException if the list holds anything other than CouponBean.
        coupon = (CouponBean) getItem(position);

        ItemViewHolder viewHolder;
        // A layout is inflated only when the ListView offers no recycled row. Its holder is then
        // stored as the tag, so later binds of that row can read it back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quan_goods_details, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        rlBackground = (RelativeLayout) viewHolder.rootView.findViewById(R.id.rl_bj);
        moneyView = (TextView) viewHolder.rootView.findViewById(R.id.tv_money);
        quanMoneyView = (TextView) viewHolder.rootView.findViewById(R.id.tv_quan_money);
        conditionView = (TextView) viewHolder.rootView.findViewById(R.id.tv_tiaojian);
        goodNamesView = (TextView) viewHolder.rootView.findViewById(R.id.tv_good_names);
        newTagView = (TextView) viewHolder.rootView.findViewById(R.id.tv_is_new);
        timeView = (TextView) viewHolder.rootView.findViewById(R.id.tv_time);
        stateView = (TextView) viewHolder.rootView.findViewById(R.id.tv_state);
        progressView = (TextView) viewHolder.rootView.findViewById(R.id.tv_progress);
        qiangGuangView = (TextView) viewHolder.rootView.findViewById(R.id.tv_qiang_guang);
        yqgImage = (ImageView) viewHolder.rootView.findViewById(R.id.iv_yqg);

        // getClassA() must not return null. A null or empty name shows the ALLUSE string instead
        // of a class-specific label.
        if (TextUtils.isEmpty(coupon.getClassA().getName())) {
            goodNamesView.setText(context.getString(R.string.ALLUSE));
        } else {
            goodNamesView.setText(coupon.getClassA().getName() + "类商品可用");
        }


        // An is_expired of "1" shows 已过期 (expired) and "2" shows 已使用 (used), and neither can be
        // clicked. Any other value shows 立即使用 (use now), including null, because equals is called
        // on the literal.
        if ("1".equals(coupon.getIs_expired())) {
            stateView.setText("已过期");
            // Turning clickable off stops touch clicks even when the recycled row still carries a
            // listener from an earlier bind.
            stateView.setClickable(false);
        } else if ("2".equals(coupon.getIs_expired())) {
            stateView.setText("已使用");
            stateView.setClickable(false);
        } else {
            stateView.setText("立即使用");
            // Makes a recycled row clickable again after an expired or used coupon turned clicking
            // off.
            stateView.setClickable(true);
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time and the tap is ignored while it is null.
                    // Only the position is passed, so the receiver has to look up the coupon
                    // itself.
                    if (clickListener != null) {
                        clickListener.onCouponUse(position);
                    }
                }
            });
        }

        // Type "1" shows the new tag and "2" hides it. Other values keep the recycled row's
        // visibility.
        String type = coupon.getType();
        if ("1".equals(type)) {
            newTagView.setVisibility(View.VISIBLE);
        } else if ("2".equals(type)) {
            newTagView.setVisibility(View.GONE);
        }

        // Kind "1" shows the cash value on xjbj and kind "2" shows getZhe() on zkbj. Any other
        // kind leaves the recycled row's background and texts. A fill_value that parses to zero
        // shows 无门槛, otherwise "30" becomes 满30可用, and a non-numeric fill_value throws.
        String kind = coupon.getKind();
        if ("1".equals(kind)) {
            rlBackground.setBackground(context.getResources().getDrawable(R.mipmap.xjbj));
            moneyView.setText(coupon.getValue() + "");
            quanMoneyView.setText("元优惠券");
            //不等于0是满额可用
            if (Float.parseFloat(coupon.getFill_value()) != 0) {
                conditionView.setText("满" + coupon.getFill_value() + "可用");
            } else {
                //不使用门槛
                conditionView.setText("无门槛");
            }

        } else if ("2".equals(kind)) {
            rlBackground.setBackground(context.getResources().getDrawable(R.mipmap.zkbj));
            moneyView.setText(coupon.getZhe());
            quanMoneyView.setText("折优惠券");
            //不等于0是满额可用
            if (Float.parseFloat(coupon.getFill_value()) != 0) {
                conditionView.setText("满" + coupon.getFill_value() + "可用");
            } else {
                //不使用门槛
                conditionView.setText("无门槛");
            }

        }

        // Throws if either count is not an integer; a zero all_coupon shows 0 percent. For example,
        // 45 of 60 gives 75 percent, and integer division truncates.
        int allCount = Integer.parseInt(coupon.getAll_coupon());
        int haveCount = Integer.parseInt(coupon.getHave_coupon());
        int progress = allCount == 0 ? 0 : haveCount * 100 / allCount;
        progressView.setText("已抢" + String.valueOf(progress) + "%");

        timeView.setText(coupon.getDate());


        return convertView;
    }

    /**
     * Public and may be null; while it is null, the use label does nothing when tapped.
     */
    public OnCouponUseClickListener clickListener;

    public void setClickListener(OnCouponUseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives only the adapter position of the coupon whose use label was tapped.
     */
    public interface OnCouponUseClickListener {
        void onCouponUse(int position);
    }

}
