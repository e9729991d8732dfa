/*
 * Carries one entry's image, remaining time, time status, vertical and content values, all as
 * strings. It can be built empty and filled through setters, or filled at once by the
 * five-argument constructor.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 扭蛋类
 */
public class LuckWheelObj extends _AbstractObject implements Serializable {
    private static final long serialVersionUID = 1L;
    String remaining_time = "";
    String time_status = "";

    String vertical = "";
    String content = "";

    public String getVertical() {
        return vertical;
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Arguments go in the order img, remaining_time, time_status, vertical, content; since all
     * five are Strings, swapping two still compiles without error.
     */
    public LuckWheelObj(String img, String remaining_time, String time_status, String vertical, String content) {
        super();
        this.img = img;
        this.remaining_time = remaining_time;
        this.time_status = time_status;
        this.content = content;
        this.vertical = vertical;
    }

    public LuckWheelObj() {
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(String remaining_time) {
        this.remaining_time = remaining_time;
    }

    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    /**
     * Unlike the other fields this one has no initializer, so after the no-argument constructor
     * getImg returns null rather than an empty string.
     */
    String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
