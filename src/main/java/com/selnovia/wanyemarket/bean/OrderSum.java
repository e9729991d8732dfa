/*
 * Holds six strings named all, dfk, dfh, dsh, dpj and tksh, each empty until set. The values stay
 * as text, and nothing here parses them, so any caller that shows or adds them must handle the
 * empty default.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class OrderSum extends _AbstractObject implements Serializable {
    private static final long serialVersionUID = 1L;
    String all = "";
    String dfk = "";
    String dfh = "";
    String dsh = "";
    String dpj = "";
    String tksh = "";

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getDfk() {
        return dfk;
    }

    public void setDfk(String dfk) {
        this.dfk = dfk;
    }

    public String getDfh() {
        return dfh;
    }

    public void setDfh(String dfh) {
        this.dfh = dfh;
    }

    public String getDsh() {
        return dsh;
    }

    public void setDsh(String dsh) {
        this.dsh = dsh;
    }

    public String getDpj() {
        return dpj;
    }

    public void setDpj(String dpj) {
        this.dpj = dpj;
    }

    public String getTksh() {
        return tksh;
    }

    public void setTksh(String tksh) {
        this.tksh = tksh;
    }


}
