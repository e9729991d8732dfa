/*
 * Fills a ListView with refund reasons, one row per RefundBean, each with the bean's name and a
 * checkbox. The checkbox state is not kept in the beans. Each bind copies it from the ListView's
 * own checked-item state for that position, so the ListView passed in is the single owner of the
 * selection. getView reuses recycled rows through a holder stored in the view's tag.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.RefundBean;

import java.util.List;

public class RefundReasonAdapter extends BaseAdapter {
    private Context context;
    private List<RefundBean> refunds;
    private ListView listView;

    public RefundReasonAdapter(Context context, List<RefundBean> refunds,ListView listView) {
        this.refunds = refunds;
        this.context = context;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return refunds.size();
    }

    @Override
    public Object getItem(int position) {
        return refunds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReasonViewHolder vh = null;
        if(convertView==null){
            // A null parent means the layout params on refund_reason_item's root are not applied.
            convertView = View.inflate(context, R.layout.refund_reason_item,null);
            vh = new ReasonViewHolder();
            vh.stateText = (TextView) convertView.findViewById(R.id.tv_state);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(vh);
        }else{
            vh = (ReasonViewHolder) convertView.getTag();
        }
        RefundBean rb = refunds.get(position);
        vh.stateText.setText(rb.getName());
        // Re-set on every bind so a recycled row never keeps the previous row's tick.
        // ListView.isItemChecked returns false whenever the list's choice mode is none.
        vh.checkBox.setChecked(listView.isItemChecked(position));
        return convertView;
    }

    class ReasonViewHolder{
        TextView stateText;
        CheckBox checkBox;
    }

}
