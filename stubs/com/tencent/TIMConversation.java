// Stand-in for the Tencent IM SDK's TIMConversation: the messages exchanged with one peer, kept in
// memory by the in-process TIMManager.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话：与某个对方的消息记录，以及在会话中发消息
 */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    /** 会话中的消息，按时间先后 */
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * 发送消息。成功后消息记入本会话，回调在主线程异步调用。
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager.getInstance().send(this, msg, callback);
    }

    /**
     * 取会话中 lastMsg 之前（lastMsg 为 null 时取最新）的至多 count 条消息，最新的在前。
     * 回调在主线程异步调用。
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> result = new ArrayList<>();
        // Only messages kept in memory since this login are read; the SDK can also fetch older
        // history from its server.
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    void record(TIMMessage msg) {
        synchronized (messages) {
            messages.add(msg);
        }
    }
}
