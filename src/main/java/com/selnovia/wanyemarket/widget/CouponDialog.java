/*
 * Works on clones of the order and the coupon summary, so the caller's objects change only when
 * "确定" hands the clones back. onCreate builds the views in code first, because showTab,
 * showSummary and both response callbacks write to the views it assigns. It then starts two
 * requests through the activity: one for the usable list and its totals, and one for the unusable
 * list, which is fetched once. Each time a usable coupon's check changes, the usable request is
 * sent again with the checked ids. Each response replaces the coupon list, restores the check
 * marks from the ids it was asked for, and stores those ids in both clones.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.BestCouponBean;
import com.selnovia.wanyemarket.bean.CouponBean;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.coupon.CouponOrderRequest;
import com.selnovia.wanyemarket.coupon.parser.BestCouponDetailParser;
import com.selnovia.wanyemarket.ui.adapter.CouponAdapter;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog for choosing an order's coupons. It lists the usable coupons (checkable) and the
 * unusable ones (with the reason) of the order's goods, asks the server for the totals after each
 * change, and on "确定" hands a changed copy of the order and of the coupon summary back.
 * The context must be the activity sending the requests (a BaseAppCompatFragmentActivity).
 */
public class CouponDialog extends Dialog {
    /** onSelect position of the "使用说明" link */
    public static final int POSITION_INSTRUCTION = 4;

    /** CouponOrderRequest types: coupons usable for the goods, and coupons that are not */
    private static final int TYPE_USABLE = 1;
    private static final int TYPE_UNUSABLE = 2;
    /**
     * Colour of the selected tab and the confirm button; COLOR_TEXT is used for the title and the
     * unselected tab.
     */
    private static final int COLOR_ACCENT = 0xFFFF6A3C;
    private static final int COLOR_TEXT = 0xFF333333;

    /**
     * Sends both coupon requests and owns the callbacks that fill the lists.
     */
    private final BaseAppCompatFragmentActivity activity;
    private final OnCouponSelectedListener listener;
    /**
     * Clones made in the constructor; their ids and totals change only when a usable response
     * succeeds.
     */
    private Order order;
    private BestCouponBean bestCoupon;

    /**
     * Both lists are replaced by each response rather than filled in place, so the adapters are
     * given the new list through setItems.
     */
    private List<CouponBean> usableCoupons = new ArrayList<CouponBean>();
    private List<CouponBean> unusableCoupons = new ArrayList<CouponBean>();
    private CouponAdapter usableAdapter;
    private CouponAdapter unusableAdapter;
    private ListView listView;
    private TextView usableTab, unusableTab, summaryText;

    public interface OnCouponSelectedListener {
        /**
         * A link of the dialog was tapped: POSITION_INSTRUCTION for "使用说明".
         */
        void onSelect(int position);

        /**
         * The choice was confirmed. Both objects are copies of the ones the dialog was given,
         * with the chosen coupon ids and the new totals.
         */
        void onCouponChanged(Order order, BestCouponBean bestCoupon);
    }

    public CouponDialog(@NonNull Context context, OnCouponSelectedListener listener, Order order, BestCouponBean bestCoupon) {
        super(context, R.style.dialog);
        // Any other kind of Context throws ClassCastException here, before the dialog is built.
        this.activity = (BaseAppCompatFragmentActivity) context;
        this.listener = listener;
        // 在副本上修改, 确定后才交回
        try {
            // Cloning keeps every change on copies, so the close button leaves the caller's order
            // and summary as they were; CloneNotSupportedException is rethrown unchecked.
            this.order = (Order) order.clone();
            this.bestCoupon = (BestCouponBean) bestCoupon.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come before the adapter and showTab lines below, because they use listView, the
        // tabs and summaryText, which buildContent assigns.
        setContentView(buildContent());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0xFFF5F5F5));
        // Removes the decor padding so the content reaches the screen edges at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full screen width and two thirds of the height; for example, a height of 1920 gives
        // 1280.
        window.setLayout(AppConfig.getInstance().getScreenWidth(), AppConfig.getInstance().getScreenHeight() * 2 / 3);

        usableAdapter = new CouponAdapter(getContext(), usableCoupons, TYPE_USABLE);
        usableAdapter.setListener(new CouponAdapter.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int position, boolean checked) {
                // Builds the request from the checked flags as they stand when the adapter calls
                // back; the order and totals change only when the response arrives.
                loadUsable(checkedIds());
            }
        });
        unusableAdapter = new CouponAdapter(getContext(), unusableCoupons, TYPE_UNUSABLE);
        showTab(true);
        showSummary();
        // The first load uses the ids already on the order, so the list opens with the current
        // choice checked.
        loadUsable(order.getCouponIds());
        // Sent once; later check changes do not refresh the unusable list.
        loadUnusable();
    }

    /**
     * Fetches the usable coupons and the totals for the given choice of coupon ids.
     */
    private void loadUsable(final String ids) {
        // The request carries the order's goods and the proposed ids; the callback is an inner
        // class of the activity that sends it.
        activity.sendRequest(new CouponOrderRequest(TYPE_USABLE, order.getGoods(), ids), activity.new ResponseCallback() {
            @Override
            public void onSuccessBody(String body) throws Exception {
                super.onSuccessBody(body);
                BestCouponDetailParser parser = new BestCouponDetailParser();
                // The parser gets the dialog's copy, so the totals it parses go into that object,
                // which showSummary and the confirm button then read.
                parser.setBestCoupon(bestCoupon);
                parser.parse(body);
                usableCoupons = parser.getCoupons();
                // The check marks come from the ids that were sent, not from the old list; with
                // ids "3,7", only coupons 3 and 7 end up checked.
                List<String> chosen = splitIds(ids);
                for (CouponBean coupon : usableCoupons) {
                    coupon.setChecked(chosen.contains(coupon.getId()));
                }
                // The ids are stored only after a successful response, so the count shown and the
                // ids handed back on confirm match the last choice the server answered.
                order.setCouponIds(ids);
                bestCoupon.setIds(ids);
                usableAdapter.setItems(usableCoupons);
                // The tab label shows how many coupons are usable, for example "可用优惠券(4)".
                usableTab.setText("可用优惠券(" + usableCoupons.size() + ")");
                showSummary();
            }
        });
    }

    private void loadUnusable() {
        // Uses the ids on the order when the dialog opened.
        activity.sendRequest(new CouponOrderRequest(TYPE_UNUSABLE, order.getGoods(), order.getCouponIds()), activity.new ResponseCallback() {
            @Override
            public void onSuccessBody(String body) throws Exception {
                super.onSuccessBody(body);
                BestCouponDetailParser parser = new BestCouponDetailParser();
                // 只取列表, 合计仍以可用券的结果为准
                parser.setBestCoupon(new BestCouponBean());
                parser.parse(body);
                // Only the list and the tab count change; the summary line is not refreshed here.
                unusableCoupons = parser.getCoupons();
                unusableAdapter.setItems(unusableCoupons);
                unusableTab.setText("不可用优惠券(" + unusableCoupons.size() + ")");
            }
        });
    }

    /** 已勾选优惠券的 id, 以逗号分隔 */
    private String checkedIds() {
        // Joins the ids of the checked usable coupons in list order; with coupons 3 and 7 checked
        // it gives "3,7", and with none checked it gives an empty string.
        StringBuilder ids = new StringBuilder();
        for (CouponBean coupon : usableCoupons) {
            if (coupon.isChecked()) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(coupon.getId());
            }
        }
        return ids.toString();
    }

    /**
     * Splits a comma list into ids, dropping empty pieces, so "3,,7" gives two ids and null gives
     * an empty list; callers use it both to count ids and to test membership.
     */
    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<String>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!TextUtils.isEmpty(id)) {
                    list.add(id);
                }
            }
        }
        return list;
    }

    /**
     * Switches the list between the two adapters and highlights the matching tab; the adapters
     * keep their own items, so switching sends no request.
     */
    private void showTab(boolean usable) {
        usableTab.setTextColor(usable ? COLOR_ACCENT : COLOR_TEXT);
        unusableTab.setTextColor(usable ? COLOR_TEXT : COLOR_ACCENT);
        listView.setAdapter(usable ? usableAdapter : unusableAdapter);
    }

    /**
     * The count comes from the ids stored on the order and the amount from the summary copy; with
     * ids "3,7" and a reduce of "15" the text reads "已选2张，共抵扣￥15", and an empty reduce shows 0.
     */
    private void showSummary() {
        summaryText.setText("已选" + splitIds(order.getCouponIds()).size() + "张，共抵扣\uffe5"
                + (TextUtils.isEmpty(bestCoupon.getCoupon_reduce()) ? "0" : bestCoupon.getCoupon_reduce()));
    }

    /**
     * Builds the whole layout in code: a title bar, the two tabs, the list filling the middle and
     * a bottom bar holding the summary and the confirm button.
     */
    private View buildContent() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F5F5);

        // 标题栏: 使用说明 / 优惠券 / 关闭
        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(0xFFFFFFFF);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        TextView title = text("优惠券", 17, COLOR_TEXT);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        TextView instruction = text("使用说明", 14, 0xFF666666);
        instruction.setPadding(dp(14), 0, dp(14), 0);
        RelativeLayout.LayoutParams instructionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        instructionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(instruction, instructionParams);
        instruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the tap; the dialog stays open.
                listener.onSelect(POSITION_INSTRUCTION);
            }
        });
        TextView close = text("\u2715", 18, 0xFF999999);
        close.setContentDescription("关闭");
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(close, closeParams);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without calling the listener, so the clones and their changes are
                // dropped.
                dismiss();
            }
        });

        // 可用 / 不可用
        LinearLayout tabs = new LinearLayout(context);
        tabs.setBackgroundColor(0xFFFFFFFF);
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        usableTab = text("可用优惠券", 14, COLOR_ACCENT);
        unusableTab = text("不可用优惠券", 14, COLOR_TEXT);
        tabs.addView(usableTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabs.addView(unusableTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        usableTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        unusableTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });

        listView = new ListView(context);
        // A transparent divider 8dp high works as a gap between the coupon cards.
        listView.setDivider(new ColorDrawable(0x00000000));
        listView.setDividerHeight(dp(8));
        listView.setPadding(dp(10), dp(8), dp(10), dp(8));
        // Lets rows scroll through the padding instead of being clipped at its edge.
        listView.setClipToPadding(false);
        // With a height of 0 and a weight of 1, the list takes whatever height is left between the
        // tab row and the bottom bar.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // 底栏: 已选与抵扣金额 / 确定
        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setBackgroundColor(0xFFFFFFFF);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        summaryText = text("", 14, COLOR_TEXT);
        summaryText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        summaryText.setPadding(dp(14), 0, dp(14), 0);
        bottomBar.addView(summaryText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirm.setTextColor(0xFFFFFFFF);
        confirm.setBackgroundColor(COLOR_ACCENT);
        bottomBar.addView(confirm, new LinearLayout.LayoutParams(dp(120), ViewGroup.LayoutParams.MATCH_PARENT));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the clones as the last successful usable response left them,
                // including while a newer request is still pending.
                listener.onCouponChanged(order, bestCoupon);
                dismiss();
            }
        });
        return root;
    }

    /**
     * Makes a centred TextView with its size in sp; used for the title, the links, the tabs and
     * the summary.
     */
    private TextView text(String text, int sizeSp, int color) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Converts dp to pixels for the current display, truncating toward zero; 48dp at a density of
     * 2.625 gives 126px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
