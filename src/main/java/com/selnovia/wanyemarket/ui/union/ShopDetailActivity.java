/*
 * Shows one shop's details, with its photos, goods, rating, favourite toggle, sharing, map and
 * navigation links, and tabbed comments. onInit reads the Shop extra, starts a location lookup,
 * and sends a details request and a comments request. Both responses come back through
 * onRequestSuccess, which tells them apart by request type. The details response fills the photo
 * pager, the goods grid and, through bindShopInfo, the text fields. The comments response stores
 * commentBean and rechecks the first tab, which creates its comment fragment. The distance label
 * needs a location fix or the fallback to exist before the details response arrives, because
 * neither location callback redraws it.
 */
package com.selnovia.wanyemarket.ui.union;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.net.union.CommentMoreRequest;
import com.selnovia.wanyemarket.net.union.ShopCollectionRequest;
import com.selnovia.wanyemarket.net.union.ShopDetailsRequest;
import com.selnovia.wanyemarket.protocol.CommentParser;
import com.selnovia.wanyemarket.protocol.ShopDetailParser;
import com.selnovia.wanyemarket.bean.CommentBean;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Position;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.ShopDetailBean;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.RecommendGridAdapter;
import com.selnovia.wanyemarket.ui.fragment.CommentFragment;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.MapNavigator;
import com.selnovia.wanyemarket.utils.location.LocationCallback;
import com.selnovia.wanyemarket.utils.location.LocationHelper;
import com.selnovia.wanyemarket.widget.MyGridView;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.selnovia.wanyemarket.widget.photoview.HackyViewPager;
import com.selnovia.wanyemarket.widget.photoview.PhotoFragmentFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cj.http.protocol.HttpRequest;
import org.cj.log.AppLogger;

/**
 * Listens for clicks, for taps on goods grid items, and for comment-tab changes. Much of its state
 * is filled in later by asynchronous callbacks, so the fields below start out empty or null.
 */
public class ShopDetailActivity extends Base implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView backImage;
    private TextView nameText;
    private TextView distanceText;
    private TextView addressText;
    private RatingBar starBar;
    private TextView mainCategoryText;
    private TextView discountText;
    private TextView collectText;
    private TextView shareText;
    private TextView phoneText;
    private LinearLayout moreGoodLayout;
    private MyGridView goodGrid;
    private RecommendGridAdapter goodAdapter;
    private TextView restText;
    private TextView workTimeText;
    private TextView valueScoreText;
    /**
     * Set by either location callback, with the fallback coordinate on failure. It stays null
     * until one of them runs, and both the distance label and the navigate button check for that.
     */
    LatLng currentLatLng;
    private TextView valueNumText;
    private TextView noCommentText;
    private TextView allValueText;
    private TextView allValue2Text;

    CommentFragment allCommentFragment;
    CommentFragment goodCommentFragment;
    CommentFragment middleCommentFragment;
    private LatLng shopLatLng;
    /**
     * Taken from the launching intent. Only its id is used here; the displayed data comes from
     * detailBean.
     */
    private Shop shop;
    private LatLng previousLatLng;
    CommentBean commentBean;

      HackyViewPager imagePager;
     LinearLayout indicatorLayout;
     ImageView logoImage;
    TextView indicatorText;
     TextView indicatorSumText;

    /**
     * Created anew on each details response, wrapping the same imageUrls list this activity owns.
     */
    ShopDetailActivity.ShopDetailPagerAdapter photoAdapter;
     FrameLayout imageLayout;
    /**
     * Starts as an empty bean and is replaced by the parsed details. Any click that reads
     * getShop() relies on that response having arrived.
     */
    ShopDetailBean detailBean = new ShopDetailBean();
    private User currentUser;
    /**
     * The same list object is handed to goodAdapter. Appending to it and then calling
     * notifyDataSetChanged is how the grid gets refreshed.
     */
    List<Good> goodList = new ArrayList<Good>();
    /**
     * Holds "1" when the shop is a favourite and "0" when it is not, as set by bindShopInfo. While
     * it is still empty, the favourite button matches neither branch and does nothing.
     */
    String collectStatus = "";
    /**
     * Locale.US forces a '.' decimal separator, so the formatted string can be read back by
     * Float.parseFloat in bindShopInfo whatever the device locale is.
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
    /**
     * Navigation start point passed to MapNavigator. On failure it is built from the fallback
     * coordinate and gets no address.
     */
    Position currentPosition;
    /**
     * The activity-owned photo URL list. It is cleared and refilled on each details response and
     * passed both to the pager adapter and to every photo fragment.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.shops);
        // Cached once here. The write-review click reads its VIP flag.
        currentUser = getCurrentUser();

        // The Shop extra is required. Its id drives both requests issued at the end of onInit.
        shop = (Shop) getIntent().getExtras().get(Shop.class.getName());

        indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
        logoImage = (ImageView) findViewById(R.id.imageView1);
        imageLayout = (FrameLayout) findViewById(R.id.img_layout);
        imagePager = (HackyViewPager) findViewById(R.id.pager);
        indicatorText = (TextView) findViewById(R.id.indicator);
        indicatorSumText = (TextView) findViewById(R.id.indicator_sum);
        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.name_tv);
        distanceText = (TextView) findViewById(R.id.distance_tv);
        addressText = (TextView) findViewById(R.id.address_tv);
        starBar = (RatingBar) findViewById(R.id.star_view);
        mainCategoryText = (TextView) findViewById(R.id.main_catagory_tv);
        discountText = (TextView) findViewById(R.id.discount_tv);
        collectText = (TextView) findViewById(R.id.collect_tv);
        collectText.setOnClickListener(this);
        shareText = (TextView) findViewById(R.id.share_tv);
        shareText.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.phone_tv);
        phoneText.setOnClickListener(this);
        moreGoodLayout = (LinearLayout) findViewById(R.id.more_good_layout);
        moreGoodLayout.setOnClickListener(this);
        goodGrid = (MyGridView) findViewById(R.id.gridView);
        goodGrid.setOnItemClickListener(this);
        goodAdapter = new RecommendGridAdapter(this, goodList);
        goodGrid.setAdapter(goodAdapter);
        restText = (TextView) findViewById(R.id.rest_tv);
        workTimeText = (TextView) findViewById(R.id.work_time_tv);
        findViewById(R.id.write_value_tv).setOnClickListener(this);
        noCommentText = (TextView) findViewById(R.id.no_comment_tv);
        valueScoreText = (TextView) findViewById(R.id.value_score_tv);
        valueNumText = (TextView) findViewById(R.id.value_num_tv);

        // No images are loaded yet, so the counter reads "1" over "/0" until the details response
        // fixes the total.
        indicatorText.setText("1");
        indicatorSumText.setText("/" + imageUrls.size());

        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String text = getString(R.string.viewpager_indicator_sum, ((position + 1)), (imagePager.getAdapter().getCount()));

                // The page index is zero-based, so page 0 shows "1". The total lives in
                // indicatorSumText and is set elsewhere.
                indicatorText.setText(String.valueOf((position + 1)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        // Gives the photo area a 2:1 frame sized from the screen width. For example, a
        // 1080-pixel-wide screen gives a 1080×540 area.
        ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
        layoutParams.width = AppConfig.getInstance().getScreenWidth();
        layoutParams.height = AppConfig.getInstance().getScreenWidth() / 2;
        imageLayout.setLayoutParams(layoutParams);
        radioGroup.setOnCheckedChangeListener(this);
        allValueText = (TextView) findViewById(R.id.all_value_tv);
        allValueText.setOnClickListener(this);
        allValue2Text = (TextView) findViewById(R.id.all_value2_tv);
        allValue2Text.setOnClickListener(this);
        findViewById(R.id.show_map_tv).setOnClickListener(this);
        findViewById(R.id.navi_tv).setOnClickListener(this);
        // The fix arrives asynchronously and may land before or after the details response.
        // bindShopInfo reads currentLatLng only once, at the moment it runs.
        LocationHelper.getInstance(this).requestLocation(new LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation mapLocation) {
                currentLatLng = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
                currentPosition = new Position();
                currentPosition.setLatitude(mapLocation.getLatitude());
                currentPosition.setLongitude(mapLocation.getLongitude());
                currentPosition.setAddress(mapLocation.getAddress());

                AppLogger.getInstance().debug("location success " + mapLocation.getAddress());
            }

            @Override
            public void onLocationFailed() {
                // A fixed fallback coordinate, so currentLatLng and currentPosition are never left
                // null after a failed fix and navigation can still start.
                currentLatLng = new LatLng(30.94564, 104.26187);
                currentPosition = new Position();
                currentPosition.setLatitude(currentLatLng.latitude);
                currentPosition.setLongitude(currentLatLng.longitude);

                AppLogger.getInstance().debug("location error no gps");
            }
        });

        // Both requests go out together and may complete in either order. Each response is handled
        // independently in onRequestSuccess.
        sendRequest(new ShopDetailsRequest(shop.getId()));
        sendRequest(new CommentMoreRequest(shop.getId()));
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) throws Exception {
        // Dispatch is by request class. Any other request type is ignored after the super call.
        super.onRequestSuccess(request, response);

        if (request instanceof ShopDetailsRequest) {
            ShopDetailParser parser = new ShopDetailParser();
            parser.parse(response);
            detailBean = parser.getShopDetail();

            // With no goods the "more goods" row is hidden. The grid itself stays attached to the
            // empty list.
            if (detailBean.getGoodList().size() == 0) {
                moreGoodLayout.setVisibility(View.GONE);
            }
            // This appends and does not replace, so goods appear only once because onInit sends
            // the details request only once.
            goodList.addAll(detailBean.getGoodList());
            goodAdapter.notifyDataSetChanged();

            // The list is cleared and refilled in place, so the adapter and fragments that share
            // the reference see the new contents.
            imageUrls.clear();
            imageUrls.addAll(detailBean.getImgs());
            // The adapter is rebuilt for each response. setImageUrls then hands it the same list
            // and calls notifyDataSetChanged.
            photoAdapter = new ShopDetailPagerAdapter(getSupportFragmentManager(), imageUrls);
            imagePager.setAdapter(photoAdapter);
            photoAdapter.setImageUrls(imageUrls);
            // With zero photos the pager and counter are hidden and the shop icon is shown in
            // their place. With one or more photos it is the other way round.
            imagePager.setVisibility(imageUrls.size() == 0 ? View.GONE : View.VISIBLE);
            indicatorSumText.setText("/" + imageUrls.size());
            indicatorLayout.setVisibility(imageUrls.size() == 0 ? View.GONE : View.VISIBLE);
            logoImage.setVisibility(imageUrls.size() == 0 ? View.VISIBLE : View.GONE);
            Glide.with(this).load(detailBean.getShop().getIcon()).placeholder(R.mipmap.activity_network).into(logoImage);

            bindShopInfo();
        } else if (request instanceof ShopCollectionRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(response);
            // The response does not decide the new state here; the old collectStatus does. A "1"
            // flips to "0", and a "0" flips to "1".
            if (collectStatus.equals("1")) {//取消收藏
                collectStatus = "0";
                showResultToast(true, R.string.HINT_CANCLE_COLLECT);
                collectText.setText("收藏");
                collectText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.sc), null, null, null);
            } else if (collectStatus.equals("0")) {//收藏
                collectStatus = "1";
                showResultToast(true, R.string.HINT_COLLECT_ED);
                collectText.setText("已收藏");
                collectText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ysc), null, null, null);
            }
        } else if (request instanceof CommentMoreRequest) {
            CommentParser parser = new CommentParser();
            parser.parse(response);
            // Storing commentBean is what lets onCheckedChanged create tab fragments; it returns
            // early while this is null.
            commentBean = parser.getCommentSummary();

            valueScoreText.setText(commentBean.getScore());
            // The count label is updated only when a count string is present. Otherwise it keeps
            // its layout text.
            if (!TextUtils.isEmpty(commentBean.getComment()))
                valueNumText.setText(commentBean.getComment() + "条评论");

            ((RadioGroup) findViewById(R.id.radioGroup1)).clearCheck();
            ((RadioButton) findViewById(R.id.radio0)).setChecked(true);
            // The group was cleared and radio0 rechecked just before this, so onCheckedChanged
            // fires for radio0 even if it was already checked. Now that commentBean is set, the
            // all-comments fragment gets built. A count of zero or below shows the no-comment hint
            // and hides both "all comments" links.
            if (Integer.parseInt(commentBean.getComment()) <= 0) {
                noCommentText.setVisibility(View.VISIBLE);
                allValueText.setVisibility(View.GONE);
                allValue2Text.setVisibility(View.GONE);
            } else {
                noCommentText.setVisibility(View.GONE);
                allValueText.setVisibility(View.VISIBLE);
                allValue2Text.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the header fields from detailBean. It is called only after a details response, so
     * getShop() and getAddress() come from that parsed response.
     */
    private void bindShopInfo() {
        nameText.setText(detailBean.getShop().getName());
        addressText.setText(detailBean.getAddress().getAddress());
        // A parsed level of zero or below is drawn as a full five stars. For example, "0" gives a
        // rating of 5, and "3.5" gives 3.5.
        if (Float.parseFloat(detailBean.getShop().getStar_level()) > 0)
            starBar.setRating(Float.parseFloat(detailBean.getShop().getStar_level()));
        else
            starBar.setRating(5);
        mainCategoryText.setText(detailBean.getShop().getMain_category());

        if (!TextUtils.isEmpty(detailBean.getShop().getDiscount()))
            discountText.setText(detailBean.getShop().getDiscount() + "折");
        // The server sends "0" or "1". Any other value leaves the button text and collectStatus
        // untouched, which keeps the button inactive.
        if (detailBean.getShop().getCollect_status().equals("0")) {
            collectText.setText("收藏");
            collectStatus = "0";
            collectText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.sc), null, null, null);
        } else if (detailBean.getShop().getCollect_status().equals("1")) {
            collectText.setText("已收藏");
            collectStatus = "1";
            collectText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ysc), null, null, null);
        }

        // "0" shows the resting label, and every other value shows the open label. The view is
        // made visible in both cases.
        if (detailBean.getShop().getBusiness_status().equals("0")) {
            restText.setVisibility(View.VISIBLE);
            restText.setText("休息中");
        } else {
            restText.setVisibility(View.VISIBLE);
            restText.setText("营业中");
        }
        workTimeText.setText(detailBean.getShop().getBusiness_time());

        // Latitude and longitude arrive as strings and must parse as doubles.
        shopLatLng = new LatLng(Double.parseDouble(detailBean.getAddress().getLatitude()), Double.parseDouble(detailBean.getAddress().getLongitude()));

        // A shop latitude of exactly 0 is treated as having no location and shows the unknown
        // label, as does the lack of a fix.
        if (currentLatLng != null && shopLatLng.latitude != 0) {
            // The straight-line metre distance is rounded to one decimal through distanceFormat
            // and parsed back. For example, 523.47 becomes 523.5 and prints as "523.5m".
            float distance = Float.parseFloat(distanceFormat.format(AMapUtils.calculateLineDistance(currentLatLng, shopLatLng)));
            if (distance < 1000) {
                distanceText.setText(distance + "m");
            } else {

                // At 1000 m or more the value is shown in kilometres. For example, 1234.6 m
                // becomes 1.2346 before ratioFormat formats it and "km" is appended.
                String distanceStr = WebConstants.ratioFormat.format(distance / 1000);
                distanceText.setText(distanceStr + "km");
            }
        } else {
            distanceText.setText(getString(R.string.un_know));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv://返回
                finish();
                break;
            case R.id.collect_tv://收藏
                // A logged-out user is sent to the login screen instead, and no request is sent.
                if (isLoggedIn()) {
                    if (collectStatus.equals("1")) {//取消收藏
                        // The current status picks the action code: "2" when the shop is already a
                        // favourite and "1" when it is not. The state change shown to the user
                        // happens only in the success response.
                        sendRequest(new ShopCollectionRequest(shop.getId(), "2"), -1);
                    } else if (collectStatus.equals("0")) {
                        sendRequest(new ShopCollectionRequest(shop.getId(), "1"), -1);
                    }
                } else {
                    // Request code 21 has no branch of its own in onActivityResult, so the
                    // favourite is not retried automatically after login.
                    startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
                }
                break;
            case R.id.share_tv://分享
                shareShop();
                break;
            case R.id.phone_tv ://电话
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                // This opens the dialer with the number filled in, rather than placing the call
                // directly.
                intent.setData(Uri.parse("tel:" + detailBean.getShop().getTel()));
                startActivity(intent);
                break;
            case R.id.more_good_layout://更多商品
                startActivity(new Intent(this, AllGoodsActivity.class).putExtra("shop_id", detailBean.getShop().getId()));
                break;
            case R.id.write_value_tv://写评价
                // Only an isVip value of 1 opens the review screen. That path also finishes this
                // activity, so returning does not come back to this page.
                if (currentUser.getIsVip() == 1) {
                    startActivity(new Intent(this, WriteCommentActivity.class).putExtra("shop_id", detailBean.getShop().getId()));
                    finish();
                } else {
                    showToast("抱歉！只有会员用户可以进行评论！");
                }
                break;
            case R.id.all_value_tv:
            case R.id.all_value2_tv:
                // Both "all comments" links open the same in-app web page. The shop id is appended
                // as a query parameter followed by a trailing "&".
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", getString(R.string.all_value)).putExtra("URL", "yh_h5_union_comment_1_1.html?shop_id=" + detailBean.getShop().getId() + "&"));
                break;
            case R.id.show_map_tv:
                // Copies the detail address and coordinates into the shop's nested address object,
                // so the Shop passed to the map screen carries a location.
                detailBean.getShop().getAddress().setAddress(detailBean.getAddress().getAddress());
                detailBean.getShop().getAddress().setLongitude(detailBean.getAddress().getLongitude());
                detailBean.getShop().getAddress().setLatitude(detailBean.getAddress().getLatitude());

                startActivity(new Intent(this, ShopMapActivity.class).putExtra(Shop.class.getName(), detailBean.getShop()));
                break;
            case R.id.navi_tv://导航
                // The tap is silently ignored until one of the location callbacks has set
                // currentLatLng.
                if (currentLatLng != null)
                    navigateToShop();

                break;
        }
    }

    /**
     * Builds the destination from detailBean's name, address and parsed coordinates. It hands off
     * to MapNavigator only when the app checked below is present, and shows a toast otherwise.
     */
    void navigateToShop() {
        Position position = new Position();
        position.setName(detailBean.getShop().getName());
        position.setAddress(detailBean.getAddress().getAddress());
        position.setLatitude(Double.parseDouble(detailBean.getAddress().getLatitude()));
        position.setLongitude(Double.parseDouble(detailBean.getAddress().getLongitude()));
        if (isAmapInstalled()) {
            MapNavigator.navigate(this, currentPosition, position);
        } else {
            showToast("请安装高德地图后开启导航");
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. The
     * exception is caught, packageInfo stays null, and the result is false.
     */
    public boolean isAmapInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo("com.autonavi.minimap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 判断是否安装了高德地图客户端，
        return packageInfo == null ? false : true;

    }
    /**
     * Loads the logo off the main thread, because Glide's blocking get() waits for the download.
     * The result, or null, is then posted to shareHandler to open the dialog.
     */
    public void shareShop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = null;
                    if (!TextUtils.isEmpty(detailBean.getShop().getShopLogo()))
                        bitmap = (Bitmap) Glide.with(ShopDetailActivity.this).load(detailBean.getShop().getShopLogo()).asBitmap().centerCrop().into(200,200).get();

                    Looper.prepare();
                    // Handing off to the handler moves the dialog creation onto the thread that
                    // built the handler.
                    shareHandler.obtainMessage(0, bitmap).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Looper.prepare();
                    // On any load failure a null bitmap is still posted, so the dialog always
                    // opens and falls back to the bundled share icon.
                    shareHandler.obtainMessage(0, null).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * The dialog reports a numeric type code, and each handled code maps to one share platform.
     * Every platform gets the same target URL, the same image choice and the shop name as the
     * title.
     */
    void showShareDialog(final Bitmap logo) {
        ShareDialog shareDialog = new ShareDialog(this, new ShareDialog.OnShareListener() {

            @Override
            public void onShare(int type) {
                // The link carries the shop id and the is_client flag.
                String weal_url =  WebConstants.nearbyShopUrl + "sp_id=" + detailBean.getShop().getId() + "&is_client=1";
                Log.e("商品分享的参数",weal_url);
                switch (type) {
                    case 17://微信

                        // Only the two WeChat paths check that the WeChat app is installed before
                        // sharing. QQ and QZone share without a check.
                        if (!DensityUtil.isAppInstalled(ShopDetailActivity.this, "com.tencent.mm")) {
                            showToast(R.string.share_no_wx_component);
                        } else {
                            // This path alone replaces an empty shop sign with a fixed default
                            // text. The other platforms pass the sign exactly as it is.
                            new ShareAction(ShopDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener).withTargetUrl(weal_url).withMedia((logo != null ? new com.umeng.socialize.media.UMImage(ShopDetailActivity.this, logo) : new com.umeng.socialize.media.UMImage(ShopDetailActivity.this, R.mipmap.share_icon)))
                                    .withText(TextUtils.isEmpty(detailBean.getShop().getSign()) ? "云禾消费联盟商家" : detailBean.getShop().getSign())
                                    .withTitle(detailBean.getShop().getName())
                                    .share();
                        }
                        break;
                    case 34://朋友圈
                        if (!DensityUtil.isAppInstalled(ShopDetailActivity.this, "com.tencent.mm")) {
                            showToast(R.string.share_no_wx_component);
                        } else {
                            new ShareAction(ShopDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                                    .withTargetUrl(weal_url).withMedia((logo != null ? new com.umeng.socialize.media.UMImage(ShopDetailActivity.this, logo) : new com.umeng.socialize.media.UMImage(ShopDetailActivity.this, R.mipmap.share_icon)))
                                    .withText(detailBean.getShop().getSign()).withTitle(detailBean.getShop().getName()).share();
                        }
                        break;
                    case 51://QQ
                        new ShareAction(ShopDetailActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
                                .withTargetUrl(weal_url).withMedia((logo != null ? new com.umeng.socialize.media.UMImage(ShopDetailActivity.this, logo) : new com.umeng.socialize.media.UMImage(ShopDetailActivity.this, R.mipmap.share_icon)))
                                .withText(detailBean.getShop().getSign()).withTitle(detailBean.getShop().getName()).share();
                        break;
                    case 68://QQ空间
                        new ShareAction(ShopDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
                                .withTargetUrl(weal_url).withMedia((logo != null ? new com.umeng.socialize.media.UMImage(ShopDetailActivity.this, logo) : new com.umeng.socialize.media.UMImage(ShopDetailActivity.this, R.mipmap.share_icon)))
                                .withText(detailBean.getShop().getSign()).withTitle(detailBean.getShop().getName()).share();
                        break;

                }
            }
        });
        shareDialog.show();
    }

    /**
     * Created during field initialisation, on the thread that constructs the activity, so
     * handleMessage runs there. It opens the dialog with whatever bitmap or null it receives.
     */
    Handler shareHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            showShareDialog((Bitmap) msg.obj);
            return false;
        }
    });

    /**
     * Success and error show toasts, and a cancelled share is ignored.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Forwards every result to the share SDK, which needs it to finish QQ-style share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any grid item opens the full goods list for the shop. The tapped position is not used.
        startActivity(new Intent(this, AllGoodsActivity.class).putExtra("shop_id", detailBean.getShop().getId()));
    }

    /**
     * Each comment tab creates its fragment once, on first selection, and later selections only
     * toggle visibility. The type code "1", "2" or "3" is written onto the shared commentBean just
     * before the new fragment receives it, so the order of setType and setComment matters here.
     * Tabs open nothing until the comments have arrived.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This also absorbs the check-change events fired before the comments response arrives.
        if (commentBean == null) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (checkedId) {
            case R.id.radio0:
                if (allCommentFragment == null) {
                    allCommentFragment = new CommentFragment();
                    commentBean.setType("1");
                    allCommentFragment.setComment(commentBean);
                    // Each first-time creation is added to the back stack. onBackPressed below
                    // finishes directly and does not pop these entries.
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, allCommentFragment, CommentFragment.class.getName());
                }
                transaction.show(allCommentFragment);
                break;
            case R.id.radio1:
                if (goodCommentFragment == null) {
                    goodCommentFragment = new CommentFragment();
                    commentBean.setType("2");
                    goodCommentFragment.setComment(commentBean);
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, goodCommentFragment, CommentFragment.class.getName());
                }
                transaction.show(goodCommentFragment);
                break;
            case R.id.radio2:
                if (middleCommentFragment == null) {
                    middleCommentFragment = new CommentFragment();
                    commentBean.setType("3");
                    middleCommentFragment.setComment(commentBean);
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, middleCommentFragment, CommentFragment.class.getName());
                }
                transaction.show(middleCommentFragment);
                break;
        }
        // Allows the commit to happen after the activity state has been saved, since a response
        // can check the tab at that point, without throwing an exception.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides every comment fragment created so far, so that only the one shown next stays visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (allCommentFragment != null)
            transaction.hide(allCommentFragment);
        if (goodCommentFragment != null)
            transaction.hide(goodCommentFragment);
        if (middleCommentFragment != null)
            transaction.hide(middleCommentFragment);
    }


    @Override
    public void onBackPressed() {

        // Skips super.onBackPressed, so the page closes in one press instead of unwinding the
        // comment-fragment entries first.
        finish();
    }


    /**
     * A pager of full-image photo fragments. The state adapter keeps only nearby pages' fragments
     * alive.
     */
    private class ShopDetailPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * After construction this refers to the activity's imageUrls list, so a clear and refill
         * there shows up here.
         */
        public ArrayList<String> imageUrls;

        public ShopDetailPagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);

            this.imageUrls = imageUrls;
        }

        /**
         * Replaces the list and asks the pager to rebuild its pages, which are then counted from
         * the new size.
         */
        public void setImageUrls(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list is counted as zero pages.
            return imageUrls == null ? 0 : imageUrls.size();

        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own URL plus the activity's full list and its index.
            return PhotoFragmentFactory.newInstance(imageUrls.get(position), ShopDetailActivity.this.imageUrls, position);
        }
    }

}
