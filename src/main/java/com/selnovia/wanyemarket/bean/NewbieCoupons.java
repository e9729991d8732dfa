/*
 * Wraps a list of NewbieCoupon objects, the type from the widget dialog package, so the whole list
 * can be passed around as one object.
 */
package com.selnovia.wanyemarket.bean;

import com.selnovia.wanyemarket.widget.dialog.NewbieCoupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

public class NewbieCoupons extends _AbstractObject implements Serializable {
    List<NewbieCoupon> coupons = new ArrayList<NewbieCoupon>();

    /**
     * Keeps the caller's list object itself in place of the default empty list.
     */
    public NewbieCoupons(List<NewbieCoupon> coupons) {
        super();
        this.coupons = coupons;
    }

    public List<NewbieCoupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<NewbieCoupon> coupons) {
        this.coupons = coupons;
    }

}
