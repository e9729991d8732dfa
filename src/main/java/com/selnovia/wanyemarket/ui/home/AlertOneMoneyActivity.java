/*
 * Shows the user's flash-sale reminders in an AutoListView with refresh and load-more, and lets
 * each row cancel its reminder or open its goods. onRefresh and onLoad set isRefresh and the page
 * offset before sending GoodsOneAlertRequest, and each reply replaces or extends the goods list. A
 * cancel from the adapter records the row in selectedPosition and sends OneAlertOpRequest; when
 * that succeeds the row is removed and a refreshData broadcast is sent. Row taps open GoodsDetail
 * with extras that depend on the good's status.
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
import com.selnovia.wanyemarket.api.goods.GoodsOneAlertRequest;
import com.selnovia.wanyemarket.api.goods.OneAlertOpRequest;
import com.selnovia.wanyemarket.parser.SecondKillGoodsBatchParser;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.FlashSaleReminderAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 我的提醒，秒杀提醒
 */
public class AlertOneMoneyActivity extends Base implements AdapterView.OnItemClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
    AutoListView listView;
    FlashSaleReminderAdapter adapter;
    private LinearLayout emptyLayout;
    List<Good> goods = new ArrayList<>();
    int page = 1;
    int pageSize = 10;
    /**
     * Tells onRequestSuccess whether the next GoodsOneAlertRequest reply replaces the list or is
     * appended to it.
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
        adapter = new FlashSaleReminderAdapter(this, goods);
        adapter.setListener(new FlashSaleReminderAdapter.FlashSaleReminderListener() {
            @Override
            public void onItemAction(int type, int position, Good good) {
                // Stored so the cancel reply, which arrives later, knows which row to remove.
                selectedPosition = position;
                // 1: cancel the reminder, 2: go grab the goods
                if (type == 1)
                    sendRequest(new OneAlertOpRequest(good), -1);
                else if (type == 2) {
                    startActivity(new Intent(AlertOneMoneyActivity.this, GoodsDetail.class).putExtra(Good.class.getName(), good).
                            putExtra("from", "secondkill").putExtra("secondkill_id",good.getSecondkill_id()).putExtra("time_id",good.getTime_id()));
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        // Loads the first page straight away, the same way a pull-to-refresh would.
        onRefresh();
    }

    /**
     * Index into goods of the row whose action was triggered last; read when a cancel reply
     * arrives.
     */
    int selectedPosition;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds an always-visible menu item that opens the rules page in IBrowser; the relative URL
        // differs from the other reminder screen only in its type parameter.
        menu.add(0, 0, 0, R.string.rule_des).setIntent(new Intent(this, IBrowser.class).putExtra("TITLE", getString(R.string.rule_des)).
                putExtra("URL", "yh_user_rule_1_0.html?type=2&")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        sendRequest(new GoodsOneAlertRequest(page, pageSize), R.string.wait);
    }

    @Override
    public void onLoad() {
        isRefresh = false;
        // page is an offset, so the first load-more asks from 11 and the next from 21. No
        // more-data check is made here.
        page = page + pageSize;
        sendRequest(new GoodsOneAlertRequest(page, pageSize), R.string.wait);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof GoodsOneAlertRequest) {
            SecondKillGoodsBatchParser parser = new SecondKillGoodsBatchParser();
            parser.parse(result);
            if (isRefresh) {
                goods.clear();
                // A refresh clears the old rows and stamps the refresh time; a load-more only ends
                // the loading footer.
                listView.setRefreshTimeNow();
            } else {
                listView.finishLoadMore();
            }
            goods.addAll(parser.getGoods());
            adapter.setItems(goods);
            // The size of this page alone, not of the whole list, is passed to the list view after
            // each reply.
            listView.setResultSize(parser.getGoods().size());
            // The list and the empty placeholder are never visible together: the list shows
            // exactly when goods has rows.
            listView.setVisibility(goods.size()!=0?View.VISIBLE:View.GONE);
            emptyLayout.setVisibility(goods.size()==0?View.VISIBLE:View.GONE);
        }
        if (request instanceof OneAlertOpRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(result);
            showToast(getString(R.string.cancle_success));
            // Removes the row saved by the adapter listener, then sends a refreshData broadcast to
            // any registered receivers.
            goods.remove(selectedPosition);
            adapter.setItems(goods);
            Intent intent = new Intent();
            intent.setAction("refreshData");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one, presumably because AutoListView has a header row; the
        // footer row comes after the goods.
        if (position > goods.size()) {
            return;
        }
        Good good = goods.get(position - 1);
        // Status 1 passes the good under OneKilling with the oneKilling flag, and any other status
        // uses onekillss with oneKill; both pass the secondkill and time ids.
        if(good.getStatus()==1){
            startActivity(new Intent(this, GoodsDetail.class).putExtra("OneKilling", good).
                    putExtra("oneKilling", true).putExtra("secondkill_id",good.getSecondkill_id()).putExtra("time_id",good.getTime_id()));
        }else{
            startActivity(new Intent(this, GoodsDetail.class).putExtra("onekillss", good).
                    putExtra("oneKill", true).putExtra("secondkill_id",good.getSecondkill_id()).putExtra("time_id",good.getTime_id()));
        }
    }
}
