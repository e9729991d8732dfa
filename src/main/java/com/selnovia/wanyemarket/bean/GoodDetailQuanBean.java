/*
 * Holds one coupon's details as thirteen string fields, each starting as "" and reached through
 * plain getters and setters with no parsing or checks. Its field set matches Good.Coupeans except
 * that it has no classA or coupondes.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape. Adding or renaming a
 * field changes that id and stops earlier serialized copies from being read.
 */
public class GoodDetailQuanBean extends _AbstractObject implements Serializable{

    /**
     * Fields are package-private, so classes in this package can set them without the setters. A
     * setter given null stores null, and the matching getter then returns null.
     */
    String  id="";
    String  title="";
    String  isReceive="";
    String  date="";
    String  kind="";
    String  type="";
    String  zhe="";
    String  value="";
    String  fill_value="";
    String  have_coupon="";
    String  all_coupon="";
    String  is_expired="";
    String  img="";

    /**
     * Overrides the base accessor with this class's own id field.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFill_value() {
        return fill_value;
    }

    public void setFill_value(String fill_value) {
        this.fill_value = fill_value;
    }

    public String getHave_coupon() {
        return have_coupon;
    }

    public void setHave_coupon(String have_coupon) {
        this.have_coupon = have_coupon;
    }

    public String getAll_coupon() {
        return all_coupon;
    }

    public void setAll_coupon(String all_coupon) {
        this.all_coupon = all_coupon;
    }

    public String getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(String is_expired) {
        this.is_expired = is_expired;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
