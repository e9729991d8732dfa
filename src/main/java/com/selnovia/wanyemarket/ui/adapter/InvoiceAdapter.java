/*
 * Renders invoice titles with an optional header row and one selected row. With showHeader on, row
 * 0 shows only the title text and row 1 shows the price text. Other rows show the name, code, a
 * colored type label and an edit button that opens InvoiceNew for that invoice. The checkbox is
 * checked and visible only at selectedPosition; elsewhere it is INVISIBLE with a header and GONE
 * without.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Invoice;
import com.selnovia.wanyemarket.ui.me.invoice.InvoiceManager;
import com.selnovia.wanyemarket.ui.me.invoice.InvoiceNew;

import java.util.List;

public class InvoiceAdapter extends BaseItemAdapter {
    /**
     * 当前选择的元素索引，从0开始索引
     */
    int         selectedPosition = -1;
    /**
     * 是否展示表头
     */
    boolean     showHeader       = false;

    /**
     * 使用列表初始化适配器
     *
     * @param context 上下文对象
     * @param list    列表数据
     */
    public InvoiceAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }

    /**
     * 设置选择的项索引
     *
     * @param which
     */
    public void setSelectedPosition(int which) {
        this.selectedPosition = which;
        notifyDataSetChanged();
    }

    /**
     * 设置是否展示表头
     *
     * @param show
     */
    public void setShowHeader(boolean show) {
        // Does not redraw the list. The change shows on the next getView, so set it before the
        // list is displayed or refresh afterwards.
        this.showHeader = show;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The cast happens before the header check, so even with a header the first element must
        // be an Invoice or null.
        final Invoice invoice = (Invoice) getItem(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invoice, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        if (position == 0 && showHeader) {
            viewHolder.getRootView().findViewById(R.id.relativeLayout).setVisibility(View.GONE);
            viewHolder.getTitleText().setVisibility(View.VISIBLE);
            viewHolder.getImageButton().setVisibility(View.GONE);
        } else {
            viewHolder.getRootView().findViewById(R.id.relativeLayout).setVisibility(View.VISIBLE);
            viewHolder.getTitleText().setVisibility(View.GONE);
            viewHolder.getDateText().setText(invoice.getName());
            viewHolder.getContentText().setText(invoice.getCode());
            // Type indexes invoice_type from 1: type 1 reads index 0 and type 2 reads index 1. A
            // type outside the array throws ArrayIndexOutOfBoundsException.
            viewHolder.getSubtitleText().setText(context.getResources().getStringArray(R.array.invoice_type)[invoice.getType() - 1]);
            viewHolder.getSubtitleText().setBackgroundResource(invoice.getType() == 1 ? R.drawable.rect_blue : R.drawable.rect_green);
            viewHolder.getSubtitleText().setTextColor(context.getResources().getColor(invoice.getType() == 1 ? R.color.blue1 : R.color.green));
            // The context must be an InvoiceManager activity. It gets the result under request
            // code 0, with the invoice passed as an extra keyed by the Invoice class name.
            viewHolder.getImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((InvoiceManager) context).startActivityForResult(new Intent(context, InvoiceNew.class).putExtra(Invoice.class.getName(), invoice), 0);
                }
            });
            // Only type 1 shows the code line; other types hide it, and recycled rows are reset.
            if (invoice.getType() == 1)
                viewHolder.getContentText().setVisibility(View.VISIBLE);
            else
                viewHolder.getContentText().setVisibility(View.GONE);
        }


        // Row 1 is the first invoice after the header, so only it shows the price text.
        if (showHeader && position == 1)
            viewHolder.getPriceText().setVisibility(View.VISIBLE);
        else
            viewHolder.getPriceText().setVisibility(View.GONE);

        boolean selected = selectedPosition == position;
        viewHolder.getCheckBox().setChecked(selected);
        viewHolder.getCheckBox().setVisibility(selected ? View.VISIBLE : showHeader ? View.INVISIBLE : View.GONE);


        return convertView;
    }

}
