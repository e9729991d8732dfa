/*
 * Collects every shop element found under any shop_list element into the shops list, mapping the
 * attributes and the img, bk and addr children onto Shop objects in document order.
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

public class ShopListCacheParser extends ResponseParser
{
	/**
	 * Appended to by parse and never cleared there; setShops swaps in another list that later
	 * parses append to.
	 */
	List<Shop> shops = new ArrayList<Shop>();
	public List<Shop> getShops() {
		return shops;
	}


	public void setShops(List<Shop> shops) {
		this.shops = shops;
	}


	@Override
	public void parse(Element e) throws DecodeMessageException
	{
		super.parse(e);
		NodeList nl,nl1,nl2;
		Element ele,eall;
		nl = e.getElementsByTagName("shop_list");
		int l;
		Shop shop = null;
		for (int i = 0; i < nl.getLength(); i++) 
		{
			ele = (Element) nl.item(i);
			
			// The outer search also matches nested shop_list elements, so a shop inside two nested
			// shop_list elements is added once for each enclosing shop_list.
			nl1 = ele.getElementsByTagName("shop");
			for (int j = 0; j < nl1.getLength(); j++) 
			{
				eall = (Element) nl1.item(j);
				shop = new Shop();
				shop.setId(eall.getAttribute("id"));
				shop.setName(eall.getAttribute("name"));
				shop.setTel(eall.getAttribute("tel"));
				shop.setSign(eall.getAttribute("sign"));
				shop.setMain_category(eall.getAttribute("main_category"));
				shop.setStar_level(eall.getAttribute("star_level"));
				shop.setComment(eall.getAttribute("comment"));
				shop.setDiscount(eall.getAttribute("discount"));
				shop.setBusiness_status(eall.getAttribute("business_status"));
				nl2 = eall.getChildNodes();
				for (l = 0; l < nl2.getLength(); l++) 
				{
					Node nod1 = nl2.item(l);
					// Only direct children are checked. A bk child replaces the sign attribute
					// read above, and the addr text is trimmed while its other values stay raw
					// attribute strings.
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
