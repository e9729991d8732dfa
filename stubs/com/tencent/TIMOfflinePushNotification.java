// Stand-in for the Tencent IM SDK's TIMOfflinePushNotification: who an offline message came from.
package com.tencent;

/**
 * 离线推送通知
 */
public class TIMOfflinePushNotification {

    private final String senderIdentifier;
    private final String senderNickName;

    TIMOfflinePushNotification(String senderIdentifier, String senderNickName) {
        this.senderIdentifier = senderIdentifier;
        this.senderNickName = senderNickName;
    }

    public String getSenderIdentifier() {
        return senderIdentifier;
    }

    public String getSenderNickName() {
        return senderNickName;
    }
}
