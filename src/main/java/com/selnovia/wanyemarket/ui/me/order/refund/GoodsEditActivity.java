/*
 * Lets the user choose which goods of an order go into a refund. It loads the order's full goods
 * list and pre-checks the goods already in the order, matched with contains and so through Good's
 * equals. The adapter then shows the list. A header check box sets every good to one state. The
 * confirm button rebuilds the order's goods from the checked ones and returns the order to the
 * caller.
 */
package com.selnovia.wanyemarket.ui.me.order.refund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.shop.OrderGoodsListRequest;
import com.selnovia.wanyemarket.protocol.response.GoodListProtocol;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsEditAdapter;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 添加商品界面
 * 
 */

public class GoodsEditActivity extends Base implements View.OnClickListener {
    private GoodsEditAdapter adapter;
    /**
     * Starts as an empty list handed to the adapter and is then replaced by the server's list. The
     * select-all loop and the confirm step both work on whichever list is current.
     */
    List<Good> goods = new ArrayList<>();
    private CheckBox checkBox;
    private ListView goodsListView;
    private Order order;

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setToolbarTitle(getString(R.string.order_refund_add_goods));
        order = (Order) getIntent().getSerializableExtra(Order.class.getName());
        goodsListView = (ListView) findViewById(R.id.autolistview);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        checkBox.setOnClickListener(this);
        adapter = new GoodsEditAdapter(this, goods);
        goodsListView.setAdapter(adapter);
        sendRequest(new OrderGoodsListRequest(order.getId()));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.edit_add;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.check_box:// 选择
            // After both calls every good takes the box's resulting state, and the adapter is
            // given the list again so it redraws.
            checkBox.toggle();
            checkBox.setChecked(!checkBox.isChecked());
            for (Good g : goods)
                g.setCheck(checkBox.isChecked());
            adapter.setItems(goods);
            break;
        case R.id.btn_sure:// 确定
            // The order's goods are rebuilt from scratch, so unchecked goods are dropped and the
            // goods follow the server list's order.
            order.getGoods().clear();
            for (Good g : goods)
                if (g.isCheck())
                    order.getGoods().add(g);
            // With nothing checked the screen stays open and no result is set.
            if (order.getGoods().isEmpty()) {
                showToast(getString(R.string.ORDER_REFUND_NEED_ONE_GOODS));
            } else {
                // Returns result code 0 with the order extra. The caller checks only for data, so
                // leaving by back without confirming gives no data and the caller keeps its goods.
                setResult(0, new Intent().putExtra(Order.class.getName(), order));
                finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof OrderGoodsListRequest) {
            GoodListProtocol goodsResponse = new GoodListProtocol();
            goodsResponse.parse(result);
            goods = goodsResponse.getGoods();
            for (int i = 0; i < goods.size(); i++) {
                Good good = goods.get(i);
                // For example, if the order holds good B and the server lists A, B and C, only B
                // starts checked.
                if (order.getGoods().contains(good)) {
                    good.setCheck(true);
                }
            }
            adapter.setItems(goods);
        }
    }

}
