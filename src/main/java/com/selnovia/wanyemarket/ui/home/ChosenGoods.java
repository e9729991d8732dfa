/*
 * Shows the recommended goods list with pull-to-refresh, load-more, a tap that opens GoodsDetail
 * and an add-to-cart action on each row. onRefresh and onLoad set isRefresh and the page offset,
 * then loadPage sends an IndexRecommendRequest whose reply replaces or extends the goods list. The
 * adapter sends message 21 with a Good to handler, which submits it to the cart, and the cart
 * reply only shows a success toast.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.IndexRecommendRequest;
import com.selnovia.wanyemarket.parser.GoodsProtocol;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.GoodsPager;
import com.selnovia.wanyemarket.request.shop.CartSubmitRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ChosenGoods extends Base implements AdapterView.OnItemClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener {

    AutoListView listView;
    GoodsListAdapter adapter;

    List<Good> goods = new ArrayList<>();
    int page = 1;
    int pageSize = 10;
    /**
     * Read by the next IndexRecommendRequest reply: true replaces the list, false appends to it.
     */
    boolean isRefresh = true;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_home_chosengoods;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.chose_goods);
        listView = (AutoListView) findViewById(R.id.listView);
        // handler is a field initializer, so it already exists here and the adapter can post
        // add-to-cart messages to it.
        adapter = new GoodsListAdapter(this, goods, handler);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        onRefresh();
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        // All replies, cart ones included, pass through the application's response handler first.
        MyApplication.getInstance().getResponseHandler().handle(result);
        if (request instanceof IndexRecommendRequest) {
            GoodsProtocol protocol = new GoodsProtocol();
            protocol.parse(result);
            // A refresh drops the old rows; a load-more keeps them and shows the no-more-goods
            // toast when the page is empty.
            if (isRefresh) {
                goods.clear();
                listView.setRefreshTimeNow();
            } else {
                if (protocol.getGoods().size() == 0)
                    showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                listView.finishLoadMore();
            }
            goods.addAll(protocol.getGoods());
            adapter.setItems(goods);
            // Only this page's count goes to the list view after each reply.
            listView.setResultSize(protocol.getGoods().size());
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The empty placeholder appears only when no goods are loaded at all.
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (request instanceof CartSubmitRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(result);
            showResultToast(true, R.string.HINT_ADD_TROLLEY);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions start one past the goods index, so position p shows goods[p - 1].
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position - 1)));
    }

    @Override
    public void onLoad() {
        isRefresh = false;
        // page is used as an offset: 1, 11, 21...
        page = page + pageSize;
        loadPage();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        loadPage();
    }

    private void loadPage() {
        GoodsPager pager = new GoodsPager(pageSize);
        // The offset goes into the pager as its status string; for example the second page sends
        // "11" with a page size of 10.
        pager.setStatus(String.valueOf(page));
        // Refresh and load-more both pass -1 here, the same value the cart request uses.
        sendRequest(new IndexRecommendRequest(pager), -1);
    }

    /**
     * 其他需要处理的放到这里处理
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 21 is handled; any other what value is consumed without action, since
            // the callback always returns true.
            Good good = (Good) msg.obj;
            switch (msg.what) {
                case 21:
                    sendRequest(new CartSubmitRequest(good, getCountyId()), -1);
                    break;
            }
            return true;
        }
    });
}
