/*
 * Bundles a merchant's Shop record, a separate Address, its image list and its recommended goods
 * for the detail page.
 */
package com.selnovia.wanyemarket.bean;

import com.selnovia.wanyemarket.bean.cache.Address;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * 商家详情
 */
public class ShopDetailBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	Shop shop = new Shop();
	/**
	 * This Address is its own object, separate from shop.getAddress(), so filling one does not
	 * fill the other.
	 */
	Address address = new Address();
	List<String> imgs = new ArrayList<String>();
	List<Good> goodList = new ArrayList<Good>();// 推荐商品

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public List<String> getImgs() {
		return imgs;
	}

	/**
	 * goodList has only a getter, so recommended goods are added to this list in place.
	 */
	public List<Good> getGoodList() {
		return goodList;
	}
}
