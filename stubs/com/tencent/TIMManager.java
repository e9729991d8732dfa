// Stand-in for the Tencent IM SDK's TIMManager: an in-memory chat service inside this process
// (login/logout, message listeners, and deliver() to bring in a message from a peer).
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM 通讯管理：登录、登出、新消息监听、离线推送监听。
 * 回调都在主线程异步调用。
 */
public class TIMManager {

    /** 参数非法（用户标识或签名为空） */
    private static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager instance = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMOfflinePushListener offlinePushListener;
    /** 当前登录的用户标识，未登录时为 null */
    private volatile String loginUser;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * 登录。用户标识或签名为空时以 ERR_INVALID_PARAMETERS 失败。
     */
    public void login(int sdkAppId, final TIMUser user, final String userSig, final TIMCallBack callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(user.identifier) || TextUtils.isEmpty(userSig)) {
                    callback.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
                    return;
                }
                loginUser = user.identifier;
                callback.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loginUser = null;
                callback.onSuccess();
            }
        });
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    /**
     * 让用户 sender 给当前登录用户发一条文本消息（测试或客服端使用）。
     * 消息在主线程交给新消息监听者；未登录时不投递，返回 false。
     */
    public boolean deliver(String sender, String senderNickName, String text) {
        if (loginUser == null) {
            return false;
        }
        TIMMessage msg = new TIMMessage(new TIMUserProfile(sender, senderNickName));
        msg.addElement(new TIMTextElem(text));
        final List<TIMMessage> msgs = new ArrayList<>();
        msgs.add(msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : messageListeners) {
                    if (listener.onNewMessages(msgs)) {
                        break;
                    }
                }
            }
        });
        return true;
    }
}
