// Stand-in for the Tencent IM SDK's TIMElem: one element (text, face, image) of a message.
package com.tencent;

/**
 * 消息元素
 */
public abstract class TIMElem {

    public abstract TIMElemType getType();
}
