// Stand-in for the Tencent IM SDK's TIMConversationType: the kind of a conversation.
package com.tencent;

/**
 * 会话类型
 */
public enum TIMConversationType {
    /** 单聊 */
    C2C
}
