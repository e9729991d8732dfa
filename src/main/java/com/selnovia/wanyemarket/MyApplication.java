/*
 * Application subclass that sets up the app's shared services at startup and holds the per-user
 * session state. onCreate configures settings, HTTP status handling and timeouts, the share
 * platforms, JPush and the Tencent IM SDK, then registers this object as the IM message listener.
 * Incoming IM messages and offline pushes are turned into local notifications through
 * NotificationHelper. User, city and identity data live in the inherited cache under fixed keys,
 * and the getters fall back to fresh empty objects when the cache holds nothing of the right type.
 * logout and showReloginDialog end the session by clearing the token.
 */
package com.selnovia.wanyemarket;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.selnovia.wanyemarket.bean.CacheLocalImgUrl;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppSettings;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.service.NotificationHelper;
import com.selnovia.wanyemarket.utils.AppCleaner;
import com.selnovia.wanyemarket.utils.IMLoginUtil;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.tencent.TIMCallBack;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.timchat.utils.FileUtil;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

import org.cj.http.HttpManager;
import org.cj.http._Status;
import org.cj.log.AppLogger;
import org.cj.timer.MessageVerifier;

public class MyApplication extends org.cj.MyApplication implements TIMMessageListener {

    public Vibrator vibrator;
    /**
     * Kept so that showReloginDialog shows at most one relogin prompt at a time.
     */
    ConfirmDialog reloginDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppSettings is initialised first, because the token that isLoggedIn, logout and
        // showReloginDialog read and write lives there.
        AppSettings.getInstance().init(this);
        initAppLibraries();
        //初始化FileUtil
        FileUtil.init(getApplicationContext());
        //初始化IM
        com.tencent.qcloud.timchat.MyApplication.setContext(getApplicationContext());
        //设置http返回状态值
        _Status.initStatus("des", "rc", 500, 0, 100, new int[]{1, 2, 501, 505});
        //设置连接和读取超时
        HttpManager.getInstance().getConfig().setConnectTimeout(15000);
        HttpManager.getInstance().getConfig().setReadTimeout(15000);
        initAppConfig();

        MessageVerifier.getInstance().setTimeout(120L);

        vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);     		// 初始化 JPush

        InitBusiness.start(getApplicationContext());

        // The IM SDK's offline push notifications are routed to handleOfflinePush, which builds a
        // local notification from the sender's details.
        TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
            @Override
            public void handleNotification(TIMOfflinePushNotification notification) {
                handleOfflinePush(notification);
            }
        });

        registerMessageListener();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so that the secondary dex files are loaded
        // before onCreate or any class in them is used.
        MultiDex.install(this);
    }

    //退出
    public void logout() {
        // Builds a guest User that carries only the previous tel and address, so every other field
        // of the cached user is dropped. The USR entry must already hold a User, because it is
        // cast without a check.
        User guest = new User();
        guest.setTel(((User) getInstance().getCache("USR")).getTel());
        guest.setAddress(((User) getInstance().getCache("USR")).getAddress());
        getInstance().setCache("USR", guest);
        // An empty token is what isLoggedIn treats as logged out. LOGIN then holds only the kept
        // phone number.
        AppSettings.getInstance().setToken("");
        getInstance().setCache("LOGIN", guest.getTel());

        //取消推送令牌的绑定
        JPushInterface.stopPush(getApplicationContext());

        // The IM listener is removed only when the IM logout succeeds. On error it stays
        // registered, and the failure is only logged.
        IMLoginUtil.logout2(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                AppLogger.getInstance().verbose("IM LOGOUT ERROR " + i + "  " + s);
            }

            @Override
            public void onSuccess() {
                AppLogger.getInstance().verbose("IM LOGOUT SUCCESS");
                unregisterMessageListener();
            }
        });

    }

    @Override
    public void exit() {
        // App-specific cleanup runs before the base class's exit.
        AppCleaner.getInstance().clear();
        super.exit();
    }

    public void unregisterMessageListener() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    public void registerMessageListener() {
        // onCreate and each IM login register: once is enough, or every message notifies twice
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Never returns null. Anything other than a User under USR, including no entry at all, yields
     * a new empty User, and that User is not stored back.
     */
    public User getCurrentUser() {
        Object user = getCache("USR");
        if (user instanceof User) {
            return (User) user;
        } else {
            return new User();
        }

    }

    @Override
    protected void initAppConfig() {
        com.selnovia.wanyemarket.config.AppConfig.getInstance().init(this);
    }

    public void saveUser(User user) {
        setCache("USR", user);
    }

    /**
     * Uses the same fallback as getCurrentUser, keyed by City's class name.
     */
    public City getCity() {
        Object user = getCache(City.class.getName());
        if (user instanceof City) {
            return (City) user;
        } else {
            return new City();
        }
    }

    public County getCounty() {
        return CityDao.loadCounty("");
    }

    public IdentityInfo getIdentityInfo() {
        Object user = getCache(IdentityInfo.class.getName());
        if (user instanceof IdentityInfo) {
            return (IdentityInfo) user;
        } else {
            return new IdentityInfo();
        }
    }

    public String getCachedImgUrl() {
        // Falls back to the empty string when nothing is cached. A non-String stored under this
        // key would make the cast throw ClassCastException.
        Object obj = getCacheOrDefault(CacheLocalImgUrl.class.getName(), "");
        return (String) obj;
    }

    public boolean isLoggedIn() {
        // In practice the result depends on the token alone: it is true exactly when the
        // AppSettings token is non-empty.
        return getCurrentUser() != null && !AppSettings.getInstance().getToken().equals("");
    }

    public void onSessionExpired() {

    }

    @Override
    public String getPublicKey() {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnj+T9KQ0ZK/EkCwMs6LVHmnhN/4K/UpH60UCGPyUer8RElTq8Fqa1UfI3bjTpGsDfp8GTyNV92fNjQzXh4zrZAOno1082EkDdwr8mIorwUs03R3r4LulQWQYiN9QnK/HXmv0wi2Y8xC99eICdnToBVvU3YJjfyhyIsfNXNNeyZwIDAQAB";
    }

    @Override
    public String getPrivateKey() {
        return "YOUR_RSA_PRIVATE_KEY";
    }


    @Override
    public void showReloginDialog() {
        // The token is cleared before any dialog, so the session ends even when no dialog can be
        // shown.
        AppSettings.getInstance().setToken("");
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated expiry signals do not stack prompts.
        if (reloginDialog == null || !reloginDialog.isShowing()) {
            final String className = getTopActivityName();
            // The top task's class name is looked up in the inherited activities map, and the cast
            // assumes every registered activity is a Base. If no task exists, getTopActivityName
            // returns "", the lookup finds nothing, and no dialog appears.
            final Base activity = (Base) getActivities().get(className);
            if (activity != null) {
                reloginDialog = new ConfirmDialog(activity, getString(R.string.relogin), new ConfirmDialog.OnConfirmResultListener() {
                    @Override
                    public void onResult(boolean isOk, Bundle data) {
                        // Confirming logs out and opens Login with EXTRA_BACK set to false.
                        // Declining leaves the token cleared and takes no further action.
                        if (isOk) {
                            logout();
                            activity.startActivity(new Intent(activity, Login.class)
                                    .putExtra(Login.EXTRA_BACK, false));
                        }
                    }
                }, false);
                reloginDialog.show();
            }
        }
    }

    /**
     * 返回栈顶的Activity的类名，如果一个都没有，返回空字符串
     */
    public String getTopActivityName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the single most recent task, whose topActivity gives the class name of the
        // front activity.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        String className = "";
        if (list != null && list.size() > 0) {
            className = list.get(0).topActivity.getClassName();
        }
        return className;
    }

    private void handleOfflinePush(TIMOfflinePushNotification notification) {
        // Type -1 and the title 客服 match the notifications built in onNewMessages, and the sender
        // identifier serves as the id.
        Msg msg = new Msg();
        msg.setId(notification.getSenderIdentifier());
        msg.setType(-1);
        msg.setTitle("客服");
        msg.setSender(notification.getSenderNickName());
        msg.setContent(notification.getSenderNickName() + "发来一条消息");
        NotificationHelper.getInstance(getApplicationContext()).showNotification(msg);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Every element of every message is examined, so one message with several elements can
        // raise several notifications.
        for (TIMMessage msg : list) {
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                TIMUserProfile senderProfile = msg.getSenderProfile();
                // The Text and Face cases have no break, so they run on into the Image case. Text
                // logs its text first, and all three post a notification with the sender's id and
                // nickname. Other element types are ignored.
                switch (elem.getType()) {
                    case Text: {
                        String text = ((TIMTextElem) elem).getText();
                        AppLogger.getInstance().info("new IM message " + text);
                    }

                    case Face: {
                    }

                    case Image: {
                        Msg msg1 = new Msg();
                        msg1.setType(-1);
                        msg1.setId(senderProfile.getIdentifier());
                        msg1.setSender(senderProfile.getNickName());
                        msg1.setContent("发来1条消息");
                        msg1.setTitle("客服");
                        NotificationHelper.getInstance(getApplicationContext()).showNotification(msg1);
                    }

                }
            }
        }
        // Returning false does not mark the messages as consumed, so other registered listeners
        // still receive them.
        return false;
    }
}
