/*
 * Holds two message id strings as a pair, both empty until set. The getters and setters keep the
 * fields' differing mes1 and msg2 spellings.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class MessagePoint extends _AbstractObject implements Serializable {
    private static final long serialVersionUID = 1L;
    // 分别对应 一级 二级 消息
    private String mes1_id = "";
    private String msg2_id = "";

    public String getMes1_id() {
        return mes1_id;
    }

    public void setMes1_id(String mes1_id) {
        this.mes1_id = mes1_id;
    }

    public String getMsg2_id() {
        return msg2_id;
    }

    public void setMsg2_id(String msg2_id) {
        this.msg2_id = msg2_id;
    }


}
