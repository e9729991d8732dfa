/*
 * List of complaints, each row showing the submission time, a reply status and the complaint
 * content. Status 1 and 2 pick a label and text color; other statuses leave the subtitle as the
 * recycled row had it.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Complain;
import org.cj.util.AppUtils;

import java.util.List;

public class ComplainAdapter extends BaseItemAdapter{
   /**
    * The two-argument super constructor leaves the base handler null, so the passed Handler is
    * kept in this separate field instead.
    */
   Handler handler2;
    public ComplainAdapter(Context context, List<? extends Object> items,Handler handler) {
        super(context, items);
        this.handler2=handler;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final Complain item = (Complain) getItem(i);
        ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_complain, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // Reformats the stored timestamp from the compact yyyyMMddHHmmss pattern into yyyy-MM-dd
        // HH:mm for display.
        viewHolder.getTitleText().setText(AppUtils.formatDate(item.getDate(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm"));
        // Status 1 shows the not-replied label in dark text and status 2 shows the replied label
        // in green. Any other status sets neither text nor color, so a recycled row keeps its
        // previous values.
        if (item.getStatus()==1){
            viewHolder.getSubtitleText().setText(context.getResources().getString(R.string.tx_un_reply));
            viewHolder.getSubtitleText().setTextColor(context.getResources().getColor(R.color.black_lght));
        }else if (item.getStatus()==2){
            viewHolder.getSubtitleText().setText(context.getResources().getString(R.string.tx_has_reply));
            viewHolder.getSubtitleText().setTextColor(context.getResources().getColor(R.color.green_1));
        }
        viewHolder.getDateText().setText(item.getContent());

        return convertView;
    }
}
