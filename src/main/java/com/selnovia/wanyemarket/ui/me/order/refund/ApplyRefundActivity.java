/*
 * Lets the user choose between refund only and refund with return for an order passed in by
 * intent. On init it asks the server for the order's goods. The reply sets the order's maximum
 * price and fills the order's own goods list, with every good when a coupon was used or else only
 * the good whose id matches the order's tgoodsId. Clicking a choice sets the order type and opens
 * OnlyTuiKuanActivity with the order, behind a confirm dialog when a coupon was used. When that
 * screen returns result code 100, this one finishes as well.
 */
package com.selnovia.wanyemarket.ui.me.order.refund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.shop.OrderGoodsListRequest;
import com.selnovia.wanyemarket.protocol.response.GoodListProtocol;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ApplyAfterSaleAdapter;
import com.selnovia.wanyemarket.widget.MyListView;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 
 * 申请售后界面
 * 
 */
public class ApplyRefundActivity extends Base implements View.OnClickListener,
        ApplyAfterSaleAdapter.OnRefundChangeListener {
    private ApplyAfterSaleAdapter adapter;
    private LinearLayout emptyLayout;
    private MyListView goodsListView;
    private List<Good> goods = new ArrayList<>();
    private Order order;
    private RelativeLayout refundGoodsLayout;
    private RelativeLayout refundMoneyLayout;

    @Override
    public int getContentLayoutId() {
        return R.layout.apply_after_sale;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(this, OnlyTuiKuanActivity.class);
        // Type "1" marks refund only and "2" refund with return. Any other view leaves the type as
        // it was and still launches the next screen.
        switch (v.getId()) {
        case R.id.rl_jintuikuan:// 仅退款
            order.setType("1");
            break;
        case R.id.rl_tuikuan_tuihuo:// 退款退货
            order.setType("2");
            break;
        default:
            break;
        }
        intent.putExtra(Order.class.getName(), order);
        // FLAG is true when the server listed more than one good for the order, counted before the
        // tgoodsId filter. The next screen uses it to decide whether goods can be added.
        intent.putExtra("FLAG", goods.size() > 1);
        // With a coupon, the next screen opens only after the user confirms in the dialog.
        // Cancelling leaves this screen as it is.
        if (order.isUsrCoupon()) {
            new ConfirmDialog(this, getString(R.string.ORDER_REFUND_USE_COUPON),
                    new ConfirmDialog.OnConfirmResultListener() {
                        @Override
                        public void onResult(boolean isOK, Bundle bundle) {
                            if (isOK)
                                startActivityForResult(intent, 0);
                        }
                    }, true).show();
        } else
            startActivityForResult(intent, 0);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // The order must be in the intent, because every later step dereferences it.
        order = (Order) getIntent().getSerializableExtra(Order.class.getName());
        initBackNavigation();
        setToolbarTitle(getString(R.string.order_refund_apply));
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        goodsListView = (MyListView) findViewById(R.id.mylistview);
        refundMoneyLayout = (RelativeLayout) findViewById(R.id.rl_jintuikuan);
        refundGoodsLayout = (RelativeLayout) findViewById(R.id.rl_tuikuan_tuihuo);
        refundMoneyLayout.setOnClickListener(this);
        refundGoodsLayout.setOnClickListener(this);
        // The choice rows respond at once, but the goods and maximum price from the reply are
        // added only when onRequestSuccess runs.
        sendRequest(new OrderGoodsListRequest(order.getId()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: 退款申请已提交
        if (requestCode == 0 && resultCode == 100) {
            // Request code 0 is the screen opened in onClick, so a submitted refund closes this
            // choice screen as well.
            finish();
        }
    }

    @Override
    public void onRefundChanged(Good good) {
        // Puts the changed good back at the position of the equal element in the order's goods
        // list, so the list keeps its order.
        int index = order.getGoods().indexOf(good);
        order.getGoods().set(index, good);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof OrderGoodsListRequest) {
            GoodListProtocol goodsResponse = new GoodListProtocol();
            goodsResponse.parse(result);
            goods = goodsResponse.getGoods();
            // The server total becomes the refund ceiling that the next screen uses when a coupon
            // was used or the order is a multiple order.
            order.setMaxPrice(goodsResponse.getTotalPrice());
            if (goods == null || goods.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyLayout.setVisibility(View.GONE);
                for (Good good : goods) {
                    // For goods A, B and C with tgoodsId B, only B is added, unless isUsrCoupon()
                    // is true; then all three are added.
                    if (good.getId().equals(order.getTgoodsId()) || order.isUsrCoupon()) {
                        order.getGoods().add(good);
                    } else
                        continue;
                }
                // The adapter wraps the order's own goods list, so later additions show after
                // notifyDataSetChanged. Its buttons are enabled only when there is no coupon and
                // the order is not multiple.
                if (adapter == null) {
                    adapter = new ApplyAfterSaleAdapter(this, order.getGoods(), false);
                    adapter.setButtonsEnabled(!order.isUsrCoupon() && !order.isMultipleOrder());
                    adapter.setRefundChangeListener(this);
                    goodsListView.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();
            }

        }
    }
}
