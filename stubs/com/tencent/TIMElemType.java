// Stand-in for the Tencent IM SDK's TIMElemType: the kind of a message element.
package com.tencent;

/**
 * 消息元素类型
 */
public enum TIMElemType {
    /** 文本 */
    Text,
    /** 表情 */
    Face,
    /** 图片 */
    Image
}
