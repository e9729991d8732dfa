/*
 * Holds one card record as five strings: id, card number, end date, QR image and VIP price. Each
 * field starts as an empty string, so a getter returns null only if a setter was given null. The
 * values stay as text, and nothing here parses or checks them.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class MyCardBean extends _AbstractObject implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id = "";
    private String card_no = "";
    private String enddate = "";
    private String qrimg = "";
    private String vip_price = "";

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getQrimg() {
        return qrimg;
    }

    public void setQrimg(String qrimg) {
        this.qrimg = qrimg;
    }

}
