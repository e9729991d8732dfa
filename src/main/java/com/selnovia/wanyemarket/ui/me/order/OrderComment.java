/*
 * Lists an order's goods so that each one can be evaluated. onInit sets up the list with the
 * handler and reads the order, and onResume fetches the goods on every resume, so returning from
 * OrderEvaluate reloads the list. Message 13 carrying a Good opens OrderEvaluate for that good.
 * Result code 5 is set as soon as the screen opens and set again when an evaluation returns 5.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.shop.OrderGoodsListRequest;
import com.selnovia.wanyemarket.protocol.response.GoodListProtocol;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.CommentGoodsAdapter;
import com.selnovia.wanyemarket.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class OrderComment extends Base {

    MyListView goodsListView;
    CommentGoodsAdapter goodsAdapter;
    List<Good> goods = new ArrayList<>();
    Order order = new Order();

    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The cast runs before the switch for every message, so each message must carry a Good
            // or null.
            Good good = (Good) msg.obj;
            switch (msg.what) {
                case 13:
                    good.setOrder_id(order.getId());
                    // The good is stamped with this order's id before it is passed on, and the
                    // activity is started with request code 5.
                    startActivityForResult(new Intent(OrderComment.this, OrderEvaluate.class)
                            .putExtra(Good.class.getSimpleName(), good), 5);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    @SuppressLint("ResourceAsColor")
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        this.initBackNavigation();
        setTitle(R.string.order_evalute);
        goodsListView = (MyListView) findViewById(R.id.listView1);
        goodsAdapter = new CommentGoodsAdapter(this, goods, handler);
        goodsListView.setAdapter(goodsAdapter);
        // Read under Order's simple class name, unlike ApplyRefund and CommitRefund, which use the
        // full name.
        order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());
        setResult(5);
        ((TextView) findViewById(R.id.textView1)).setText(order.getOrder_id());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_comment;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String responseString) throws Exception {
        super.onRequestSuccess(request, responseString);
        if (request instanceof OrderGoodsListRequest) {
            GoodListProtocol parser = new GoodListProtocol();
            parser.parse(responseString);
            goods.clear();
            // clear() empties the old list, and then goods is pointed at the parser's list, which
            // the adapter is refreshed with.
            goods = parser.getGoods();
            goodsAdapter.refresh(goods);
            ((TextView) findViewById(R.id.textView2)).setText(getString(R.string.tx_goodnum, parser.getAllGoods()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the order read in onInit and repeats the fetch on every resume, so any change made
        // in OrderEvaluate shows up here.
        sendRequest(new OrderGoodsListRequest(order.getId()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 5 from the evaluate screen sets result 5 again; any other result code
        // leaves the earlier result as it is.
        if (resultCode == 5) {
            setResult(5);
        }
    }

}
