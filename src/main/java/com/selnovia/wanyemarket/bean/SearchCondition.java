/*
 * Collects search parameters in one object: location ids, keyword, category and brand ids,
 * sharing-type flags, start and sum values, coordinates and a sort type. Each value except
 * sort_type is a String with a default, so all can be read before any setter runs.
 */
package com.selnovia.wanyemarket.bean;

import org.cj.bean._AbstractObject;

public class SearchCondition extends _AbstractObject {
    /**
     * Declares a serialized-form version id, though the class itself does not say Serializable. It
     * only takes effect if a superclass makes instances serializable.
     */
    private static final long serialVersionUID = 1L;
    String city_id = "";//	城市id
    String county_id = "";//	区id
    String community_id = "";//	小区id
    String search_key = "";//	搜索词(可空)
    String class1_id = "";//	商品分类一级id(可空)
    String class2_id = "";//	商品分类二级id(可空)
    String brand_id = "";//	商品品牌id(包含品牌/地域的二级类)
    String parent_brand_id = "";//	商品品牌id(包含品牌/地域的一级类)
    /**
     * jfType, xjType and hbType each default to "0" and, per their comments, take "0" or "1". The
     * setters accept any string without checking.
     */
    String jfType = "0";//	积分分享类型，0：不分享1：集分宝分享
    public String getParent_brand_id() {
        return parent_brand_id;
    }

    public void setParent_brand_id(String parent_brand_id) {
        this.parent_brand_id = parent_brand_id;
    }


    String xjType = "0";//	0：不分享1：现金分享
    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    /**
     * start_id starts at "1" and sum at "10", so a fresh condition carries those values until they
     * are changed.
     */
    String start_id = "1";
    String sum = "10";
    String hbType = "0";//		好运红包分享0：不分享1：好运红包分享
    /**
     * Coordinates are kept as the strings "0.0", unlike Position's doubles, so moving values
     * between the two needs Double.parseDouble or String.valueOf.
     */
    String longitude = "0.0";
    String latitude = "0.0";



    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    public String getJfType() {
        return jfType;
    }

    public void setJfType(String jfType) {
        this.jfType = jfType;
    }

    public String getXjType() {
        return xjType;
    }

    public void setXjType(String xjType) {
        this.xjType = xjType;
    }

    public String getHbType() {
        return hbType;
    }

    public void setHbType(String hbType) {
        this.hbType = hbType;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCounty_id() {
        return county_id;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public String getClass1_id() {
        return class1_id;
    }

    public void setClass1_id(String class1_id) {
        this.class1_id = class1_id;
    }

    public String getClass2_id() {
        return class2_id;
    }

    public void setClass2_id(String class2_id) {
        this.class2_id = class2_id;
    }

    public int getSort_type() {
        return sort_type;
    }

    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    /**
     * An int that stays at 0 until setSort_type is called, and 0 is outside the values 1 to 3
     * listed beside it.
     */
    int sort_type;// 1 默认排序 2 升序 3 降序
}
