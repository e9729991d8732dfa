/*
 * Builds a Shop for every shop element inside each shop_list element of the response and appends
 * it to shops in document order. Its fields come from attributes, and its icon, sign and address
 * come from child elements.
 */
package com.selnovia.wanyemarket.protocol;

import com.selnovia.wanyemarket.bean.Shop;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 获取商家列表解析类
 */
public class ShopListParser2 extends BaseParser {
	List<Shop> shops = new ArrayList<Shop>();

	public List<Shop> getShops() {
		return shops;
	}

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		//获取商家列表
		NodeList root = e.getElementsByTagName("shop_list");
		for(int j = 0; j < root.getLength(); j++){
			Element el = (Element) root.item(j);
			// This is a descendant search, so shop elements at any depth inside a shop_list are
			// taken.
			NodeList shop = el.getElementsByTagName("shop");
			for(int i = 0; i < shop.getLength(); i++){
				Element e1= (Element) shop.item(i);
				Shop s = new Shop();
				s.setId(e1.getAttribute("id"));
				s.setItem_id(e1.getAttribute("item_id"));
				s.setName(e1.getAttribute("name"));
				s.setTel(e1.getAttribute("tel"));
				s.setSign(e1.getAttribute("sign"));
				s.setMain_category(e1.getAttribute("main_category"));
				s.setStar_level(e1.getAttribute("star_level"));
				s.setComment(e1.getAttribute("comment"));
				s.setDiscount(e1.getAttribute("discount"));
				s.setBusiness_status(e1.getAttribute("business_status"));
				NodeList list = e1.getChildNodes();
				for(int k = 0; k < list.getLength(); k++){
					Node n = list.item(k);
					if(n.getNodeName().equals("img")){
						s.setIcon(n.getTextContent());
					}else if(n.getNodeName().equals("bk")){
						// A bk child replaces the sign attribute set above, so when both exist the
						// child's text wins.
						s.setSign(n.getTextContent());
					}else if(n.getNodeName().equals("addr")){
						Element el2 = (Element) n;
						// The address fields are written onto the object from s.getAddress(),
						// which the new Shop must already hold.
						s.getAddress().setDistance(el2.getAttribute("distance"));
						s.getAddress().setLongitude(el2.getAttribute("longitude"));
						s.getAddress().setLatitude(el2.getAttribute("latitude"));
						// The address text is trimmed, while the icon and bk text are kept as they
						// are.
						s.getAddress().setAddress(el2.getTextContent().trim());
					}
				}
				// The list is never cleared, so calling parse() twice on the same parser adds the
				// shops a second time.
				shops.add(s);
			}
		}
	}

}
