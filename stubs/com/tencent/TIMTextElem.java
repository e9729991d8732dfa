// Stand-in for the Tencent IM SDK's TIMTextElem: a text element of a message.
package com.tencent;

/**
 * 文本消息元素
 */
public class TIMTextElem extends TIMElem {

    private String text = "";

    public TIMTextElem() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
