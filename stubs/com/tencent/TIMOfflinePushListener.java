// Stand-in for the Tencent IM SDK's TIMOfflinePushListener: handles an offline push notification.
package com.tencent;

/**
 * 离线推送监听
 */
public interface TIMOfflinePushListener {

    void handleNotification(TIMOfflinePushNotification notification);
}
