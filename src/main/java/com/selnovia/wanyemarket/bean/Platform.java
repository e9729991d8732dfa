/*
 * Holds a platform name plus two value groups with their display names (gwb, gwbbl, gwbname and
 * jf, jfbl, jfname), all as strings that start empty. Unlike most beans beside it, it does not
 * declare Serializable itself.
 */
package com.selnovia.wanyemarket.bean;

import org.cj.bean._AbstractObject;

public class Platform extends _AbstractObject {
    String name = "";
    String gwb = "";
    String jf = "";
    String gwbbl = "";
    String jfbl = "";
    String gwbname = "";
    String jfname = "";

    public String getGwbname() {
        return gwbname;
    }

    public void setGwbname(String gwbname) {
        this.gwbname = gwbname;
    }

    public String getJfname() {
        return jfname;
    }

    public void setJfname(String jfname) {
        this.jfname = jfname;
    }

    public String getGwb() {
        return gwb;
    }

    public void setGwb(String gwb) {
        this.gwb = gwb;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getGwbbl() {
        return gwbbl;
    }

    public void setGwbbl(String gwbbl) {
        this.gwbbl = gwbbl;
    }

    public String getJfbl() {
        return jfbl;
    }

    public void setJfbl(String jfbl) {
        this.jfbl = jfbl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns only name, so wherever a Platform is turned into text, such as by string
     * concatenation, just the name shows. An unset name gives "".
     */
    @Override
    public String toString() {
        return name;
    }


}
