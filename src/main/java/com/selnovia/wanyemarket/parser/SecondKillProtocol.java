/*
 * Each time_item element anywhere in the response becomes a TimeBean in timeList, and only the
 * first time_item is also expanded by parseSecondKill into ZerobuyBean entries holding their
 * goods. parse fills both lists, so getZerobuyList returns items only for that first time slot.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.TimeBean;
import com.selnovia.wanyemarket.bean.ZerobuyBean;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecondKillProtocol extends BaseProtocol {
	List<TimeBean> timeList = new ArrayList<TimeBean>();
	/**
	 * Filled only by parseSecondKill, so it stays empty when the response has no time_item.
	 */
	ArrayList<ZerobuyBean> zerobuyList = new ArrayList<ZerobuyBean>();

	public List<TimeBean> getTimeList() {
		return timeList;
	}

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		NodeList timeItems = e.getElementsByTagName("time_item");
		for (int i = 0; i < timeItems.getLength(); i++) {
			Element timeItem = (Element) timeItems.item(i);
			TimeBean timeBean = new TimeBean();
			timeBean.setId(timeItem.getAttribute("id"));
			timeBean.setTime(timeItem.getAttribute("time_para"));
			timeBean.setDate_para(timeItem.getAttribute("date_para"));
			timeBean.setStatus(timeItem.getAttribute("status"));
			// Index 0 is the first time_item in document order. Later slots contribute TimeBeans
			// but no goods.
			if (i == 0) {
				parseSecondKill(timeItem);
			}
			timeList.add(timeBean);
		}
	}

	public ArrayList<ZerobuyBean> getZerobuyList() {
		return zerobuyList;
	}

	/**
	 * Walks secondkill_list, then secondkill, then good_list, then good below the given slot. It
	 * makes one ZerobuyBean per secondkill and appends every good under all of that bean's
	 * good_list elements to its list. All lookups use getElementsByTagName, so matching
	 * descendants at any depth are included.
	 */
	private void parseSecondKill(Element timeItem) {
		NodeList secondkill_lists = timeItem
				.getElementsByTagName("secondkill_list");
		for (int i = 0; i < secondkill_lists.getLength(); i++) {
			Element second_killlist = (Element) secondkill_lists.item(i);
			NodeList secondkills = second_killlist
					.getElementsByTagName("secondkill");
			for (int j = 0; j < secondkills.getLength(); j++) {
				Element secondkill = (Element) secondkills.item(j);
				ZerobuyBean zb = new ZerobuyBean();
				zb.setRemaining_time(secondkill
						.getAttribute("remaining_time"));
				zb.setStatus(secondkill.getAttribute("status"));
				zb.setTime_para_id(secondkill.getAttribute("time_para_id"));
				NodeList good_lists = secondkill
						.getElementsByTagName("good_list");
				for (int k = 0; k < good_lists.getLength(); k++) {
					Element good_list = (Element) good_lists.item(k);
					NodeList goodList = good_list
							.getElementsByTagName("good");
					for (int l = 0; l < goodList.getLength(); l++) {
						Element good = (Element) goodList.item(l);
						Good b = new Good();
						b.setType(1);// 设置类型为秒殺
						b.setId(good.getAttribute("id"));
						b.setSecondkill_id(good
								.getAttribute("secondkill_id"));
						b.setName(good.getAttribute("name"));
						b.setIsSelf(good.getAttribute("isSelf"));
						b.setOri_price(good.getAttribute("ori_price"));
						b.setNow_price(good.getAttribute("now_pric"));
						b.setXsm(good.getAttribute("description"));
						// sold_num and total_num are parsed without an emptiness check, so both
						// must be integer strings. Otherwise NumberFormatException leaves parse
						// partway through, with the lists partly filled.
						b.setSales_sum(Integer.parseInt(good
								.getAttribute("sold_num")));
						b.setTotal_num(Integer.parseInt(good
								.getAttribute("total_num")));
						b.setStart_time(good.getAttribute("start_time"));
						b.setAlert_num(good.getAttribute("alert_num"));
						b.setAlert_status(good.getAttribute("alert_status"));
						NodeList goodInfo = good.getChildNodes();
						for (int j2 = 0; j2 < goodInfo.getLength(); j2++) {
							Node tmp = goodInfo.item(j2);
							if (tmp.getNodeName().equals("img")) {
								b.setImg(tmp.getTextContent());
							}
						}
						zb.getList_().add(b);
					}
				}
				zerobuyList.add(zb);
			}
		}
	}
}
