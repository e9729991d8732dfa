/*
 * Reads recommended shops: every sp element under every tj_list element becomes a Shop with its id
 * and name. The icon comes from an img child, the sign from a bk child, and the coordinates and
 * address from an addr child. Shops are appended in document order to the list that getShops
 * returns.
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

public class RecommendShopResponse extends BaseResponse {
	
	List<Shop> shops = new ArrayList<Shop>();

	public List<Shop> getShops() {
		return shops;
	}

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {
		super.parse(rootElement);
		NodeList tj_list_nodes = rootElement.getElementsByTagName("tj_list");
		for (int i = 0; i < tj_list_nodes.getLength(); i++) {
			Element tj_list_element = (Element) tj_list_nodes.item(i);
			// getElementsByTagName matches sp at any depth below this tj_list, not only its direct
			// children.
			NodeList sp_nodes = tj_list_element.getElementsByTagName("sp");
			for (int j = 0; j < sp_nodes.getLength(); j++) {
				Element sp_element = (Element) sp_nodes.item(j);
				Shop shop = new Shop();
				shop.setId(sp_element.getAttribute("id"));
				shop.setName(sp_element.getAttribute("name"));
				NodeList sp_childs = sp_element.getChildNodes();
				for (int k = 0; k < sp_childs.getLength(); k++) {
					Node node = sp_childs.item(k);
					if(node.getNodeName().equals("img")){
						shop.setIcon(node.getTextContent().trim());
					}
					if(node.getNodeName().equals("bk")){
						shop.setSign(node.getTextContent().trim());
					}
					// addr holds latitude and longitude as attributes and the address as its
					// trimmed text content. That text joins the text of all of addr's descendants.
					if(node.getNodeName().equals("addr")){
						Element addrElement = (Element) node;
						shop.getAddress().setLatitude(addrElement.getAttribute("latitude"));
						shop.getAddress().setLongitude(addrElement.getAttribute("longitude"));
						shop.getAddress().setAddress(node.getTextContent().trim());
					}
				}
				shops.add(shop);
			}
		}
	}

}
