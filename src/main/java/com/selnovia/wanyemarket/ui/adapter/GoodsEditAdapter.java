/*
 * Shows Good items as selectable rows with an image, name, current price, refund quantity and
 * spec, and flips each item's check flag in place when its checkbox is tapped. The checked state
 * lives in the Good objects rather than the views, so it survives view recycling and can be read
 * back from the list, and each toggle calls notifyDataSetChanged to redraw.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

import java.util.List;

public class GoodsEditAdapter extends BaseItemAdapter {
    private Handler handler;
    public GoodsEditAdapter(Context context, List<?> list) {
        super(context, list);
    }

    /**
     * Caches one row's child views; it is built once per inflated view and stored as that view's
     * tag.
     */
    class GoodViewHolder {
        ImageView image ;
        TextView name;
        TextView price;
        TextView spec;
        TextView num;
        CheckBox checkBox;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodViewHolder goodViewHolder = null;
        if(convertView==null){

            convertView= View.inflate(context, R.layout.item_edit, null);
            goodViewHolder=new GoodViewHolder();
            goodViewHolder.image= (ImageView) convertView.findViewById(R.id.iv_image);
            goodViewHolder.price= (TextView) convertView.findViewById(R.id.tv_price);
            goodViewHolder.name= (TextView) convertView.findViewById(R.id.tv_name);
            goodViewHolder.spec= (TextView) convertView.findViewById(R.id.tv_gg);
            goodViewHolder.num= (TextView) convertView.findViewById(R.id.tv_num);
            goodViewHolder.checkBox= (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(goodViewHolder);
        }else{

            goodViewHolder= (GoodViewHolder) convertView.getTag();
        }

        final Good good = (Good) getItem(position);

        goodViewHolder.name.setText(good.getName());
        goodViewHolder.price.setText(good.getNow_price());
        // Shows the refund count with an x prefix, so a refund sum of 2 reads x2.
        goodViewHolder.num.setText("x"+good.getRefund_sum());

        // The spec line comes from a formatted string resource that takes getGuige_cs() as its
        // argument.
        goodViewHolder.spec.setText(context.getString(R.string.order_refund_gg_1_s,good.getGuige_cs()));
        Glide.with(context).load(good.getImg())
                .placeholder(R.mipmap.network).transform(new RoundedCornerTransform(context,2)).into(goodViewHolder.image);

        // Sets the box from the model flag for this item, which overrides any state left over from
        // a recycled row.
        goodViewHolder.checkBox.setChecked(good.isCheck());
        goodViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the model flag instead of reading the box, then redraws every row so each
                // box is set again from its flag.
                good.setCheck(!good.isCheck());
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

}
