package com.selnovia.wanyemarket.ui.home.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.account.parser.MsgListParser;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.data.NoticeCache;
import com.selnovia.wanyemarket.request.api2.MsgListRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.NotifyMessageAdapter;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.SpUtil;
import org.cj.http.protocol.HttpRequest;

public class NotifyMessage extends Base implements AdapterView.OnItemClickListener,AutoListView.OnLoadListener,AutoListView.OnRefreshListener{

    AutoListView listView;
    NotifyMessageAdapter adapter;

    List<Msg> messages = new ArrayList<>();
    List<Msg> readMessages = new ArrayList<>();
    int offset = 0;
    int page = 1;
    int pageSize = 10;

    boolean refreshing = true;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        initBackNavigation();
        setTitle(R.string.tx_tz);

        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new NotifyMessageAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        onRefresh();
        try {
            String id = SpUtil.getInstance().getString("POINT_NET1");
            SpUtil.getInstance().putString("POINT_LOCAL1", id);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_home_message;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadReadMessages();
        refreshList();
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String responseString) throws Exception {
        super.onRequestSuccess(request, responseString);
        if (request instanceof MsgListRequest) {
            MsgListParser parser = new MsgListParser();
            parser.parse(responseString);

            if (refreshing) {
                messages.clear();
                listView.setRefreshTimeNow();
            } else {
                listView.finishLoadMore();
            }
            messages.addAll(parser.getMsgs());
            listView.setResultSize(parser.getMsgs().size());

            loadReadMessages();
            refreshList();
        }
    }

    public void refreshList(){
        for (int i = 0; i < messages.size(); i++) {
            for (int j= 0; j < readMessages.size(); j++) {
                if (messages.get(i).getId().equals(readMessages.get(j).getId())){
                    messages.get(i).setFlag("1");
                }
            }
        }
        adapter.setItems(messages);

        findViewById(R.id.empty_layout).setVisibility(messages.size() == 0 ? 0 : 8);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list's header row and the last one its footer.
        if (position < 1 || position > messages.size()) {
            return;
        }
        Msg msg = messages.get(position - 1);
        msg.setType(1);
        NoticeCache.saveNotice(msg);
        messages.get(position-1).setFlag("1");
        adapter.setItems(messages);
    }

    public void loadReadMessages(){
        readMessages.clear();
        readMessages = NoticeCache.loadNotices("1");
    }

    @Override
    public void onLoad() {
        this.refreshing = false;
        this.page += this.pageSize;
        MsgListRequest request = new MsgListRequest(1, this.page);
        sendRequest(request, -1);
    }

    @Override
    public void onRefresh() {
        this.refreshing = true;
        this.page = 1;
        sendRequest(new MsgListRequest(1, this.page), -1);
    }
}
