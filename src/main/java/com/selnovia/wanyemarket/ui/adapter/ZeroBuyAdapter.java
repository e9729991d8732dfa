/*
 * Binds one ZerobuyBean per list row: a countdown to the bean's remaining time, two status labels
 * and a nested ListView of goods. Status "0" fills the nested list with a
 * SecondKillWaitingAdapter. Its alert taps are forwarded, together with this row's root view and
 * position, to the listener set through setGoodClickListener. Status "1" uses a
 * SecondKillSellingAdapter that receives the handler. When a countdown finishes while the fragment
 * is not hidden, the fragment's createToast is called.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.ZerobuyBean;
import com.selnovia.wanyemarket.ui.fragment.ZeroMoneyKillFragment;
import com.selnovia.wanyemarket.widget.CountView;

import java.util.List;

public class ZeroBuyAdapter extends BaseItemAdapter {

    private TextView statusText,status2Text;
    private ListView listView;

    ZeroMoneyKillFragment fragment;

    /**
     * handler is a field inherited from BaseItemAdapter and is passed on to each
     * SecondKillSellingAdapter this adapter creates.
     */
    public ZeroBuyAdapter(Context context, List<? extends Object> list, ZeroMoneyKillFragment fragment, Handler handler) {
        super(context, list);
        this.handler = handler;
        this.fragment = fragment;
    }

    @Override
    public void setItems(List<?> list) {
        super.setItems(list);
    }

    /**
     * Assigns the inherited items list directly instead of going through setItems, and keeps the
     * list exactly as given.
     */
    public void setDataList(List<?> list) {
       this.items=list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ZerobuyBean zerobuyBean = (ZerobuyBean) getItem(position);
        ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.zero_buy_item_layout, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        CountView countView = (CountView) viewHolder.rootView.findViewById(R.id.countDownView2);
        //后台返回的是秒，毫秒的时间戳需要乘以 1000
        int day = Integer.parseInt(zerobuyBean.getRemaining_time()) *1000;

        // start runs on every bind with the current bean's time. The finish callback checks
        // isHidden when it fires, so createToast runs only while the fragment is shown.
        countView.start(day, new CountView.CountDownListener() {
            @Override
            public void onFinish() {
                if (!fragment.isHidden()){
                    fragment.createToast();
                }
            }
        }, true);
        countView.setNeedShowDays(true);
        countView.registerTickReceiver();

        statusText = (TextView) viewHolder.rootView.findViewById(R.id.status_tv);
        status2Text = (TextView) viewHolder.rootView.findViewById(R.id.status2_tv);



        listView = (ListView) viewHolder.rootView.findViewById(R.id.listView);

        // getStatus() must not be null, since equals is called on it. Any status other than "0" or
        // "1" leaves the nested list with whatever adapter the recycled row had.
        if (zerobuyBean.getStatus().equals("0")){
            statusText.setText(R.string.kill_jjks);
            status2Text.setText(R.string.jks);
            SecondKillWaitingAdapter adapter = new SecondKillWaitingAdapter(context, zerobuyBean.getList_(),zerobuyBean.getTime_para_id());
            listView.setAdapter(adapter);
            // The final copy lets the anonymous listener reach this row's holder. The callback
            // ignores the nested view and position it receives and passes this row's root view and
            // outer position instead, together with the nested index and good.
            final ItemViewHolder holder = viewHolder;
            adapter.setOnWaitingListener(new SecondKillWaitingAdapter.WaitingAlertListener() {
                @Override
                public void onAlertClick(int index, Good good, View view, int pos) {
                    // goodClickListener is read at tap time and is not checked for null, so
                    // setGoodClickListener must be called before any alert tap.
                    goodClickListener.onAlertClick(index,good,holder.rootView,position);
                }
            });
        }else if(zerobuyBean.getStatus().equals("1")){
            statusText.setText(R.string.jxz);
            status2Text.setText(R.string.jjs);
            SecondKillSellingAdapter adapter = new SecondKillSellingAdapter(context, zerobuyBean.getList_(),zerobuyBean.getTime_para_id(),handler);
            listView.setAdapter(adapter);
        }


        return convertView;
    }

    /**
     * Receives alert taps from the nested list of every row whose status is "0".
     */
    SecondKillWaitingAdapter.WaitingAlertListener goodClickListener;

    public void setGoodClickListener(SecondKillWaitingAdapter.WaitingAlertListener listener) {
        goodClickListener = listener;
    }
}
