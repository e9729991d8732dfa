/*
 * Turns each addr element found anywhere under the response into an Address. The id, province,
 * city and county names, contact name and phone come from attributes, and the street address comes
 * from the element's text. The addresses are appended in document order to a list that the caller
 * reads after parse().
 */
package com.selnovia.wanyemarket.account.parser;

import com.selnovia.wanyemarket.bean.cache.Address;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AddressListParser extends BaseParser {
	List<Address> addressList = new ArrayList<Address>();
	
	public List<Address> getAddressList() {
		return addressList;
	}
	public void setAddressList(List<Address> addressList) {
		this.addressList = addressList;
	}
	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		// getElementsByTagName searches all descendants, not just direct children, so addr
		// elements nested deeper are picked up too.
		NodeList root = e.getElementsByTagName("addr");
		for(int i = 0; i < root.getLength(); i++){
			Element child = (Element) root.item(i);
			Address a = new Address();
			a.setId(child.getAttribute("id"));
			a.setProvince_name(child.getAttribute("province_name"));
			a.setCity_name(child.getAttribute("city_name"));
			a.setCounty_name(child.getAttribute("county_name"));
			a.setName(child.getAttribute("name"));
			a.setTel(child.getAttribute("tel"));
			a.setAddress(child.getTextContent());
			// 默认选中第一个地址
			if(i == 0){
				a.setCheck(true);
			}
			addressList.add(a);
		}
	}

}
