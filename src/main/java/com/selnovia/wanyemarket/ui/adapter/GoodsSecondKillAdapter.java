/*
 * Lists the flash-sale goods of one time slot in one of two layouts. The waiting layout has a
 * remind button, and the selling layout has a sold percentage and a buy button. The waiting flag
 * picks the layout at inflation, the view type and the bind method, so these three always change
 * together for every row. Remind clicks go to the registered OnKillClickListener. The buy button
 * checks login and VIP state itself and opens order confirmation with the slot id.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

public class GoodsSecondKillAdapter extends BaseItemAdapter {


    String timeId;//秒杀商品的时间段id

    public GoodsSecondKillAdapter(Context context, List<?> list, String timeId) {
        super(context, list);
        this.timeId = timeId;
    }

    /**
     * Shared by every row, so the list shows either all waiting rows or all selling rows, never a
     * mix.
     */
    private boolean waiting;

    /**
     * Rows are rebuilt with the other layout after a change (the view type follows it).
     */
    public void setWaiting(boolean waiting) {
        // Nothing is redrawn here. Rows change only on the next notifyDataSetChanged or rebind.
        this.waiting = waiting;
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type per layout, so the list only recycles a row into a bind of the
        // same layout it was inflated with.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return waiting ? 1 : 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        final Good good = (Good) getItem(position);
        ItemViewHolder holder = null;
        if (v == null) {
            v = inflater.inflate(this.waiting ? R.layout.secondkill_waiting_layout : R.layout.second_kill_selling_layout, null);
            holder = new ItemViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }

        if (waiting) {
            bindWaiting(holder, good, position);
        } else
            bindSelling(holder, good, position);

        return v;
    }

    private void bindWaiting(ItemViewHolder holder, final Good good, final int position) {
        ImageView goodsImage = holder.getFirstImage();
        Button middleBt = holder.getFirstButton();
        Button lastBt = holder.getSecondButton();
        // The second button is hidden in the waiting layout, although it gets the same click
        // handler below.
        lastBt.setVisibility(View.GONE);
        TextView goodsNameView = holder.getTitleText();
        TextView goodsTypeView = holder.getSubtitleText();
        TextView priceNowView = holder.getDateText();
        TextView goodsOldPriceView = holder.getContentText();
        TextView timeView = holder.getPriceText();
        TextView peopleView = holder.getDiscountText();

        com.bumptech.glide.Glide.with(this.context).load(good.getImg())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(this.context)})
                .placeholder(R.mipmap.network).into(goodsImage);
        goodsNameView.setText(good.getName());
        goodsTypeView.setText(good.getXsm());
        if (!TextUtils.isEmpty(good.getNow_price()))
            priceNowView.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
        else
            priceNowView.setText("");
        if (!TextUtils.isEmpty(good.getOri_price())) {
            goodsOldPriceView.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
            // Strikes through the original price. setFlags replaces the paint's other flags with
            // this single flag.
            goodsOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            goodsOldPriceView.setText("");
        }

        timeView.setText(good.getStart_time()+"点准时开抢");
        peopleView.setText(good.getAlert_num()+"人已设置提醒");

        // "0" means no reminder is set, so the button offers one; "1" offers to cancel it. Any
        // other value leaves whatever text the recycled button had.
        if(good.getAlert_status().equals("0")){
            middleBt.setText(R.string.remind_me);
        }else if(good.getAlert_status().equals("1")){
            middleBt.setText(R.string.cancle_remind);
        }

        // Both buttons only report the position and the Good. Setting or cancelling the reminder
        // is left to the listener, which has to be set before a click.
        middleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onKillClick(position, good);
            }
        });

        lastBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onKillClick(position,good);
            }
        });
    }

    private void bindSelling(ItemViewHolder holder, final Good good, final int position) {
        ImageView goodsImage = holder.getFirstImage();
        ImageView fourthImage = holder.getSecondImage();
        Button middleBt = holder.getFirstButton();
        final ProgressBar progressBar = holder.getProgressBar();
        TextView goodsNameView = holder.getTitleText();
        TextView goodsTypeView = holder.getSubtitleText();
        TextView priceNowView = holder.getDateText();
        TextView priceNewView = holder.getContentText();
        TextView progressTitle = holder.getPriceText();

        com.bumptech.glide.Glide.with(this.context).load(good.getImg())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(this.context)})
                .placeholder(R.mipmap.network).into(goodsImage);
        goodsNameView.setText(good.getName());
        goodsTypeView.setText(good.getXsm());
        if (!TextUtils.isEmpty(good.getNow_price()))
            priceNowView.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
        else
            priceNowView.setText("");
        if (!TextUtils.isEmpty(good.getOri_price())) {
            priceNewView.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
            priceNewView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            priceNewView.setText("");
        }

        // Sold share as a whole percent with integer division. For example, 37 sold of 120 gives
        // 3700 / 120 = 30. This needs total_num to be above zero.
        int solid = good.getSales_sum() * 100 / good.getTotal_num();
        // Below 100 the item is still on sale. At 100 or more (sold out, or sales above the total)
        // the button is disabled, grey, and the sold-out image shows.
        if(solid < 100){
            progressTitle.setText("已抢"+ String.valueOf(solid) + "%");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(solid);
            middleBt.setText("去抢购");
            middleBt.setEnabled(true);
            middleBt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_button_red_conner_bg));
            fourthImage.setVisibility(View.GONE);
        }else{
            progressTitle.setText("已抢完");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(solid);
            middleBt.setText("已抢光");
            middleBt.setEnabled(false);
            middleBt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_bt));
            fourthImage.setVisibility(View.VISIBLE);
        }

        middleBt.setOnClickListener(new View.OnClickListener() {
            boolean cliked;

            @Override
            public void onClick(View v) {
                cliked = true;
                // The checks run in order. A user who is not logged in is sent to Login with
                // EXTRA_BACK set. A logged-in user whose isVip is not 1 only sees a toast. Only a
                // VIP reaches checkout. The context has to be a Base activity for these casts.
                if (!((Base) context).isLoggedIn()) {
                    context.startActivity(new Intent(context, Login.class).putExtra(Login.EXTRA_BACK, true));
                }else if(((MyApplication) MyApplication.getInstance()).getCurrentUser().getIsVip()!=1){
                    ((Base) context).showToast(context.getString(R.string.vip_can_buy));
                }else {
                    // Checkout takes a list, so the single Good is wrapped in a list of one.
                    ArrayList<Good> goods = new ArrayList<>();
                    goods.add(good);

                    //记录秒杀时间段id
                    good.setTime_id(timeId);
                    // The slot id is both stored on the Good and passed as the time_id extra,
                    // together with oneKills set to true.
                    context.startActivity(new Intent(context, OrderConfirm.class).putExtra(Good.class.getSimpleName(), goods).putExtra("oneKills",true).putExtra("time_id",timeId));
                    cliked = false;
                }
            }

        });
    }

    public interface OnKillClickListener {
         void onKillClick(int pos, Good good);
    }
    /**
     * Null until setListener is called. Waiting rows call it on every click.
     */
    public OnKillClickListener listener ;

    public void setListener(OnKillClickListener listener) {
        this.listener = listener;
    }

}
