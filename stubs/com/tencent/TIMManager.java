// Stand-in for the Tencent IM SDK's TIMManager: an in-memory chat service inside this process
// (login/logout, conversations, message listeners, and deliver() to bring in a message from a peer).
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM 通讯管理：登录、登出、会话、新消息监听、离线推送监听。
 * 回调都在主线程异步调用。
 */
public class TIMManager {

    /** 参数非法（用户标识或签名为空） */
    private static final int ERR_INVALID_PARAMETERS = 6017;
    /** 未登录 */
    private static final int ERR_NOT_LOGGED_IN = 6014;

    private static final TIMManager instance = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMOfflinePushListener offlinePushListener;
    /** 当前登录用户的会话，登出时清空 */
    private final Map<String, TIMConversation> conversations = new HashMap<>();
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
                // Only emptiness is checked here, and sdkAppId, the account type and the signature
                // itself are ignored; the Tencent IM SDK has its server verify userSig and fails
                // the login when it is invalid.
                if (TextUtils.isEmpty(user.identifier) || TextUtils.isEmpty(userSig)) {
                    callback.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
                    return;
                }
                if (!user.identifier.equals(loginUser)) {
                    // 换了用户，之前用户的会话不再可见
                    synchronized (conversations) {
                        conversations.clear();
                    }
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
                synchronized (conversations) {
                    conversations.clear();
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * 当前登录的用户标识，未登录时为 ""
     */
    public String getLoginUser() {
        String user = loginUser;
        return user == null ? "" : user;
    }

    /**
     * 取与 peer 的会话，没有时新建
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            String key = type + "/" + peer;
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        // This stub only stores the listener and never calls it, whereas the SDK calls
        // handleNotification when an offline push arrives.
        offlinePushListener = listener;
    }

    /**
     * 让用户 sender 给当前登录用户发一条文本消息（测试或客服端使用）。
     * 消息记入与 sender 的会话，并在主线程交给新消息监听者；未登录时不投递，返回 false。
     */
    public boolean deliver(String sender, String senderNickName, String text) {
        if (loginUser == null) {
            return false;
        }
        TIMMessage msg = new TIMMessage(new TIMUserProfile(sender, senderNickName));
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        getConversation(TIMConversationType.C2C, sender).record(msg);
        dispatch(msg);
        return true;
    }

    /**
     * 以当前登录用户的身份在会话中发出消息：记入会话，在主线程回调成功（自己发的消息不交给新消息监听者）。
     * 未登录时以 ERR_NOT_LOGGED_IN 失败。
     */
    void send(TIMConversation conversation, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final String user = loginUser;
        if (user == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        msg.markSent(new TIMUserProfile(user, ""));
        // The message only goes into the conversation kept in memory; the SDK sends it through its
        // server to the peer.
        conversation.record(msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(msg);
            }
        });
    }

    /**
     * 在主线程把消息交给新消息监听者
     */
    private void dispatch(TIMMessage msg) {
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
    }
}
