/*
 * Binds a list of Good items to after-sale rows, each with an image, name, refund quantity and
 * optional price, and lets the user step the refund quantity down or up with two buttons. getView
 * builds or reuses a view holder, fills it from the Good, and attaches click listeners. Each
 * listener changes the Good's refund_sum in place, redraws only the count and price through
 * refreshItemViews, then tells the OnRefundChangeListener if one is set. The quantity is held
 * between 1 and the Good's buy_sum, and a press past either end shows a toast through the context,
 * which must therefore be a Base.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

import java.util.List;

public class ApplyAfterSaleAdapter extends BaseItemAdapter {

    /**
     * Fixed at construction; when false the price view is never written by this adapter.
     */
    private boolean showPrice;
    /**
     * Holds the refund_sum of the row most recently bound by getView; the click handlers read the
     * Good itself, not this field.
     */
    private int refundSum;
    /**
     * Applied to both stepper buttons of a row when it is bound, so changing it affects rows on
     * screen only once they are bound again.
     */
    private boolean buttonsEnabled=true;
    public OnItemCountListener itemCountListener;
    public void setButtonsEnabled(boolean enabled)
    {
        this.buttonsEnabled=enabled;
    }
    /**
     * Optional; when null, a press still updates the Good and the row but no one is told.
     */
    private OnRefundChangeListener refundChangeListener;

    public void setRefundChangeListener(OnRefundChangeListener listener)
    {
        refundChangeListener=listener;
    }

    public ApplyAfterSaleAdapter(Context context, List<?> datas,boolean showPrice) {
        super(context, datas);
        this.showPrice=showPrice;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ApplyAfterSaleViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_applyafter_sale, null);
            viewHolder = new ApplyAfterSaleViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvRefundSum = (TextView) view.findViewById(R.id.editText1);
            viewHolder.ivSale = (ImageView) view.findViewById(R.id.iv_apply_sale);
            viewHolder.tvRefund = (TextView) view.findViewById(R.id.tv_tui);
            viewHolder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.btnMinus = (Button) view.findViewById(R.id.button2);
            viewHolder.btnAdd = (Button) view.findViewById(R.id.button3);
            // Keeping the holder in the tag lets a recycled view skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ApplyAfterSaleViewHolder) view.getTag();
        }

        final Good good = (Good) getItem(i);
        // The Good's refund_sum is the value shown, copied here into both the count field and the
        // refund label.
        refundSum =good.getRefund_sum();
        viewHolder.tvRefundSum.setText(""+refundSum);
        if (showPrice) {
            // Float.parseFloat throws NumberFormatException if the buy price string is not a
            // number.
            viewHolder.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.red_deep));
            // Price shows buy price times refund quantity, e.g. "12.5" times 3 gives 37.5.
            viewHolder.tvPrice.setText(context.getString(R.string.order_goods_price_1_s, WebConstants.priceFormat.format(
                    Float.parseFloat(good.getBuy_price()) * good.getRefund_sum())));
        }
        Glide.with(context).load(good.getImg())
                .placeholder(R.mipmap.network)
                .transform(new RoundedCornerTransform(context, 2))
                .into(viewHolder.ivSale);

        viewHolder.tvName.setText(good.getName());
        // This label is set only here, since refreshItemViews does not touch it, so after a press
        // it shows the bound value until the row is bound again.
        viewHolder.tvRefund.setText(context.getString(R.string.order_refund_1_s, refundSum));

        viewHolder.btnMinus.setEnabled(buttonsEnabled);
        viewHolder.btnAdd.setEnabled(buttonsEnabled);

        //在这里设置或修改gooddetail
        final ApplyAfterSaleViewHolder holder=viewHolder;
        // Listeners are replaced on every bind, so a recycled view's buttons act on the Good of
        // its current position, captured as the final good.
        viewHolder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int newSum = good.getRefund_sum() - 1;
                // 1 is the floor: with refund_sum 1 a press computes 0, shows a toast and leaves
                // the Good unchanged.
                if (newSum < 1) {
                    ((Base) context).showToast(context.getString(R.string.ORDER_REFUND_ONE_ATLEAST));
                } else {
                    // The listener runs after the count is changed, as with the add button.
                    good.setRefund_sum(newSum);
                    refreshItemViews(holder,good);
                    if(refundChangeListener!=null)
                        refundChangeListener.onRefundChanged(good);
                }
            }
        });
        viewHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int newRefund = good.getRefund_sum() +1;
                // buy_sum is the ceiling: with buy_sum 3 and refund_sum 3 a press computes 4,
                // fails this test and shows a toast instead.
                if(newRefund<=good.getBuy_sum()) {
                    good.setRefund_sum(newRefund);
                    refreshItemViews(holder,good);
                    if(refundChangeListener!=null)
                        refundChangeListener.onRefundChanged(good);
                }else {
                    ((Base) context).showToast(context.getString(R.string.ORDER_REFUND_CAN_NOT_MORE_THAN));
                }
            }
        });
        return view;
    }

    /**
     * Redraws the price and count of one row from the Good without a full notifyDataSetChanged,
     * using the same buy price times quantity formula as getView.
     */
    private void refreshItemViews(ApplyAfterSaleViewHolder viewHolder,Good good)
    {
        if (showPrice) {
            viewHolder.tvPrice.setText(context.getString(R.string.order_goods_price_1_s, WebConstants.priceFormat.format(
                    Float.parseFloat(good.getBuy_price()) * good.getRefund_sum())));
        }
        viewHolder.tvRefundSum.setText(""+good.getRefund_sum());
    }

    /**
     * Caches a row's child views; made once per inflated view and kept in its tag.
     */
    static class ApplyAfterSaleViewHolder {
        ImageView ivSale;
        TextView tvRefund;
        TextView tvName;
        TextView tvRefundSum;
        TextView tvPrice;
        Button btnMinus,btnAdd;

    }

    public void setItemCountListener(OnItemCountListener listener){itemCountListener=listener;}

    interface OnItemCountListener{public void onCountChanged(int realtotal);}

    interface OnSelectListener{public void onSelect(int position);}

    public OnSelectListener selectListener;

    public void setSelectListener(OnSelectListener listener){selectListener=listener;}

    /**
     * Called with the Good bound to the row, so the listener sees its new refund_sum and can
     * recompute totals.
     */
    public interface OnRefundChangeListener{
        void onRefundChanged(Good good);
    }
}
