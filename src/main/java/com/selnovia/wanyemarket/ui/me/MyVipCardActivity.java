/*
 * Shows the signed-in member's VIP card: a header scaled to the screen width, the card number, end
 * date and QR image, a scrolling notice strip, and a grid of suggested goods. Each onResume fires
 * three requests, and onRequestSuccess routes each reply by its request type to the matching
 * parser and widgets. Each branch touches only its own state, so the replies can be handled in any
 * order. Buttons lead to the purchase, management, privilege and share flows. Sharing opens
 * ShareDialog and turns the chosen id into a Umeng ShareAction aimed at one link built from the
 * user's phone number.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.api.goods.GuessLikeRequest;
import com.selnovia.wanyemarket.request.api2.CheckVipInfoRequest;
import com.selnovia.wanyemarket.request.api2.MyVipCardRequest;
import com.selnovia.wanyemarket.parser.RecommendGoodsParser;
import com.selnovia.wanyemarket.account.parser.VipNameParser;
import com.selnovia.wanyemarket.account.parser.MyCardParser;
import com.selnovia.wanyemarket.bean.MyCardBean;
import com.selnovia.wanyemarket.bean.RecommendGoods;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GuessGoodsAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.MyGridView;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.selnovia.wanyemarket.widget.VerticalTextview;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.cj.config.ServerConfig;
import org.cj.http.protocol.HttpRequest;

public class MyVipCardActivity extends Base implements View.OnClickListener {
    private Button renewButton;
    private ImageView vipBgImage;
    private RelativeLayout vipBgLayout;
    private RelativeLayout qrLayout;
    private VerticalTextview noticeView;
    private RelativeLayout vipInfoLayout;
    private ImageView qrImage;
    private TextView vipNumberText;
    private TextView vipDateText;
    private RelativeLayout goodsLayout;
    private TextView titleText, subtitleText;
    private ImageView headerImage;
    private MyGridView goodsGridView;
    private GuessGoodsAdapter goodsAdapter;
    private LinearLayout vipLayout;
    private Button shareButton;

    private Button privilegeButton;

    private Button manageButton, buyOtherButton;
    /**
     * Starts as an empty bean; each MyVipCardRequest reply replaces it with the parsed card just
     * before refreshCardInfo reads it.
     */
    MyCardBean cardBean = new MyCardBean();
    /**
     * Buffer reused for the notice strip: each non-empty CheckVipInfoRequest reply clears and
     * refills it before handing it to noticeView.
     */
    private ArrayList<String> noticeList = new ArrayList<String>();
    /**
     * Holds the suggested goods. It is changed in place with clear and addAll and never
     * reassigned, so it stays the same object that was passed to goodsAdapter and that the grid's
     * click listener indexes by position.
     */
    List<RecommendGoods> recommendGoods = new ArrayList<>();

    /**
     * One listener serves every share target in shareCard: a finished share shows a success toast,
     * an error shows a failure toast, and a cancel is ignored.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showResultToast(true, "分享成功");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast(" 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_become_vip_new;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.my_vip_card);
        vipBgLayout = (RelativeLayout) findViewById(R.id.rl_vip_bg);
        ViewGroup.LayoutParams layoutParams = vipBgLayout.getLayoutParams();
        layoutParams.width = AppConfig.getInstance().getScreenWidth();
        // Height is 70 percent of the screen width, multiplied before the integer division so the
        // fraction is not lost early: a 1080-pixel-wide screen gives 1080 * 7 / 10 = 756.
        layoutParams.height = AppConfig.getInstance().getScreenWidth() * 7 / 10;
        vipBgLayout.setLayoutParams(layoutParams);
        renewButton = (Button) findViewById(R.id.btn_get_vip);
        renewButton.setText(R.string.renew_vip);
        shareButton = (Button) findViewById(R.id.btn_share);
        manageButton = (Button) findViewById(R.id.btn_manage_vip);
        buyOtherButton = (Button) findViewById(R.id.btn_buy_vip_other);
        vipBgImage = (ImageView) findViewById(R.id.iv_vip_bg);
        Glide.with(this).load(R.drawable.wdhy).into(vipBgImage);
        qrImage = (ImageView) findViewById(R.id.iv_qr_img);
        qrLayout = (RelativeLayout) findViewById(R.id.rl_qr);
        vipInfoLayout = (RelativeLayout) findViewById(R.id.rl_vip_info);
        noticeView = (VerticalTextview) findViewById(R.id.vt_notice);
        // The QR and card info panels are made visible in code, so whatever visibility the layout
        // gives them does not apply on this screen.
        qrLayout.setVisibility(View.VISIBLE);
        vipInfoLayout.setVisibility(View.VISIBLE);
        vipLayout = (LinearLayout) findViewById(R.id.ll_vip_1);
        vipNumberText = (TextView) findViewById(R.id.tv_vip_number);
        vipDateText = (TextView) findViewById(R.id.tv_vip_date);


        goodsLayout = (RelativeLayout) findViewById(R.id.rl_text_1);

        goodsGridView = (MyGridView) findViewById(R.id.my_grid_view);
        goodsAdapter = new GuessGoodsAdapter(this, recommendGoods);
        goodsGridView.setAdapter(goodsAdapter);
        // Opens the goods detail for the tapped item, passing its id under the WNTJ extra; the
        // position indexes recommendGoods directly, so the grid must show that list in the same
        // order.
        goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MyVipCardActivity.this, GoodsDetail.class).putExtra("WNTJ", recommendGoods.get(position).getId()));
            }
        });


        privilegeButton = (Button) findViewById(R.id.btn_vip_privilege);
        privilegeButton.setOnClickListener(this);
        buyOtherButton.setOnClickListener(this);
        manageButton.setOnClickListener(this);
        renewButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The same listener serves all six views, and onClick tells them apart by view id.
        vipLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so the card, notices and goods are
        // fetched again whenever the user comes back, for example from the renewal screen.
        sendRequest(new MyVipCardRequest());//先从服务器查询VIP信息
        sendRequest(new CheckVipInfoRequest());//获取VIP相关通知信息
        sendRequest(new GuessLikeRequest());//然后查看猜你喜欢的商品数据。
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        // Base.onRequestSuccess runs first for every reply; the instanceof chain then picks which
        // parser and widgets this reply feeds.
        if (request instanceof MyVipCardRequest) {
            MyCardParser parser = new MyCardParser();
            parser.parse(result);
            cardBean = parser.getMyCard();
            //为页面各个控件添加数据
            refreshCardInfo();
        } else if (request instanceof CheckVipInfoRequest) {
            VipNameParser parser = new VipNameParser();
            parser.parse(result);
            // An empty notice list leaves the previous notices and the scrolling state untouched
            // rather than clearing the strip.
            if (parser.getVipNames().size() > 0) {
                //加载滚动通知信息
                noticeList.clear();
                noticeList.addAll(parser.getVipNames());
                noticeView.setTextList(noticeList);
                noticeView.setTextStyle(13, 5, Color.WHITE);
                noticeView.setTextStillTime(5000);
                noticeView.setAnimTime(500);
                noticeView.startAutoScroll();
            }

        } else if (request instanceof GuessLikeRequest) {
            RecommendGoodsParser parser = new RecommendGoodsParser();
            parser.parse(result);
            // With no goods returned, the old list and the section's visibility stay as they were;
            // notifyDataSetChanged still runs either way.
            if (parser.getRecommendGoods().size() > 0) {
                recommendGoods.clear();
                recommendGoods.addAll(parser.getRecommendGoods());
                goodsLayout.setVisibility(View.VISIBLE);
            }
            goodsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Fills the card number, end date and QR image from cardBean, so it must run after cardBean
     * has been replaced by the parsed reply; the placeholder shows while the QR image loads.
     */
    private void refreshCardInfo() {
        vipNumberText.setText("会员卡号：" + cardBean.getCard_no());
        vipDateText.setText("有效期：" + cardBean.getEnddate());
        //加载二维码图
        Glide.with(this).load(cardBean.getQrimg()).placeholder(R.mipmap.network).into(qrImage);
    }

    @Override
    public void onClick(View v) {
        // The renew button and the card layout share one case, and both open PurchaseVipPay with
        // type 3; a view id with no case does nothing.
        switch (v.getId()) {
            case R.id.btn_get_vip:
            case R.id.ll_vip_1:
                startActivity(new Intent(this, PurchaseVipPay.class).putExtra("type", "3"));//购买年费万业卡
                break;
            // Passing null makes every share target fall back to the bundled share_icon image,
            // because shareCard uses a bitmap only when one is given.
            case R.id.btn_share:
                //启动分享VIP
                shareCard(null);
                break;
            case R.id.btn_buy_vip_other:
                //启动购买其他VIP模式
                startActivity(new Intent(this, VipPurchaseActivity.class));
                break;
            case R.id.btn_manage_vip:
                //启动管理VIP界面
                startActivity(new Intent(this, VipCardManageActivity.class));
                break;
            case R.id.btn_vip_privilege:
                //启动会员权益
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "会员权益").putExtra("URL", "yh_h5_rich_text_1_0.html?id=2&"));
                break;
        }

    }

    /**
     * Builds one share link from the server base URL with the user's phone number as the tel query
     * value, then shows ShareDialog and waits for the chosen id. Every target gets the same link,
     * text, title and image; an id with no case shares nothing.
     */
    private void shareCard(final Bitmap bgImage) {
        String tel = getCurrentUser().getTel();
        final String url = ServerConfig.getInstance().getBaseUrl() + "wechat_mall/page/yh_become_wdmember.html?tel=" + tel + "&is_client=1&is_share=2&c_s=1";
        Log.i("url", url);
        ShareDialog shareDialog = new ShareDialog(this, new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int id) {
                // Ids map to SHARE_MEDIA targets: 17 to WEIXIN, 34 to WEIXIN_CIRCLE, 51 to QQ and
                // 68 to QZONE.
                switch (id) {//再调起分享
                    case 17:
                        // Both WEIXIN targets first check that the package is installed and return
                        // with a toast if it is not; the QQ and QZONE cases make no such check.
                        if (!DensityUtil.isAppInstalled(MyVipCardActivity.this, "com.tencent.mm")) {
                            showToast(R.string.share_no_wx_component);
                            return;
                        }
                            // A supplied bitmap becomes the share image; null falls back to the
                            // share_icon resource.
                            new ShareAction(MyVipCardActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener)
                                    .withTargetUrl(url)
                                    .withMedia(bgImage == null ? new UMImage(MyVipCardActivity.this, R.mipmap.share_icon) : new UMImage(MyVipCardActivity.this, bgImage))
                                    .withText(getString(R.string.share_text))
                                    .withTitle(getString(R.string.share_title1))
                                    .share();

                          break;
                    case 34:
                        if (!DensityUtil.isAppInstalled(MyVipCardActivity.this, "com.tencent.mm")) {
                            showToast(R.string.share_no_wx_component);
                            return;
                        }
                        new ShareAction(MyVipCardActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withTargetUrl(url)
                        .withMedia(bgImage == null ? new UMImage(MyVipCardActivity.this, R.mipmap.share_icon) : new UMImage(MyVipCardActivity.this, bgImage))
                        .withText(getString(R.string.share_text))
                        .withTitle(getString(R.string.share_title1))
                        .share();
                        break;
                    case 51:
                        new ShareAction(MyVipCardActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(shareListener)
                                .withTargetUrl(url)
                                .withMedia(bgImage == null ? new UMImage(MyVipCardActivity.this, R.mipmap.share_icon) : new UMImage(MyVipCardActivity.this, bgImage))
                                .withText(getString(R.string.share_text))
                                .withTitle(getString(R.string.share_title1))
                                .share();
                        break;
                    case 68:
                        new ShareAction(MyVipCardActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                                .setCallback(shareListener)
                                .withTargetUrl(url)
                                .withMedia(bgImage == null ? new UMImage(MyVipCardActivity.this, R.mipmap.share_icon) : new UMImage(MyVipCardActivity.this, bgImage))
                                .withText(getString(R.string.share_text))
                                .withTitle(getString(R.string.share_title1))
                                .share();

                        break;
                }
            }
        });
        shareDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Base teardown runs first, then the auto scroll started in the notice branch is stopped.
        super.onDestroy();
        //停止滚动通知
        noticeView.stopAutoScroll();
    }
}
