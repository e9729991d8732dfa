package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;

import java.util.List;

/**
 * Coupons of a good in the detail page's coupon popup. A tap on a row's action text ("立即领取"
 * or "去使用") reports the row position to the listener.
 */
public class CouponAdapter2 extends BaseItemAdapter {

    private OnActionClickListener actionClickListener;

    public CouponAdapter2(Context context, List<Good.Coupeans> coupons) {
        super(context, coupons);
    }

    public void setOnActionClickListener(OnActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Good.Coupeans coupeans = (Good.Coupeans) getItem(position);
        ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_good_detail_coupon, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        View root = viewHolder.getRootView();
        ImageView receivedImage = (ImageView) root.findViewById(R.id.iv_yqg);
        RelativeLayout container = (RelativeLayout) root.findViewById(R.id.rl_bj);
        TextView moneyText = (TextView) root.findViewById(R.id.tv_money);
        TextView quanMoneyText = (TextView) root.findViewById(R.id.tv_quan_money);
        TextView conditionText = (TextView) root.findViewById(R.id.tv_tiaojian);
        TextView goodsNameText = (TextView) root.findViewById(R.id.tv_good_names);
        TextView newTagText = (TextView) root.findViewById(R.id.tv_is_new);
        TextView timeText = (TextView) root.findViewById(R.id.tv_time);
        TextView stateText = (TextView) root.findViewById(R.id.tv_state);

        // getClassA() must not be null; an empty class name means the coupon applies to all goods.
        if (TextUtils.isEmpty(coupeans.getClassA().getName())) {
            goodsNameText.setText(context.getString(R.string.ALLUSE));
        } else {
            goodsNameText.setText(coupeans.getClassA().getName() + "类" + "商品可用");
        }

        // "0" means not yet claimed; anything else shows the claimed badge.
        if ("0".equals(coupeans.getIsReceive())) {
            stateText.setText("立即领取");
            receivedImage.setVisibility(View.GONE);
        } else {
            stateText.setText("去使用");
            receivedImage.setVisibility(View.VISIBLE);
        }

        // Type "1" is a newcomer coupon.
        newTagText.setVisibility("1".equals(coupeans.getType()) ? View.VISIBLE : View.GONE);

        // Kind "1" is a cash coupon showing its value, kind "2" a discount coupon showing zhe.
        if ("2".equals(coupeans.getKind())) {
            container.setBackgroundResource(R.mipmap.zkbj);
            moneyText.setText(coupeans.getZhe());
            quanMoneyText.setText("折优惠券");
        } else {
            container.setBackgroundResource(R.mipmap.xjbj);
            moneyText.setText(coupeans.getValue());
            quanMoneyText.setText("元优惠券");
        }
        // A zero fill value means no minimum spend. It must parse as a number.
        if (Float.parseFloat(coupeans.getFill_value()) != 0) {
            conditionText.setText("满" + coupeans.getFill_value() + "可用");
        } else {
            conditionText.setText("无门槛");
        }
        timeText.setText(coupeans.getDate());

        // The listener is read at tap time, so one set after binding still gets the click.
        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    actionClickListener.onActionClick(position);
                }
            }
        });
        return convertView;
    }

    public interface OnActionClickListener {
        void onActionClick(int position);
    }
}
