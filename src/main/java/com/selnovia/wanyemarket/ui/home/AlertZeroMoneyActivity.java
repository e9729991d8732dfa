/*
 * Shows the user's seckill reminders in an AutoListView with refresh and load-more, and lets each
 * row cancel its reminder or open its goods. onRefresh and onLoad set isRefresh and the page
 * offset before sending GoodsAlertRequest, and each reply either replaces or extends the goods
 * list. A cancel from the adapter stores the row in selectedPosition and sends
 * SeckillAlertOpRequest, and a successful reply removes that row. The adapter's go action and a
 * row tap both open GoodsDetail with the same seckill extras.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.GoodsAlertRequest;
import com.selnovia.wanyemarket.api.goods.SeckillAlertOpRequest;
import com.selnovia.wanyemarket.parser.SecondKillGoodsParser2;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.FlashSaleAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 我的提醒，秒杀提醒
 */
public class AlertZeroMoneyActivity extends Base implements AdapterView.OnItemClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
    AutoListView listView;
    FlashSaleAdapter adapter;
    private LinearLayout emptyLayout;
    List<Good> goods = new ArrayList<>();
    int page = 1;
    int pageSize = 10;
    /**
     * Tells the next GoodsAlertRequest reply whether to replace the list or append to it.
     */
    boolean isRefresh = true;



    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_alert;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.my_alert);
        listView = (AutoListView) findViewById(R.id.listView);
        emptyLayout=(LinearLayout) findViewById(R.id.empty_layout);
        adapter = new FlashSaleAdapter(this, goods);
        adapter.setListener(new FlashSaleAdapter.FlashSaleListener() {
            @Override
            public void onItemAction(int type, int position, Good good) {
                // Remembered so the later cancel reply can remove this row.
                selectedPosition = position;
                // 1: cancel the reminder, 2: go grab the goods
                if (type == 1)
                    sendRequest(new SeckillAlertOpRequest(good), -1);
                else if (type == 2) {
                    startActivity(new Intent(AlertZeroMoneyActivity.this, GoodsDetail.class).putExtra(Good.class.getName(), good).
                            putExtra("from", "secondkill").putExtra("secondkill_id",good.getSecondkill_id()).putExtra("time_id",good.getTime_id()));
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        // Requests the first page as soon as the screen is set up.
        onRefresh();
    }

    /**
     * goods index of the row whose action came last; the cancel reply removes this row.
     */
    int selectedPosition;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Opens the rules page in IBrowser from an always-visible menu item; only the type
        // parameter differs from the flash-sale reminder screen.
        menu.add(0, 0, 0, R.string.rule_des).setIntent(new Intent(this, IBrowser.class).putExtra("TITLE", getString(R.string.rule_des)).
                putExtra("URL", "yh_user_rule_1_0.html?type=1&")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        sendRequest(new GoodsAlertRequest(page, pageSize), R.string.wait);
    }

    @Override
    public void onLoad() {
        isRefresh = false;
        // Offset paging: the first load-more requests from 11, the next from 21; every call sends
        // a request.
        page = page + pageSize;
        sendRequest(new GoodsAlertRequest(page, pageSize), R.string.wait);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof GoodsAlertRequest) {
            SecondKillGoodsParser2 parser = new SecondKillGoodsParser2();
            parser.parse(result);
            if (isRefresh) {
                goods.clear();
                // A refresh clears the rows and records the refresh time; a load-more just closes
                // the loading footer.
                listView.setRefreshTimeNow();
            } else {
                listView.finishLoadMore();
            }
            goods.addAll(parser.getGoods());
            adapter.setItems(goods);
            // Only this page's count goes to the list view, not the running total.
            listView.setResultSize(parser.getGoods().size());
            listView.setVisibility(goods.size()!=0?View.VISIBLE:View.GONE);
            // The empty placeholder and the list swap visibility based on the whole goods list.
            emptyLayout.setVisibility(goods.size()==0?View.VISIBLE:View.GONE);
        }
        if (request instanceof SeckillAlertOpRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(result);
            showToast(getString(R.string.cancle_success));
            // Drops the row stored by the adapter listener; unlike the flash-sale screen, no
            // broadcast is sent.
            goods.remove(selectedPosition);
            adapter.setItems(goods);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtract 1 because of the AutoListView header row; the footer row comes after the goods.
        if (position > goods.size()) {
            return;
        }
        // A list position p maps to goods index p minus 1.
        Good good = goods.get(position - 1);
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), good).
                putExtra("from", "secondkill").putExtra("secondkill_id",good.getSecondkill_id()).putExtra("time_id",good.getTime_id()));
    }
}
