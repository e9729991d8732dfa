/*
 * Binds a flash-sale row: a horizontal RecyclerView of goods, a status label and an
 * hours-minutes-seconds countdown. Each holder owns a Timer, started in the constructor, whose
 * task runs every second on the timer thread. The task decrements remainingSeconds and posts
 * message 1 to tickHandler, which redraws the three time fields on the thread that built the
 * holder. bind resets remainingSeconds from the model, so the countdown restarts from the server
 * value on every bind. When the count reaches zero, a "refreshHomeDate" broadcast is sent.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.SecondKillObj;
import com.selnovia.wanyemarket.ui.adapter.GoodsAdapter;
import com.selnovia.wanyemarket.ui.adapter.StringListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.ZeroMoneyKillActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SecondKillViewHolder extends RecyclerView.ViewHolder {


    TextView moreText, helpText;
    RecyclerView recyclerView;
    GoodsAdapter secondKillAdapter;
    Context context;
    RelativeLayout moreLayout;


    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    SecondKillObj data;


    /**
     * Shared between the timer thread, which decrements it, and tickHandler and bind, which read
     * and reset it.
     */
    private int remainingSeconds = 0;
    int hours = 0;
    int minutes = 0;
    int seconds = 0;

    Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread, so it only changes the counter and hands the view
     * updates to tickHandler.
     */
    TimerTask tickTask = new TimerTask() {
        @Override
        public void run() {
            remainingSeconds--;
            Message msg = new Message();
            msg.what = 1;
            tickHandler.sendMessage(msg);
        }
    };

    public SecondKillViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        moreText = (TextView) itemView.findViewById(R.id.more_tv);
        helpText = (TextView) itemView.findViewById(R.id.help_text2);
        moreLayout = (RelativeLayout) itemView.findViewById(R.id.more_layout);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        hourText = (TextView) itemView.findViewById(R.id.hour_tv);
        minuteText = (TextView) itemView.findViewById(R.id.minute_tv);
        secondText = (TextView) itemView.findViewById(R.id.second_tv);
        // First tick one second after construction, then one every second. Field initialisers run
        // before the constructor body, so tickHandler already exists when the task first fires.
        timer.schedule(tickTask, 1000, 1000);
    }


    public void bind(final SecondKillObj secondKill) {
        // remaining_time must be a whole number of seconds. An empty or non-numeric value makes
        // Integer.parseInt throw.
        remainingSeconds = Integer.parseInt(secondKill.getRemaining_time());

        // An empty status leaves the label from an earlier bind. "0" shows time to start and every
        // other value shows time to end.
        if (!TextUtils.isEmpty(secondKill.getTime_status())) {
            if (secondKill.getTime_status().equals("0")) {
                helpText.setText("距开始");
            } else {
                helpText.setText("距结束");
            }
        }
        // The horizontal layout manager set in the constructor is reused, and only the adapter is
        // replaced per bind.
        secondKillAdapter = new GoodsAdapter(context, secondKill.getSecondKillList());
        recyclerView.setAdapter(secondKillAdapter);
        secondKillAdapter.notifyDataSetChanged();
        secondKillAdapter.setOnItemClickListener(new StringListAdapter.StringItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Besides the good, the detail screen gets "from" set to "secondkill", the good's
                // secondkill_id and the object's time_id, read from the list captured at bind
                // time.
                context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(),
                        secondKill.getSecondKillList().get(position)).putExtra("from", "secondkill")
                        .putExtra("secondkill_id", secondKill.getSecondKillList().get(position).getSecondkill_id())
                        .putExtra("time_id", secondKill.getTime_id()));
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ZeroMoneyKillActivity.class));
            }
        });
    }

    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so the holder must be
     * created on a thread with a Looper for the text updates to run there.
     */
    public Handler tickHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Splits seconds into clock parts. For example 3725 gives seconds 5, m 62,
                    // minutes 2, hours 1, shown as "01", "02", "05".
                    seconds = remainingSeconds % 60;
                    int m = remainingSeconds / 60;
                    minutes = m % 60;
                    hours = m / 60;

                    // Values under 10 get a leading zero so each field keeps two digits.
                    if (hours < 10) {
                        hourText.setText("0" + String.valueOf(hours));
                    } else {
                        hourText.setText(String.valueOf(hours));
                    }
                    if (minutes < 10) {
                        minuteText.setText("0" + String.valueOf(minutes));
                    } else {
                        minuteText.setText(String.valueOf(minutes));
                    }
                    if (seconds < 10) {
                        secondText.setText("0" + String.valueOf(seconds));
                    } else {
                        secondText.setText(String.valueOf(seconds));
                    }
                    // At exactly zero the fields are overwritten with single "0" digits. A
                    // broadcast with action "refreshHomeDate" goes out so a registered receiver
                    // can reload the page.
                    if (remainingSeconds == 0) {
                        hourText.setText(String.valueOf(0));
                        minuteText.setText(String.valueOf(0));
                        secondText.setText(String.valueOf(0));
                        Intent broad = new Intent();
                        broad.setAction("refreshHomeDate");
                        context.sendBroadcast(broad);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

}
