/*
 * Fills the first tab of a goods-detail screen with one Good: photos, name, prices, countdowns,
 * stock, limits, parameters, comment tags and a coupon entry. onViewCreated finds the views and
 * wires the photo pager and pull-to-refresh; the host GoodsDetail activity then calls bindGood
 * with fetched data, and a pull asks the host to fetch again, which ends in another bindGood. The
 * imgs list is shared in place between this fragment, its pager adapter and each photo page. The
 * host must be GoodsDetail, since several methods cast getActivity() to it. Coupons can be shown
 * in a bottom popup built by showCouponPopup, then showPopup, then fillCoupons.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.coupon.GetCouponBeanRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.GoodDetailCouponAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.me.BecomeVipActivity;
import com.selnovia.wanyemarket.ui.me.MyVipCardActivity;
import com.selnovia.wanyemarket.utils.EasyCountDownTextureView;
import com.selnovia.wanyemarket.utils.span.DrawableImageGetter;
import com.selnovia.wanyemarket.utils.span.SpanTagHandler;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.ReceiveCouponDialog;
import com.selnovia.wanyemarket.widget.TagCloudView;
import com.selnovia.wanyemarket.widget.photoview.HackyViewPager;
import com.selnovia.wanyemarket.widget.photoview.PhotoFragmentFactory;


import java.util.ArrayList;
import java.util.List;

import org.cj.util.AppUtils;

/**
 * Handles its own clicks and acts as the delegate of the pull-to-refresh layout, so refresh and
 * load-more gestures land in the two BGARefreshLayout callbacks below.
 */
public class GoodsInfoFragment2 extends Fragment implements OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    BGARefreshLayout refreshLayout;
    LinearLayout secondkillLayout;
    private FrameLayout timeContainer;
    private TextView seckillStatusTv;


    HackyViewPager pager;
    TagCloudView tagCloudView;
    TextView indicatorTv;
    TextView indicatorSumTv;
    LinearLayout indicatorLayout;
    PhotoPagerAdapter photoAdapter;
    private RelativeLayout joinVipLayout;
    FrameLayout imgLayout;
    ImageView mainImage;
    List<String> commentContents;
    TextView nameTv;
    private TextView specialLogoTv;
    private TextView vipPriceTv;
    TextView oriPriceTv;
    private TextView oldPriceTv;
    TextView salesTv;
    TextView inventoryTv;
    //期鼎件数
    TextView qidingNumTv;
    TextView brandTv;
    TextView xsmTv;//销售码
    TextView guigeTv;//规格类型
    TextView paramsTv;
    TextView buySumTv;
    TextView deliverTimeTv;
    TextView limitSumTv;
    TextView limitTimeTv;
    TextView kdfTv;
    LinearLayout limitLayout;
    RelativeLayout deliverTimeLayout;
    RelativeLayout buyLayout;
    TextView tgLabelTv;
    LinearLayout paramsLayout;

    /**
     * Starts as an empty Good and is replaced whole by each bindGood call; onClick reads whichever
     * instance is current.
     */
    Good good = new Good();
    /**
     * Kept as one list that is cleared and refilled rather than reassigned, because the pager
     * adapter and every photo page built by getItem hold this same reference.
     */
    ArrayList<String> imgs = new ArrayList<>();
    /**
     * Holds the ysm flag from the last bindGood call.
     */
    private Boolean showPrice = true;
    private ImageView yswImage;

    private LinearLayout oneSecondkillLayout;
    private TextView oneSeckillStatusTv;
    private FrameLayout timeContainer1;
    /**
     * Read once in onViewCreated, so the VIP check in onClick sees the user as they were when the
     * view was created.
     */
    private User user;
    private ImageView dotsImage;
    //折
    private ImageView discountImage;
    private TextView manjianMoneyTv;//满减
    private RelativeLayout quanLayout;

    private LayoutInflater inflater;
    private View popupView;
    private ListView quanListView;
    private ImageView cancelImage;
    private PopupWindow popupWindow;
    /**
     * The coupon fields below are reused by fillCoupons on each popup build and keep the values
     * from the last run.
     */
    private List<Good.Coupeans> coupeans;
    private String isReceive;
    private List<Good.Coupeans> coupeansUnreceived;
    private List<Good.Coupeans> coupeansReceived;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goodsdetail_good, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws ClassCastException unless the host activity is GoodsDetail; the user snapshot is
        // taken here, before any data is bound.
        user = ((GoodsDetail) getActivity()).getCurrentUser();
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.bgaRefreshLayout);
        //秒杀商品
        secondkillLayout = (LinearLayout) view.findViewById(R.id.secondkill_layout);
        //秒杀时间
        timeContainer = (FrameLayout) view.findViewById(R.id.time_container);
        //时间状态
        seckillStatusTv = (TextView) view.findViewById(R.id.seckill_status_tv);

        pager = (HackyViewPager) view.findViewById(R.id.pager);
        indicatorTv = (TextView) view.findViewById(R.id.indicator);
        indicatorSumTv = (TextView) view.findViewById(R.id.indicator_sum);

        joinVipLayout = (RelativeLayout) view.findViewById(R.id.join_vip_rl);
        dotsImage = (ImageView) view.findViewById(R.id.dots_iv);
        joinVipLayout.setOnClickListener(this);
        tagCloudView = (TagCloudView) view.findViewById(R.id.tag_cloud_view_6);

        // Built over the still-empty imgs list, so the pager shows no pages until bindGood fills
        // it.
        photoAdapter = new PhotoPagerAdapter(getChildFragmentManager(), imgs);
        pager.setAdapter(photoAdapter);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_layout);

        mainImage = (ImageView) view.findViewById(R.id.imageView1);
        imgLayout = (FrameLayout) view.findViewById(R.id.img_layout);
        nameTv = (TextView) view.findViewById(R.id.textView1);
        specialLogoTv = (TextView) view.findViewById(R.id.special_logo_tv);
        vipPriceTv = (TextView) view.findViewById(R.id.vip_price_tv);
        oriPriceTv = (TextView) view.findViewById(R.id.textView2);

        oldPriceTv = (TextView) view.findViewById(R.id.old_price_tv);


        salesTv = (TextView) view.findViewById(R.id.textView4);
        inventoryTv = (TextView) view.findViewById(R.id.textView5);

        qidingNumTv = (TextView) view.findViewById(R.id.textView15);
        brandTv = (TextView) view.findViewById(R.id.textView6);
        xsmTv = (TextView) view.findViewById(R.id.textView18);
        guigeTv = (TextView) view.findViewById(R.id.textView7);
        paramsTv = (TextView) view.findViewById(R.id.textView8);
        buySumTv = (TextView) view.findViewById(R.id.textView9);
        deliverTimeTv = (TextView) view.findViewById(R.id.textView10);
        limitSumTv = (TextView) view.findViewById(R.id.textView11);
        limitTimeTv = (TextView) view.findViewById(R.id.textView12);
        kdfTv = (TextView) view.findViewById(R.id.textView2_1);

        limitLayout = (LinearLayout) view.findViewById(R.id.limit_layout);
        deliverTimeLayout = (RelativeLayout) view.findViewById(R.id.deliver_time_layout);
        buyLayout = (RelativeLayout) view.findViewById(R.id.layout_2);
        tgLabelTv = (TextView) view.findViewById(R.id.textView17);
        paramsLayout = (LinearLayout) view.findViewById(R.id.layout_3);

        yswImage = (ImageView) view.findViewById(R.id.iv_ysw);
        //一元秒杀
        oneSecondkillLayout = (LinearLayout) view.findViewById(R.id.one_secondkill_layout);
        //倒计时状态
        oneSeckillStatusTv = (TextView) view.findViewById(R.id.one_seckill_status_tv);
        //倒计时时分秒
        timeContainer1 = (FrameLayout) view.findViewById(R.id.time_container1);

        //折标识
        discountImage = (ImageView) view.findViewById(R.id.iv_zhe);

        //满减规则
        manjianMoneyTv = (TextView) view.findViewById(R.id.tv_detail_manjian_money);
        //优惠券跳转
        quanLayout = (RelativeLayout) view.findViewById(R.id.rl_quan);
        quanLayout.setOnClickListener(this);


        // Makes the image frame a square whose side comes from AppConfig, so the pager and the
        // fallback image share one size on every screen.
        ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
        layoutParams.width = AppConfig.getInstance().getImageSize();
        layoutParams.height = AppConfig.getInstance().getImageSize();
        imgLayout.setLayoutParams(layoutParams);


        // Pull-down and load-more both call back into this fragment; the loading-more view is
        // enabled so an upward pull past the end can trigger the tab switch in
        // onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
        refreshLayout.setDelegate(this);
        refreshLayout.setIsShowLoadingMoreView(true);

        // commentContents is never assigned here, so both the tag view and the placeholder Good
        // get its initial value until bindGood supplies real comment tags.
        tagCloudView.setTags(commentContents);
        good.setComment_contents(commentContents);
        photoAdapter.setImgUrls(imgs);
        // Before any data arrives the indicator reads "1" over "/0", because imgs is still empty.
        indicatorTv.setText("1");
        indicatorSumTv.setText("/" + imgs.size());
        // Only page selection matters; the indicator shows the selected position plus one, so page
        // index 2 displays "3".
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                String ss = getString(R.string.viewpager_indicator_sum, position + 1, pager.getAdapter().getCount());
                // The current number sits in its own view, while the "/total" part is set
                // separately from imgs.size().
                indicatorTv.setText((position + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        view.findViewById(R.id.layout_2).setOnClickListener(this);
        view.findViewById(R.id.comment_layout).setOnClickListener(this);
    }

    /**
     * Joins the number and unit with no space, so 3 and "kg" show "3kg".
     */
    public void setBuySumText(int num, String t) {
        buySumTv.setText(num + t);
    }

    /**
     * Rebinds the whole page. ysm and seconds pick which countdown block shows, and a non-empty
     * activityid switches texts and prices to their activity forms. Later steps override
     * visibilities set earlier, so the order of the blocks below matters.
     */
    public void bindGood(final Good good, String activityid, boolean ysm, boolean seconds) {
        this.good = good;
        showPrice = ysm;

        // Closes the spinner started by a pull-to-refresh, which calls requestGoodDetail on the
        // host and then lands back here.
        refreshLayout.endRefreshing();
        // imgs is refilled in place and a new adapter is set, so the pager drops pages built for
        // the previous good.
        imgs.clear();
        imgs.addAll(good.getImgs());
        photoAdapter = new PhotoPagerAdapter(getChildFragmentManager(), imgs);
        pager.setAdapter(photoAdapter);

        // Used later in the non-special-price branch, where an empty list hides the coupon row.
        List<Good.Coupeans> couponsList = good.getCoupeansList();

        // ysm branch: with an activity id only the single countdown block shows; without one the
        // dots image and join-VIP row show instead. The coupon row is hidden in both cases here,
        // though a later step can show it again.
        if (ysm) {
            if (cz.msebera.android.httpclient.util.TextUtils.isEmpty(activityid)) {
                oneSecondkillLayout.setVisibility(View.GONE);
                secondkillLayout.setVisibility(View.GONE);
                dotsImage.setVisibility(View.VISIBLE);
                joinVipLayout.setVisibility(View.VISIBLE);
                quanLayout.setVisibility(View.GONE);

            } else if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(activityid)) {
                oneSecondkillLayout.setVisibility(View.VISIBLE);
                secondkillLayout.setVisibility(View.GONE);
                dotsImage.setVisibility(View.GONE);
                joinVipLayout.setVisibility(View.GONE);
                quanLayout.setVisibility(View.GONE);
            }
            // Any old countdown view is removed before a new one is added, so rebinding never
            // stacks timers in the container.
            if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getRemaining_time())) {
                timeContainer1.removeAllViews();
                EasyCountDownTextureView countDownTextureView = new EasyCountDownTextureView(getActivity());
                // remaining_time is whole seconds and the view takes milliseconds less one second,
                // so "60" starts at 59000. It must parse as an int, or NumberFormatException is
                // thrown; the product fits an int only up to 2147483 seconds.
                int time = Integer.parseInt(good.getRemaining_time()) * 1000 - 1000;
                countDownTextureView.start(getActivity(), time);
                timeContainer1.addView(countDownTextureView);
            }
            // In this branch the label is fixed, with no check of time_status.
            oneSeckillStatusTv.setText("倒计时");
        } else if (seconds) {

            // seconds branch: shares the visibility rules and single countdown block of the ysm
            // branch, but its label depends on time_status.
            if (cz.msebera.android.httpclient.util.TextUtils.isEmpty(activityid)) {
                oneSecondkillLayout.setVisibility(View.GONE);
                secondkillLayout.setVisibility(View.GONE);
                dotsImage.setVisibility(View.VISIBLE);
                joinVipLayout.setVisibility(View.VISIBLE);
                quanLayout.setVisibility(View.GONE);

            } else if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(activityid)) {
                oneSecondkillLayout.setVisibility(View.VISIBLE);
                secondkillLayout.setVisibility(View.GONE);
                dotsImage.setVisibility(View.GONE);
                joinVipLayout.setVisibility(View.GONE);
                quanLayout.setVisibility(View.GONE);
            }
            if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getRemaining_time())) {
                timeContainer1.removeAllViews();
                EasyCountDownTextureView countDownTextureView = new EasyCountDownTextureView(getActivity());
                int time = Integer.parseInt(good.getRemaining_time()) * 1000 - 1000;
                countDownTextureView.start(getActivity(), time);
                timeContainer1.addView(countDownTextureView);
            }
            // time_status "1" means the countdown runs to the end and "0" to the start; any other
            // value leaves the previous label text.
            if (good.getTime_status().equals("1")) {
                oneSeckillStatusTv.setText("距结束");
            } else if (good.getTime_status().equals("0")) {
                oneSeckillStatusTv.setText("距开始");
            }

        } else {
            // Regular branch: without an activity id the join-VIP and coupon rows show; with one,
            // the other seckill block shows and the other rows hide.
            if (cz.msebera.android.httpclient.util.TextUtils.isEmpty(activityid)) {
                secondkillLayout.setVisibility(View.GONE);
                oneSecondkillLayout.setVisibility(View.GONE);
                dotsImage.setVisibility(View.GONE);
                joinVipLayout.setVisibility(View.VISIBLE);
                quanLayout.setVisibility(View.VISIBLE);

            } else if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(activityid)) {
                secondkillLayout.setVisibility(View.VISIBLE);
                oneSecondkillLayout.setVisibility(View.GONE);
                dotsImage.setVisibility(View.GONE);
                joinVipLayout.setVisibility(View.GONE);
                quanLayout.setVisibility(View.GONE);

            }

            // Same timer setup as above, but in timeContainer, the container of the block this
            // branch shows.
            if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getRemaining_time())) {
                timeContainer.removeAllViews();
                EasyCountDownTextureView countDownTextureView = new EasyCountDownTextureView(getActivity());
                int time = Integer.parseInt(good.getRemaining_time()) * 1000 - 1000;
                countDownTextureView.start(getActivity(), time);
                timeContainer.addView(countDownTextureView);
            }
            if (good.getTime_status().equals("1")) {
                seckillStatusTv.setText("距结束");
            } else if (good.getTime_status().equals("0")) {
                seckillStatusTv.setText("距开始");
            }

        }


        photoAdapter.setImgUrls(imgs);
        // With no images the pager and its indicator hide and the single main image shows in their
        // place; with any image the reverse holds.
        pager.setVisibility(imgs.size() == 0 ? View.GONE : View.VISIBLE);
        indicatorSumTv.setText("/" + imgs.size());
        indicatorLayout.setVisibility(imgs.size() == 0 ? View.GONE : View.VISIBLE);
        mainImage.setVisibility(imgs.size() == 0 ? View.VISIBLE : View.GONE);
        // The main image is loaded even when the pager is showing; the placeholder covers the time
        // until Glide finishes or fails.
        Glide.with(getActivity()).load(good.getImg()).placeholder(R.mipmap.network).into(mainImage);

        // Empty coupon text leaves whatever the view held before, so a rebind does not clear an
        // old rule.
        if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getCoupondes())) {
            manjianMoneyTv.setText(good.getCoupondes());
        }

        nameTv.setText(good.getName());
        //判断秒杀商品

        if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(activityid)) {
            // Activity goods use the seckill wording for sold and remaining counts; others use the
            // plain wording.
            salesTv.setText(getString(R.string.seckill_also_sel, String.valueOf(good.getSales_sum())));
            //已剩xxx件
            inventoryTv.setText(getString(R.string.seckill_hav_num, String.valueOf(good.getInventory_sum())));
            // An empty qiding_num is shown as "0" in both cases.
            qidingNumTv.setText(getString(R.string.tx_qd_num, good.getQiding_num().equals("") ? "0" : good.getQiding_num()));
        } else {

            salesTv.setText(getString(R.string.tx_also_sel, String.valueOf(good.getSales_sum())));
            //已剩xxx件
            inventoryTv.setText(getString(R.string.tx_hav_num, String.valueOf(good.getInventory_sum())));
            //期鼎件数
            qidingNumTv.setText(getString(R.string.tx_qd_num, good.getQiding_num().equals("") ? "0" : good.getQiding_num()));
        }

        //进口地
        brandTv.setText("进口地：" + good.getImportLoc());

        //判断品牌是否为空
        if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getBrand())) {
            // The import location set just above is overwritten by the brand whenever a brand
            // exists, so only one of the two ever shows.
            brandTv.setText("品牌：" + good.getBrand());
            brandTv.setVisibility(View.VISIBLE);
        }

        // Text is set first and the view is hidden only for an empty value.
        xsmTv.setText(good.getXsm());
        //判断销售码是否为空
        if (TextUtils.isEmpty(good.getXsm())) {
            xsmTv.setVisibility(View.GONE);
        }

        guigeTv.setText("规格：" + good.getGuige_cs());
        //判断规格是否为空
        if (TextUtils.isEmpty(good.getGuige_cs())) {
            guigeTv.setVisibility(View.GONE);
        }

        // Shows the delivery line only when a delivery time exists, as decided further down.
        deliverTimeTv.setText("预计送达时间:" + good.getDeliver_time());
        // Limits apply only to tj or tg goods; all others hide the whole limit block here.
        if (good.isTj() || good.isTg()) {

            limitLayout.setVisibility(View.VISIBLE);
            // Both 0 and -1 mean no purchase cap, so the count line hides; any other value, such
            // as 5, fills the limit_sum string.
            if (good.getS_lsum() == 0 || good.getS_lsum() == -1) {
                limitSumTv.setVisibility(View.GONE);
            } else {
                limitSumTv.setVisibility(View.VISIBLE);
                limitSumTv.setText(Html.fromHtml(getString(R.string.limit_sum, String.valueOf(good.getS_lsum()))));
            }

            // The time range needs both ends; if either date is empty the line is blanked instead
            // of partly filled.
            if (cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getS_ldate()) || cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getE_ldate())) {
                limitTimeTv.setText("");
            } else {
                // Dates come in yyyyMMdd form and are shown as yyyy-MM-dd; tg goods use their own
                // wording.
                limitTimeTv.setText(getString(good.isTg() ? R.string.limit_tm_tg : R.string.limit_tm,
                        AppUtils.formatDate(good.getS_ldate(), "yyyyMMdd", "yyyy-MM-dd"),
                        AppUtils.formatDate(good.getE_ldate(), "yyyyMMdd", "yyyy-MM-dd")));
            }
        } else {
            limitLayout.setVisibility(View.GONE);
        }

        // Runs after the tj/tg block, so activity goods with a positive cap show the limit row
        // with limit_sum2 even when they are neither tj nor tg.
        if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(activityid) && good.getS_lsum() > 0) {
            limitLayout.setVisibility(View.VISIBLE);
            limitSumTv.setVisibility(View.VISIBLE);
            limitSumTv.setText(Html.fromHtml(getString(R.string.limit_sum2, String.valueOf(good.getS_lsum()))));

        }
        // An empty delivery time hides the whole row, not just its text.
        deliverTimeLayout.setVisibility(cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getDeliver_time()) ? View.GONE : View.VISIBLE);
        tagCloudView.setTags(good.getComment_contents());
        // The tag cloud hides when the good has no comment tags.
        tagCloudView.setVisibility(good.getComment_contents().size() == 0 ? View.GONE : View.VISIBLE);
        String str = "";
        // Joins parameter values with two spaces, so values "500g" and "red" give "500g  red"; an
        // empty list gives "" and hides the buy row below.
        for (int i = 0; i < good.getParas().size(); i++) {
            if (i == 0) {
                str = str + good.getParas().get(i).getValue();
            } else {
                str = str + "  " + good.getParas().get(i).getValue();
            }
        }
        paramsTv.setText(str);
        buySumTv.setText(good.getBuy_sum() + good.getPara());
        buyLayout.setVisibility(good.getParas().size() == 0 ? View.GONE : View.VISIBLE);
        //判断商品库存量
        if (good.getInventory_sum() != 0) {
            // Stock above zero hides the overlay badge; at zero the yqg image shows. For goods
            // that are not tj the later check swaps it for the ysw image.
            yswImage.setVisibility(View.GONE);
        } else {
            yswImage.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.yqg));
            yswImage.setVisibility(View.VISIBLE);
        }

        // Special-price goods get a discount badge chosen from the ratio of now price to original
        // price; the coupon row and special logo are hidden for them.
        if (good.isTj()) {

            discountImage.setVisibility(View.VISIBLE);

            String oriPrice = good.getOri_price();
            double dOriPrice = Double.parseDouble(oriPrice);
            String nowPrice = good.getNow_price();

            // Both prices must parse as doubles. An original price of zero gives an infinite or
            // NaN ratio that matches no band, so the badge hides.
            double zhe = Double.parseDouble(nowPrice) / dOriPrice;

            //按现价与原价之比选择折扣标识：一折、二折、三折、半价
            if (zhe >= 0.09 && zhe <= 0.11) {//一折
                // Each band allows ±0.01 around the target, so now 15 over original 50 gives 0.3
                // and picks the third badge, while 0.35 falls through and hides it.
                discountImage.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.onezhe));

            } else if (zhe >= 0.19 && zhe <= 0.21) {//二折
                discountImage.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.twozhe));

            } else if (zhe >= 0.29 && zhe <= 0.31) {//三折
                discountImage.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.threezhe));

            } else if (zhe >= 0.49 && zhe <= 0.51) {//半价
                discountImage.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.banjia));
            } else {//其它
                // Any ratio outside the four bands hides the badge instead of showing a wrong one.
                discountImage.setVisibility(View.GONE);

            }

            // Special-price text reuses vipPriceTv with a label before the formatted now price.
            quanLayout.setVisibility(View.GONE);
            specialLogoTv.setVisibility(View.GONE);

            if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getOri_price()))
                oriPriceTv.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
            if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getNow_price()))
                vipPriceTv.setText("限时特价:" + "￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));

        } else {

            // For all other goods the coupon row follows the coupon count, overriding whatever the
            // mode branches above set.
            discountImage.setVisibility(View.GONE);

            if (couponsList.size() == 0) {
                quanLayout.setVisibility(View.GONE);
            } else {
                quanLayout.setVisibility(View.VISIBLE);
            }

            //判断商品库存量
            if (good.getInventory_sum() != 0) {
                yswImage.setVisibility(View.GONE);
            } else {
                // Replaces the image set a few steps above, so for these goods the sold-out
                // overlay is ysw.
                yswImage.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ysw));
                yswImage.setVisibility(View.VISIBLE);
            }


            specialLogoTv.setVisibility(View.GONE);
            if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getOri_price())) {
                oriPriceTv.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
            }
            if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getOld_price())) {
                oldPriceTv.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOld_price())));
                // setFlags replaces every paint flag, so the old price gets strike-through and
                // anti-aliasing and loses any other flag.
                oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getNow_price())) {
                vipPriceTv.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
            }

            //秒杀商品价格
            if (seconds) {

                // Seckill goods with an activity id move the now price into oriPriceTv in red at
                // 18sp and show the struck-through old price beside it.
                if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(activityid)) {
                    if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getNow_price())) {
                        oriPriceTv.setTextColor(getResources().getColor(R.color.red_color));
                        oriPriceTv.setTextSize(18);
                        oriPriceTv.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
                    }
                    if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getOld_price())) {
                        oldPriceTv.setVisibility(View.VISIBLE);
                        oldPriceTv.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOld_price())));
                        oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }
                }

            } else {
                // ysm goods get the same red price layout even without an activity id.
                if (ysm) {
                    if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getNow_price())) {
                        oriPriceTv.setTextColor(getResources().getColor(R.color.red_color));
                        oriPriceTv.setTextSize(18);
                        oriPriceTv.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
                    }
                    if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getOld_price())) {
                        oldPriceTv.setVisibility(View.VISIBLE);
                        oldPriceTv.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOld_price())));
                        oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }
                } else {

                    // Regular goods use the red layout only inside an activity, and there the
                    // coupon row is hidden again once a now price exists.
                    if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(activityid)) {
                        if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getNow_price())) {
                            quanLayout.setVisibility(View.GONE);
                            oriPriceTv.setTextColor(getResources().getColor(R.color.red_color));
                            oriPriceTv.setTextSize(18);
                            oriPriceTv.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
                        }
                        if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getOld_price())) {
                            oldPriceTv.setVisibility(View.VISIBLE);
                            oldPriceTv.setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOld_price())));
                            oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                    }

                }
            }

        }

        // Group-buy goods replace the price text once more; type 1 adds the hb amount, type 2 adds
        // the jf amount and type 0 shows cash only. Any other type keeps the text set above.
        if (good.isTg()) {
            if (good.getType() == 1) {
                oriPriceTv.setText(Html.fromHtml(getActivity().getString(R.string.tg_price_hb_2, good.getOri_price(), good.getOld_price(), good.getHb()),
                        new DrawableImageGetter(getActivity()), new SpanTagHandler()));
            } else if (good.getType() == 2) {
                oriPriceTv.setText(Html.fromHtml(getActivity().getString(R.string.tg_price_jf_2, good.getOri_price(), good.getOld_price(), good.getJf()),
                        new DrawableImageGetter(getActivity()), new SpanTagHandler()));
            } else if (good.getType() == 0) {
                oriPriceTv.setText(Html.fromHtml(getActivity().getString(R.string.tg_price_xj, good.getOri_price(), good.getOld_price()),
                        new DrawableImageGetter(getActivity()), new SpanTagHandler()));
            }

            // For group-buy goods the stock and sales lines are reused for the target and current
            // group counts.
            inventoryTv.setText(getString(R.string.mbl, good.getTgNumAll()));
            salesTv.setText(getString(R.string.yd, good.getTgNumNow()));


        }

        // The fee text is built and then hidden, so this line never shows once bindGood has run.
        kdfTv.setText(Html.fromHtml(getActivity().getString(R.string.good_kdf, good.getKdf()), null, new SpanTagHandler()));
        kdfTv.setVisibility(View.GONE);
    }

    /**
     * Refreshes only the parameter and buy-amount texts, joining values the same way bindGood
     * does, without touching visibilities.
     */
    public void bindParams(Good good) {
        String str = "";
        for (int i = 0; i < good.getParas().size(); i++) {
            if (i == 0) {
                str = str + good.getParas().get(i).getValue();
            } else {
                str = str + "  " + good.getParas().get(i).getValue();
            }
        }
        paramsTv.setText(str);
        buySumTv.setText(good.getBuy_sum() + good.getPara());
    }

    /**
     * A pull-down asks the host to fetch the good again; the spinner stays until the next bindGood
     * calls endRefreshing.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        ((GoodsDetail) getActivity()).requestGoodDetail();
    }

    /**
     * A pull past the end switches the host to its second tab after a 500 ms delay instead of
     * loading more items here.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The Handler is created on the calling thread's looper, so the tab switch runs there
        // after the delay.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ((GoodsDetail) getActivity()).checkSecondRadio();
                return false;
            }
        }).sendEmptyMessageDelayed(0, 500);
        // Returns at once; the tab switch happens later through the delayed message.
        return false;
    }

    /**
     * Pages one photo fragment per URL; state-saving pages are dropped when the adapter or its
     * data changes, which suits the full replace done in bindGood.
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> imgUrls;

        public PhotoPagerAdapter(FragmentManager fm, ArrayList<String> imgUrls2) {
            super(fm);
            this.imgUrls = imgUrls2;
        }

        /**
         * Swaps the list reference and asks the pager to rebuild; passing the same imgs list still
         * refreshes the page count.
         */
        public void setImgUrls(ArrayList<String> imgUrls2) {
            this.imgUrls = imgUrls2;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so the pager shows nothing instead of failing.
            return this.imgUrls == null ? 0 : this.imgUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own URL plus the shared image list and its index.
            return PhotoFragmentFactory.newInstance(this.imgUrls.get(position), GoodsInfoFragment2.this.imgs, position);
        }
    }

    /**
     * Dispatches by view id; Context.getDrawable(int), used by the popup helpers, exists from API
     * 21, matching the annotation.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_vip_rl:
                // Logged-out users go to Login with EXTRA_BACK set; logged-in users go to the VIP
                // card screen when isVip is 1 and to the join screen otherwise.
                if (((GoodsDetail) getActivity()).isLoggedIn()) {
                    if (user.getIsVip() == 1) {
                        getActivity().startActivity(new Intent(getActivity(), MyVipCardActivity.class));
                    } else {
                        getActivity().startActivity(
                                new Intent(getActivity(), BecomeVipActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.layout_2:
                // good_status "0" makes the buy row do nothing; otherwise a logged-out user is
                // sent to Login.
                if (!good.getGood_status().equals("0")) {

                    if (((GoodsDetail) getActivity()).isLoggedIn()) {
                        // The dialog opens only for goods that are neither seckill nor special
                        // price and have no activity id.
                        if (!good.isKillGoods() && !good.isTj()) {

                            if (cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getActivity_id())) {
                                ((GoodsDetail) getActivity()).showQqDialog();
                            }

                        }

                    } else {
                        startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                    }
                }

                break;


            case R.id.rl_quan:
                // Coupons on this row open in a dialog that receives the current good.
                ReceiveCouponDialog dialog = new ReceiveCouponDialog(getActivity(),good);
                dialog.show();

                break;

            // Tapping the comment area switches the host to its third tab.
            case R.id.comment_layout:
                ((GoodsDetail) getActivity()).checkThirdRadio();
                break;

        }
    }


    /**
     * Builds the coupon popup content, then shows it; the cancel listener is attached after
     * showPopup because popupWindow is only assigned there.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showCouponPopup(Good good) {
        inflater = LayoutInflater.from(getActivity());
        popupView = inflater.inflate(R.layout.popup_select_quan, null);

        quanListView = (ListView) popupView.findViewById(R.id.listview4);
        cancelImage = (ImageView) popupView.findViewById(R.id.iv_cancel);

        // inflater, quanListView and popupView must be set before this call, since showPopup and
        // fillCoupons read them.
        showPopup(good);

        cancelImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Shows popupView full width at the bottom, dims the activity while it is open and then fills
     * the coupon list.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showPopup(Good good) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int width = outSize.x;
        int height = outSize.y;
        Rect outRect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int barHeight = outRect.top;

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; focusable true lets the popup take key and
        // touch focus, and with outside touch it closes on a tap outside.
        popupWindow = new PopupWindow(popupView, -1, -2, true);
        popupWindow.setBackgroundDrawable(getActivity().getDrawable(R.color.gray_1));
        popupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Alpha 0.2 dims the whole activity window behind the popup; the dismiss listener restores
        // 1 so the screen is not left dim.
        lp.alpha = 0.2f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        View rootView = inflater.inflate(R.layout.fragment_goodsdetail_good, null);
        // showAtLocation reads only the window token of the anchor view, and the popup sits at the
        // bottom edge with no offset.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // The list is filled after the popup is on screen, so the adapter is attached to a visible
        // list.
        fillCoupons(good);
    }

    /**
     * Splits the good's coupons by isReceive: "0" goes to the not-received list, every other value
     * to the received list.
     */
    private void fillCoupons(Good good) {
        coupeans = good.getCoupeansList();
        final List<Good.Coupeans> couponsUnReceive = new ArrayList<>();
        List<Good.Coupeans> couponsReceived = new ArrayList<>();
        for (int i = 0; i < coupeans.size(); i++) {
            isReceive = coupeans.get(i).getIsReceive();
            // Each coupon is wrapped in a new one-item list and then appended, so the running
            // lists grow by one per coupon.
            if ("0".equals(isReceive)) {
                coupeansUnreceived = new ArrayList<>();
                coupeansUnreceived.add(coupeans.get(i));
                couponsUnReceive.addAll(coupeansUnreceived);
            } else {
                coupeansReceived = new ArrayList<>();
                coupeansReceived.add(coupeans.get(i));
                couponsReceived.addAll(coupeansReceived);
            }
            // For each not-received coupon a new adapter over the growing list is set on the list
            // view, so after the loop the shown adapter holds all of them.
            if ("0".equals(isReceive)) {
                final GoodDetailCouponAdapter adapter = new GoodDetailCouponAdapter(getActivity(), couponsUnReceive);
                quanListView.setAdapter(adapter);

                adapter.setListener(new GoodDetailCouponAdapter.OnCouponClickListener() {
                    @Override
                    public void onCouponClick(int position, Good.Coupeans coupean) {

                        Good.Coupeans coupeansBean = couponsUnReceive.get(position);
                        // Compares isReceive as an int, so it must be numeric or
                        // NumberFormatException is thrown.
                        if (Integer.parseInt(coupeansBean.getIsReceive()) == 0) {
                            ((GoodsDetail) getActivity()).sendRequest(new GetCouponBeanRequest(Integer.parseInt(coupeansBean.getId())));
                            // The coupon is marked received on the spot, after the claim request
                            // is sent to the host, then the list refreshes and the popup closes.
                            coupeansBean.setIsReceive("1");
                            adapter.setItems(couponsUnReceive);
                            popupWindow.dismiss();
                        } else if (Integer.parseInt(coupeansBean.getIsReceive()) == 1) {
                            // A coupon already marked 1 opens the filter search for its class id,
                            // flagged as coming from the goods detail.
                            Good.Coupeans.ClassA classA = coupeansBean.getClassA();
                            Intent intent = new Intent(getActivity(), FilterSearch.class);
                            intent.putExtra("ID", classA.getId());
                            intent.putExtra("GoodDetail", true);
                            getActivity().startActivity(intent);
                            popupWindow.dismiss();
                        }
                    }
                });

            } else {
                // Received coupons get their own adapter object, built over couponsReceived.
                GoodDetailCouponAdapter adapter = new GoodDetailCouponAdapter(getActivity(), couponsReceived);


            }
        }
    }
}
