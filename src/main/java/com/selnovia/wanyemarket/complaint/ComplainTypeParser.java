/*
 * Builds a ComplainType for each item element under the response element, with id, name, pinyin
 * and an optional numeric chuli attribute, and collects them in a list read through getTypes once
 * parse has run.
 */
package com.selnovia.wanyemarket.complaint;

import com.selnovia.wanyemarket.bean.ComplainType;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ComplainTypeParser extends BaseParser {

	/**
	 * Accumulates across parse calls on the same instance; setTypes replaces it with a caller's
	 * list that later parses append to.
	 */
	List<ComplainType> types = new ArrayList<ComplainType>();

	public List<ComplainType> getTypes() {
		return types;
	}

	public void setTypes(List<ComplainType> types) {
		this.types = types;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		NodeList itemList = element.getElementsByTagName("item");
		for (int i = 0; i < itemList.getLength(); i++) {

			Element itemElement = (Element) itemList.item(i);
			ComplainType complainType = new ComplainType();
			complainType.setId(itemElement.getAttribute("id"));
			complainType.setName(itemElement.getAttribute("name"));
			complainType.setPinyin(itemElement.getAttribute("pinyin"));
			// A missing chuli attribute gives an empty string, so setChuli is skipped; any other
			// non-integer text throws NumberFormatException out of parse.
			if(!itemElement.getAttribute("chuli").equals("")){
				complainType.setChuli(Integer.parseInt(itemElement.getAttribute("chuli")));
			}
			types.add(complainType);
		}
	}

}
