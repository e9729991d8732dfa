/*
 * Shows coupon-category titles in a list and marks one row as selected. Each row shows its
 * CouponClass name. The row whose position equals selectedIndex gets the highlight text colour and
 * the second background, and every other row gets the plain pair. setSelectedIndex stores the new
 * index and redraws all rows, so the highlight moves.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CouponClass;

import java.util.List;

//优惠券分类标题
public class CouponTitleAdapter extends BaseItemAdapter {
    private TextView titleView;
    private List<CouponClass> couponClasses;
    private Context context4;

    /**
     * Zero by default, so the first row is highlighted until another index is set. An index
     * outside the list highlights no row.
     */
    int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public CouponTitleAdapter(Context context, List<?> list) {
        super(context, list);
    }

    public interface OnTitleSelectListener {
        void onTitleSelect(int pos);
    }

    private OnTitleSelectListener listener;

    public void setListener(OnTitleSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int i, View v, ViewGroup vg) {
        CouponClass couponClass = (CouponClass)getItem(i);
        ItemViewHolder holder = null;
        if (v == null) {
            v = inflater.inflate(R.layout.pop_title_item, null);
            holder = new ItemViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }
        // The view is looked up again on every bind, so a recycled row writes its title and
        // colours into its own text view.
        titleView = (TextView) holder.getRootView().findViewById(R.id.tv_jingxuan);
        titleView.setText(couponClass.getName());

        if(i ==  selectedIndex) {
            titleView.setTextColor(Color.parseColor("#ff8d24"));
            titleView.setBackgroundResource(R.drawable.pop_title_itembg2);
        } else {
            titleView.setTextColor(Color.parseColor("#646464"));
            titleView.setBackgroundResource(R.drawable.pop_title_itembg);
        }
        return v;
    }

}
