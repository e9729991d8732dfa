/*
 * Reads every good element found under good_recommend sections into Good objects and appends them
 * to the goods list in document order; callers read them through getGoods after parse.
 */
package com.selnovia.wanyemarket.protocol;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodRecommendParser extends ResponseParser
{
	/**
	 * Appended to and never cleared, so a second parse on the same instance adds to the goods from
	 * the first.
	 */
	List<Good> goods = new ArrayList<Good>();
	private String recommendInfo = "";
	public String getRecommendInfo() {
		return recommendInfo;
	}
	public void setRecommendInfo(String recommendInfo) {
		this.recommendInfo = recommendInfo;
	}
	@Override
	public void parse(Element e) throws DecodeMessageException
	{
		super.parse(e);
		NodeList nodeList,nodeList1,nodeList2;
		Element eShop,element1;
		nodeList = e.getElementsByTagName("good_recommend");
		Good good = null;
		for (int j = 0; j < nodeList.getLength(); j++) 
		{
			eShop = (Element) nodeList.item(j);
			nodeList1 = eShop.getElementsByTagName("good");
			for (int k = 0; k < nodeList1.getLength(); k++) 
			{
				element1 = (Element) nodeList1.item(k);
				good = new Good();
				good.setId(element1.getAttribute("id"));
				good.setName(element1.getAttribute("name"));
				// The price attribute fills the current price and oldprice fills the previous one.
				good.setNow_price(element1.getAttribute("price"));
				good.setOld_price(element1.getAttribute("oldprice"));
				good.setDes(element1.getAttribute("des"));
				good.setUnit(element1.getAttribute("unit"));
				// Only direct children are scanned, so an img or des nested deeper is ignored;
				// text nodes fall through because their node name is #text.
				nodeList2 = element1.getChildNodes();
				for (int l = 0; l < nodeList2.getLength(); l++) 
				{
					Node node = nodeList2.item(l);
					if (node.getNodeName().equals("img"))
					{
						// With several img children, the last one wins.
						good.setImg(node.getTextContent());
					}
					else if (node.getNodeName().equals("des"))
					{
						// a child <des> element overrides the des attribute
						good.setDes(node.getTextContent().trim());
					}
				}
				goods.add(good);
			}
		}		
	}
	public List<Good> getGoods() {
		return goods;
	}
}
