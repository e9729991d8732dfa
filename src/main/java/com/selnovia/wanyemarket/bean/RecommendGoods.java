/*
 * Holds one goods entry: id, name, two prices, image, class id and several flag strings, plus an
 * int inventory_sum. Prices and flags stay as text and nothing here parses them, so any numeric
 * use happens in callers.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 关联推荐 的商品
 */
public class RecommendGoods extends _AbstractObject implements Serializable {
    /**
     * A primitive int, so it reads 0 until set. Unlike sum, which is a String, it can be compared
     * numerically without parsing.
     */
    int inventory_sum;

    public int getInventory_sum() {
        return inventory_sum;
    }

    public void setInventory_sum(int inventory_sum) {
        this.inventory_sum = inventory_sum;
    }

    String sum = "";
    String id = "";
    String name = "";
    String hy_price = "";
    String ori_price = "";
    String img = "";
    String is_tj = "";
    String isSelf = "";
    /**
     * Starts as "0" rather than empty, so parsing it as a number before a value is set gives zero.
     * The other strings here start as "".
     */
    String starLevel = "0";
    /**
     * Kept as a String here, while Order keeps its is_coupon as an int, so values cannot be passed
     * between the two without conversion.
     */
    String is_coupon = "";
    String class_id = "";

    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHy_price() {
        return hy_price;
    }

    public void setHy_price(String hy_price) {
        this.hy_price = hy_price;
    }

    public String getOri_price() {
        return ori_price;
    }

    public void setOri_price(String ori_price) {
        this.ori_price = ori_price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIs_tj() {
        return is_tj;
    }

    public void setIs_tj(String is_tj) {
        this.is_tj = is_tj;
    }

    public String getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }
}
