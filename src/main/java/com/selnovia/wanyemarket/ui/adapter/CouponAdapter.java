/*
 * Shows one row per coupon, with its amount or discount, the minimum-spend condition, the goods it
 * covers and the date. The mode passed to the constructor picks one of two layouts. Mode 2 hides
 * the check box and shows the coupon's reason. Any other mode shows a check box whose clicks flip
 * the bean's checked flag and report the position and new state to the OnCheckChangedListener.
 * That listener must be set through setListener before the first click.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CouponBean;

import java.util.List;

public class CouponAdapter extends BaseItemAdapter {

    private OnCheckChangedListener listener;
    /**
     * Fixed for the adapter's lifetime; every row is bound with the same branch, so recycled rows
     * never mix the two layouts.
     */
    private int mode;

    public CouponAdapter(Context context, List<?> list, int mode) {
        super(context, list);
        this.mode = mode;
    }

    public void setListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    /**
     * View.setBackground, used for the coupon background, exists only from API 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CouponBean couponBean = (CouponBean) getItem(position);
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupon_fragment_item, null);
            itemViewHolder = new ItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        } else
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        RelativeLayout rl_bj = (RelativeLayout) itemViewHolder.getRootView().findViewById(R.id.rl_bj);
        TextView tv_money = (TextView) itemViewHolder.getRootView().findViewById(R.id.tv_money);
        TextView tv_quan_money = (TextView) itemViewHolder.getRootView().findViewById(R.id.tv_quan_money);
        TextView tv_tiaojian = (TextView) itemViewHolder.getRootView().findViewById(R.id.tv_tiaojian);
        TextView tv_good_names = (TextView) itemViewHolder.getRootView().findViewById(R.id.tv_good_names);
        TextView tv_time = (TextView) itemViewHolder.getRootView().findViewById(R.id.tv_time);
        final CheckBox checkBox1 = (CheckBox) itemViewHolder.getRootView().findViewById(R.id.checkBox1);
        // When the category name is empty, a fixed fallback text fills the format string;
        // getClassA must be non-null.
        tv_good_names.setText(context.getString(R.string.order_coupon_goods__s, TextUtils.isEmpty(couponBean.getClassA().getName()) ? "全品" : couponBean.getClassA().getName()));
        tv_time.setText(couponBean.getDate());
        String kind = couponBean.getKind();
        // Kind "1" shows the cash value and kind "2" shows the discount figure, each with its own
        // background; any other kind leaves these three views as they were.
        if ("1".equals(kind)) {
            rl_bj.setBackground(context.getResources().getDrawable(R.mipmap.xjbj));
            tv_money.setText(couponBean.getValue());
            tv_quan_money.setText("元优惠券");
        } else if ("2".equals(kind)) {
            rl_bj.setBackground(context.getResources().getDrawable(R.mipmap.zkbj));
            tv_money.setText(couponBean.getZhe());
            tv_quan_money.setText("折优惠券");
        }
        // Fill value must be a number string such as "99" or "99.5", otherwise parseFloat throws.
        // Zero means no minimum spend.
        if (Float.parseFloat(couponBean.getFill_value()) != 0) {
            tv_tiaojian.setText(context.getString(R.string.order_coupon_fill_1_s, couponBean.getFill_value()));
        } else {
            tv_tiaojian.setText("     无门槛");
        }

        // The same holder views are used in both modes; which ones show depends only on mode.
        if (mode == 2) {
            checkBox1.setVisibility(View.GONE);
            itemViewHolder.getRootView().findViewById(R.id.tv_reason).setVisibility(View.VISIBLE);
            ((TextView) itemViewHolder.getRootView().findViewById(R.id.tv_reason)).setText(couponBean.getReason());
        } else {
            // The tip and the icon are visible only while the coupon is not selectable, and they
            // turn invisible once isSelected is true.
            itemViewHolder.getRootView().findViewById(R.id.tv_tip).setVisibility(couponBean.isSelected() ? View.INVISIBLE : View.VISIBLE);
            itemViewHolder.getRootView().findViewById(R.id.iv_rec).setVisibility(couponBean.isSelected() ? View.INVISIBLE : View.VISIBLE);
            // The box can be clicked only when the coupon is selectable; setChecked restores the
            // stored state on recycled rows.
            checkBox1.setEnabled(couponBean.isSelected());
            checkBox1.setChecked(couponBean.isChecked());
            checkBox1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean is the source of truth: the flag is flipped first, and then the box
                    // is set from it, so the view and the data agree.
                    couponBean.setChecked(!couponBean.isChecked());
                    checkBox1.setChecked(couponBean.isChecked());
                    // The listener gets the row position and the new checked state; a null
                    // listener throws here.
                    listener.onCheckChanged(position, checkBox1.isChecked());
                }
            });

        }
        return convertView;
    }

    /**
     * Callback for check box clicks; it is called only from rows bound outside mode 2.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged(int position, boolean checked);
    }
}
