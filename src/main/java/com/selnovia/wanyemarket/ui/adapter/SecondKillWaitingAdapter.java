/*
 * Builds rows for flash-sale goods whose sale has not started, using BaseItemAdapter's context,
 * inflater, getItem and ItemViewHolder. Each row shows the image, name, xsm text, formatted
 * prices, the start hour and the number of people with a reminder set. One of two buttons is shown
 * depending on the good's alert_status. Both buttons report to the WaitingAlertListener registered
 * through setOnWaitingListener, and tapping the row opens GoodsDetail with the good, secondkill as
 * the source and the time id.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class SecondKillWaitingAdapter extends BaseItemAdapter {

    /**
     * Read only inside the button click handlers, so it has to be registered before a button is
     * tapped.
     */
    WaitingAlertListener listener;
    /**
     * Sale-slot id forwarded to GoodsDetail when a row is opened.
     */
    String timeId;

    public SecondKillWaitingAdapter(Context context, List<? extends Object> list, String timeId) {
        super(context, list);
        this.timeId = timeId;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Good good = (Good) getItem(position);
        ItemViewHolder vh;
        if (view == null) {
            view = inflater.inflate(R.layout.secondkill_waiting_layout, null);
            vh = new ItemViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ItemViewHolder) view.getTag();
        }

        // A final copy of the holder so the anonymous listeners can reach its rootView.
        final ItemViewHolder itemHolder = vh;

        ImageView image = vh.getFirstImage();

        Button alert = vh.getFirstButton();
        Button alerted = vh.getSecondButton();

        // Both buttons are hidden first so a recycled row starts from a clean state. An
        // alert_status other than "1" or "0" leaves both hidden.
        alert.setVisibility(View.GONE);
        alerted.setVisibility(View.GONE);

        TextView nameText = vh.getTitleText();
        TextView detailTv = vh.getSubtitleText();
        TextView nowPriceTv = vh.getDateText();
        TextView oriPriceTv = vh.getContentText();
        TextView startTimeText = vh.getPriceText();
        TextView countText = vh.getDiscountText();
        com.bumptech.glide.Glide.with(context).load(good.getImg()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context)}).placeholder(R.mipmap.network).into(image);
        nameText.setText(good.getName());
        detailTv.setText(good.getXsm());

        // The else branches clear the text so a recycled row never shows the previous good's
        // price.
        if (!TextUtils.isEmpty(good.getNow_price())){
            nowPriceTv.setText("￥"+WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
        }else{
            nowPriceTv.setText("");
        }

        if (!TextUtils.isEmpty(good.getOri_price())){
            oriPriceTv.setText("￥"+WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
            oriPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            oriPriceTv.setText("");
        }

        // start_time is shown as an hour followed by the "starts on the hour" suffix, e.g. "10"
        // becomes "10点准时开抢".
        startTimeText.setText(good.getStart_time()+"点准时开抢");

        countText.setText(good.getAlert_num()+"人已设置提醒");

        // Calling equals on the status means a null alert_status throws NullPointerException here.
        if (good.getAlert_status().equals("1")){
            alert.setVisibility(View.GONE);
            alerted.setVisibility(View.VISIBLE);
        }else if (good.getAlert_status().equals("0")){
            alert.setVisibility(View.VISIBLE);
            alerted.setVisibility(View.GONE);
        }

        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the position, the good, the holder's rootView and the
                // status value 1.
                listener.onAlertClick(position,good,itemHolder.rootView,1);
            }
        });

        alerted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlertClick(position,good,itemHolder.rootView,1);
            }
        });

        // Clicking the whole row opens the detail screen; the button listeners above receive their
        // own taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(),good).putExtra("from","secondkill").putExtra("time_id", timeId));
            }
        });
        return view;
    }

    public void setOnWaitingListener(WaitingAlertListener listener){
        this.listener = listener;
    }

    /**
     * Callback for the reminder buttons; status is the int the adapter passes with the click.
     */
    public interface WaitingAlertListener{
        void onAlertClick(int position, Good good, View view, int status);
    }

}
