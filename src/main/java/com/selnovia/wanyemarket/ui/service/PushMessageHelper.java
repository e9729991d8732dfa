/*
 * Turns a JSON push payload into a Msg, then shows it as a notification and broadcasts it to the
 * app.
 */
package com.selnovia.wanyemarket.ui.service;

import android.content.Context;
import android.content.Intent;

import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.ui.Main;

import org.cj.MyApplication;
import org.cj.util.SystemUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHelper {
    /**
     * type, title and content are required; a missing or mistyped one throws JSONException, which
     * is logged, and nothing is shown. status defaults to 0.
     */
    public static void handlePush(String content, Context context) {
        MyApplication.getInstance().getLogger().log("推送内容：" + content);
        Msg msg = null;
        try {
            JSONObject obj = new JSONObject(content);
            int type = obj.getInt("type");
            int status = 0;
            if (obj.has("status")) {
                status = obj.getInt("status");
            }
            msg = new Msg();
            msg.setType(type);
            msg.setStatus(status);
            msg.setTitle(obj.getString("title"));
            msg.setContent(obj.getString("content"));
            if (obj.has("date"))
                msg.setDate(obj.getString("date"));
            if (obj.has("id"))
                msg.setId(obj.getString("id"));
            // For type 4 the id comes from ext and status is forced to 2; for example,
            // {"type":4,"id":"1","ext":{"id":"9"},...} yields id "9" and status 2.
            if (obj.has("ext") && type == 4) {
                JSONObject inner = obj.getJSONObject("ext");
                msg.setStatus(2);
                msg.setId(inner.getString("id"));
            }
            // Type 2 also takes its id from ext, overriding any top-level id.
            if (obj.has("ext") && type == 2) {
                JSONObject inner = obj.getJSONObject("ext");
                msg.setId(inner.getString("id"));
            }
            msg.setFlag("0");
            String sender = "";
            dispatchMessage(context, sender, msg);
        } catch (JSONException e) {
            MyApplication.getInstance().getLogger().logError(e);
        }
    }

    static void dispatchMessage(Context context, String sender, Msg msg) {
        //显示通知
        NotificationHelper.getInstance(context).showNotification(msg);
        // Main gets "PUSH_UPDATE" while it is running; otherwise the general notice action is
        // sent. Both carry the Msg under its full class name.
        if (SystemUtil.isActivityRunning(context, Main.class.getName())) {
            context.sendBroadcast(new Intent("PUSH_UPDATE").putExtra(Msg.class.getName(), msg));
        } else {
            context.sendBroadcast(new Intent("com.selnovia.market.qmsc.push.notice").putExtra(Msg.class.getName(), msg));
        }
    }

    public static boolean isBlank(String s) {
        // True for null, empty or whitespace-only strings such as "  ".
        return (s == null || 0 == s.length() || 0 == s.trim().length());
    }
}
