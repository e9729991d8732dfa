/*
 * Renders each address as a row with the name, the phone and the full province-to-street address.
 * Taps are forwarded to the Handler given at construction as messages whose obj is the row's
 * Address: the second button sends what 5, the first button sends 6 and the checkbox sends 7. What
 * each code means is decided by whoever owns that Handler.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;

import java.util.List;

public class AddressListAdapter extends BaseItemAdapter {
    /**
     * Receives all three kinds of tap message; it must be non-null before any row is tapped.
     */
    Handler handler9;

    /**
     * 使用列表初始化适配器
     *
     * @param context  上下文对象
     * @param list     列表数据
     * @param handler9
     */
    public AddressListAdapter(Context context, List<? extends Object> list, Handler handler9) {
        super(context, list);
        this.handler9 = handler9;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Address address = (Address) getItem(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_loc, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        viewHolder.getTitleText().setText(address.getName());
        viewHolder.getSubtitleText().setText(address.getTel());
        viewHolder.getDateText().setText(address.getProvince_name() + address.getCity_name() + address.getCounty_name() + address.getAddress());
        // Listeners are replaced on every bind, so a recycled view always reports the address it
        // now shows, captured through the final local.
        viewHolder.getSecondButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler9.obtainMessage(5, address).sendToTarget();
            }
        });
        viewHolder.getFirstButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler9.obtainMessage(6, address).sendToTarget();
            }
        });
        viewHolder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler9.obtainMessage(7, address).sendToTarget();
            }
        });
        // Only the first row is drawn checked, whatever was tapped. A checked state set by a tap
        // lasts only until the row is bound again.
        if (position == 0)
            viewHolder.getCheckBox().setChecked(true);
        else viewHolder.getCheckBox().setChecked(false);


        return convertView;
    }
}
