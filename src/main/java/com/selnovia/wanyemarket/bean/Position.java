/*
 * Holds a location record: phone numbers, contact and recipient names, an address and a name as
 * strings, plus latitude and longitude as doubles. The strings start empty, so their getters
 * return "" until set.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class Position extends _AbstractObject implements Serializable {

    private static final long serialVersionUID = 1L;
    String site_tel = "";
    String person = "";
    String ptel = "";
    String address = "";
    /**
     * Coordinates are primitive doubles, so an unset position reads as 0.0, 0.0 rather than null.
     * The type alone cannot tell an unset value from a real point at those coordinates.
     */
    double latitude;
    double longitude;
    String name = "";
    String ps_name = "";
    /**
     * ps_tel and ptel are separate fields with separate accessors; setting one does not change the
     * other.
     */
    String ps_tel = "";
    String recipient = "";

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }


    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public String getPs_tel() {
        return ps_tel;
    }

    public void setPs_tel(String ps_tel) {
        this.ps_tel = ps_tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSite_tel() {
        return site_tel;
    }

    public void setSite_tel(String site_tel) {
        this.site_tel = site_tel;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getPtel() {
        return ptel;
    }

    public void setPtel(String ptel) {
        this.ptel = ptel;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
