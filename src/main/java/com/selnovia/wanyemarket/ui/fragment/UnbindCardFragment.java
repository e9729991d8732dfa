/*
 * Lists cards not yet bound, paged and refreshed like the bound list but requested with type "1",
 * and lets the user bind one. The adapter's unbind callback opens a dialog asking for a card
 * number, and confirming sends a VipBindRequest through VipCardManageActivity. dismissDialog
 * reloads the list from page 1 and closes that dialog.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.account.parser.VipCardListParser;
import com.selnovia.wanyemarket.request.api2.VipBindRequest;
import com.selnovia.wanyemarket.request.api2.VipListRequest;
import com.selnovia.wanyemarket.bean.CardBean;
import com.selnovia.wanyemarket.ui.adapter.CardUnbindAdapter;
import com.selnovia.wanyemarket.ui.me.VipCardManageActivity;
import com.selnovia.wanyemarket.widget.listview.PullListView;
import com.selnovia.wanyemarket.widget.listview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 未绑定卡
 */
public class UnbindCardFragment extends Fragment implements RefreshListView.OnRefreshListener {

    private PullListView listView;
    private CardUnbindAdapter adapter;
    List<CardBean> cards = new ArrayList<>();
    int page = 1;
    int pageSize = 10;
    boolean refresh = true;
    /**
     * Points at the input of the dialog most recently built by showBindDialog; the confirm button
     * reads it.
     */
    private EditText cardNumberInput;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unbind_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullListView) view.findViewById(R.id.listView);
        adapter = new CardUnbindAdapter(getActivity(), cards);
        adapter.setUnbindListener(new CardUnbindAdapter.OnUnbindListener() {
            @Override
            public void onUnbind(String id, int position) {
                showBindDialog(id, position);
            }
        });
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setIListViewListener(this);
        listView.setState(1, null);
    }

    /**
     * Kept in a field so the public dismissDialog can close the dialog that showBindDialog built
     * last.
     */
    android.support.v7.app.AlertDialog dialog;
    /**
     * Builds a fresh dialog on every call, and the cancel button only dismisses it. The confirm
     * button shows a toast and sends nothing when the card number is empty. Otherwise it sends a
     * VipBindRequest with "2", two empty strings, the row's card id and the typed number, and
     * leaves the dialog open.
     */
    private void showBindDialog(final String id, final int position) {
        dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.bind_card_layout2, null);
        cardNumberInput = (EditText) v.findViewById(R.id.card_num_et);
        v.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(cardNumberInput.getText().toString())) {
                    ((VipCardManageActivity) getActivity()).showToast(getString(R.string.please_input_tel));
                } else {
                    ((VipCardManageActivity) getActivity()).sendRequest(new VipBindRequest("2", "", "",
                            id, cardNumberInput.getText().toString()));
                }
            }
        });
        dialog.setView(v);
        dialog.setCancelable(true);
        dialog.show();
    }

    public void handleResponse(HttpRequest request, String result) throws Exception {
        if (request instanceof VipListRequest) {
            VipCardListParser parser = new VipCardListParser();
            parser.parse(result);
            if (refresh)
                cards.clear();
            cards.addAll(parser.getCardList());
            // Same rule as the bound list: more can load while the held count is below the server
            // sum, so 20 held of 20 stops it.
            listView.setPullLoadEnable(cards.size() < parser.getSum());
            if (refresh) {
                listView.onDataLoaded(true, null);
            } else {
                listView.resetFooter();
            }
            adapter.setItems(cards);
        }
    }

    public void dismissDialog() {
        // The refresh is requested before the dialog closes; onRefresh resets to page 1 and marks
        // the response to replace the list.
        onRefresh();
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onRefresh() {
        refresh = true;
        listView.setPullLoadEnable(false);
        page = 1;
        ((VipCardManageActivity)getActivity()).requestVipCard(refresh, page, pageSize, "1");
    }

    @Override
    public void onLoadMore() {
        refresh = false;
        // Advances the page value by pageSize, for example from 1 to 11, and keeps refresh false
        // so the reply is appended.
        page = page + pageSize;
        ((VipCardManageActivity)getActivity()).requestVipCard(refresh, page, pageSize, "1");
    }
}
