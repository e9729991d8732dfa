/*
 * Sells and binds membership cards. onInit lays out the header and wires the buttons. It then
 * sends three requests: one for the price, one for recommended goods and one for member names.
 * onRequestSuccess routes each reply by the request's type into vipInfo, the recommended-goods
 * grid or the scrolling notice. Clicks open the purchase, manage, privilege and share flows. The
 * bind dialog sends a VipBindRequest, and its reply marks the cached user as a member and closes
 * the screen. The notice scroll is stopped in onPause and restarted in onRestart.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.GuessLikeRequest;
import com.selnovia.wanyemarket.bean.ConsumeBean;
import com.selnovia.wanyemarket.bean.RecommendGoods;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.parser.RecommendGoodsParser;
import com.selnovia.wanyemarket.account.parser.CardNoParser;
import com.selnovia.wanyemarket.account.parser.ConsumeParser;
import com.selnovia.wanyemarket.account.parser.VipNameParser;
import com.selnovia.wanyemarket.request.api2.CheckVipInfoRequest;
import com.selnovia.wanyemarket.request.api2.SpendRequest;
import com.selnovia.wanyemarket.request.api2.VipBindRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.GuessGoodsAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.MyGridView;
import com.selnovia.wanyemarket.widget.VerticalTextview;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.cj.config.ServerConfig;
import org.cj.http.protocol.HttpRequest;

public class BecomeVipActivity extends Base implements View.OnClickListener {

    private Button payVipButton, getVipButton, manageButton, buyOtherButton, privilegeButton;
    private ImageView vipBgImage;
    private Button shareButton;
    private RelativeLayout vipBgLayout, qrLayout, vipInfoLayout, text1Layout;
    private MyGridView gridView;
    private GuessGoodsAdapter adapter;
    private EditText pinNumEdit, cardNumEdit;
    /**
     * Starts as an empty ConsumeBean, so anything that reads the price before the SpendRequest
     * reply arrives sees this default bean rather than null.
     */
    ConsumeBean vipInfo = new ConsumeBean();
    private VerticalTextview noticeView;
    /**
     * Member names from every CheckVipInfoRequest reply are appended here, and the full list is
     * handed to noticeView.
     */
    private ArrayList<String> noticeTexts = new ArrayList<>();
    private LinearLayout vip1Layout;
    /**
     * Rows from the guess-like reply are appended here. The grid click handler reads this list by
     * position.
     */
    List<RecommendGoods> recommendGoods = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_become_vip_new;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setTitle(R.string.become_vip);
        initBackNavigation();
        vipBgLayout = (RelativeLayout) findViewById(R.id.rl_vip_bg);
        ViewGroup.LayoutParams params = vipBgLayout.getLayoutParams();
        params.width = AppConfig.getInstance().getScreenWidth();
        // Makes the header 70% as tall as it is wide, for example 1080 px wide gives 1080 * 7 / 10
        // = 756 px tall. Integer arithmetic drops any fraction.
        params.height = AppConfig.getInstance().getScreenWidth() * 7 / 10;
        vipBgLayout.setLayoutParams(params);
        getVipButton = (Button) findViewById(R.id.btn_get_vip);
        getVipButton.setText(R.string.vip_bind);
        shareButton = (Button) findViewById(R.id.btn_share);
        payVipButton = (Button) findViewById(R.id.btn_pay_vip);
        payVipButton.setVisibility(View.VISIBLE);
        manageButton = (Button) findViewById(R.id.btn_manage_vip);
        buyOtherButton = (Button) findViewById(R.id.btn_buy_vip_other);
        vipBgImage = (ImageView) findViewById(R.id.iv_vip_bg);
        Glide.with(this).load(R.drawable.cwhy).into(vipBgImage);
        qrLayout = (RelativeLayout) findViewById(R.id.rl_qr);
        vipInfoLayout = (RelativeLayout) findViewById(R.id.rl_vip_info);
        noticeView = (VerticalTextview) findViewById(R.id.vt_notice);
        text1Layout = (RelativeLayout) findViewById(R.id.rl_text_1);
        // The QR and member-info blocks start hidden, and nothing in this class shows them again.
        qrLayout.setVisibility(View.GONE);
        vipInfoLayout.setVisibility(View.GONE);
        vip1Layout = (LinearLayout) findViewById(R.id.ll_vip_1);
        privilegeButton = (Button) findViewById(R.id.btn_vip_privilege);
        privilegeButton.setOnClickListener(this);
        buyOtherButton.setOnClickListener(this);
        manageButton.setOnClickListener(this);
        getVipButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        payVipButton.setOnClickListener(this);
        vip1Layout.setOnClickListener(this);
        gridView = (MyGridView) findViewById(R.id.my_grid_view);
        adapter = new GuessGoodsAdapter(this, recommendGoods);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens goods detail for the tapped cell, passing that item's id under the extra
                // key WNTJ.
                startActivity(new Intent(BecomeVipActivity.this, GoodsDetail.class)
                        .putExtra("WNTJ", recommendGoods.get(position).getId()));
            }
        });
        // The three requests are independent and their replies can arrive in any order, because
        // each is handled in its own branch of onRequestSuccess.
        sendRequest(new SpendRequest(), -1);
        sendRequest(new GuessLikeRequest());
        sendRequest(new CheckVipInfoRequest());
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) throws Exception {
        super.onRequestSuccess(request, response);
        // Each reply is matched to its handler by the runtime type of the request that produced
        // it.
        if (request instanceof SpendRequest) {
            ConsumeParser parser = new ConsumeParser();
            parser.parse(response);
            this.vipInfo = parser.getConsumeBean();
			// The pay button keeps its layout text until this reply replaces it with the price.
			refreshPriceLabel();
        } else if (request instanceof VipBindRequest) {
            CardNoParser parser = new CardNoParser();
            parser.parse(response);
            showToast(R.string.bind_card_success);
            User user = getCurrentUser();
            // After a successful bind, the cached user is marked as a member and given the
            // returned card number. It is saved under USR before the screen closes, so later reads
            // of the current user see the change.
            user.setIsVip(1);
            user.setCard_no(parser.getCardNo());
            MyApplication.getInstance().save("USR", user);
            finish();
        } else if (request instanceof GuessLikeRequest) {
            RecommendGoodsParser parsers = new RecommendGoodsParser();
            parsers.parse(response);
            // The header above the grid is shown only when at least one item came back. The
            // adapter is notified even for an empty reply.
            if (parsers.getRecommendGoods().size() > 0) {
                recommendGoods.addAll(parsers.getRecommendGoods());
                text1Layout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else if (request instanceof CheckVipInfoRequest) {
            VipNameParser parser = new VipNameParser();
            parser.parse(response);
            // Scrolling starts only when names arrive. With an empty reply the notice stays still
            // until onRestart calls startAutoScroll.
            if (parser.getVipNames().size() > 0) {
                noticeTexts.addAll(parser.getVipNames());
                noticeView.setTextList(noticeTexts);
                noticeView.setTextStyle(13, 5, Color.WHITE);//设置属性
                noticeView.setTextStillTime(5000);//设置停留时长间隔
                noticeView.setAnimTime(500);//设置进入和退出的时间间隔
                noticeView.startAutoScroll();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the notice animation while the screen is not in the foreground. onRestart resumes
        // it when the user comes back.
        noticeView.stopAutoScroll();
    }

    private void refreshPriceLabel() {
        // Builds the label from the price, for example a price of 99 gives "99元/年 立即开通啦啦卡".
        payVipButton.setText(vipInfo.getVip_price() + "元/年 立即开通啦啦卡");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn5:
                if (isLoggedIn()) {
                    startActivityForResult(
                            new Intent(this, IBrowser.class)
                                    .putExtra("from", "vip")
                                    .putExtra("vip_price", vipInfo.getVip_price())
                                    .putExtra("TITLE", getString(R.string.gifts_for_buy_card))
                                    .putExtra("URL", "yh_h5_exchange_good_1_2.html?"), 0);
                    finish();
                } else {
                    startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            // Opens the card-binding dialog, whose confirm button sends the VipBindRequest.
            case R.id.btn_get_vip:
                showBindCardDialog();
                break;
            case R.id.btn_share:
                showShareDialog((Bitmap) null);
                break;
            // The member banner and the pay button lead to the same purchase screen. They pass
            // type "1" and the current vipInfo bean, keyed by the ConsumeBean class name.
            case R.id.ll_vip_1:
            case R.id.btn_pay_vip:
                startActivity(new Intent(this, PurchaseVipPay.class).putExtra("type", "1").putExtra(ConsumeBean.class.getName(), vipInfo));
                break;
            case R.id.btn_buy_vip_other:
                // Started for a result and given only the price. This class has no
                // onActivityResult, so any result that comes back is not read here.
                startActivityForResult(new Intent(this, VipPurchaseActivity.class).putExtra("vip_price", vipInfo.getVip_price()), 0);
                break;
            case R.id.btn_manage_vip:
                startActivity(new Intent(this, VipCardManageActivity.class));
                break;
            case R.id.btn_vip_privilege:
                startActivity(new Intent(this, IBrowser.class)
                        .putExtra("TITLE", "会员权益")
                        .putExtra("URL", "yh_h5_rich_text_1_0.html?id=2&"));
                break;
        }
    }

    /**
     * Builds one share link and one dialog, then shares to the platform the user picks, with the
     * same text, title and image on each. A null bitmap falls back to the share_icon mipmap, and
     * the only caller passes null.
     */
    private void showShareDialog(final Bitmap bitmap) {
        String tel = getCurrentUser().getTel();
        // The link combines the server URL with a fixed page path and query, and embeds the
        // current user's tel. The user must be logged in so that getCurrentUser returns a user
        // here.
        final String shareUrl = ServerConfig.getInstance().getServerUrl() + "wechat_mall/page/yh_become_wdmember.html?tel=" + tel + "&is_client=1&is_share=2&c_s=1";
        new ShareDialog(this, new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int id) {
                switch (id) {
                    case 34://朋友圈
                        // Both branches check that the package com.tencent.mm is installed and
                        // show a toast when it is not. The QQ and Qzone branches call share
                        // without any such check.
                        if (DensityUtil.isAppInstalled(BecomeVipActivity.this, "com.tencent.mm"))
                            new ShareAction(BecomeVipActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(shareListener).withTargetUrl(shareUrl)
                                    .withMedia(bitmap == null ? new UMImage(BecomeVipActivity.this, R.mipmap.share_icon) : new UMImage(BecomeVipActivity.this, bitmap))
                                    .withText(getString(R.string.share_text)).withTitle(getString(R.string.share_title1)).share();
                        else
                            showToast(R.string.share_no_wx_component);
                        break;
                    case 17://微信
                        if (DensityUtil.isAppInstalled(BecomeVipActivity.this, "com.tencent.mm"))
                            new ShareAction(BecomeVipActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener).withTargetUrl(shareUrl)
                                    .withMedia(bitmap == null ? new UMImage(BecomeVipActivity.this, R.mipmap.share_icon) : new UMImage(BecomeVipActivity.this, bitmap))
                                    .withText(getString(R.string.share_text)).withTitle(getString(R.string.share_title1)).share();
                        else
                            showToast(R.string.share_no_wx_component);
                        break;
                    case 51://QQ
                        new ShareAction(BecomeVipActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(shareListener).withTargetUrl(shareUrl)
                                .withMedia(bitmap == null ? new UMImage(BecomeVipActivity.this, R.mipmap.share_icon) : new UMImage(BecomeVipActivity.this, bitmap))
                                .withText(getString(R.string.share_text)).withTitle(getString(R.string.share_title1)).share();
                        break;
                    case 68://qzone
                        new ShareAction(BecomeVipActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                                .setCallback(shareListener).withTargetUrl(shareUrl)
                                .withMedia(bitmap == null ? new UMImage(BecomeVipActivity.this, R.mipmap.share_icon) : new UMImage(BecomeVipActivity.this, bitmap))
                                .withText(getString(R.string.share_text)).withTitle(getString(R.string.share_title1)).share();
                        break;
                }
            }
        }).show();
    }

    /**
     * A new layout is inflated each time the dialog opens, and cardNumEdit and pinNumEdit are
     * re-pointed at its fields. The click handler therefore always reads the dialog that is
     * currently shown.
     */
    private void showBindCardDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.bind_card_layout, null);
        cardNumEdit = (EditText) layout.findViewById(R.id.card_num_et);
        pinNumEdit = (EditText) layout.findViewById(R.id.pin_num_et);
        layout.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the card number first and then the PIN, showing one toast for the first
                // empty field. The request is sent only when both are filled.
                if (TextUtils.isEmpty(cardNumEdit.getText().toString()))
                    showToast(getString(R.string.input_vip_card));
                else if (TextUtils.isEmpty(pinNumEdit.getText().toString()))
                    showToast(getString(R.string.input_pin));
                else
                    sendRequest(new VipBindRequest("1", cardNumEdit.getText().toString(), pinNumEdit.getText().toString(), "", ""));
            }
        });

        dialog.setView(layout);
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Used by every share action. A success shows a result toast, an error shows a failure toast,
     * and a cancel does nothing.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showResultToast(true, "分享成功");
        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(" 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

    };

    @Override
    protected void onRestart() {
        super.onRestart();
        noticeView.startAutoScroll();
    }
}
