/*
 * Reads shops from sp elements under sp_list elements. Only id and name come from attributes;
 * icon, sign and address come from img, bk and addr children. Shops are appended in document order
 * to the list that getShops returns.
 */
package com.selnovia.wanyemarket.parser.shop;

import com.selnovia.wanyemarket.bean.Shop;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SpListResponse extends BaseResponse {

	List<Shop> shops = new ArrayList<Shop>();

	public List<Shop> getShops() {
		return shops;
	}

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {
		super.parse(rootElement);
		NodeList sp_list_nodes = rootElement.getElementsByTagName("sp_list");
		for (int i = 0; i < sp_list_nodes.getLength(); i++) {
			Element spListElement = (Element) sp_list_nodes.item(i);
			// Matches sp at any depth below this sp_list, not only its direct children.
			NodeList sp_nodes = spListElement.getElementsByTagName("sp");
			for (int j = 0; j < sp_nodes.getLength(); j++) {
				Element shop_element = (Element) sp_nodes.item(j);
				Shop shop = new Shop();
				shop.setId(shop_element.getAttribute("id"));
				shop.setName(shop_element.getAttribute("name"));
				NodeList shop_childs = shop_element.getChildNodes();
				for (int k = 0; k < shop_childs.getLength(); k++) {
					Node node = shop_childs.item(k);
					if (node.getNodeName().equals("img")) {
						shop.setIcon(node.getTextContent());
					} else if (node.getNodeName().equals("bk")) {
						shop.setSign(node.getTextContent());
					} else if (node.getNodeName().equals("addr")) {
						// addr holds distance, longitude and latitude as attributes, read as
						// strings and "" when absent. Its whole text content, trimmed, becomes the
						// address, while the img and bk text above stay untrimmed.
						Element addrElement = (Element) node;
						shop.getAddress().setDistance(addrElement.getAttribute("distance"));
						shop.getAddress().setLongitude(addrElement.getAttribute("longitude"));
						shop.getAddress().setLatitude(addrElement.getAttribute("latitude"));
						shop.getAddress().setAddress(addrElement.getTextContent().trim());
					}
				}
				shops.add(shop);
			}
		}
	}

}
