/*
 * Shows the user's refund orders in a pull-to-refresh list. A refresh asks for the first page,
 * sized to at least the rows already shown. A load-more asks for the rows after the current ones.
 * The reply either replaces or extends the shared orders list, depending on
 * pageParams.isEnabled(), which the code treats as the refresh case; failures end the matching
 * loading state.
 */
package com.selnovia.wanyemarket.ui.me.order.refund;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.ShopSettings;
import com.selnovia.wanyemarket.request.order.OrderRefundListRequest;
import com.selnovia.wanyemarket.parser.response.order.OrderListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.RefundOrderAdapter;
import com.selnovia.wanyemarket.widget.listview.PullListView;
import com.selnovia.wanyemarket.widget.listview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 我的退款退货页面
 * 
 */
public class TuiHuanHuoActivity extends Base implements RefreshListView.OnRefreshListener {
    private RefundOrderAdapter adapter;

    private PullListView listView;

    private List<Order> orders = new ArrayList<>();

    /**
     * Paging parameters reused by every request. A refresh resets them, and a load-more changes
     * only the status value.
     */
    private ShopSettings pageParams = new ShopSettings();

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setToolbarTitle(getString(R.string.order_refund));
        listView = (PullListView) findViewById(R.id.plv);
        adapter = new RefundOrderAdapter(this, orders);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setIListViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including the first one after onInit.
        listView.setState(1, null);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.personal_tuihuanhuo;
    }

    @Override
    public void onRefresh() {
        pageParams.reset();
        // Keeps the shown rows on refresh: with 25 rows shown the count is 25, and with 4 rows it
        // is 10.
        pageParams.setCount(orders.size() > 10 ? orders.size() : 10);
        sendRequest(new OrderRefundListRequest(pageParams), null, -1);
    }

    @Override
    public void onLoadMore() {
        // Passes the next row number as the status, e.g. "21" after 20 rows are loaded.
        pageParams.setStatus(String.valueOf(orders.size() + 1));
        sendRequest(new OrderRefundListRequest(pageParams), null, -1);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof OrderRefundListRequest) {//退款列表
            OrderListResponse response = new OrderListResponse();
            response.parse(result);
            // A refresh clears the old rows before the page is added, while a load-more appends.
            if (pageParams.isEnabled()) {
                orders.clear();
            }
            orders.addAll(response.getOrders());
            // Load-more stays on only while a reply brings at least 10 orders, so a shorter page
            // ends paging.
            listView.setPullLoadEnable(response.getOrders().size() >= 10);
            adapter.setItems(orders);
            if (pageParams.isEnabled())
                listView.onDataLoaded(true, null);
            else
                listView.resetFooter();
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        super.onRequestFailure(request, error);
        if (request instanceof OrderRefundListRequest) {
            // Failure ends the same way as success: a refresh gets onDataLoaded with the error,
            // and a load-more only resets its footer.
            if (pageParams.isEnabled()) {
                listView.onDataLoaded(false, error);
            } else
                listView.resetFooter();
        }
    }
}
