/*
 * Builds time slots of goods from a response: each time_item element becomes a OneByTimeBean with
 * its id, time_para and status, and every good element under that slot's good_list elements
 * becomes a Good added to the slot's own goods list. The slot list is exposed only through
 * getTimeBeans, with no setter, and is appended to on every parse call.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.OneByTimeBean;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecondKillParser extends ResponseParser {
	private List<OneByTimeBean> timeBeans = new ArrayList<OneByTimeBean>();

	public List<OneByTimeBean> getTimeBeans() {
		return timeBeans;
	}

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {
		super.parse(rootElement);
		NodeList timeNodeList = rootElement.getElementsByTagName("time_item");
		for (int i = 0; i < timeNodeList.getLength(); i++) {
			Element timeNode = (Element) timeNodeList.item(i);
			OneByTimeBean timeBean = new OneByTimeBean();
			timeBean.setId(timeNode.getAttribute("id"));
			timeBean.setTime(timeNode.getAttribute("time_para"));
			timeBean.setStatus(timeNode.getAttribute("status"));
			NodeList propertyNodeList = timeNode.getElementsByTagName("good_list");
			for (int j = 0; j < propertyNodeList.getLength(); j++) {
				Element propertyNode = (Element) propertyNodeList.item(j);
				timeBean.setRemaining_time(propertyNode.getAttribute("remaining_time"));
				// This overwrites the status taken from time_item. An absent status on good_list
				// still overwrites it with an empty string, and with several good_list elements
				// the last one's values remain.
				timeBean.setStatus(propertyNode.getAttribute("status"));
				timeBean.setTime_para_id(propertyNode.getAttribute("time_para_id"));
				NodeList giftNodeList = propertyNode.getElementsByTagName("good");
				for (int k = 0; k < giftNodeList.getLength(); k++) {
					Element giftNode = (Element) giftNodeList.item(k);
					Good good = new Good();
					good.setType(1);
					good.setId(giftNode.getAttribute("id"));
					good.setSecondkill_id(giftNode.getAttribute("secondkill_id"));
					good.setName(giftNode.getAttribute("name"));
					good.setIsSelf(giftNode.getAttribute("isSelf"));
					good.setOri_price(giftNode.getAttribute("ori_price"));
					// The now price is read from an attribute spelled now_pric.
					good.setNow_price(giftNode.getAttribute("now_pric"));
					good.setXsm(giftNode.getAttribute("description"));
					// Unlike the counts in the other parsers, sold_num and total_num are parsed
					// without an empty check, so a good lacking either attribute makes parseInt
					// throw NumberFormatException on the empty string, which ends parse.
					good.setSales_sum(Integer.parseInt(giftNode.getAttribute("sold_num")));
					good.setTotal_num(Integer.parseInt(giftNode.getAttribute("total_num")));
					good.setStart_time(giftNode.getAttribute("start_time"));
					good.setAlert_num(giftNode.getAttribute("alert_num"));
					good.setAlert_status(giftNode.getAttribute("alert_status"));
					NodeList childNodes = giftNode.getChildNodes();
					for (int z = 0; z < childNodes.getLength(); z++) {
						Node childNode = childNodes.item(z);
						if (childNode.getNodeName().equals("img")) {
							good.setImg(childNode.getTextContent());
						}
					}
					timeBean.getGoods().add(good);
					
				}
				
			}
			this.timeBeans.add(timeBean);
		}
	}
}
