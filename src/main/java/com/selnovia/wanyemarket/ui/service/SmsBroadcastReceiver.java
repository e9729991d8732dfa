/*
 * Reads incoming SMS messages, pulls the first standalone six-digit code from each body and passes
 * it to a registered listener.
 */
package com.selnovia.wanyemarket.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信广播接收器
 */

public class SmsBroadcastReceiver extends BroadcastReceiver {

    public interface SmsCodeListener {
        //短信验证码接收监听
        void onCodeReceived(String code);
    }

    /**
     * Static, so a listener set through any instance reaches the instance the system creates for
     * each broadcast.
     */
    private static SmsCodeListener listener;

    //匹配前后不接数字的6位数字验证码
    private String codeRegex = "(?<!\\d)\\d{6}(?!\\d)";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objects = (Object[]) intent.getExtras().get("pdus");
        // Each PDU is decoded and checked on its own, so a message split across several PDUs is
        // tested part by part.
        for (Object object : objects) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) object);
            String body = message.getMessageBody();
            String from = message.getOriginatingAddress();
            Log.d("logo", "from     " + from);
            // Messages with no sender address are ignored.
            if (!TextUtils.isEmpty(from)) {
                String code = extractCode(body);
                // Without a screen that set a listener the code is left to other apps; abortBroadcast
                // only takes effect for ordered broadcasts.
                if (!TextUtils.isEmpty(code) && listener != null) {
                    listener.onCodeReceived(code);
                    abortBroadcast();
                }
            }
        }
    }

    public void setListener(SmsCodeListener listener) {
        SmsBroadcastReceiver.listener = listener;
    }

    private String extractCode(String content) {
        // Returns null for empty input or when nothing matches; only the first match counts, so
        // "Code 123456, ref 1234567" gives "123456".
        String code = null;
        if (!TextUtils.isEmpty(content)) {
            Pattern pattern = Pattern.compile(codeRegex);
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                code = matcher.group();
            }
        }
        return code;
    }
}
