/*
 * Runs the screen for one good. onInit reads the good and its sale mode from the launching intent:
 * an ordinary good, a flash sale when source is "secondkill", or the oneKill or oneKilling modes.
 * It then builds three tab fragments and sends the detail request for that mode. onRequestSuccess
 * handles every server answer by request type. The detail answer fills the shared good field and
 * sets up the bottom buttons, then builds the GoodsParaDialog directly or first fetches
 * combination parameters. That dialog reports user actions back through one listener, and a
 * "refreshData" broadcast re-requests the details or closes the sale.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.shop.CartGetNumRequest;
import com.selnovia.wanyemarket.request.shop.CartSubmitRequest;
import com.selnovia.wanyemarket.api.goods.GoodsCollectRequest;
import com.selnovia.wanyemarket.api.goods.GoodsGroupGoodsInfoRequest;
import com.selnovia.wanyemarket.api.goods.GoodsGroupRequest;
import com.selnovia.wanyemarket.api.goods.GoodsInfoRequest;
import com.selnovia.wanyemarket.api.goods.GoodsKillInfoRequest;
import com.selnovia.wanyemarket.api.goods.GoodsOneKillInfoRequest;
import com.selnovia.wanyemarket.api.goods.SeckillOrderGenRequest;
import com.selnovia.wanyemarket.api.goods.ShareAddRequest;
import com.selnovia.wanyemarket.protocol.response.CarNumProtocol;
import com.selnovia.wanyemarket.parser.GoodDetailProtocol;
import com.selnovia.wanyemarket.parser.GoodsGroupProtocol;
import com.selnovia.wanyemarket.parser.GroupBuyDetailProtocol;
import com.selnovia.wanyemarket.parser.OrderStatusProtocol;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.FragmentViewPagerAdapter;
import com.selnovia.wanyemarket.ui.home.ZeroBuySuccessActivity;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.shop.ShopIndex;
import com.selnovia.wanyemarket.ui.shopcart.ShopCart;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.AppUtils;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.GoodsParaDialog;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.cj.MyApplication;
import org.cj.http.protocol.HttpRequest;

public class GoodsDetail extends Base implements View.OnClickListener {

    /**
     * Action codes shared by two switches: showShareDialog switches on the share type from
     * ShareDialog, and initBuyDialog switches on the action from GoodsParaDialog. dialogType also
     * takes the values 0x11, 0x22 and 0x33. The QQ zone share uses the bare code 68 rather than a
     * constant.
     */
    public static final int WECHAT_SHARE = 0x11;
    public static final int WECHAT_CIRCLE_SHARE = 0x22;
    public static final int QQ_SHARE = 0x33;
    /**
     * These two codes arrive only through the GoodsParaDialog listener. BUY_PARAS_CONFIRM
     * refetches the good for the chosen parameters, and PARA_SELECT only rebinds the parameter
     * text on the info tab.
     */
    public static final int BUY_PARAS_CONFIRM = 102;
    public static final int PARA_SELECT = 153;
    ViewPager pager;

    RadioGroup radioGroup;
    RadioButton firstRadio;
    RadioButton secondRadio;
    RadioButton thirdRadio;

    GoodsInfoFragment2 infoFragment;
    GoodsInfoFragment paraFragment;
    GoodsCommentFragment commentFragment;
    /**
     * The list order fixes the pager positions: 0 is the info tab, 1 the parameter tab and 2 the
     * comment tab. The three radios and PageChangeListener use the same indices.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    FragmentViewPagerAdapter pagerAdapter;
    /**
     * This object is replaced as a whole by intent extras in onInit and by each detail parse.
     * infoFragment receives each new instance through bindGood, but buyDialog sees it only when a
     * later initBuyDialog call passes it to setGoods.
     */
    public Good good = new Good();
    /**
     * Before each order confirmation this list is cleared and refilled with the current good, so
     * it always holds exactly one entry when passed to OrderConfirm.
     */
    ArrayList<Good> selectedGoods = new ArrayList<>();
    public GoodsParaDialog buyDialog;
    boolean paraChanged = false;
    /**
     * Holds the group id from the latest GoodsGroupRequest answer. BUY_PARAS_CONFIRM sends it
     * back, and it stays empty until a group answer has arrived.
     */
    String buyParam = "";
    /**
     * Makes initBuyDialog build the dialog once per activity. After the first build, calls only
     * push the current good into the dialog.
     */
    boolean dialogInitialized = false;
    /**
     * Set from the "op" extra and 1 by default. When it is 2, initTabListeners opens the parameter
     * tab first. The value is also handed to the parameter fragment's constructor and to its
     * loadPage call.
     */
    int openType = 1;
    /**
     * Turned off when parameters are confirmed in the dialog and turned back on when
     * GoodsGroupGoodsInfoRequest succeeds. While it is off, add-to-cart and buy only show a toast.
     */
    private boolean allowBuy = true;

    /**
     * The operation the dialog was last asked to open with: 0x22 to add to cart, 0x11 to buy and
     * 0x33 from showQqDialog. It is static, so every instance of this screen shares it.
     */
    public static int dialogType;
    IWXAPI wxApi;
    /**
     * Set in onInit from getCity. Because it is static, the most recently opened detail screen
     * determines its value.
     */
    public static City currentCity;
    private TextView soldOutText, numText;
    /**
     * Filled from the "from" extra. In this class only the value "secondkill" changes behaviour:
     * the request type, the button states, direct order creation, the buy extras and share type 5.
     */
    String source = "";
    String timeId = "";
    /**
     * Both values are copied from the Good extra at launch. After each detail parse,
     * onRequestSuccess puts alertStatus back onto the good, so the launching list's value survives
     * the parse.
     */
    String secondkillId = "";
    String alertStatus = "";
    /**
     * True while no SeckillOrderGenRequest is in flight. Both the success and failure callbacks
     * set it back to true.
     */
    private boolean canBuySecondKill = true;
    private String reserved = "";
    public String remark = "";

    /**
     * When the oneKill extra is true, these fields hold the alert status and secondkill id of the
     * good passed under "onekillss". They are reapplied after every detail parse.
     */
    private boolean isOneKill;
    private String oneKillAlertStatus = "";
    private String oneKillSecondkillId = "";

    //正在一元购
    private boolean isOneKilling;
    /**
     * When the "oneKilling" extra is true, these fields keep the alert status and secondkill id of
     * the good from the "OneKilling" extra, and they are reapplied after each parse.
     */
    private String oneKillingAlertStatus;
    private String oneKillingSecondkillId;

    /**
     * Extras are read in a fixed order, so a later one overrides an earlier one. For example, with
     * a Good extra and "goods_code" both present, the good comes from the extra but its id becomes
     * goods_code. A oneKill or oneKilling extra replaces the whole good, which discards any id set
     * before it.
     */
    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.home_gooddetail);

        // Only the id is set here. If a Good extra is also present, the next step replaces the
        // whole object and this id is lost.
        if (getIntent().hasExtra("WNTJ")) {
            good.setId(getIntent().getStringExtra("WNTJ"));
        }
        if (getIntent().hasExtra("from")) {//正在开抢、限时限量
            source = getIntent().getStringExtra("from");
        }
        if (getIntent().hasExtra("time_id")) {//时间段
            timeId = getIntent().getStringExtra("time_id");
        }
        if (getIntent().hasExtra(Good.class.getName())) {
            // The whole object is taken from the intent. Its alert status and secondkill id are
            // kept in fields because the detail parse later refills the good.
            good = (Good) getIntent().getExtras().get(Good.class.getName());
            alertStatus = good.getAlert_status();
            secondkillId = good.getSecondkill_id();
        } else if (getIntent().hasExtra("goods_id")) {
            good.setId(getIntent().getStringExtra("goods_id"));
            good.setGroupId(getIntent().getStringExtra("groupid"));
        }
        if (getIntent().hasExtra("op")) {
            openType = getIntent().getExtras().getInt("op");
        }
        if (getIntent().hasExtra("goods_code")) {
            good.setId(getIntent().getExtras().getString("goods_code"));
        }
        // If both oneKill and oneKilling are true, the oneKilling good wins because it is read
        // last. requestGoodDetail sends the same request for either flag.
        isOneKill = getIntent().getBooleanExtra("oneKill", false); //是否为一元购商品详情页
        if (isOneKill) {
            good = (Good) getIntent().getExtras().get("onekillss");
            oneKillAlertStatus = good.getAlert_status();
            oneKillSecondkillId = good.getSecondkill_id();
        }

        isOneKilling = getIntent().getBooleanExtra("oneKilling", false); //是否为正在一元购商品详情页
        if (isOneKilling) {
            good = (Good) getIntent().getExtras().get("OneKilling");
            oneKillingAlertStatus = good.getAlert_status();
            oneKillingSecondkillId = good.getSecondkill_id();
        }
        //注册广播
        IntentFilter filter = new IntentFilter();
        // RefreshReceiver listens only for this action. It is registered here and unregistered in
        // onDestroy, so the two calls must stay paired.
        filter.addAction("refreshData");
        refreshReceiver = new RefreshReceiver();
        registerReceiver(refreshReceiver, filter);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // initViews must run first. initTabListeners uses the radios and pager it finds, and it
        // checks a radio at its end, which already moves the pager.
        initViews();

        initTabListeners();

        // The city is stored before the first request, and the detail request then goes out with
        // the county id from the base class.
        currentCity = getCity();
        requestGoodDetail();
    }

    public static Handler mainHandler = new Handler();

    /**
     * Chooses exactly one detail request. A "secondkill" source takes precedence over the oneKill
     * flags, and ordinary goods are requested by county id and good id. RefreshReceiver calls this
     * method again to reload.
     */
    public void requestGoodDetail() {
        if ("secondkill".equals(source)) {//正在开抢盘详情
            sendRequest(new GoodsKillInfoRequest(good, timeId));
        } else if (isOneKill) {//一元购商品详情
            sendRequest(new GoodsOneKillInfoRequest(good, timeId));
        } else if (isOneKilling) {//正在开抢的一元购商品详情
            sendRequest(new GoodsOneKillInfoRequest(good, timeId));
        } else {
            sendRequest(new GoodsInfoRequest(getCountyId(), good.getId()));
        }
        // The cart count is requested only for a logged-in user. Its answer updates the numText
        // badge in onRequestSuccess.
        if (isLoggedIn())//物品数量
            sendRequest(new CartGetNumRequest(), -1);
    }


    /**
     * When a logged-in user returns, for example after Login, and no dialog exists yet, the dialog
     * is built here. If the details have not arrived yet, it is built from the launch-time good.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (buyDialog == null && isLoggedIn()) {
            initBuyDialog();
        }
    }

    /**
     * The dialog is dismissed before the activity is torn down, and the refresh receiver is
     * released afterwards.
     */
    @Override
    protected void onDestroy() {
        if (buyDialog != null)
            buyDialog.dismiss();
        super.onDestroy();

        unregisterReceiver(refreshReceiver);
    }

    public Good getGood() {
        return good;
    }

    /**
     * Only the id and the group id are saved, under keys such as "Good:id". Everything else about
     * the good is fetched again from the server.
     */
    @Override
    public Bundle getStateBundle() {
        Bundle outState = new Bundle();
        outState.putSerializable(Good.class.getSimpleName() + ":id", good.getId());
        outState.putSerializable(Good.class.getSimpleName() + ":groupid", good.getGroupId());
        return outState;
    }

    /**
     * Both values are applied only when the id key is present. A bundle saved by getStateBundle
     * always has both keys.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey(Good.class.getSimpleName() + ":id")) {
            good.setId(savedInstanceState.getString(Good.class.getSimpleName() + ":id"));
            good.setGroupId(savedInstanceState.getString(Good.class.getSimpleName() + ":groupid"));
        }
        super.restoreState(savedInstanceState);
    }

    private RefreshReceiver refreshReceiver;

    /**
     * The base class handles the answer first. Each branch below then matches one request type, so
     * a single answer runs exactly one branch.
     */
    @Override
    public void onRequestSuccess(HttpRequest request, String json) throws Exception {
        super.onRequestSuccess(request, json);

        // All three detail requests share this parser. It fills the current good and returns the
        // result, which then replaces the field.
        if ((request instanceof GoodsInfoRequest) || (request instanceof GoodsKillInfoRequest) || (request instanceof GoodsOneKillInfoRequest)) {//商品详情
            GroupBuyDetailProtocol p = new GroupBuyDetailProtocol();
            p.setGood(good);
            p.parseResponse(json);
            good = p.getGood();

            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);

            // The alert status from launch is put back onto the parsed good. In the two one-yuan
            // modes secondkillId is also switched to that mode's id, and for other goods it keeps
            // the value from the Good extra.
            if (isOneKill) {
                good.setAlert_status(oneKillAlertStatus);
                secondkillId = oneKillSecondkillId;
            } else if (isOneKilling) {
                good.setAlert_status(oneKillingAlertStatus);
                secondkillId = oneKillingSecondkillId;
            } else {
                good.setAlert_status(alertStatus);
            }

            // The info tab is bound only after the alert status is restored, so it shows the
            // launch-time value together with the mode flags.
            infoFragment.bindGood(good, secondkillId,isOneKill,isOneKilling);

            ((ImageButton) findViewById(R.id.button0)).setImageResource(TextUtils.isEmpty(good.getSp_id()) ? R.drawable.kefu_bg : R.drawable.shop_bg);
            ((ImageButton) findViewById(R.id.button2)).setImageResource(good.getIs_collect() == 0 ? R.drawable.sc_bg : R.drawable.ysc_bg);
            //从正在开抢过来的详情
            if (source.equals("secondkill")) {
                // Flash sale: collect and add-to-cart are hidden. The buy button shows one of
                // three states: sold out when inventory_sum equals sales_sum, not started when
                // time_status is "0", and buy now otherwise.
                findViewById(R.id.button2).setVisibility(View.GONE);
                findViewById(R.id.button3).setVisibility(View.GONE);
                // Example: an inventory_sum of 50 and a sales_sum of 50 disable the button and
                // grey it out, whatever the time status is.
                if (good.getInventory_sum() == good.getSales_sum()) {//已抢光
                    findViewById(R.id.button4).setEnabled(false);
                    ((Button) findViewById(R.id.button4)).setText("已抢光");
                    findViewById(R.id.button4).setBackgroundColor(getResources().getColor(R.color.gray_8));
                } else if (good.getTime_status().equals("0")) {//即将开抢
                    findViewById(R.id.button4).setEnabled(false);
                    ((Button) findViewById(R.id.button4)).setText("即将开抢");
                    findViewById(R.id.button4).setBackgroundColor(getResources().getColor(R.color.gray_8));
                } else { //立即抢购
                    findViewById(R.id.button4).setEnabled(true);
                    ((Button) findViewById(R.id.button4)).setText("立即抢购");
                    findViewById(R.id.button4).setBackgroundColor(getResources().getColor(R.color.red_color));
                }
            } else if (isOneKill) {//一元购商品详情
                // In oneKill mode the buy button is disabled in both cases, either as sold out or
                // as not started yet. Only flash-sale and oneKilling goods can enable it here.
                findViewById(R.id.button2).setVisibility(View.GONE);
                findViewById(R.id.button3).setVisibility(View.GONE);
                if (good.getInventory_sum() == good.getSales_sum()) {//已抢光
                    findViewById(R.id.button4).setEnabled(false);
                    ((Button) findViewById(R.id.button4)).setText("已抢光");
                    findViewById(R.id.button4).setBackgroundColor(getResources().getColor(R.color.gray_8));
                } else {//即将开抢
                    findViewById(R.id.button4).setEnabled(false);
                    ((Button) findViewById(R.id.button4)).setText("即将开抢");
                    findViewById(R.id.button4).setBackgroundColor(getResources().getColor(R.color.gray_8));
                }
            } else if (isOneKilling) {//正在开抢的一元购商品详情页
                // oneKilling uses the same three states as the flash sale. Its button leads to the
                // VIP-only OrderConfirm path in onClick rather than to the dialog.
                findViewById(R.id.button2).setVisibility(View.GONE);
                findViewById(R.id.button3).setVisibility(View.GONE);
                if (good.getInventory_sum() == good.getSales_sum()) {//已抢光
                    findViewById(R.id.button4).setEnabled(false);
                    ((Button) findViewById(R.id.button4)).setText("已抢光");
                    findViewById(R.id.button4).setBackgroundColor(getResources().getColor(R.color.gray_8));
                } else if (good.getTime_status().equals("0")) {//即将开抢
                    findViewById(R.id.button4).setEnabled(false);
                    ((Button) findViewById(R.id.button4)).setText("即将开抢");
                    findViewById(R.id.button4).setBackgroundColor(getResources().getColor(R.color.gray_8));
                } else { //立即抢购
                    findViewById(R.id.button4).setEnabled(true);
                    ((Button) findViewById(R.id.button4)).setText("立即抢购");
                    findViewById(R.id.button4).setBackgroundColor(getResources().getColor(R.color.red_color));
                }
            } else {
                // Ordinary goods show the collect and add-to-cart buttons again. A detail answer
                // arriving a second time therefore restores them.
                findViewById(R.id.button3).setVisibility(View.VISIBLE);
                findViewById(R.id.button2).setVisibility(View.VISIBLE);
            }

            // This runs after the mode-specific states, so a good_status of "0" disables both
            // add-to-cart and buy even where a branch above had enabled buy.
            if (good.getGood_status().equals("0")) {
                soldOutText.setVisibility(View.VISIBLE);
                findViewById(R.id.button3).setEnabled(false);
                findViewById(R.id.button3).setBackgroundColor(getResources().getColor(R.color.gray_8));
                findViewById(R.id.button4).setEnabled(false);
                findViewById(R.id.button4).setBackgroundColor(getResources().getColor(R.color.gray_8));
            } else {
                soldOutText.setVisibility(View.GONE);
            }
            // A vip value of 1, a tg good or a non-empty activity_id hides both add-to-cart and
            // the top cart button. Only buying is left.
            if (good.getVip() == 1 || good.isTg() || !TextUtils.isEmpty(good.getActivity_id())) {
                findViewById(R.id.button3).setVisibility(View.GONE);
                findViewById(R.id.bt_shopcart).setVisibility(View.GONE);
            }
            // tg goods build the dialog straight from the detail answer. When tgStatus is 1, the
            // buy button is also disabled with the tg_over text.
            if (good.isTg()) {
                if (good.getTgStatus() == 1) {
                    ((Button) findViewById(R.id.button4)).setText(R.string.tg_over);
                    findViewById(R.id.button4).setEnabled(false);
                }
                initBuyDialog();
            } else {
                // Flash-sale goods build the dialog right away. Every other non-tg good first
                // requests its combination parameters, and that answer calls initBuyDialog.
                if (source.equals("secondkill")) {//抢购从这里开始
                    initBuyDialog();
                } else {
                    sendRequest(new GoodsGroupRequest(getCountyId(), good.getId()));
                }
            }
        } else if (request instanceof CartSubmitRequest) {//加入购物车
            new XmlResponseParser().parseResponse(json);

            // After a cart add, a new count request refreshes the badge and the dialog is closed.
            showResultToast(true, R.string.HINT_ADD_TROLLEY);
            sendRequest(new CartGetNumRequest(), -1);
            buyDialog.dismiss();
        } else if (request instanceof GoodsCollectRequest) {//收藏回调
            new XmlResponseParser().parseResponse(json);
            findViewById(R.id.button2).setEnabled(true);
            // The flag toggles between 0 and 1. For example, 0 becomes 1, which shows the
            // collected toast and the filled icon.
            good.setIs_collect(good.getIs_collect() == 1 ? 0 : 1);

            showResultToast(true, good.getIs_collect() == 0 ? R.string.HINT_CANCLE_COLLECT : R.string.HINT_COLLECT_ED);

            ((ImageButton) findViewById(R.id.button2)).setImageResource(good.getIs_collect() == 0 ? R.drawable.sc_bg : R.drawable.ysc_bg);
        } else if (request instanceof GoodsGroupRequest) {//组合商品
            GoodsGroupProtocol p = new GoodsGroupProtocol();
            p.parseResponse(json);
            // The combination parameters replace the good's list, so a repeat of this request
            // does not list them twice.
            good.getBuyParas().clear();
            good.getBuyParas().addAll(p.getBuyParas());
            // The group id is kept for BUY_PARAS_CONFIRM. initBuyDialog then builds the dialog or,
            // if it already exists, passes it the good with its new parameter list.
            buyParam = p.getGroupId();
            initBuyDialog();
        } else if (request instanceof GoodsGroupGoodsInfoRequest) {
            // This is the answer after parameters were confirmed. It replaces the good with the
            // chosen variant, and a tj good gets group id "2". Buying is allowed again, the groups
            // are requested again so the dialog receives the new good, and all three tabs reload.
            GoodDetailProtocol p = new GoodDetailProtocol();
            p.parseResponse(json);
            good = p.getGood();
            if (good.isTj())
                good.setGroupId("2");
            allowBuy = true;
            sendRequest(new GoodsGroupRequest(getCountyId(), good.getId()));
            infoFragment.bindGood(good, secondkillId,isOneKill,isOneKilling);
            paraFragment.loadPage(openType);
            ((ImageButton) findViewById(R.id.button0)).setImageResource(TextUtils.isEmpty(good.getSp_id()) ? R.drawable.kefu_bg : R.drawable.shop_bg);
            commentFragment.loadPage();
        } else if (request instanceof ShareAddRequest) {//分享回调
            new XmlResponseParser().parseResponse(json);
        } else if (request instanceof CartGetNumRequest) {//购物车数量
            CarNumProtocol p = new CarNumProtocol();
            p.parseResponse(json);

            // Example: a count of "150" shows "99", and "0" hides the badge.
            int num = Integer.parseInt(p.getCarNum());
            numText.setVisibility(num <= 0 ? View.GONE : View.VISIBLE);
            numText.setText(num>99 ? "99" : String.valueOf(num));
        } else if(request instanceof SeckillOrderGenRequest){//抢购回调
            // The flash-sale order answer reopens the order guard. It wraps the current good in an
            // Order carrying the returned id and passes the status, id and order to the success
            // screen.
            OrderStatusProtocol p = new OrderStatusProtocol();
            p.parseResponse(json);
            canBuySecondKill = true;
            String orderStatus=p.getStatus();
            String orderId=p.getOrderId();
            Order order = new Order();
            order.setId(orderId);
            order.getGoods().add(good);
            startActivity(new Intent(this, ZeroBuySuccessActivity.class).putExtra("status",orderStatus).putExtra("order_id",orderId).putExtra(Order.class.getName(),order));
        }
    }

    /**
     * Guards are reset so the user can try again: order creation is allowed again and the collect
     * button is re-enabled.
     */
    @Override
    public void onRequestFailure(final HttpRequest request, Throwable error) {
        if (request instanceof SeckillOrderGenRequest)
            canBuySecondKill = true;
        if (request instanceof GoodsCollectRequest)
            findViewById(R.id.button2).setEnabled(true);
        // Only a GoodsInfoRequest failure shows this dialog, which finishes the screen when
        // confirmed. Failures of the flash-sale and one-yuan detail requests go to the base class.
        if (request instanceof GoodsInfoRequest) {
            new ConfirmDialog(this, "加载商品信息失败，请稍后再试", new ConfirmDialog.OnConfirmResultListener() {

                @Override
                public void onResult(boolean confirmed, Bundle bundle) {
                    if (confirmed)
                        finish();

                }
            }, false).show();
        } else {
            super.onRequestFailure(request, error);
        }
    }

    /**
     * Glide's get() blocks, so the thumbnail is loaded on a new thread as a 200 by 200 centre
     * crop. With an empty image url or any exception, null is posted, and the share dialog still
     * opens with the default icon.
     */
    public void loadShareImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bmp = null;
                    if (!TextUtils.isEmpty(good.getImg())) {
                        bmp = (Bitmap) Glide.with(GoodsDetail.this).load(good.getImg()).asBitmap().centerCrop().into(200, 200).get();
                    }
                    Looper.prepare();
                    imageHandler.obtainMessage(0, bmp).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Looper.prepare();
                    imageHandler.obtainMessage(0, null).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Created during activity construction on the main thread, so showShareDialog runs on the main
     * thread even though the message comes from the loader thread.
     */
    Handler imageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            showShareDialog((Bitmap) msg.obj);
            return false;
        }
    });

    /**
     * Rebuilt on every share, so it always carries the current good, timeId and county id.
     */
    private String shareUrl = "";

    /**
     * The listener runs when the user picks a target. It computes the share type, builds the url
     * and starts a share on the matching platform.
     */
    void showShareDialog(final Bitmap bmp) {
        new ShareDialog(this, new ShareDialog.OnShareListener() {

            @Override
            public void onShare(int type) {
                // The first matching branch wins: tg gives 4, tj 2, vip 3, a "secondkill" source
                // 5, and anything else 1. The one-yuan flags below then override the result with
                // 6. For example, a tg good opened from a flash sale gets 4, not 5.
                int stu = 1;
                if (good.isTg())
                    stu = 4;
                else if (good.isTj())
                    stu = 2;
                else if (good.isVip())
                    stu = 3;

                /*stu=1,普通商品 stu=2,推荐好货 stu= 3,会员专属 stu=4,团购 stu=5,限时限量,6.一元购*/
                else if (source.equals("secondkill"))//限时限量
                    stu = 5;
                // Both branches build a query string in the same format with goods, secondkill,
                // alert, time, county and group values, and they differ only in the stu value
                // computed above.
                if (isOneKill || isOneKilling) {//一元购分享
                    stu=6;
                    shareUrl = WebConstants.goodsDetailUrl + "goods_id=" + good.getId() + "&is_client=1&secondkill_id=" + good.getSecondkill_id() + "&alert_status=" + good.getAlert_status() + "&time_id=" + timeId + "&type=1&county_id=" + getCountyId() + "&groupid=" + good.getGroupId() + "&stu=" + stu;
                } else {
                    shareUrl = WebConstants.goodsDetailUrl + "goods_id=" + good.getId() + "&is_client=1&secondkill_id=" + good.getSecondkill_id() + "&alert_status=" + good.getAlert_status() + "&time_id=" + timeId + "&type=1&county_id=" + getCountyId() + "&groupid=" + good.getGroupId() + "&stu=" + stu;
                }
                Log.e("商品分享的参数", shareUrl);
                // The switch covers QQ, WeChat moments, WeChat and QQ zone, and any other type
                // does nothing. Each share uses the good's name as title, its xsm as text and the
                // loaded bitmap or the share_icon fallback.
                switch (type) {
                    case GoodsDetail.QQ_SHARE://QQ
                        new ShareAction(GoodsDetail.this).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(shareListener)
                                .withTargetUrl(shareUrl)
                                .withMedia(bmp == null ? new UMImage(GoodsDetail.this, R.mipmap.share_icon) : new UMImage(GoodsDetail.this, bmp))
                                .withText(good.getXsm())
                                .withTitle(good.getName())
                                .share();
                        break;
                    case GoodsDetail.WECHAT_CIRCLE_SHARE:
                        // Only the two WeChat targets check that the WeChat package is installed.
                        // Without it they show a toast and return without sharing.
                        if (!AppUtils.isAppInstalled(GoodsDetail.this, "com.tencent.mm")) {
                            showToast(R.string.share_no_wx_component);
                            return;
                        }
                        new ShareAction(GoodsDetail.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener)
                                .withTargetUrl(shareUrl)
                                .withMedia(bmp == null ? new UMImage(GoodsDetail.this, R.mipmap.share_icon) : new UMImage(GoodsDetail.this, bmp))
                                .withText(good.getXsm())
                                .withTitle(good.getName())
                                .share();
                        break;
                    case GoodsDetail.WECHAT_SHARE:
                        if (!AppUtils.isAppInstalled(GoodsDetail.this, "com.tencent.mm")) {
                            showToast(R.string.share_no_wx_component);
                            return;
                        }
                        new ShareAction(GoodsDetail.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener)
                                .withTargetUrl(shareUrl)
                                .withMedia(bmp == null ? new UMImage(GoodsDetail.this, R.mipmap.share_icon) : new UMImage(GoodsDetail.this, bmp))
                                .withText(good.getXsm())
                                .withTitle(good.getName())
                                .share();
                        break;
                    case 68://QQ空间
                        new ShareAction(GoodsDetail.this).setPlatform(SHARE_MEDIA.QZONE)
                                .setCallback(shareListener)
                                .withTargetUrl(shareUrl)
                                .withMedia(bmp == null ? new UMImage(GoodsDetail.this, R.mipmap.share_icon) : new UMImage(GoodsDetail.this, bmp))
                                .withText(good.getXsm())
                                .withTitle(good.getName())
                                .share();
                        break;
                }
            }
        }).show();

    }

    /**
     * On success a toast is always shown, but the share is reported to the server only for a
     * logged-in user. Errors show a toast, and cancels do nothing.
     */
    public UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA arg0) {
            showResultToast(true, "分享成功");
            if (isLoggedIn()) {
                sendRequest(new ShareAddRequest(getCountyId(), good.getId()));
            }
        }

        @Override
        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
            showToast(" 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0) {
        }

    };

    /**
     * Actions that need an account send guests to Login with request code 21. The result comes
     * back through onActivityResult, which forwards it to UMShareAPI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {//设置的左右操作按钮监听
            case R.id.left://返回
                finish();
                break;
            case R.id.button1://购物车【商品详情底部按钮】
                if (isLoggedIn())
                    startActivity(new Intent(this, ShopCart.class));
                else
                    startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
                break;
            case R.id.button2://收藏【商品详情顶部按钮】
                // Collecting is refused for tg goods and for goods whose status is "0", and only a
                // logged-in user's tap reaches the server.
                if (good.isTg()) {
                    showToast(getString(R.string.can_collect_tg_good));
                } else if (good.getGood_status().equals("0")) {
                    showToast(getString(R.string.can_not_collect));
                } else {
                    if (isLoggedIn()) {
                        sendRequest(new GoodsCollectRequest(getCountyId(), good.getId()), -1);
                        // The collect button stays disabled until GoodsCollectRequest answers.
                        // Success or failure re-enables it; success flips is_collect between 0 and 1.
                        findViewById(R.id.button2).setEnabled(false);
                    } else {
                        startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
                    }
                }
                break;
            case R.id.button3://加入购物车【商品详情底部按钮】
                if (isLoggedIn()) {
                    // 0x22 is WECHAT_CIRCLE_SHARE, the add-to-cart action. The operation is set
                    // only once the dialog class reports itself initialized, and if no dialog has
                    // been built yet the tap does nothing.
                    dialogType = 0x22;
                    if (GoodsParaDialog.initialized) {
                        buyDialog.setOperation(dialogType);
                    }
                    if (buyDialog != null)
                        buyDialog.show();
                } else {
                    startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
                }
                break;
            case R.id.button4: // 立即抢购【商品详情底部按钮】
                if (isLoggedIn()) {
                    if (source.equals("secondkill")) {//限时限量抢购
                        // Flash-sale orders are made right here without the parameter dialog, and
                        // only for VIP users. The order request goes out at most once until its
                        // success or failure callback resets canBuySecondKill.
                        if (getCurrentUser().getIsVip() == 1) {
                            good.setTime_id(timeId);
                            if(canBuySecondKill) {//防止多次点击创建多个订单
                                canBuySecondKill = false;
                                sendRequest(new SeckillOrderGenRequest(good),0);
                            }
                        } else
                            showToast(R.string.vip_can_buy);
                    } else if(isOneKilling){//参加一元购的商品详情页
                        // For a oneKilling good a VIP user skips the dialog: the single good goes
                        // straight to OrderConfirm with the "oneKills" flag, and this screen
                        // finishes. Other users get a toast.
                        if (getCurrentUser().getIsVip() == 1) {
                            selectedGoods.clear();
                            good.setTime_id(timeId);
                            selectedGoods.add(good);
                            startActivity(new Intent(this, OrderConfirm.class).putExtra(Good.class.getSimpleName(), selectedGoods).putExtra("oneKills", true).putExtra("time_id", timeId));
                            finish();

                        } else {
                            showToast(R.string.vip_can_buy);
                        }


                    }else {//其他商品
                        // Every other good opens the parameter dialog in buy mode. 0x11 matches
                        // the WECHAT_SHARE action handled in initBuyDialog.
                        dialogType = 0x11;
                        if (GoodsParaDialog.initialized) {
                            buyDialog.setOperation(dialogType);
                        }
                        if (buyDialog != null)
                            buyDialog.show();
                    }
                } else {
                    startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
                }
                break;

            case R.id.bt_share://分享
                // The share dialog appears only after the background image load posts its result,
                // so a slow image download delays it.
                loadShareImage();
                break;
            case R.id.bt_shopcart://购物车【商品详情顶部按钮】
                if (isLoggedIn())
                    startActivity(new Intent(this, ShopCart.class));
                else
                    startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
                break;
            // The same sp_id test sets this button's icon in the detail branch. A non-empty shop
            // id opens that shop, and an empty one opens the service web page.
            case R.id.button0:
                if (!TextUtils.isEmpty(good.getSp_id())) {//店铺信息
                    Shop shop = new Shop();
                    shop.setId(good.getSp_id());
                    startActivity(new Intent(this, ShopIndex.class).putExtra(Shop.class.getName(), shop));
                } else {//客服
                    startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", getString(R.string.service)).putExtra("URL", "yh_user_service_1_0.html?"));
                }
                break;
        }
    }

    /**
     * Checking the radio fires its listener, which unchecks the others and moves the pager to the
     * parameter tab.
     */
    public void checkSecondRadio() {
        secondRadio.setChecked(true);
    }

    /**
     * buyDialog.show is called without a null check, so a dialog must already have been built by
     * initBuyDialog before this runs.
     */
    public void showQqDialog() {
        dialogType = 0x33;
        if (GoodsParaDialog.initialized) {
            buyDialog.setOperation(dialogType);
        }
        buyDialog.show();
    }

    /**
     * As with checkSecondRadio, the radio listener does the work and moves the pager to the
     * comment tab.
     */
    public void checkThirdRadio() {
        thirdRadio.setChecked(true);
    }

    /**
     * Each listener keeps the three radios exclusive by hand, enlarges the selected label and
     * moves the pager. getDimension returns pixels while setTextSize expects sp, hence the
     * division: a 32 px tv_4 with a scaledDensity of 2 becomes 16 sp.
     */
    public void initTabListeners() {
        final float density = getResources().getDisplayMetrics().scaledDensity;
        // 在firstRadio中发生改变的事件
        firstRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {// 当在firstRadio切换到选中状态的时候
                    secondRadio.setChecked(false);// 其他的不是选中状态
                    thirdRadio.setChecked(false);

                    MyApplication.getInstance().getLogger().log("size == " + getResources().getDimension(R.dimen.tv_4));

                    firstRadio.setTextSize(getResources().getDimension(R.dimen.tv_4) / density);
                    secondRadio.setTextSize(getResources().getDimension(R.dimen.tv_3) / density);
                    thirdRadio.setTextSize(getResources().getDimension(R.dimen.tv_3) / density);

                    pager.setCurrentItem(0);
                }

            }
        });
        // 在secondRadio中发生改变的事件
        secondRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    firstRadio.setChecked(false);
                    thirdRadio.setChecked(false);

                    firstRadio.setTextSize(getResources().getDimension(R.dimen.tv_3) / density);
                    secondRadio.setTextSize(getResources().getDimension(R.dimen.tv_4) / density);
                    thirdRadio.setTextSize(getResources().getDimension(R.dimen.tv_3) / density);

                    pager.setCurrentItem(1);

                }

            }

        });
        // 在thirdRadio中发生改变的事件
        thirdRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    firstRadio.setChecked(false);
                    secondRadio.setChecked(false);

                    firstRadio.setTextSize(getResources().getDimension(R.dimen.tv_3) / density);
                    secondRadio.setTextSize(getResources().getDimension(R.dimen.tv_3) / density);
                    thirdRadio.setTextSize(getResources().getDimension(R.dimen.tv_4) / density);

                    pager.setCurrentItem(2);
                }

            }
        });

        // This must follow the listener setup so that the initial check also resizes the labels
        // and moves the pager.
        if (openType == 2) {
            secondRadio.setChecked(true);
        } else {
            firstRadio.setChecked(true);
        }

    }

    /**
     * Looks up the views, fills the pager with the three fragments and routes every button to
     * onClick.
     */
    public void initViews() {
        pager = (ViewPager) findViewById(R.id.vp_FindFragment_pager);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        firstRadio = (RadioButton) findViewById(R.id.radio0);
        secondRadio = (RadioButton) findViewById(R.id.radio1);
        thirdRadio = (RadioButton) findViewById(R.id.radio2);
        soldOutText = (TextView) findViewById(R.id.soldout_tv);
        numText = (TextView) findViewById(R.id.num_tv);

        // The parameter fragment receives openType here, so "op" must already have been read in
        // onInit before initViews runs.
        infoFragment = new GoodsInfoFragment2();
        paraFragment = new GoodsInfoFragment(openType);
        commentFragment = new GoodsCommentFragment();
        fragments.add(infoFragment);
        fragments.add(paraFragment);
        fragments.add(commentFragment);
        pagerAdapter = new FragmentViewPagerAdapter(fragments, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Swiping checks the matching radio, and that radio's listener then asks the pager for the
        // page it already shows.
        pager.setOnPageChangeListener(new PageChangeListener());

        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.bt_share).setOnClickListener(this);
        findViewById(R.id.bt_shopcart).setOnClickListener(this);
        findViewById(R.id.button0).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);

    }

    /**
     * The share SDK needs this forwarding to finish its callbacks into shareListener after
     * returning from a share target.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 友盟分享回调监听
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first call builds the dialog with the current good and secondkillId. Later calls only
     * pass the current good via setGoods. It is called from onResume, the tg and flash-sale detail
     * branches and the group answer.
     */
    void initBuyDialog() {
        if (!dialogInitialized) {
            dialogInitialized = true;
            buyDialog = new GoodsParaDialog(this, good, secondkillId, new GoodsParaDialog.OnGoodsActionListener() {

                @Override
                public void onGoodsAction(int action, Good good) {
                    // Action codes reuse the share constants as GoodsParaDialog reads them:
                    // WECHAT_CIRCLE_SHARE (34) means add to cart and WECHAT_SHARE (0x11, its
                    // OP_BUY_NOW) means buy now. These match the dialogType values set in onClick.
                    paraChanged = true;
                    // Every action first updates the info tab with the quantity and parameter text
                    // from the good the dialog passed back.
                    infoFragment.setBuySumText(good.getBuy_sum(), good.getPara());
                    switch (action) {
                        // Add to cart is sent with the dialog's good and the county id. If a
                        // variant fetch is still pending, only a toast is shown.
                        case WECHAT_CIRCLE_SHARE:
                            if (isLoggedIn()) {//加入购物车
                                if (allowBuy)
                                    sendRequest(new CartSubmitRequest(good, getCountyId()));
                                else
                                    showToast("暂无该类型商品！");
                            } else {
                                startActivityForResult(new Intent(GoodsDetail.this, Login.class)
                                        .putExtra(Login.EXTRA_BACK, true), 21);
                            }
                            break;
                        // Buy now sends the one selected good to OrderConfirm and finishes this
                        // screen. Flash-sale goods add the "zerobuy" extra, and the others add
                        // "index".
                        case WECHAT_SHARE://商品购买
                            selectedGoods.clear();
                            good.setTime_id(timeId);
                            selectedGoods.add(good);

                            if (isLoggedIn()) {
                                if (allowBuy) {
                                    if ("secondkill".equals(source)) {
                                        startActivity(new Intent(GoodsDetail.this, OrderConfirm.class).putExtra(Good.class.getSimpleName(), selectedGoods).putExtra("zerobuy", "zero").putExtra("time_id", timeId));
                                    } else
                                        startActivity(new Intent(GoodsDetail.this, OrderConfirm.class).putExtra(Good.class.getSimpleName(), selectedGoods).putExtra("time_id", timeId).putExtra("index", true));
                                    finish();
                                } else
                                    showToast("暂无该类型商品！");
                            } else {
                                startActivityForResult(new Intent(GoodsDetail.this, Login.class)
                                        .putExtra(Login.EXTRA_BACK, true), 21);
                            }
                            break;
                        // Buying stays blocked until the variant answer arrives. The request
                        // carries the group id from the last group answer and the good's parameter
                        // list.
                        case BUY_PARAS_CONFIRM:
                            allowBuy = false;
                            sendRequest(new GoodsGroupGoodsInfoRequest(getCountyId(), buyParam, good.getBuyParas()));
                            break;
                        // A parameter pick only rebinds the info tab, with no request.
                        case PARA_SELECT:
                            infoFragment.bindParams(good);
                            break;
                    }
                }
            });
        } else {
            MyApplication.getInstance().getLogger().log("GoodsDetail -- Dialog.init()");
            buyDialog.setGoods(good);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        public void onPageScrolled(int position, float offset, int px) {
        }

        /**
         * Maps pager positions 0 to 2 back to the three radios. Any other position changes
         * nothing.
         */
        public void onPageSelected(int position) {

            switch (position) {
                case 0:
                    firstRadio.setChecked(true);
                    break;
                case 1:
                    secondRadio.setChecked(true);
                    break;
                case 2:
                    thirdRadio.setChecked(true);
                    break;

            }
        }
    }

    /**
     * Example: a time_status of "0" (not started) reloads the details through requestGoodDetail,
     * and "1" hides collect and add-to-cart and disables buy with the ended text. Any other status
     * is ignored.
     */
    class RefreshReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && "refreshData".equals(intent.getAction())) {
                if (good.getTime_status().equals("0")) {//刷新商品详情数据
                    requestGoodDetail();
                } else if (good.getTime_status().equals("1")) {//活动结束
                    findViewById(R.id.button2).setVisibility(View.GONE);
                    findViewById(R.id.button3).setVisibility(View.GONE);
                    findViewById(R.id.button4).setEnabled(false);
                    ((Button) findViewById(R.id.button4)).setText("已结束");
                    findViewById(R.id.button4).setBackgroundColor(getResources().getColor(R.color.gray_8));
                }

            }
        }
    }
}
