/*
 * Holds one time slot's time, remaining time, slot id and status strings, together with its list
 * of Good items.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.cj.bean._AbstractObject;

/**
 * 今日特色
 */

public class OneByTimeBean extends _AbstractObject implements Serializable {
    private String time = "";
    /**
     * Defaults to "0", while the other strings here default to empty.
     */
    private String remaining_time = "0";

    /**
     * Returns the internal list itself. There is no setter for mGoods, so items are added by
     * changing this returned list.
     */
    public ArrayList<Good> getGoods() {
        return mGoods;
    }

    private String time_para_id = "";
    private String status = "";
    private ArrayList<Good> mGoods = new ArrayList<Good>();

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(String remaining_time) {
        this.remaining_time = remaining_time;
    }

    public String getTime_para_id() {
        return time_para_id;
    }

    public void setTime_para_id(String time_para_id) {
        this.time_para_id = time_para_id;
    }


}
