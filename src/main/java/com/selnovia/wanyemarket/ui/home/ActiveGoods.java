/*
 * Lists the goods of one promotion passed in through the intent and lets the user add a good to
 * the cart or open its detail page. onInit reads the Active extra and calls onRefresh, which sends
 * HuodongRequest. onRequestSuccess parses that reply into the goods list and toggles the loading
 * and empty views. Rows post message 21 with a Good to handler, which sends CartSubmitRequest, and
 * the cart reply shows a confirmation toast. Loading more is switched off, so onLoad stays empty.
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
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.api.goods.HuodongRequest;
import com.selnovia.wanyemarket.request.shop.CartSubmitRequest;
import com.selnovia.wanyemarket.parser.GoodListProtocol2;
import com.selnovia.wanyemarket.bean.Active;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ActiveGoods extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    List<Good> goods = new ArrayList<Good>();

    AutoListView listView;
    GoodsListAdapter adapter;

    Active activeBean;

    /**
     * msg.obj is cast to Good before the switch, so every message sent here must carry a Good or
     * null, or the cast throws.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            final Good good = (Good) msg.obj;
            switch (msg.what) {
                // add the good to the cart
                case 21:
                    sendRequest(new CartSubmitRequest(good, getCountyId()), -1);
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.active);
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new GoodsListAdapter(this, goods, handler);
        listView.setAdapter(adapter);
        listView.setLoadEnable(false);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // getExtras() is used without a null check, so the activity must be started with an Active
        // extra under Active's full class name. activeBean has to be set before onRefresh, because
        // onRefresh reads its id.
        activeBean = (Active) getIntent().getExtras().get(Active.class.getName());
        setToolbarTitle(activeBean.getName());
        onRefresh();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_home_activegoods;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String content) throws Exception {
        super.onRequestSuccess(request, content);
        // Every successful reply, including cart replies, is handed to the shared data cache
        // before it is parsed.
        MyApplication.getInstance().getDataCache().cacheResponse(content);
        if (request instanceof HuodongRequest) {
            GoodListProtocol2 protocol = new GoodListProtocol2();
            protocol.parseResponse(content);
            goods.clear();
            // goods now points at the freshly parsed list, and both the adapter and onItemClick
            // work from this new list.
            goods = protocol.getGoods();
            adapter.setItems(goods);
            listView.setRefreshTimeNow();
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The loading view is hidden after the first list reply, and the empty view is shown
            // only when the parsed list has no goods.
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (request instanceof CartSubmitRequest) {
            // If parsing throws, onRequestSuccess exits before the toast, so the confirmation
            // appears only for a reply that parses.
            new XmlResponseParser().parseResponse(content);
            showResultToast(true, R.string.HINT_ADD_TROLLEY);
        }
    }

    @Override
    public void onRefresh() {
        sendRequest(new HuodongRequest(getCountyId(), activeBean.getId()), -1);
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is reduced by one before indexing goods, so row position 1 opens
        // goods[0].
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position - 1)));
    }
}
