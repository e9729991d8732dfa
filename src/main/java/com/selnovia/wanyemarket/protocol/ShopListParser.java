/*
 * Builds Shop objects from each shop element found under shop_list elements, in document order,
 * and appends them to shops for callers to read through getShops.
 */
package com.selnovia.wanyemarket.protocol;

import com.selnovia.wanyemarket.bean.Shop;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShopListParser extends ResponseParser
{
	/**
	 * There is no setter, so this list object lasts for the life of the parser and keeps growing
	 * if parse runs again.
	 */
	List<Shop> shops = new ArrayList<Shop>();

	public List<Shop> getShops() {
		return shops;
	}


	@Override
	public void parse(Element e) throws DecodeMessageException
	{
		super.parse(e);
		NodeList nodeList,nodeList1,nodeList2;
		Element element,element1;
		// Matches shop_list at any depth below the root, not only direct children; with no
		// shop_list the loop does nothing and shops stays as it was.
		nodeList = e.getElementsByTagName("shop_list");
		Shop shop = null;
		for (int j = 0; j < nodeList.getLength(); j++) 
		{
			element = (Element) nodeList.item(j);
			nodeList1 = element.getElementsByTagName("shop");
			for (int k = 0; k < nodeList1.getLength(); k++) 
			{
				element1 = (Element) nodeList1.item(k);
				shop = new Shop();
				shop.setId(element1.getAttribute("id"));
				shop.setName(element1.getAttribute("name"));
				shop.setTel(element1.getAttribute("tel"));
				shop.setSign(element1.getAttribute("sign"));
				shop.setMain_category(element1.getAttribute("main_category"));
				shop.setStar_level(element1.getAttribute("star_level"));
				shop.setComment(element1.getAttribute("comment"));
				shop.setDiscount(element1.getAttribute("discount"));
				shop.setBusiness_status(element1.getAttribute("business_status"));
				// Children are checked by name after the attributes, so a bk child wins over the
				// sign attribute, and with several img children the last one sets the icon; text
				// nodes match none of the names.
				nodeList2 = element1.getChildNodes();
				for (int l = 0; l < nodeList2.getLength(); l++) 
				{
					Node nod1 = nodeList2.item(l);
					if (nod1.getNodeName().equals("img"))
					{
						shop.setIcon(nod1.getTextContent());
					}
					else if (nod1.getNodeName().equals("bk"))
					{
						shop.setSign(nod1.getTextContent());
					}
					else if (nod1.getNodeName().equals("addr"))
					{
						Element ele2 = (Element) nod1;
						shop.getAddress().setDistance(ele2.getAttribute("distance"));
						shop.getAddress().setLongitude(ele2.getAttribute("longitude"));
						shop.getAddress().setLatitude(ele2.getAttribute("latitude"));
						shop.getAddress().setAddress(ele2.getTextContent().trim());
					}
				}
				shops.add(shop);
			}
		}		
	}

}
