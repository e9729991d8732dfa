/*
 * Fills a single LuckWheelObj from two kinds of elements in the response: zerobuy supplies
 * remaining time, time status and image text, and time_postion supplies the vertical value and
 * content.
 */
package com.selnovia.wanyemarket.response;

import com.selnovia.wanyemarket.bean.LuckWheelObj;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LuckWheelParser extends BaseParser{
	private LuckWheelObj luckWheelObj = new LuckWheelObj();
	
	public LuckWheelObj getLuckWheelObj() {
		return luckWheelObj;
	}
	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		NodeList nodeList = element.getElementsByTagName("zerobuy");
		// Every match writes into the same object, so with several zerobuy elements the last one's
		// values are kept.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			Element ele = (Element) node;
			
			luckWheelObj.setRemaining_time(ele.getAttribute("remaining_time"));
			luckWheelObj.setTime_status(ele.getAttribute("time_status"));
			luckWheelObj.setImg(node.getTextContent());
		}
		// The same last-one-wins rule applies here; with no matches the object keeps the values it
		// was constructed with.
		NodeList postionList=element.getElementsByTagName("time_postion");
		for (int i = 0; i < postionList.getLength(); i++) {
			Node node = postionList.item(i);
			Element ele = (Element) node;
			
			luckWheelObj.setVertical(ele.getAttribute("horizontal"));
			luckWheelObj.setContent(node.getTextContent());
		}
	}

}
