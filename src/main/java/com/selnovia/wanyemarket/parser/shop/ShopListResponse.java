/*
 * Reads a shop list. Each shop element below each shop_list element becomes a Shop, filled from
 * its attributes and from its img, bk and addr children, including the distance on addr. Each Shop
 * is appended to the list that getShops returns.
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

public class ShopListResponse extends BaseResponse {

	List<Shop> shops = new ArrayList<Shop>();

	public List<Shop> getShops() {
		return shops;
	}

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {
		super.parse(rootElement);
		NodeList shop_list_nodes = rootElement.getElementsByTagName("shop_list");
		for (int i = 0; i < shop_list_nodes.getLength(); i++) {
			Element shop_list_element = (Element) shop_list_nodes.item(i);
			NodeList shop_nodes = shop_list_element.getElementsByTagName("shop");
			for (int j = 0; j < shop_nodes.getLength(); j++) {
				Element shop_element = (Element) shop_nodes.item(j);
				Shop shop = new Shop();
				shop.setId(shop_element.getAttribute("id"));
				shop.setName(shop_element.getAttribute("name"));
				shop.setTel(shop_element.getAttribute("tel"));
				// The sign attribute is set here, and a bk child handled later overwrites it. A
				// shop with no bk child keeps the attribute value.
				shop.setSign(shop_element.getAttribute("sign"));
				shop.setMain_category(shop_element.getAttribute("main_category"));
				shop.setStar_level(shop_element.getAttribute("star_level"));
				shop.setComment(shop_element.getAttribute("comment"));
				shop.setDiscount(shop_element.getAttribute("discount"));
				shop.setBusiness_status(shop_element.getAttribute("business_status"));
				NodeList shop_childs = shop_element.getChildNodes();
				// Only direct children are checked, and the if/else chain lets each node match at
				// most one name. img and bk text are stored untrimmed, while the address text is
				// trimmed.
				for (int k = 0; k < shop_childs.getLength(); k++) {
					Node node = shop_childs.item(k);
					if (node.getNodeName().equals("img")) {
						shop.setIcon(node.getTextContent());
					} else if (node.getNodeName().equals("bk")) {
						shop.setSign(node.getTextContent());
					} else if (node.getNodeName().equals("addr")) {
						Element addrElement = (Element) node;
						// distance, longitude and latitude are kept as raw strings, and a missing
						// attribute gives "".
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
