/*
 * Binds the home-page card strip: a member-card banner plus coupon and one-yuan-kill shortcuts,
 * each loaded through Glide with a placeholder. The card and coupon taps cast the context to Main
 * to check login and send requests, so the holder only works inside Main; logged-out users are
 * sent to Login with EXTRA_BACK instead. The coupon tap first fetches a lottery activity id and
 * only then opens the draw page. The kill shortcut opens with no login check.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CardObj;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.api.LotteryActivityRequest;
import com.selnovia.wanyemarket.response.promotion.ActivityIdResponse;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.OneMoneyByKillingActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.DensityUtil;

import java.util.Objects;

import org.cj.util.SpUtil;

public class CardViewHolder extends RecyclerView.ViewHolder {
    Context context;
    ImageView cardImage;

    int cardWidth;
    int cardHeight;

    private final ImageView couponImage;
    private final ImageView oneKillImage;
    /**
     * Overwritten by each successful lottery-id response.
     */
    private String activityId = "";

    public CardViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // The /1 applies only to the dp term, so the width is the screen width minus a 0 dp
        // margin. The height is a fifth of that same difference, which keeps a 5:1 ratio: a 1080
        // px wide screen gives 1080 by 216.
        cardWidth = AppConfig.getInstance().getScreenWidth()- DensityUtil.dpToPx(context,0f)/1;
        cardHeight=(AppConfig.getInstance().getScreenWidth()- DensityUtil.dpToPx(context,0f))/5;
        cardImage= (ImageView)itemView.findViewById(R.id.card_img);
        ViewGroup.LayoutParams layoutParam=cardImage.getLayoutParams();
        layoutParam.width=cardWidth;
        layoutParam.height=cardHeight;
        cardImage.setLayoutParams(layoutParam);
        couponImage = itemView.findViewById(R.id.iv_shouye_lingquan);
        oneKillImage = itemView.findViewById(R.id.iv_shouye_yiyuanmiaosha);
    }

    public void bind(CardObj cardObj){
        com.bumptech.glide.Glide.with(context)
                .load(cardObj.getImg())
                .placeholder(R.mipmap.mrt)
                .into(cardImage);
        com.bumptech.glide.Glide.with(context)
                .load(cardObj.getOne_kill_img())
                .placeholder(R.mipmap.activity_network)
                .into(oneKillImage);
        com.bumptech.glide.Glide.with(context)
                .load(cardObj.getQuan_img())
                .placeholder(R.mipmap.activity_network)
                .into(couponImage);
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users open the VIP exchange page in IBrowser, with the card's VIP
                // price and a "vip" origin.
                if(((Main)context).isLoggedIn()){
                    context.startActivity(new Intent(context, IBrowser.class).putExtra("from", "vip")
                            .putExtra("vip_price", cardObj.getVip_price())
                            .putExtra("TITLE", context.getString(R.string.gifts_for_buy_card))
                            .putExtra("URL","yh_h5_exchange_good_1_2.html?"));
                }else {
                    context.startActivity(new Intent(context,Login.class).putExtra(Login.EXTRA_BACK,true));
                }
            }
        });
        couponImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is an inner class of Main. On success it parses the act id and
                // saves it both in SpUtil and as an intent extra before opening the lottery page
                // with CHOU set. A failure is passed to Main's failure handling with no request
                // object.
                if(((Main)context).isLoggedIn()){
                    ((Main)context).sendRequest(new LotteryActivityRequest(),
                            Objects.requireNonNull((Main)context).new ResponseCallback(){
                                @Override
                                public void onSuccessBody(String response) throws Exception {
                                    super.onSuccessBody(response);
                                    ActivityIdResponse dataParser = new ActivityIdResponse();
                                    dataParser.parse(response);
                                    activityId = dataParser.getActId();
                                    Intent intent = new Intent(context, IBrowser.class);
                                    intent.putExtra("URL", "lottery/page/lucky_draw.html?");
                                    intent.putExtra("TITLE",context.getString(R.string.CHOUJIANG));
                                    intent.putExtra("CHOU", true);
                                    intent.putExtra("act_id", activityId);
                                    SpUtil.getInstance().put("act_id", activityId);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void handleFailure(Throwable error) {
                                    super.handleFailure(error);
                                    ((Main)context).onRequestFailure(null, error);
                                }
                            }

                            , 0);

                } else {
                    context.startActivity(new Intent(context,Login.class).putExtra(Login.EXTRA_BACK, true));
                }
            }
        });
        oneKillImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens without any login check, unlike the two taps above.
                context.startActivity(new Intent(context,OneMoneyByKillingActivity.class));
            }
        });

    }


}
