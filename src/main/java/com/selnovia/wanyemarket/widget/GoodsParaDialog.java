/*
 * Bottom sheet where the buyer picks goods parameters and a quantity before buying or adding to
 * the cart. onCreate binds the views and then calls refresh, which picks the price from the cached
 * user, derives stockLimit, matches the selected parameters, rebuilds the adapter, resets the
 * count to 1 and shows the buttons for GoodsDetail.dialogType. Minus, plus and
 * ModifyTrolleyNumDialog move buyCount and the goods' buy_sum together, redraw the total and
 * report PARA_SELECT. Action buttons pass checkLimit before handing a code and the goods to the
 * listener, and adapter messages arrive through handler as code 102.
 */
package com.selnovia.wanyemarket.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.BuyParaAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;
import com.selnovia.wanyemarket.utils.span.DrawableImageGetter;
import com.selnovia.wanyemarket.utils.span.SpanTagHandler;

import org.cj.MyApplication;
import org.cj.config.AppConfig;

/**
 * 商品参数选择提示框
 */
public class GoodsParaDialog extends Dialog {
    /**
     * Replaced in refresh by the cached "USR" entry. If that lookup throws, the previous user is
     * kept (a blank User at first), and that user decides the price.
     */
    private User user = new User();
    /**
     * 是否已初始化
     */
    public static boolean initialized = false;
    Context context;
    BuyParaAdapter paraAdapter;
    OnGoodsActionListener actionListener;
    TextView priceText, nameText, countText, totalText, hiddenTextA, textA1, textA2, textA3, stockText, hiddenTextB;
    ImageView goodsImage;

    Button minusButtonA;
    Button plusButton; // 加号
    Button buyNowButton; // 立即购买
    Button addCartButton; // 添加购物车
    Button confirmButton; // 确定购买

    MyListView paraList;
    Good goods = new Good();
    /**
     * True when s_lsum is non-zero. The remaining allowance s_lsum - s_lsum_buy may then cap the
     * count.
     */
    boolean limited = false;
    /**
     * Highest count accepted without a warning. refresh computes it from inventory and, for
     * limited goods that are not kill goods, from the remaining allowance.
     */
    int stockLimit;

    /**
     * Kept equal to goods.getBuy_sum(), because every count change sets both; refresh resets both
     * to 1.
     */
    int buyCount = 1;
    /**
     * Price per item used by updatePriceText: ori_price for users with isVip 0 and now_price
     * otherwise.
     */
    Float unitPrice = 0.0f;
    Float vipPrice = 0.0f;

    Float oldPrice = 0.0f;
    /**
     * 商品参数
     */
    private TextView paraText;
    /**
     * A non-empty value hides the parameter list in onCreate; an empty or null value shows it.
     */
    String defaultPara;
    /**
     * Last value given to setOperation; onConfirmClick validates against it.
     */
    public int op;

    public static final int OP_BUY_NOW = 0X11;

    /**
     * @param defaultPara 默认混合参数 为空时，不存在混合参数
     */
    public GoodsParaDialog(Context context, Good goods, String defaultPara, OnGoodsActionListener actionListener) {
        super(context, R.style.bottom_dialog);
        // Must be a Base activity, because every warning toast in this class casts this context to
        // Base.
        this.context = context;
        this.goods = goods;
        this.actionListener = actionListener;
        this.defaultPara = defaultPara;
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Bound to the looper of the thread that constructs the dialog and handed to BuyParaAdapter.
     * Every message, whatever its content, becomes a notifyGoodsChanged call.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            notifyGoodsChanged();
            return false;
        }
    });

    @SuppressLint("StringFormatMatches")
    public void refresh() {
        try {
            // Exceptions from the cache are swallowed, so refresh still runs with the user held
            // before.
            user = (User) MyApplication.getInstance().getCache("USR");
        } catch (Exception e) {

        }
        // ----------------库存信息----------------
        limited = goods.getS_lsum() == 0 ? false : true;
        // Kill goods are capped by inventory alone, and stockText is cleared.
        if (goods.isKillGoods()) {// 如果为秒杀商品
            stockLimit = goods.getInventory_sum();
            stockText.setText("");
        } else {
            // The cap is the smaller of the remaining allowance and inventory: s_lsum 5,
            // s_lsum_buy 2 and inventory 10 give 3, and inventory 2 gives 2. stockText is left
            // unchanged on this branch.
            if (limited) {
                // 取库存与剩余的最小值
                stockLimit = goods.getS_lsum() - goods.getS_lsum_buy() <= goods.getInventory_sum() ? goods.getS_lsum() - goods.getS_lsum_buy() : goods.getInventory_sum();
            } else {
                stockLimit = goods.getInventory_sum();
                stockText.setText("");
            }
        }
        // ---------------价格信息--------------------
        try {
            // A price that fails to parse leaves unitPrice at its previous value, which is 0.0 on
            // the first refresh.
            if (user.getIsVip() == 0) {// 非会员
                unitPrice = Float.parseFloat(goods.getOri_price());
            } else {
                unitPrice = Float.parseFloat(goods.getNow_price());
            }
        } catch (Exception e) {

        }
        paraText.setText(goods.getPara());
        nameText.setText("名称: " + goods.getName());
        com.bumptech.glide.Glide.with(context).load(goods.getImg())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
                .placeholder(R.mipmap.network).into(goodsImage);
        // --------------填充参数----------------
        matchParas();
        // A new adapter is built on every refresh, so the list follows the current goods and its
        // matched positions.
        paraAdapter = new BuyParaAdapter(context, goods.getBuyParas(), handler);
        paraList.setAdapter(paraAdapter);
        // The count always restarts at 1 here, so setGoods drops any earlier count until the
        // caller applies one again.
        countText.setText("1");
        buyCount = 1;
        goods.setBuy_sum(buyCount);

        // Reads the static dialogType of GoodsDetail on each refresh, so the visible buttons
        // follow whatever that field holds at that moment.
        setOperation(GoodsDetail.dialogType);

        // ------------总价--------------
        if (user.getIsVip() == 0) {// 非会员
            // Price and total both show the single unit price because the count was just reset to
            // 1. Here use_xj_1_2 gets one argument, while updatePriceText also passes the old
            // price.
            priceText.setText(
                    Html.fromHtml(getContext().getString(R.string.use_xj_1,
                            WebConstants.priceFormat.format(Float.parseFloat(goods.getOri_price())), ""),
                            new DrawableImageGetter(context), new SpanTagHandler()));
            totalText.setText(Html.fromHtml(
                    getContext().getString(R.string.use_xj_1_2,
                            WebConstants.priceFormat.format(Float.parseFloat(goods.getOri_price()))),
                    new DrawableImageGetter(context), new SpanTagHandler()));

        } else {
            priceText.setText(
                    Html.fromHtml(getContext().getString(R.string.use_xj_1,
                            WebConstants.priceFormat.format(Float.parseFloat(goods.getNow_price())), ""),
                            new DrawableImageGetter(context), new SpanTagHandler()));
            totalText.setText(Html.fromHtml(
                    getContext().getString(R.string.use_xj_1_2,
                            WebConstants.priceFormat.format(Float.parseFloat(goods.getNow_price()))),
                    new DrawableImageGetter(context), new SpanTagHandler()));
        }
        // Goods with vip == 1 never offer add-to-cart; setOperation applies the same rule for op
        // 51.
        if (goods.getVip() == 1) {
            addCartButton.setVisibility(View.GONE);
        }
        hiddenTextB.setVisibility(View.GONE);
        hiddenTextA.setVisibility(View.GONE);
    }
    public interface OnGoodsActionListener{
        public void onGoodsAction(int type,Good goods);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sel_goods_para);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Height is two thirds of the screen, so a 1920-pixel screen gives a 1280-pixel sheet.
        getWindow().setLayout(AppConfig.getInstance().getScreenWidth(), AppConfig.getInstance().getScreenHeight() * 2 / 3);

        paraList = (MyListView) findViewById(R.id.listView1);
        if (!TextUtils.isEmpty(defaultPara))
            paraList.setVisibility(View.GONE);
        else
            paraList.setVisibility(View.VISIBLE);
        priceText = (TextView) findViewById(R.id.textView1);
        nameText = (TextView) findViewById(R.id.textView2);
        goodsImage = (ImageView) findViewById(R.id.imageView1);
        countText = (TextView) findViewById(R.id.editText1);// 购买数量
        totalText = (TextView) findViewById(R.id.textView6);
        hiddenTextA = (TextView) findViewById(R.id.textView7);
        textA1 = (TextView) findViewById(R.id.textView_1);
        hiddenTextB = (TextView) findViewById(R.id.textView_0);
        textA2 = (TextView) findViewById(R.id.textView_2);
        textA3 = (TextView) findViewById(R.id.textView_3);
        stockText = (TextView) findViewById(R.id.textView_4); // 库存信息
        paraText = (TextView) findViewById(R.id.para_tv);
        minusButtonA = (Button) findViewById(R.id.button2);
        plusButton = (Button) findViewById(R.id.button3);
        buyNowButton = (Button) findViewById(R.id.button4);
        addCartButton = (Button) findViewById(R.id.button6);
        confirmButton = (Button) findViewById(R.id.button5);
        ImageButton closeView = (ImageButton) findViewById(R.id.button_close);
        // Same view as minusButtonA (button2), and addButton is the same view as plusButton
        // (button3). The click listener is attached through these local names.
        Button minusButton = (Button) findViewById(R.id.button2);
        Button addButton = (Button) findViewById(R.id.button3);
        // 首次进入加号可以点击
        plusButton.setEnabled(true);
        paraText.setText(goods.getPara());

        // 下单 加入购物车
        android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // button4 确定 runs onConfirmClick, button5 立即购买 runs onBuyNowClick and
                // button6 加入购物车 runs onAddCartClick.
                if (v.getId() == R.id.button4) {
                    onConfirmClick(v);
                } else if (v.getId() == R.id.button_close) {
                    onCloseClick();
                } else if (v.getId() == R.id.button2) {// 减号
                    onMinusClick();
                } else if (v.getId() == R.id.button3) {
                    // Passing 1 means add one to the count, not set it to one.
                    setBuyCount(1);
                } else if (v.getId() == R.id.button5) {
                    onBuyNowClick(v);
                } else if (v.getId() == R.id.button6) {
                    onAddCartClick(v);
                }
            }
        };
        buyNowButton.setOnClickListener(listener);
        addCartButton.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        closeView.setOnClickListener(listener);
        minusButton.setOnClickListener(listener);
        addButton.setOnClickListener(listener);
        countText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // 有库存限制时
                if (limited) {
                    // An empty field, as while the user clears it, leaves both buttons as they
                    // are. Otherwise a count at or above stockLimit disables plus; for example,
                    // stockLimit 3 and text "3" disable it.
                    if (!countText.getText().toString().equals("")) {
                        // 当加到库存最大值时
                        if (Integer.parseInt(countText.getText().toString()) >= stockLimit) {
                            plusButton.setEnabled(false);
                            minusButtonA.setEnabled(true);
                        } else {
                            minusButtonA.setEnabled(true);
                            plusButton.setEnabled(true);
                        }
                    }
                } else {
                    // Without a cap both buttons stay enabled, and setBuyCount alone enforces
                    // stockLimit.
                    minusButtonA.setEnabled(true);
                    plusButton.setEnabled(true);
                }
            }
        });
        // The flag and refresh come after every view is bound, because refresh writes to those
        // views.
        initialized = true;
        refresh();
        countText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the count editor on the current goods; only a result flagged as refreshed
                // is applied.
                new ModifyTrolleyNumDialog(context,goods,new ModifyTrolleyNumDialog.OnGoodNumChangedListener(){
                    @Override
                    public void onResult(boolean refreshed, Good result) {
                        if(refreshed){
                            int count = result.getBuy_sum();
                            // setGoods swaps in the edited goods and reruns refresh, which
                            // rebuilds prices, limits and buttons.
                            setGoods(result);
                            // Passes the edited count as an absolute value. A count of 1 is
                            // already applied by refresh() and is only reported.
                            if (count != 1)
                                setBuyCount(count);
                            else
                                actionListener.onGoodsAction(GoodsDetail.PARA_SELECT, goods);
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * 设置商品
     */
    public void setGoods(Good goods) {
        this.goods = goods;
        refresh();
    }

    /**
     * 匹配商品参数
     */
    public void matchParas() {
        // For each selected parameter, finds the buy parameter with the same name and sets its
        // position to the index of the matching value. Example: selected color=red against values
        // [blue, red] sets position 1. Names or values with no match leave positions untouched,
        // and a later duplicate match overwrites an earlier one.
        for (int i = 0; i < goods.getParas().size(); i++) {
            for (int j = 0; j < goods.getBuyParas().size(); j++) {
                if (goods.getBuyParas().get(j).getName().equals(goods.getParas().get(i).getName())) {
                    for (int k = 0; k < goods.getBuyParas().get(j).getValues().size(); k++) {
                        if (goods.getBuyParas().get(j).getValues().get(k).equals(goods.getParas().get(i).getValue())) {
                            goods.getBuyParas().get(j).setPosition(k);

                        }
                    }
                }
            }
        }
    }

    /**
     * 确认购买
     */
    public void onConfirmClick(View v) {
        // Validates with the stored op but reports GoodsDetail.dialogType as the action type. Both
        // hold the same value after refresh, which runs setOperation with that field.
        if (checkLimit(op)) {
            if (actionListener != null)
                actionListener.onGoodsAction(GoodsDetail.dialogType, goods);
        }
    }

    /**
     * 立即购买
     */
    public void onBuyNowClick(View v) {
        // Always validated and reported as OP_BUY_NOW, whatever op holds.
        if (checkLimit(OP_BUY_NOW)) {
            if (actionListener != null)
                actionListener.onGoodsAction(OP_BUY_NOW, goods);
        }
    }

    /**
     * 添加到购物车
     */
    public void onAddCartClick(View v) {
        // Code 34 is the add-to-cart value that checkLimit and setOperation also test.
        if (checkLimit(34)) {
            if (actionListener != null)
                actionListener.onGoodsAction(34, goods);
        }
    }

    /**
     * Only adding to the cart (34) and buying (OP_BUY_NOW) are validated. Every other option always
     * passes. Group-buy (isTg) goods skip the stock check but still face the minimum-order check.
     */
    public boolean checkLimit(int option) {
        // 检测购买数量是否足够
        if (option == 34 || option == OP_BUY_NOW) {// 加购物车、购买
            // Group-buy goods skip this branch. For limited goods the message depends on which cap
            // applies. With s_lsum 5, s_lsum_buy 2, inventory 10 and buy_sum 4, the count exceeds
            // stockLimit 3 and inventory is larger than the remaining 3, so tx_limit_buy_tip2 is
            // shown. If nothing remains, tx_limit_buy_tip_2 is shown; if inventory is the smaller
            // cap, tx_limit_buy_inventory is shown.
            if (!goods.isTg() && goods.getBuy_sum() > stockLimit) {
                String str = "";
                if (limited) {
                    if (goods.getInventory_sum() > goods.getS_lsum() - goods.getS_lsum_buy()) {
                        if (goods.getS_lsum() - goods.getS_lsum_buy() > 0) {
                            str = context.getString(R.string.tx_limit_buy_tip2, String.valueOf(goods.getS_lsum()),
                                    String.valueOf(goods.getS_lsum()));
                        } else
                            str = context.getString(R.string.tx_limit_buy_tip_2, String.valueOf(goods.getS_lsum()));
                    } else
                        str = context.getString(R.string.tx_limit_buy_inventory,
                                String.valueOf(goods.getInventory_sum()));

                } else {
                    str = context.getString(R.string.tx_limit_buy_inventory, String.valueOf(goods.getInventory_sum()));
                }
                ((Base) context).showResultToast(false, str);
                return false;
            } else if (goods.getQiding_sum() > 0 && goods.getBuy_sum() < goods.getQiding_sum()) {
                String str = "购买数量小于起订量"+goods.getQiding_sum()+"，请重新设置购买数量！" ;
                ((Base) context).showResultToast(false, str);
                return false;
            }
        }
        return true;
    }

    /**
     * 关闭
     */
    public void onCloseClick() {
        dismiss();
    }

    /**
     * 减
     */
    public void onMinusClick() {
        // Tests the goods' buy_sum but decrements buyCount; the two stay equal because every
        // change writes both. At 1 the count does not move and only a toast appears.
        if (goods.getBuy_sum() == 1) {
            ((Base) context).showResultToast(false, "至少购买一件商品");
        } else {
            buyCount--;
            goods.setBuy_sum(buyCount);
            updatePriceText();
            countText.setText(goods.getBuy_sum() + "");
            // PARA_SELECT tells the listener that the buy count changed.
            actionListener.onGoodsAction(GoodsDetail.PARA_SELECT,
                    goods);
        }
    }

    /**
     * 加
     *
     * @param count 欲购买的数量 ,count为1时数量加一，否则数量设为count
     */
    public void setBuyCount(int count) {
        // 采购数量 >= 库存
        if (goods.getBuy_sum() >= stockLimit && (count == 1 || goods.getBuy_sum() != stockLimit) && !goods.isTg()) {
            // Rejected when the count is already at or past stockLimit and the call either adds
            // one or moves away from an exact stockLimit count; group-buy goods are never
            // rejected. With stockLimit 3: buy_sum 3 and count 1 is rejected, buy_sum 3 and count
            // 2 sets 2, and buy_sum 2 and count 10 sets 10, which checkLimit then refuses on buy
            // or cart.
            if (limited) {
                String str = "";
                // A negative remaining allowance is shown in tx_limit_buy_tip2 next to s_lsum;
                // otherwise tx_limit_buy_tip_2 shows only s_lsum.
                if ((goods.getS_lsum() - goods.getS_lsum_buy()) < 0) {
                    str = context.getString(R.string.tx_limit_buy_tip2, String.valueOf(goods.getS_lsum()),
                            String.valueOf(goods.getS_lsum() - goods.getS_lsum_buy()));
                } else
                    str = context.getString(R.string.tx_limit_buy_tip_2, String.valueOf(goods.getS_lsum()));
                ((Base) context).showResultToast(false, str);
            } else {
                String str = context.getString(R.string.tx_limit_buy_inventory, String.valueOf(goods.getInventory_sum()));
                ((Base) context).showResultToast(false, str);
            }

        } else {
            if (count == 1)
                buyCount++;
            else
                buyCount = count;
            goods.setBuy_sum(buyCount);
            countText.setText(goods.getBuy_sum() + "");
            updatePriceText();
            actionListener.onGoodsAction(GoodsDetail.PARA_SELECT,
                    goods);
        }
    }

    /**
     * 更新价格显示
     */
    void updatePriceText() {
        Float total;
        // The total is count times unit price, formatted with WebConstants.priceFormat; for
        // example, 3 × 12.5 = 37.5.
        total = buyCount * unitPrice;
        // 显示总价
        totalText.setText(WebConstants.priceFormat.format(total));

        // The second format argument is old_price times the count, so old_price must parse as a
        // float here.
        totalText.setText(Html.fromHtml(
                getContext().getString(R.string.use_xj_1_2, WebConstants.priceFormat.format(total)
                        , WebConstants.priceFormat.format(Float.parseFloat(goods.getOld_price()) * buyCount)),
                new DrawableImageGetter(context), new SpanTagHandler()));
    }

    public void notifyGoodsChanged() {
        // Code 102 marks a parameter change that came from the adapter through handler. Nothing
        // happens when there is no listener.
        if (actionListener != null)
            actionListener.onGoodsAction(102,
                    goods);
    }

    /**
     * 设置操作
     */
    public void setOperation(int op) {
        MyApplication.getInstance().getLogger().log("op == " + op);
        // Stored even before onCreate. Buttons are only touched once buyNowButton is bound, so a
        // call made before the views exist changes op alone.
        this.op = op;
        switch (op) {
            // Buy-now and code 34 show the same single buy-now button.
            case OP_BUY_NOW:
                if (buyNowButton != null) {
                    buyNowButton.setVisibility(View.VISIBLE);
                    addCartButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                }
                break;
            case 34:
                if (buyNowButton != null) {
                    buyNowButton.setVisibility(View.VISIBLE);
                    addCartButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                }
                break;
            // Op 51 hides buy-now and shows confirm. It shows add-to-cart only for goods that are
            // neither group-buy nor vip == 1.
            case 51:
                if (buyNowButton != null) {
                    buyNowButton.setVisibility(View.GONE);
                    if (!goods.isTg() && goods.getVip() != 1)
                        addCartButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
                break;
            // Any other op leaves button visibility as the layout or an earlier call set it.
            default:
                break;
        }
    }
}
