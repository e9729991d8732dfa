// Stand-in for the Tencent IM SDK's TIMMessage: a message made of elements, with its sender.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：若干消息元素、发送者资料和时间（秒）
 */
public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    /** 发送者资料；自己新建、还未发出的消息为 null */
    private TIMUserProfile senderProfile;
    private boolean self;
    private long timestamp = System.currentTimeMillis() / 1000;

    /**
     * 新建一条要发送的消息
     */
    public TIMMessage() {
    }

    TIMMessage(TIMUserProfile senderProfile) {
        this.senderProfile = senderProfile;
    }

    /**
     * 消息由当前登录用户发出时调用
     */
    void markSent(TIMUserProfile selfProfile) {
        this.senderProfile = selfProfile;
        this.self = true;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public void addElement(TIMElem elem) {
        elements.add(elem);
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    /**
     * 发送者的用户标识，未发出的消息为 ""
     */
    public String getSender() {
        return senderProfile == null ? "" : senderProfile.getIdentifier();
    }

    /**
     * 是否自己发出的消息
     */
    public boolean isSelf() {
        return self;
    }

    /**
     * 消息时间，单位秒
     */
    public long timestamp() {
        return timestamp;
    }
}
