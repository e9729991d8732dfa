/*
 * Holds a list of Good items together with an image string and a saved-money string, both kept as
 * text. Each constructor sets two of the three fields, and the field it skips keeps its
 * empty-string default.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * 商品列表
 */
public class Goods extends _AbstractObject implements Serializable {
    private static final long serialVersionUID = 1L;
    private String save_money = "";
    private String img = "";
    /**
     * Both constructors replace this starting list with the caller's list object itself, so later
     * changes to that list show here. Passing null leaves the field null.
     */
    List<Good> goods = new ArrayList<Good>();

    public Goods(String img, List<Good> goods) {
        super();
        this.img = img;
        this.goods = goods;
    }

    public Goods(List<Good> goods, String save_money) {
        this.goods = goods;
        this.save_money = save_money;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public String getSave_money() {
        return save_money;
    }

    public void setSave_money(String save_money) {
        this.save_money = save_money;
    }

    public List<Good> getGoods() {
        return goods;
    }

    public void setGoods(List<Good> goods) {
        this.goods = goods;
    }
}
