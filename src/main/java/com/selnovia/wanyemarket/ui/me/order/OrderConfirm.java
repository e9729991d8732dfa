/*
 * Builds the order confirmation screen for the goods passed in the launching intent, sets each
 * good's pay price from the user's VIP state, and loads the first saved address and, for ordinary
 * orders, the best coupon. All server replies arrive in onRequestSuccess, which fills the header,
 * coupon rows and totals or, once an order is created, opens the pay, success or detail screen and
 * finishes. The submit button checks the address and required remarks, then picks one of four
 * order requests using the seckill, oneKill and mFlag states. The order field carries the chosen
 * coupon ids between the coupon request, the coupon dialog and submission, while address and
 * invoice are replaced by results from picker screens.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.BestCouponBean;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Invoice;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.Formats;
import com.selnovia.wanyemarket.request.api2.AddressListRequest;
import com.selnovia.wanyemarket.coupon.BestCouponRequest;
import com.selnovia.wanyemarket.coupon.CouponCountRequest;
import com.selnovia.wanyemarket.request.shop.OrderChoujiangRequest;
import com.selnovia.wanyemarket.request.shop.OrderGenRequest;
import com.selnovia.wanyemarket.request.shop.SecondKillOneOrderRequest;
import com.selnovia.wanyemarket.request.shop.SecondKillOrderGenRequest;
import com.selnovia.wanyemarket.account.parser.AddressListParser;
import com.selnovia.wanyemarket.coupon.parser.BestCouponParser;
import com.selnovia.wanyemarket.coupon.parser.CouponCountParser;
import com.selnovia.wanyemarket.protocol.response.OrderIdProtocol;
import com.selnovia.wanyemarket.protocol.response.OrderInfoProtocol;
import com.selnovia.wanyemarket.protocol.response.OrderStatusGoodsProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.OrderConfirmAdapter;
import com.selnovia.wanyemarket.ui.home.ZeroBuySuccessActivity;
import com.selnovia.wanyemarket.ui.me.invoice.InvoiceManager;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.widget.CouponDialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.HttpRequest;
import org.cj.util.SpUtil;

public class OrderConfirm extends Base implements View.OnClickListener {
    OrderConfirmAdapter goodsAdapter;
    ListView goodsListView;
    CheckBox youhuiCheckBox;
    View headView;
    /**
     * Replaced by the intent's list in onInit and by the adapter's list in checkSubmit; the first
     * element stands for the whole order in the seckill checks and the local price, so onInit
     * needs at least one good.
     */
    ArrayList<Good> goods = new ArrayList<>();
    /**
     * Replaced by the first listed address or by the picker result; checkSubmit treats a non-empty
     * id as a chosen address.
     */
    Address address = new Address();
    User user;
    String libaoId = "";
    private LinearLayout youhuiLayout, youhuiMoneyLayout;
    private TextView youhuiMoneyText;
    /**
     * onInit sets FLOOR rounding, so at most two decimals are kept and never rounded up: 12.349
     * formats as "12.34" and 5.0 as "5".
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.##");
    Invoice invoice = new Invoice();
    String timeId = "";
    private String zeroBuy;
    /**
     * Set from the "oneKills" extra; it routes submit to SecondKillOneOrderRequest.
     */
    private boolean oneKill = false;
    String couponIds = "";
    BestCouponBean bestCoupon;
    /**
     * Holds the coupon ids that submit sends; the best-coupon reply sets them and the coupon
     * dialog can swap in a whole new order.
     */
    Order order = new Order();
    private String actId;
    private Good currentGood;
    String couponDes;
    /**
     * Set from the "CHOU" extra; when true, coupon and price views are hidden and submit sends
     * OrderChoujiangRequest.
     */
    private boolean mFlag;
    private String orderId="";

    @SuppressLint("ResourceAsColor")
    @Override
    public void onInit(Bundle arg0) {
        super.onInit(arg0);
        initBackNavigation();
        setTitle(R.string.order_confirm);
        user = getCurrentUser();
        actId = SpUtil.getInstance().getString("act_id");
        zeroBuy = getIntent().getStringExtra("zerobuy");

        headView = getLayoutInflater().inflate(R.layout.view_order_confirm_head, null);
        headView.findViewById(R.id.selloc_layout).setOnClickListener(this);
        goodsListView = (ListView) findViewById(R.id.listView1);
        goodsListView.addHeaderView(headView);

        youhuiCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        youhuiMoneyText = (TextView) findViewById(R.id.tv_youhui_money);
        youhuiLayout = (LinearLayout) findViewById(R.id.ll_youhui);
        youhuiMoneyLayout = (LinearLayout) findViewById(R.id.rl_youhui_money);
        priceFormat.setRoundingMode(RoundingMode.FLOOR);
        goods.clear();
        // The list is read from the extras under Good's simple class name, so the caller must put
        // it under that key.
        goods = (ArrayList<Good>) getIntent().getExtras().get(Good.class.getSimpleName());
        mFlag = getIntent().getBooleanExtra("CHOU", false);
        for (Good good : goods) {
            // A user with isVip 0 pays ori_price; any other value pays now_price.
            good.setPay_money(user.getIsVip() == 0 ? good.getOri_price() : good.getNow_price());
        }
        order.setGoods(goods);
        if (mFlag) {
            goodsAdapter = new OrderConfirmAdapter(this, goods, true);
        } else {
            goodsAdapter = new OrderConfirmAdapter(this, goods, false);

        }
        goodsListView.setAdapter(goodsAdapter);
        goodsAdapter.setItems(goods);
        goodsListView.setFocusable(false);

        if (getIntent().hasExtra("time_id")) {
            timeId = getIntent().getExtras().getString("time_id");
        }
        if (getIntent().hasExtra("libao_id")) {
            libaoId = getIntent().getExtras().getString("libao_id");
        }
        // The "oneKills" extra also overwrites timeId, even when a "time_id" extra was read above.
        if (getIntent().hasExtra("oneKills")) {
            oneKill = getIntent().getExtras().getBoolean("oneKills");
            timeId = getIntent().getExtras().getString("time_id");
            youhuiLayout.setVisibility(View.GONE);
        }

        youhuiLayout.setVisibility(View.VISIBLE);


        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.framelayout1).setOnClickListener(this);
        youhuiMoneyLayout.setOnClickListener(this);

        // The reply only fills the header, so the screen works without waiting for it.
        sendRequest(new AddressListRequest(), -1);
        // Coupons are requested only for an ordinary order: not oneKill, the first good neither tj
        // nor a kill good, and mFlag off. The seckill-style cases show a locally computed total
        // instead; mFlag alone sends nothing, because its price views are hidden below.
        if (!oneKill && !goods.get(0).isTj() && !goods.get(0).isKillGoods()) {
            if (!mFlag) {
                sendRequest(new BestCouponRequest(goods));
                sendRequest(new CouponCountRequest());
            }
        } else {

            TextView priceText = (TextView) findViewById(R.id.textView2_0);
            // With no coupon request there is no real_price to show, so the total is the first
            // (and only) good's pay_money times its quantity.
            priceText.setText("\uffe5" + Formats.PRICE.format(Float.parseFloat(goods.get(0).getPay_money()) * goods.get(0).getBuy_sum()));
            findViewById(R.id.ll_youhui).setVisibility(View.GONE);
        }

        // With both price texts hidden, the submit button is stretched to the full screen width so
        // it fills the bottom bar.
        if (mFlag) {
            findViewById(R.id.ll_youhui).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.textView2_0)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.textView_4)).setVisibility(View.GONE);
            Button submit = (Button) findViewById(R.id.button1);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) submit
                    .getLayoutParams();
            layoutParams.width = AppConfig.getInstance().getScreenWidth();
            submit.setLayoutParams(layoutParams);
        } else {
            ((TextView) findViewById(R.id.textView2_0)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView_4)).setVisibility(View.VISIBLE);
        }
    }

    // 布局
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * An address with an empty name leaves the header as it was, so the "no address" hint set
     * earlier stays visible.
     */
    public void showAddress(Address address) {
        if (!TextUtils.isEmpty(address.getName())) {
            headView.findViewById(R.id.loc_layout).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.textView_6).setVisibility(View.GONE);
            ((TextView) headView.findViewById(R.id.textView_1)).setText(address.getName());//人名
            ((TextView) headView.findViewById(R.id.textView_2)).setText(address.getTel());//电话
            ((TextView) headView.findViewById(R.id.textView_3)).setText(getString(R.string.rec_loc,
                    address.getProvince_name() + address.getCity_name() + address
                            .getCounty_name() + address.getAddress()));//地址
        }

    }

    /**
     * Needs bestCoupon to be set, since it is read without a null check; the coupon row is shown
     * only when order holds coupon ids.
     */
    final void updateCouponInfo() {
        findViewById(R.id.rl_coupon).setVisibility(order.getCouponIds().isEmpty() ? View.GONE :
                View.VISIBLE);
        ((TextView) findViewById(R.id.tv_coupon)).setText("- \uffe5 " + bestCoupon.getCoupon_reduce());
        // A count of "0" removes the click listener and hides the arrow, so the coupon dialog can
        // no longer be opened from this row.
        if (bestCoupon.getCount().equals("0")) {
            youhuiMoneyText.setText(R.string.order_no_coupon);
            youhuiMoneyLayout.setOnClickListener(null);
            findViewById(R.id.iv_right).setVisibility(View.GONE);
        } else {
            youhuiMoneyText.setText(getString(R.string.order_coupon_1_s, bestCoupon
                    .getCoupon_reduce()));
            youhuiMoneyLayout.setOnClickListener(this);
        }

        ((TextView) findViewById(R.id.textView2_0)).setText("\uffe5" + Formats.PRICE
                .format(Float.parseFloat(bestCoupon.getReal_price())));
        ((TextView) findViewById(R.id.tv_good_money)).setText("\uffe5" +
                Formats.PRICE.format(Float.parseFloat(bestCoupon.getAll_price())));
        String ids = order.getCouponIds();
        int couponSize;
        // The ids are a comma-separated list that may end with a comma (split drops the empty
        // last part). For example, "3,7," and "3,7" give 2, and "5" gives 1.
        if (ids.isEmpty()) {
            couponSize = 0;
        } else {
            couponSize = ids.split(",").length;
        }
        findViewById(R.id.tv_use_num).setVisibility(couponSize != 0 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_use_num)).setText(getString(R.string.order_coupon_use,
                couponSize));
    }

    @Override
    public void onRequestSuccess(HttpRequest hRequest, String json) throws Exception {
        super.onRequestSuccess(hRequest, json);
        // Only the first address in the list is used as the default; an empty list shows the hint
        // and hides the address block.
        if (hRequest instanceof AddressListRequest) {
            AddressListParser protocol = new AddressListParser();
            protocol.parse(json);
            if (protocol.getAddressList().size() > 0) {
                address = protocol.getAddressList().get(0);
                showAddress(address);
            } else {
                headView.findViewById(R.id.loc_layout).setVisibility(View.INVISIBLE);
                headView.findViewById(R.id.textView_6).setVisibility(View.VISIBLE);
            }
        } else if (hRequest instanceof OrderGenRequest ||
                hRequest instanceof SecondKillOrderGenRequest) {
            OrderInfoProtocol protocol = new OrderInfoProtocol();
            protocol.parse(json);
            order = protocol.getOrder();
            order.setGood(goods.get(0));
            startActivity(new Intent(this, OrderPay.class).putExtra("zerobuy", zeroBuy)
                    .putExtra(Good.class.getSimpleName(), goods).putExtra
                            (Order.class.getSimpleName(), order));
            finish();
        }

        if (hRequest instanceof SecondKillOneOrderRequest) {
            OrderStatusGoodsProtocol protocol = new OrderStatusGoodsProtocol();
            protocol.parse(json);
            // Status "0" opens the success screen with a fresh order built from the goods; any
            // other status goes to payment with the "OneKillReq" flag set.
            if (protocol.getStatus().equals("0")) {
                Order order = new Order();
                order.setGoods(goods);
                startActivity(new Intent(this, ZeroBuySuccessActivity.class).putExtra("FLAG",
                        true).putExtra(Good.class.getSimpleName(), goods).putExtra("status", "0")
                        .putExtra(Order.class.getName(), order));
                finish();
            } else {
                Order order = protocol.getOrder();
                order.setGood(goods.get(0));
                startActivity(new Intent(this, OrderPay.class)
                        .putExtra("OneKillReq", true)
                        .putExtra(Good.class.getSimpleName(), goods)
                        .putExtra(Order.class.getSimpleName(),
                                order));
                finish();
            }
        }

        // Keeps the ids and description apart from order so the instruction dialog can show the
        // description later.
        if (hRequest instanceof BestCouponRequest) {
            BestCouponParser protocol = new BestCouponParser();
            protocol.parse(json);
            bestCoupon = protocol.getBestCoupon();
            couponIds = bestCoupon.getIds();
            couponDes = bestCoupon.getDes();
            order.setCouponIds(couponIds);
            updateCouponInfo();
        }

        if (hRequest instanceof CouponCountRequest) {
            CouponCountParser protocol = new CouponCountParser();
            protocol.parse(json);
        }

        if (hRequest instanceof OrderChoujiangRequest) {
            OrderIdProtocol protocol = new OrderIdProtocol();
            protocol.parse(json);
            Order order = protocol.getOrder();
            orderId = order.getId();
            // Navigation happens only when the reply carries an order id; otherwise the user stays
            // on this screen.
            if (orderId.length() > 0 && !orderId.equals("")) {
                startActivity(new Intent(this, OrderDetail.class).putExtra(Order.class
                        .getSimpleName(), order).putExtra("CHOU", true));
                finish();
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.button1:
                if (checkSubmit()) {
                    // The branch order matters: oneKill is checked first, then any good carrying a
                    // secondkill id, then mFlag, so a seckill good in mFlag mode still takes the
                    // seckill path.
                    if (oneKill) {

                        // In oneKill mode a first good with an empty secondkill id makes the
                        // button send nothing.
                        if (!TextUtils.isEmpty(goods.get(0).getSecondkill_id())) {
                            sendRequest(new SecondKillOneOrderRequest(timeId, getCountyId(), getCurrentUser(), goods, address));
                        }
                    } else if (!TextUtils.isEmpty(goods.get(0).getSecondkill_id())) {
                        sendRequest(new SecondKillOrderGenRequest(timeId, getCountyId(), getCurrentUser(),
                                goods, address, "", invoice.getId()));
                    } else if (mFlag) {
                        sendRequest(new OrderChoujiangRequest(getCountyId(), getCurrentUser(), goods, address, actId));
                    } else {
                        // Sends the coupon ids currently held by order, so any change made in the
                        // coupon dialog is used here, and the chosen invoice.
                        sendRequest(new OrderGenRequest(getCountyId(), getCurrentUser(), goods, address,
                                order.getCouponIds(), invoice.getId()));
                    }
                }
                break;
            case R.id.rl_youhui_money:
                showCouponDialog();
                break;
            // Request code 0 is matched in onActivityResult's requestCode switch.
            case R.id.framelayout1:
                startActivityForResult(new Intent(OrderConfirm.this, InvoiceManager.class)
                                .putExtra(Invoice.class.getName(), invoice)
                                .putExtra(InvoiceManager.class.getName(), true),
                        0);
                break;
            case R.id.selloc_layout:
                // onActivityResult reads the address when the result code is 20, so the picker
                // must return that result code.
                startActivityForResult(new Intent(OrderConfirm.this, SelLinkMan.class), 20);
                break;
        }
    }

    final void showCouponDialog() {
        if (bestCoupon == null) {
            // load the best coupon first, then open the dialog again
            sendRequest(new BestCouponRequest(goods),new BaseAppCompatFragmentActivity.ResponseCallback(){
                @Override
                public void onSuccessBody(String json) throws Exception {
                    super.onSuccessBody(json);
                    BestCouponParser protocol = new BestCouponParser();
                    protocol.parse(json);
                    bestCoupon = protocol.getBestCoupon();
                    couponIds = bestCoupon.getIds();
                    couponDes = bestCoupon.getDes();
                    order.setCouponIds(couponIds);
                    updateCouponInfo();
                    // updateCouponInfo has just read bestCoupon without failing, so this call
                    // takes the dialog branch instead of requesting again.
                    showCouponDialog();
                }
            });
        } else {
            new CouponDialog(OrderConfirm.this, new CouponDialog.OnCouponSelectedListener() {
                @Override
                public void onSelect(int position) {
                    switch (position) {
                        // Only position 4 is handled: it opens the instruction text saved from the
                        // last best-coupon reply.
                        case 4:
                            new InstructionDialog(OrderConfirm.this, couponDes).show();
                            break;
                    }
                }

                @Override
                public void onCouponChanged(Order order, BestCouponBean bestCoupon) {
                    // The dialog's order and coupon replace the screen's own, so the next submit
                    // sends the coupon ids chosen there.
                    OrderConfirm.this.order = order;
                    OrderConfirm.this.bestCoupon = bestCoupon;
                    updateCouponInfo();
                }
            }, order, bestCoupon).show();
        }
    }

    /**
     * Shows the coupon description in a borderless, scrollable panel at the bottom of the screen,
     * closed by its confirm text.
     */
    public class InstructionDialog extends Dialog {
        String text;

        public InstructionDialog(@NonNull Context context, String text) {
            super(context, R.style.dialog);
            this.text = text;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.shuoming);
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new BitmapDrawable());
            // The window takes nine tenths of the screen width and half its height; on a 1080 x
            // 1920 screen that is 972 x 960.
            getWindow().setLayout(org.cj.config.AppConfig.getConfig().getScreenWidth() * 9 / 10, org.cj.config.AppConfig.getConfig()
                    .getScreenHeight() * 1 / 2);

            ((TextView) findViewById(R.id.tv_shuoming)).setText(text);

            ((TextView) findViewById(R.id.tv_know)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            TextView txt = (TextView) findViewById(R.id.tv_shuoming);
            // Lets a long description scroll inside its fixed-height text view.
            txt.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    /**
     * Passes only when an address id is set and every good marked need_bz "1" has a remark; the
     * first good that fails shows its name and hint in a toast.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean checkSubmit() {
        if (!address.getId().equals("")) {
            // Reloads the goods from the adapter so remarks typed into the list are checked here
            // and sent with the request.
            goods = goodsAdapter.getGoods();
            for (Good good : goods) {
                if (good.getNeed_bz().equals("1")) {
                    if (TextUtils.isEmpty(good.getOrderRemark())) {
                        showResultToast(false, good.getName() + "\n" + good.getBz_tishi());
                        return false;
                    }
                }
            }
            return true;

        } else {
            showResultToast(false, "请选择收货地址！");
            return false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked before the request code, so results 20 and 112 are handled
        // whatever request returned them.
        if (resultCode == 20) {
            address = (Address) data.getExtras().get(Address.class.getSimpleName());
            showAddress(address);
        } else if (resultCode == 112) {
            int vouchers_type = (Integer) data.getExtras().get("vouchers_type");

            String total_price = (String) data.getExtras().get("total_price");
            Button submit = (Button) findViewById(R.id.button1);
            submit.setText(getString(R.string.order_confirm_, total_price));

        } else {
            switch (requestCode) {
                // Request 0 is the invoice picker. The code line is shown only for type-1 invoices
                // that have an id. With no result data the previous invoice and its lines are kept.
                case 0:
                    if (data != null) {
                        invoice = (Invoice) data.getSerializableExtra(Invoice.class.getName());
                        if (invoice.getType() == 1 && !TextUtils.isEmpty(invoice.getId())) {
                            findViewById(R.id.textView2).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.textView1)).setText(invoice.getName());
                            ((TextView) findViewById(R.id.textView2)).setText(invoice.getCode());
                        } else {
                            findViewById(R.id.textView2).setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.textView1)).setText(invoice.getName());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Adds nothing to the inherited back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
