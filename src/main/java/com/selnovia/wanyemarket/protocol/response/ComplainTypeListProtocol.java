/*
 * Turns a response into a list of complaint types. After the base parse it walks every item_list
 * element and each item inside it, building one ComplainType per item from its id and content
 * attributes.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.ComplainType;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ComplainTypeListProtocol extends BaseProtocol {
	/**
	 * Results accumulate here, so calling parse again on the same instance appends to the list
	 * rather than replacing it.
	 */
	List<ComplainType> complainTypes = new ArrayList<ComplainType>();

	public ComplainTypeListProtocol() {
		super();
	}

	public List<ComplainType> getComplainTypes() {
		return complainTypes;
	}

	public void setComplainTypes(List<ComplainType> complainTypes) {
		this.complainTypes = complainTypes;
	}

	@Override
	public void parse(final Element document) throws DecodeMessageException {
		super.parse(document);
		NodeList list = document.getElementsByTagName("item_list");
		for (int i = 0; i < list.getLength(); i++) {
			Element item_list = ((Element) list.item(i));
			// getElementsByTagName matches descendants at any depth, so an item nested deeper than
			// one level below item_list is still picked up.
			NodeList items = item_list.getElementsByTagName("item");
			for (int j = 0; j < items.getLength(); j++) {
				Element item = (Element) items.item(j);
				ComplainType complainType = new ComplainType();
				complainType.setId(item.getAttribute("id"));
				complainType.setName(item.getAttribute("content"));
				complainTypes.add(complainType);
			}
		}
	}
}
