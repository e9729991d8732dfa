/*
 * Carries one all_money string. The field has no initializer, so it reads as null until
 * setAll_money is called.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class NewsBean extends _AbstractObject implements Serializable {

    String all_money;

    public String getAll_money() {
        return all_money;
    }

    public void setAll_money(String all_money) {
        this.all_money = all_money;
    }


}
