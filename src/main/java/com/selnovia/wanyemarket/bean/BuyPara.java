/*
 * Represents one selectable spec of a product: its name, its list of values, and position, the
 * index of the chosen value, which starts at 0, the first value.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * 商品的一个可选规格及其取值, position 为当前选中的取值下标.
 */
public class BuyPara extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	private List<String> values = new ArrayList<String>();
	/**
	 * Nothing here bounds position, so callers must keep it between 0 and values.size() - 1 before
	 * indexing; for example, 2 values allow only 0 or 1.
	 */
	private int position;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getValues() {
		return values;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
