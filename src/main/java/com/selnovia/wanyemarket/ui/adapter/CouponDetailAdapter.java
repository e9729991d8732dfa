/*
 * Binds one CouponBean per list row into a recycled coupon card showing the goods it applies to,
 * whether it has been claimed, its cash or discount face value, its spend threshold, the share of
 * its stock already grabbed and its date. getView gets the row's bean through getItem and reuses
 * the ItemViewHolder stored in the row's tag. It then looks up each child view and fills it from
 * the bean. A tap on the state text sends the position and bean to the listener given through
 * setClickListener; the listener is read at tap time, so it can be set before or after rows are
 * drawn.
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

public class CouponDetailAdapter extends BaseItemAdapter {
    /**
     * These child-view fields are overwritten on every getView call, so between calls they point
     * at the views of the row bound most recently.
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
     * getView replaces this with each bound row's bean, so a value given through setCoupon lasts
     * only until the next bind.
     */
    private CouponBean coupon;

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public CouponDetailAdapter(Context context, List<?> list) {
        super(context, list);
    }

    /**
     * setBackground needs API level 16 (JELLY_BEAN), which this annotation declares.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getItem comes from BaseItemAdapter, and the cast throws ClassCastException if the list
        // holds anything other than CouponBean.
        coupon = (CouponBean) getItem(position);

        ItemViewHolder viewHolder;
        // With no recycled row, the layout is inflated and its holder is stored as the tag. A
        // recycled row gets its holder back from the tag, which works because every row this
        // adapter creates carries one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quan_goods_detail, null);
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

        // getClassA() must not return null here. A null or empty name shows the ALLUSE string;
        // otherwise the name gets a suffix saying goods of that class are usable.
        if (TextUtils.isEmpty(coupon.getClassA().getName())) {
            goodNamesView.setText(context.getString(R.string.ALLUSE));
        } else {
            goodNamesView.setText(coupon.getClassA().getName() + "类商品可用");
        }

        //判断优惠券是否已经领取
        if (Integer.parseInt(coupon.getIsReceive()) == 0) {
            // An isReceive of "0" means unclaimed and shows 立即领取 (claim now) with yqgImage hidden.
            // Any other integer shows 去使用 (go use) and shows yqgImage, and a non-integer or null
            // makes parseInt throw.
            stateView.setText("立即领取");
            yqgImage.setVisibility(View.GONE);
        } else {
            stateView.setText("去使用");
            yqgImage.setVisibility(View.VISIBLE);
        }

        // Type "1" shows the new tag and "2" hides it. Any other value leaves the visibility the
        // recycled row already had.
        String type = coupon.getType();
        if ("1".equals(type)) {
            newTagView.setVisibility(View.VISIBLE);
        } else if ("2".equals(type)) {
            newTagView.setVisibility(View.GONE);
        }

        // Kind "1" shows the cash value on the xjbj background, and kind "2" shows getZhe() on the
        // zkbj background. Other kinds leave the background, money and condition text from the
        // recycled row. A fill_value that parses to zero shows 无门槛 (no threshold); otherwise "50"
        // gives 满50可用, here after two leading spaces. A non-numeric fill_value throws
        // NumberFormatException.
        String kind = coupon.getKind();
        if ("1".equals(kind)) {
            rlBackground.setBackground(context.getResources().getDrawable(R.mipmap.xjbj));
            moneyView.setText(coupon.getValue() + "");
            quanMoneyView.setText("元优惠券");
            //不等于0是满额可用
            if (Float.parseFloat(coupon.getFill_value()) != 0) {
                conditionView.setText("  满" + coupon.getFill_value() + "可用");
            } else {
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
                conditionView.setText("无门槛");
            }

        }

        // allCount of zero shows 0 percent. Integer division truncates, so have 1 of
        // all 3 gives 33. haveCount * 100 can overflow past about 21 million claimed.
        int allCount = Integer.parseInt(coupon.getAll_coupon());
        int haveCount = Integer.parseInt(coupon.getHave_coupon());
        int progress = allCount == 0 ? 0 : haveCount * 100 / allCount;
        progressView.setText("已抢" + String.valueOf(progress) + "%");

        timeView.setText(coupon.getDate());

        // A new listener replaces the old one on each bind, so a recycled row reports its current
        // position. It fetches the bean again with getItem at click time rather than using the
        // coupon field, which by then may hold another row's bean.
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCouponUse(position, (CouponBean) getItem(position));
                }
            }
        });
        return convertView;
    }

    /**
     * Public and may be null; while it is null, taps on the state text do nothing.
     */
    public CouponDetailAdapter.OnCouponUseListener clickListener;

    public void setClickListener(CouponDetailAdapter.OnCouponUseListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Called with the tapped row's position and that row's CouponBean.
     */
    public interface OnCouponUseListener {
        void onCouponUse(int position, CouponBean coupon);
    }
}
