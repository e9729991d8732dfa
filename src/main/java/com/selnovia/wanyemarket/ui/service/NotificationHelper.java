/*
 * Builds and posts system notifications for push messages. One lazily created instance holds the
 * first caller's context, the NotificationManager and a single NotificationCompat.Builder that
 * every call reconfigures. showNotification bumps a counter, so each message gets its own
 * notification ID and PendingIntent request code.
 */
package com.selnovia.wanyemarket.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.text.Html;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Loading;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OrderDetail;

import org.cj.util.SystemUtil;

/**
 * notification 通知帮助类
 */
public class NotificationHelper {
    Context context;
    NotificationCompat.Builder builder;
    /**
     * Incremented before each use, so the first notification gets ID 2.
     */
    int notificationId = 1;
    NotificationManager notificationManager;
    /**
     * Created on the first getInstance call; contexts passed on later calls are ignored.
     */
    static NotificationHelper instance;

    private NotificationHelper() {

    }

    private NotificationHelper(Context context) {
        init(context);
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    void init(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
    }


    /**
     * 显示推送消息的通知
     *
     * @param msg 推送消息
     */
    public void showNotification(Msg msg) {
        // A distinct ID per call keeps earlier notifications on screen instead of replacing them.
        notificationId++;
        Order order = new Order();
        Intent intent;
        if (null != msg) {
            switch (msg.getType()) {
                case 1://普通消息
                    intent = new Intent(context, AYMessage.class);
                    break;
                case 2://带链接的消息
                    intent = new Intent(context, IBrowser.class)
                            .putExtra("TITLE", context.getResources().getString(R.string.msg_detail))
                            .putExtra("URL", "yh_msg_open_content_1_0.html?msg_id=" + msg.getId() + "&");
                    break;
                case 3://订单状态通知
                    MyApplication.getInstance().getLogger().log("msg -- " + msg);
                    order.setId(msg.getId());
                    order.setStatus(msg.getStatus());
                    intent = new Intent(context, OrderDetail.class)
                            .putExtra(Order.class.getSimpleName(), order);
                    break;
                case 4://投诉
                    Complain complain = new Complain();
                    complain.setId(msg.getId());
                    complain.setStatus(msg.getStatus());
                    intent = new Intent(context, ComplainDetail.class).putExtra(Complain.class.getName(), complain);
                    break;
            }
        }
        // The tap target carries the whole Msg under its simple class name: Main when the app is
        // running, otherwise the Loading screen.
        if (SystemUtil.isAppRunning(context, context.getPackageName())) {//程序未运行时先打开启动页
            intent = new Intent(context, Main.class).putExtra(Msg.class.getSimpleName(), msg);
        } else {
            intent = new Intent(context, Loading.class).putExtra(Msg.class.getSimpleName(), msg);
        }
        // The unique request code keeps FLAG_UPDATE_CURRENT from rewriting the extras of earlier
        // pending intents.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // An empty title falls back to the app name; the ticker always joins the app name and the
        // title with "-" and is parsed as HTML.
        builder.setContentTitle(msg.getTitle().equals("") ? context.getResources().getString(R.string.app_name) : msg.getTitle())
                .setContentText(msg.getContent())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setTicker(Html.fromHtml(context.getResources().getString(R.string.app_name) + "-" + msg.getTitle()))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher);

        // build() produces a separate Notification, so reconfiguring the shared builder for the
        // next message leaves this one unchanged.
        notificationManager.notify(null, notificationId, builder.build());
    }
}
