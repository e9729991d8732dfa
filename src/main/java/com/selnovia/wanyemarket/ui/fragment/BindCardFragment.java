/*
 * Lists the user's bound cards in a pull-to-refresh list that requests pages through
 * VipCardManageActivity.requestVipCard with type "2". onRefresh and onLoadMore set the refresh
 * flag before each request. handleResponse then reads that flag on a VipListRequest result to
 * decide whether to replace or append the cards and how to close the list's loading state.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.account.parser.VipCardListParser;
import com.selnovia.wanyemarket.request.api2.VipListRequest;
import com.selnovia.wanyemarket.bean.CardBean;
import com.selnovia.wanyemarket.ui.adapter.CardBindAdapter;
import com.selnovia.wanyemarket.ui.me.VipCardManageActivity;
import com.selnovia.wanyemarket.widget.listview.PullListView;
import com.selnovia.wanyemarket.widget.listview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 已绑定卡
 */
public class BindCardFragment extends Fragment implements RefreshListView.OnRefreshListener {

    private PullListView listView;
    private CardBindAdapter adapter;
    /**
     * Shared with the adapter from onViewCreated; handleResponse mutates this same list and passes
     * it back through setItems.
     */
    List<CardBean> cards = new ArrayList<>();
    int page = 1;
    int pageSize = 10;
    boolean refresh = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullListView) view.findViewById(R.id.listView);
        adapter = new CardBindAdapter(getActivity(), cards);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setIListViewListener(this);
        listView.setState(1, null);
    }

    public void handleResponse(HttpRequest request, String result) throws Exception {
        if (request instanceof VipListRequest) {
            VipCardListParser parser = new VipCardListParser();
            parser.parse(result);
            if (refresh)
                cards.clear();
            cards.addAll(parser.getCardList());
            // More can load while fewer cards are held than the server's total: 10 held of a sum
            // of 25 enables it, and 25 of 25 disables it.
            listView.setPullLoadEnable(cards.size() < parser.getSum());
            if (refresh) {
                listView.onDataLoaded(true, null);
            } else {
                listView.resetFooter();
            }
            adapter.setItems(cards);
        }
    }

    @Override
    public void onRefresh() {
        refresh = true;
        // Load-more stays off until the response recomputes it from the new count.
        listView.setPullLoadEnable(false);
        page = 1;
        ((VipCardManageActivity)getActivity()).requestVipCard(refresh, page, pageSize, "2");
    }

    @Override
    public void onLoadMore() {
        refresh = false;
        // The value sent as page grows by pageSize per load: 1, then 11, then 21.
        page = page + pageSize;
        ((VipCardManageActivity)getActivity()).requestVipCard(refresh, page, pageSize, "2");
    }
}
