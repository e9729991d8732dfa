/*
 * Binds a promotion row made of an image, a countdown and a description. bind loads the image,
 * shows or hides the countdown layout from the remaining time, and starts the countdown view. It
 * sets a status label from time_status and positions the countdown layout horizontally from the
 * model's vertical field. A tap on the image opens ZeroMoneyKillActivity.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.LuckWheelObj;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.home.ZeroMoneyKillActivity;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.EasyCountDownTextureView;

import org.cj.util.AppUtils;

public class LuckWheelViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    Context context;
    private final TextView statusText;
    private final TextView descText;
    int contentWidth, thirdWidth;

    private final LinearLayout timeLayout;
    EasyCountDownTextureView countDownView;

    public LuckWheelViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        image = (ImageView) itemView.findViewById(R.id.luckwheel_img);
        timeLayout = (LinearLayout) itemView.findViewById(R.id.time_layout);
        countDownView = (EasyCountDownTextureView) itemView.findViewById(R.id.time_count);
        statusText = (TextView) itemView.findViewById(R.id.status_tv);
        descText = (TextView) itemView.findViewById(R.id.tv_des);
        //左右的内边距
        contentWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dip2px(context, 0.0F)) / 1;
        thirdWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dip2px(context, 0.0F)) / 3;
    }

    public void bind(LuckWheelObj model) {
        com.bumptech.glide.Glide
                .with(context)
                .load(model.getImg())
                .placeholder(R.mipmap.net31)
                .into(image);
        // An empty or "0" remaining time hides the countdown layout. Any other value shows it, so
        // a recycled row is reset in both cases.
        if (TextUtils.isEmpty(model.getRemaining_time()) || model.getRemaining_time().equals("0")) {
            timeLayout.setVisibility(View.GONE);
        } else {
            timeLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(model.getRemaining_time())) {
            // Remaining time is in seconds and is turned into milliseconds less one second. For
            // example "45" becomes 45 * 1000 - 1000 = 44000. Integer.parseInt throws on a
            // non-numeric value.
            countDownView.start(context, Integer.parseInt(model.getRemaining_time()) * 1000 - 1000);
        }

        // time_status must be non-null. "0" labels the countdown as time to start and "1" as time
        // to end, and any other value leaves the label from an earlier bind.
        if (model.getTime_status().equals("0")) {
            statusText.setText("距开始");
        } else if (model.getTime_status().equals("1")) {
            statusText.setText("距结束");
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ZeroMoneyKillActivity.class));
            }
        });


        // Fresh params on every bind mean rules added for an earlier model don't carry over to a
        // recycled row. The layout is centred vertically, 100dp wide, with 35dp margins on both
        // sides.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.leftMargin = AppUtils.dpToPx(context, 35);
        params1.rightMargin = AppUtils.dpToPx(context, 35);
        params1.width = AppUtils.dpToPx(context, 100);

        // "1" pins the layout to the parent's left edge, "2" centres it horizontally and "3" pins
        // it right. Any other value adds no horizontal rule, and RelativeLayout then places it at
        // the left. vertical must be non-null.
        if (model.getVertical().equals("1")) {
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        if (model.getVertical().equals("2")) {
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (model.getVertical().equals("3")) {
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        timeLayout.setLayoutParams(params1);

        descText.setText(model.getContent());
    }

}
