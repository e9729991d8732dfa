/*
 * Shows one activity area made of a banner, a title, an optional countdown and a paged list of the
 * activity's goods, which can be refreshed, extended and added to the cart. onInit takes the
 * activity id from the "id" extra, starts a one-second timer and loads the first page. Each
 * ActivityDetailsRequest reply updates the header through showActivity, then replaces or appends
 * to goods depending on refreshing. The timer thread only decrements remainingSeconds and posts
 * message 1; the handler then turns the count into padded day, hour, minute and second fields.
 * Cart messages and replies follow the same path as in the other goods lists.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.api.goods.ActivityDetailsRequest;
import com.selnovia.wanyemarket.request.shop.CartSubmitRequest;
import com.selnovia.wanyemarket.response.promotion.ActivityResponse;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.bean.ActivitiesBean;
import com.selnovia.wanyemarket.bean.Good;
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

public class ActivitiesAreaActivity extends Base implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    List<Good> goods = new ArrayList<Good>();

    LinearLayout loadingLayout;
    MyListView listView;
    GoodsListAdapter adapter;
    BGARefreshLayout refreshLayout;

    private String activityId;
    private ImageView activityImage;
    private TextView titleTv;
    private LinearLayout timeLayout;

    private TextView dayTv, hourTv, minuteTv, secondTv;

    /**
     * pageNo and pageSize go out with each request. refreshing tells the reply handler whether to
     * clear the list or append to it, and hasMore decides whether a pull-up sends another request.
     */
    int pageNo = 1, pageSize = 10;
    boolean refreshing = true;
    boolean hasMore = true;

    /**
     * The seconds left in the activity. It is set from each reply's remaining time, decremented on
     * the timer thread and read by the handler.
     */
    private int remainingSeconds = 0;
    int dayCount = 0, hourCount = 0, minuteCount = 0, secondCount = 0;

    /**
     * Created with the activity and cancelled in onDestroy. A java.util.Timer cannot be scheduled
     * again after cancel, and this activity schedules it only once, in onInit.
     */
    Timer timer = new Timer();

    /**
     * Each run posts a new message instead of touching views, because TextViews may only be
     * changed on the thread that created them.
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            remainingSeconds--;
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    };

    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            final Good good = (Good) msg.obj;
            switch (msg.what) {
                // add the good to the cart
                case 21:
                    sendRequest(new CartSubmitRequest(good, getCountyId()), -1);
                    break;
                // countdown tick
                case 1:
                    // Splits the count into fields. For example, 90061 seconds gives 90061 % 60 =
                    // 1 second, 1501 % 60 = 1 minute, 25 % 24 = 1 hour and 1 day, shown as 01 01
                    // 01 01.
                    secondCount = remainingSeconds % 60;
                    minuteCount = (remainingSeconds / 60) % 60;
                    hourCount = (remainingSeconds / 60 / 60) % 24;
                    dayCount = (remainingSeconds / 60 / 60 / 24);
                    // Values below 10 get a leading zero; a day count of 100 or more is shown in
                    // full.
                    if (dayCount < 10)
                        dayTv.setText("0" + String.valueOf(dayCount));
                    else
                        dayTv.setText(String.valueOf(dayCount));
                    if (hourCount < 10)
                        hourTv.setText("0" + String.valueOf(hourCount));
                    else
                        hourTv.setText(String.valueOf(hourCount));
                    if (minuteCount < 10)
                        minuteTv.setText("0" + String.valueOf(minuteCount));
                    else
                        minuteTv.setText(String.valueOf(minuteCount));
                    if (secondCount < 10)
                        secondTv.setText("0" + String.valueOf(secondCount));
                    else
                        secondTv.setText(String.valueOf(secondCount));
                    // Once the count goes below zero, the fields read -1 for one tick and are then
                    // overwritten with unpadded zeros. The count stays at 0 and the timer keeps
                    // running, so a reply that comes later (or a refresh) starts it again.
                    if (remainingSeconds < 0) {
                        remainingSeconds = 0;
                        dayTv.setText(String.valueOf(0));
                        hourTv.setText(String.valueOf(0));
                        minuteTv.setText(String.valueOf(0));
                        secondTv.setText(String.valueOf(0));
                    }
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
        setTitle(R.string.activity_area);
        activityId = getIntent().getStringExtra("id");

        activityImage = (ImageView) findViewById(R.id.activities_img_iv);
        activityImage.getLayoutParams().width = AppConfig.getInstance().getScreenWidth();
        activityImage.getLayoutParams().height = AppConfig.getInstance().getScreenWidth() / 2;

        titleTv = (TextView) findViewById(R.id.activity_title_tv);
        dayTv = (TextView) findViewById(R.id.day_tv);
        hourTv = (TextView) findViewById(R.id.hour_tv);
        minuteTv = (TextView) findViewById(R.id.minute_tv);
        secondTv = (TextView) findViewById(R.id.second_tv);
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        // Stays hidden until a reply reports show_time as "1".
        timeLayout.setVisibility(View.GONE);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        listView = (MyListView) findViewById(R.id.listView);
        adapter = new GoodsListAdapter(this, goods, handler);
        listView.setAdapter(adapter);

        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        refreshLayout.setDelegate(this);
        listView.setOnItemClickListener(this);
        // The countdown starts before the first response arrives, so until then it shows zeros.
        timer.schedule(countdownTask, 1000, 1000);
        loadFirstPage();

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_activities_area;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String content) throws Exception {
        super.onRequestSuccess(request, content);
        MyApplication.getInstance().getDataCache().cacheResponse(content);
        if (request instanceof ActivityDetailsRequest) {
            ActivityResponse response = new ActivityResponse();
            response.setActivityId(activityId);
            response.parseResponse(content);
            showActivity(response.getActivity());
            // A first-page reply clears the old list before the new page is added. On a later
            // page, the no-more-goods toast appears only when that page came back empty.
            if (refreshing) {
                goods.clear();
                refreshLayout.endRefreshing();
            } else {
                if (response.getGoods().size() == 0)
                    showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                refreshLayout.endLoadingMore();
            }
            goods.addAll(response.getGoods());
            adapter.setItems(goods);
            // A page shorter than pageSize marks the end. With pageSize 10, a reply of 7 goods
            // sets hasMore to false, so the next pull-up sends no request.
            if (response.getGoods().size() < pageSize) {
                hasMore = false;
            }else {
                hasMore=true;
            }
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (request instanceof CartSubmitRequest) {
            new XmlResponseParser().parseResponse(content);
            showResultToast(true, R.string.HINT_ADD_TROLLEY);
        }
    }

    private void showActivity(ActivitiesBean activity) {

        Glide.with(this).load(activity.getActivity_img()).placeholder(R.mipmap.activity_network).into(activityImage);
        titleTv.setText(activity.getTitle());
        // Only "1" shows the countdown and loads the remaining time, and "0" hides it; any other
        // value leaves both as they were. Integer.parseInt throws on a remaining time that is not
        // a whole number.
        if (activity.getShow_time().equals("1")) {
            timeLayout.setVisibility(View.VISIBLE);
            remainingSeconds = Integer.parseInt(activity.getRemaining_time());
        } else if (activity.getShow_time().equals("0")) {
            timeLayout.setVisibility(View.GONE);

        }
    }

    public void loadFirstPage() {
        // Resetting pageNo and refreshing before sending makes the reply replace the list rather
        // than append to it.
        pageNo = 1;
        refreshing = true;
        sendRequest(new ActivityDetailsRequest(getCity().getId(), pageNo, pageSize, activityId), R.string.wait);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        loadFirstPage();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // hasMore is also returned to the refresh layout as the answer to whether loading started.
        // The first-page request passes R.string.wait, while this one uses the overload without
        // it.
        if (hasMore) {
            refreshing = false;
            pageNo += pageSize;
            sendRequest(new ActivityDetailsRequest(getCity().getId(), pageNo, pageSize, activityId));
        }
        return hasMore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Here position indexes goods directly. The activity id is copied onto the Good so that
        // the detail page receives it along with the good.
        Good good = goods.get(position);
        good.setActivity_id(activityId);
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), good));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so no countdown messages are posted to the handler once
        // the activity is gone.
        timer.cancel();
    }
}
