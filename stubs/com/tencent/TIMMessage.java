// Stand-in for the Tencent IM SDK's TIMMessage: a message made of elements, with its sender.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：若干消息元素和发送者资料
 */
public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    private final TIMUserProfile senderProfile;

    TIMMessage(TIMUserProfile senderProfile) {
        this.senderProfile = senderProfile;
    }

    void addElement(TIMElem elem) {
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
}
