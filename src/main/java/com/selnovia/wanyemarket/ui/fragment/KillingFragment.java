/*
 * Shows the goods of one time slot, passed in through newInstance, below a countdown header. The
 * hosting OneMoneyByKillingActivity sends every request and receives buy clicks. A goods reply on
 * refresh replaces the slot's goods and resets its remaining time, status and countdown, while a
 * load-more reply appends; a reminder reply flips one good's alert state and count. The slot's
 * goods list is what the adapter shows, so each reply edits it and hands it back to setItems. A
 * broadcast stops the countdown ticking, and when the countdown ends the fragment calls
 * refreshIfStale on the activity.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.OneByTimeBean;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.parser.SecondKillGoodsParser;
import com.selnovia.wanyemarket.api.goods.OneAlertOpRequest;
import com.selnovia.wanyemarket.api.goods.SeckillGoodsRequest;
import com.selnovia.wanyemarket.ui.adapter.GoodsSecondKillAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.KillListFragment;
import com.selnovia.wanyemarket.ui.home.OneMoneyByKillingActivity;
import com.selnovia.wanyemarket.utils.AppCleaner;
import com.selnovia.wanyemarket.widget.CountView;

import org.cj.http.protocol.HttpRequest;

public class KillingFragment extends KillListFragment implements AdapterView.OnItemClickListener, CountView.CountDownListener {

    int selectedIndex;
    Good selectedGood = new Good();

    private View headerView;

    /**
     * Counts down the slot's remaining time in the header; its tick receiver is dropped when the
     * broadcast below arrives.
     */
    private CountView countDownView;

    /**
     * Holds the goods list shared with the adapter, plus the remaining time and status that
     * refresh replies overwrite.
     */
    private OneByTimeBean timeSlot;

    /**
     * True while the slot's status is "1"; whenever it is false the adapter is put in waiting
     * mode.
     */
    private boolean killing;

    private GoodsSecondKillAdapter adapter;

    /**
     * The slot is stored under its class name, the key onViewCreated reads back.
     */
    public static KillingFragment newInstance(OneByTimeBean timeSlot, int position) {

        Bundle args = new Bundle();
        KillingFragment fragment = new KillingFragment();
        args.putSerializable(OneByTimeBean.class.getName(), timeSlot);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_countdown, null);
        // Added before setAdapter is called below; ListView on older Android versions refuses a
        // header added after its adapter is set.
        listView.getListView().addHeaderView(headerView);


        timeSlot = (OneByTimeBean) getArguments().getSerializable(OneByTimeBean.class.getName());

        countDownView = (CountView) headerView.findViewById(R.id.countDownView2);
        countDownView.setNeedShowDays(false);

        // Remaining time arrives as a string of seconds and the countdown takes milliseconds, so
        // "90" starts a 90000 ms count; zero or a negative value starts nothing.
        int remainTime = Integer.parseInt(timeSlot.getRemaining_time());
        if (remainTime > 0) {
            countDownView.start(remainTime * 1000, this, false);
        }

        // Listens for the broadcast whose action is AppCleaner's class name; the receiver is
        // registered here and removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter(AppCleaner.class.getName());

        getContext().registerReceiver(receiver, intentFilter);

        // The adapter is given the slot's own goods list, so edits to timeSlot.getGoods() appear
        // after setItems.
        adapter = new GoodsSecondKillAdapter(getActivity(), timeSlot.getGoods(), timeSlot.getId());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        // A buy click records the good and passes it with its index to the activity.
        adapter.setListener(new GoodsSecondKillAdapter.OnKillClickListener() {
            @Override
            public void onKillClick(int index, Good good) {
                selectedIndex = index;
                selectedGood = good;
                ((OneMoneyByKillingActivity) getActivity()).buyGood(index, good);
            }
        });

        createToast();
    }

    /**
     * Only goods-list failures are handled: a refresh failure goes to the header and a load-more
     * failure resets the footer; reminder failures leave the rows unchanged.
     */
    public void handleError(HttpRequest request, Throwable error){
        if (request instanceof SeckillGoodsRequest){
            if (isRefreshing) {
                listView.onDataLoaded(false, error);
            } else {
                listView.resetFooter();
            }
        }

    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            countDownView.unregisterTickReceiver();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, as
        // when the view was never created, so the exception is caught and printed.
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createToast() {
        // The header labels change only when the status is "1"; otherwise they are left as they
        // are, and the adapter is switched to its waiting mode.
        killing = timeSlot.getStatus().equals("1");

        if (killing){
            ((TextView) headerView.findViewById(R.id.status_tv)).setText(R.string.kill_qgz);
            ((TextView) headerView.findViewById(R.id.status2_tv)).setText(R.string.jjs);
        }


        adapter.setWaiting(!killing);
    }

    public void handleResponse(HttpRequest request, String resp) throws Exception {

        if (request instanceof SeckillGoodsRequest) {
            SecondKillGoodsParser parser = new SecondKillGoodsParser();
            parser.parse(resp);

            // A refresh reply replaces the goods and takes the remaining time and status from the
            // reply, restarting the countdown and updating the activity's tab at this fragment's
            // position.
            if (isRefreshing){
                timeSlot.getGoods().clear();
                timeSlot.setRemaining_time(parser.getRemainingTime());
                timeSlot.setStatus(parser.getStatus());

                countDownView.start(Integer.parseInt(timeSlot.getRemaining_time()) * 1000, this, false);
                ((OneMoneyByKillingActivity) getActivity()).updateTabStatus(parser.getStatus(), position);
            }

            timeSlot.getGoods().addAll(parser.getGoods());
            // A reply of 10 or more goods leaves load-more on; fewer marks the last page.
            listView.setPullLoadEnable(parser.getGoods().size() >= 10);

            // Runs again on every reply so the header and waiting mode follow the status, which a
            // refresh may have changed.
            createToast();

            adapter.setItems(timeSlot.getGoods());
            if (isRefreshing) {
                listView.onDataLoaded(true, null);
            } else {
                listView.resetFooter();
            }
        } else if (request instanceof OneAlertOpRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(resp);

            Good good = ((OneAlertOpRequest) request).getGoods();
            // Any status other than "1" becomes "1", and "1" becomes "0".
            String alet = good.getAlert_status().equals("1") ? "0" : "1";
            good.setAlert_status(alet);
            showToast();


            String alertNum = good.getAlert_num();
            if (TextUtils.isEmpty(alertNum)) {
            } else {
                int alert = Integer.parseInt(alertNum);

                // The count follows the new status: switching on from 4 gives 5, and switching off
                // from 0 gives -1, which is clamped to 0 below; an empty count is left unchanged.
                alert = good.getAlert_status().equals("1") ? alert + 1 : alert - 1;

                good.setAlert_num(String.valueOf(Math.max(0, alert)));
            }


            // Replaces the good at the index that indexOf finds, so the good must still be in the
            // slot's list.
            timeSlot.getGoods().set(timeSlot.getGoods().indexOf(good) , good);

            adapter.setItems(timeSlot.getGoods());
        }
    }

    @Override
    public void onRefresh() {
        // Asks for as many rows as are shown: with 23 goods loaded the size sent is "24", while
        // with fewer than 10 goods the base pageSize is used; pageIndex and pageSize come from the
        // base class.
        super.onRefresh();
        ((OneMoneyByKillingActivity) getActivity()).sendRequest(new SeckillGoodsRequest(String.valueOf(pageIndex),
                timeSlot.getGoods().size() >= 10 ? String.valueOf(timeSlot.getGoods().size() + 1) : String.valueOf(pageSize), timeSlot.getId()), -1);
    }

    @Override
    public void loadData() {
        if (listView !=null){
            // Puts the list into state 1 with the empty-slot message, once the view exists.
            listView.setState(1, "暂时没有秒杀商品，请持续关注！");
        }
    }

    @Override
    public void onLoadMore() {
        // The start sent is one past the goods already held, so with 10 loaded the next request
        // starts at "11".
        super.onLoadMore();
        ((OneMoneyByKillingActivity) getActivity()).sendRequest(new SeckillGoodsRequest(String.valueOf(timeSlot.getGoods().size() + 1),
                String.valueOf(pageSize), timeSlot.getId()), -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has two header rows before the first good, and the footer row after the last
        if (position >= 2 && position - 2 < timeSlot.getGoods().size()) {
            // Position 2 maps to the first good; the detail screen gets the good, the oneKilling
            // flag and the slot id.
            Good good = timeSlot.getGoods().get(position - 2);
            getActivity().startActivity(new Intent(getActivity(), GoodsDetail.class)
                    .putExtra("OneKilling", good)
                    .putExtra("oneKilling", true)
                    .putExtra("time_id", timeSlot.getId()));
        }

    }

    /**
     * When the countdown ends, the activity decides through refreshIfStale whether to reload.
     */
    @Override
    public void onFinish() {
        ((OneMoneyByKillingActivity) getActivity()).refreshIfStale();
    }
}
