/*
 * Builds rows for flash-sale goods that are currently selling, using the context, inflater,
 * getItem and ItemViewHolder from BaseItemAdapter. Each row shows the image, name, xsm text and
 * formatted prices, plus a sold percentage with a progress bar and a buy button whose label and
 * background change once the percentage reaches 100. Tapping the row opens GoodsDetail with the
 * good, a "from" value of secondkill and the time id. Tapping the button sends the good to the
 * caller's handler if the user is logged in, and opens Login otherwise.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class SecondKillSellingAdapter extends BaseItemAdapter{

    /**
     * Sale-slot id that is passed to GoodsDetail and stamped onto the good before it is sent to
     * the handler.
     */
    String timeId;
    /**
     * Caller-owned handler that receives a message with what = 1 and the tapped good when a
     * logged-in user presses the button.
     */
    Handler handler14;

    public SecondKillSellingAdapter(Context context, List<? extends Object> list,String time_id,Handler handler14) {
        super(context, list);
        this.timeId = time_id;
        this.handler14 = handler14;
    }

    @Override
    public View
    getView(final int position, View view, ViewGroup parent) {
        // Declared final so the click listeners created below can capture this row's good.
        final Good good = (Good) getItem(position);
        ItemViewHolder vh;

        if (view == null) {
            view = inflater.inflate(R.layout.second_kill_selling_layout,null);
            vh = new ItemViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ItemViewHolder) view.getTag();
        }
        // The holder's getters have generic names; the local variable names show each view's role
        // in this layout, e.g. getDateText holds the current price and getPriceText holds the sold
        // label.
        LinearLayout layout1 = vh.getLinearLayout1();
        ImageView image = vh.getFirstImage();
        ImageView endImg = vh.getSecondImage();
        Button button = vh.getFirstButton();
        ProgressBar pb = vh.getProgressBar();
        TextView nameText = vh.getTitleText();
        TextView detailTv = vh.getSubtitleText();
        TextView nowPriceTv = vh.getDateText();
        TextView oriPriceTv = vh.getContentText();
        TextView soldText = vh.getPriceText();
        com.bumptech.glide.Glide.with(context).load(good.getImg()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context)}).placeholder(R.mipmap.network).into(image);
        nameText.setText(good.getName());
        detailTv.setText(good.getXsm());

        // The price string is parsed as a float and formatted with WebConstants.priceFormat. A
        // non-numeric string makes Float.parseFloat throw NumberFormatException.
        if (!TextUtils.isEmpty(good.getNow_price())){
            nowPriceTv.setText("￥"+WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
        }

        if (!TextUtils.isEmpty(good.getOri_price())){
            oriPriceTv.setText("￥"+WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
            oriPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Integer percentage sold, truncated: 37 sold of 50 gives 3700 / 50 = 74. A total_num of 0
        // throws ArithmeticException, and sales above the total give a value over 100, which takes
        // the sold-out branch.
        int progress = good.getSales_sum()*100/good.getTotal_num();
        // Below 100 the row shows the sold percentage and the red button, and hides the end image.
        if (progress<100){
            soldText.setText("已售"+String.valueOf(progress)+"%");
            pb.setVisibility(View.VISIBLE);
            pb.setProgress(progress);
            button.setText("去抢购");
            button.setEnabled(true);
            button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_button_red_conner_bg));
            endImg.setVisibility(View.GONE);
        }else{
            soldText.setText("已售完");
            pb.setVisibility(View.VISIBLE);
            pb.setProgress(progress);
            button.setText("已抢光");
            button.setEnabled(true);
            button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_bt));
            endImg.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind, replacing those of the row's previous good, so
        // each click acts on the good currently bound.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(),good).putExtra("from","secondkill").putExtra("time_id", timeId));
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read from the MyApplication singleton at click time, not at bind
                // time.
                if(((MyApplication)MyApplication.getInstance()).isLoggedIn()){
                    // Mutates the shared Good object itself, so the time id stays on it after the
                    // message is sent.
                    good.setTime_id(timeId);
                    // obtainMessage(1, good) fills what with 1 and obj with the good; the
                    // handler's looper thread handles it later.
                    Message msg = handler14.obtainMessage(1,good);
                    handler14.sendMessage(msg);
                }else{
                    context.startActivity(new Intent(context,Login.class));
                }

            }
        });

        return view;
    }
}
