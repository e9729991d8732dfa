/*
 * Shows one promotion activity: its title, an optional day/hour/minute/second countdown, and a
 * paged list of its goods that can be refreshed, extended, opened in GoodsDetail or added to the
 * cart. onInit reads the activity id from the intent, wires the list and refresh layout, starts a
 * one-second timer and requests the first page. Each ActivityDetailsRequest reply updates the
 * header through showActivityInfo, then replaces or extends the goods list depending on isRefresh.
 * The timer thread decrements remainingTime and posts message 1 to handler, which redraws the
 * countdown; the list adapter posts message 21 to the same handler to add a good to the cart, and
 * onDestroy cancels the timer.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.ActivityDetailsRequest;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.bean.ActivitiesBean;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.request.shop.CartSubmitRequest;
import com.selnovia.wanyemarket.response.promotion.ActivityResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cj.http.protocol.HttpRequest;

public class ActivitiesAreaActivity2 extends Base implements AdapterView.OnItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
    GoodsListAdapter adapter;
    BGARefreshLayout refreshLayout;
    LinearLayout loadingLayout;
    MyListView listView;
    List<Good> goods = new ArrayList<>();
    /**
     * Not a page number but a start offset: loadFirstPage sets 1 and each load-more adds pageSize,
     * giving 1, 11, 21 and so on.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * isRefresh tells the next reply whether to replace the list (true) or append to it; hasMore
     * turns false once a reply brings fewer than 10 goods, and load-more then sends nothing.
     */
    boolean isRefresh = true, hasMore = true;
    private TextView titleView;
    private LinearLayout timeLayout;
    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    /**
     * Seconds left in the activity; the detail reply sets it, each timer tick decrements it, and
     * the handler sets it back to 0 once it drops below zero.
     */
    private int remainingTime = 0;
    private String activityId;
    int days = 0;
    int hours = 0;
    int minutes = 0;
    int seconds = 0;
    Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread, so it only changes the counter and leaves the view
     * updates to handler.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            remainingTime--;
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_activities_area2;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.activity_area);
        activityId=getIntent().getStringExtra("id");
        titleView = (TextView) findViewById(R.id.activity_title_tv);
        dayView = (TextView) findViewById(R.id.day_tv);
        hourView = (TextView) findViewById(R.id.hour_tv);
        minuteView = (TextView) findViewById(R.id.minute_tv);
        secondView = (TextView) findViewById(R.id.second_tv);
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        timeLayout.setVisibility(View.GONE);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
        loadingLayout=(LinearLayout)findViewById(R.id.loading_layout);
        listView = (MyListView) findViewById(R.id.listView);
        // handler is a field initializer, so it already exists here even though it is declared
        // further down; the adapter gets it so it can send message 21 for add-to-cart.
        adapter = new GoodsListAdapter(this, goods, handler);
        listView.setAdapter(adapter);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        refreshLayout.setDelegate(this);
        listView.setOnItemClickListener(this);
        // The first tick comes one second after creation; until the detail response sets
        // remainingTime it shows zeros.
        timer.schedule(task, 1000, 1000);
        //默认加载第一页活动商品数据
        loadFirstPage();
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        // Every reply goes through the application's response handler before this screen parses
        // it.
        MyApplication.getInstance().getResponseHandler().handle(result);
        if (request instanceof ActivityDetailsRequest) {
            ActivityResponse response = new ActivityResponse();
            // The activity id is set before parse, so the reply is read against the activity this
            // screen was opened for.
            response.setActivityId(activityId);
            response.parse(result);
            showActivityInfo(response.getActivity());
            // A refresh empties the list first so the new first page replaces the old rows; a
            // load-more keeps them and shows the no-more-goods toast if the page came back empty.
            if (isRefresh) {
                goods.clear();
                refreshLayout.endRefreshing();
            } else {
                if (response.getGoods().size() == 0)
                    showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                refreshLayout.endLoadingMore();
            }
            goods.addAll(response.getGoods());
            adapter.setItems(goods);
            // A full page of 10 means another page may exist; for example a reply with 7 goods
            // stops load-more until the next refresh.
            if (response.getGoods().size() < 10)
                hasMore = false;
            else
                hasMore = true;
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The empty placeholder depends on the whole list, not only on this page.
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (request instanceof CartSubmitRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(result);
            showResultToast(true, R.string.HINT_ADD_TROLLEY);
        }
    }

    private void showActivityInfo(ActivitiesBean activity) {
        titleView.setText(activity.getTitle());
        // Show_time "1" shows the countdown and restarts it from the reply's remaining time, and
        // "0" hides it; any other value leaves the visibility as it was.
        if (activity.getShow_time().equals("1")) {
            timeLayout.setVisibility(View.VISIBLE);
            remainingTime = Integer.parseInt(activity.getRemaining_time());
        } else if (activity.getShow_time().equals("0")) {
            timeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载第一页数据
     */
    public void loadFirstPage() {
        page = 1;
        isRefresh = true;
        // Only this first-page request passes R.string.wait; load-more uses the overload without
        // it.
        sendRequest(new ActivityDetailsRequest(getCity().getId(),page,pageSize,activityId), R.string.wait);
    }
    @Override

    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        loadFirstPage();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // When hasMore is false, page and isRefresh stay unchanged, no request goes out, and the
        // false return tells the layout there is nothing more to load.
        if (hasMore) {
            isRefresh = false;
            page = page + pageSize;
            sendRequest(new ActivityDetailsRequest(getCity().getId(),page,pageSize,activityId));
        }

        return hasMore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Good good=goods.get(position);
        // Positions index goods directly. The good is tagged with this activity's id before it is
        // handed to GoodsDetail.
        good.setActivity_id(activityId);
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(),good));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second task so it no longer posts countdown messages after the screen is
        // destroyed.
        timer.cancel();
    }

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 21 carries a Good in obj; for the countdown message obj is null, and
            // casting null still succeeds.
            Good good = (Good) msg.obj;
            switch (msg.what) {
                case 21:
                    sendRequest(new CartSubmitRequest(good, getCountyId()), -1);
                    break;
                case 1:
                    // For example, 90061 gives 1 second; 90061/60 is 1501, so 1 minute; 1501/60 is
                    // 25, so 1 hour and 1 day, shown as 01 01 01 01.
                    seconds = remainingTime % 60;    //秒
                    minutes = remainingTime / 60 % 60;        //分
                    hours = remainingTime / 60 / 60 % 24;        //时
                    days = remainingTime / 60 / 60 / 24;        //天
                    // Each field is padded to two digits, so a value of 100 days or more shows
                    // three digits.
                    if (days < 10) {
                        dayView.setText("0" + String.valueOf(days));
                    } else {
                        dayView.setText(String.valueOf(days));
                    }
                    if (hours < 10) {
                        hourView.setText("0" + String.valueOf(hours));
                    } else {
                        hourView.setText(String.valueOf(hours));
                    }
                    if (minutes < 10) {
                        minuteView.setText("0" + String.valueOf(minutes));
                    } else {
                        minuteView.setText(String.valueOf(minutes));
                    }
                    if (seconds < 10) {
                        secondView.setText("0" + String.valueOf(seconds));
                    } else {
                        secondView.setText(String.valueOf(seconds));
                    }
                    // Once the count goes negative it stays at 0 and the fields show plain 0,
                    // without the leading zero, until a reply sets the time again.
                    if (remainingTime < 0) {
                        remainingTime = 0;
                        dayView.setText(String.valueOf(0));
                        hourView.setText(String.valueOf(0));
                        minuteView.setText(String.valueOf(0));
                        secondView.setText(String.valueOf(0));
                    }
                    break;
            }
            return true;
        }
    });
}
