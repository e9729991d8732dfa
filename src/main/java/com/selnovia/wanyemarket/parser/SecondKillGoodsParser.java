/*
 * Reads good_list elements from a response. The remaining_time, status and time_para_id attributes
 * are stored in fields, and good elements become Good objects with type 1 collected in a list.
 * After parse, the three fields hold the last good_list's values and goods holds the goods of
 * every good_list. tabIndex is only stored and returned by the caller and is not read by parse.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecondKillGoodsParser extends org.cj.http.protocol.BaseParser {
	
	String remainingTime;
	String status;
	String timeParaId;
	private int tabIndex;
	
	/**
	 * This stays null until parse meets at least one good_list, so getGoods returns null for a
	 * response without one.
	 */
	List<Good> goods;
	
	
	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public String getRemainingTime() {
		return remainingTime;
	}

	public String getStatus() {
		return status;
	}

	public String getTimeParaId() {
		return timeParaId;
	}

	public List<Good> getGoods() {
		return goods;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList goodList = root.getElementsByTagName("good_list");
		for(int i=0;i<goodList.getLength();i++){
			Element secondKillTag = (Element) goodList.item(i);
			remainingTime = secondKillTag.getAttribute("remaining_time");
			status = secondKillTag.getAttribute("status");
			timeParaId = secondKillTag.getAttribute("time_para_id");
			// A new list replaces any list from an earlier parse call, so goods never accumulates
			// across calls.
			goods = new ArrayList<Good>();
		
			for(int j=0;j<goodList.getLength();j++){
				Element good_list = (Element) (goodList.item(j));
				
				NodeList goods_list = good_list.getElementsByTagName("good");
				for(int k=0;k<goods_list.getLength();k++){
					Element goodTag = (Element) (goods_list.item(k));
					Good good = new Good();
					good.setType(1);
					good.setId(goodTag.getAttribute("id"));
					good.setSecondkill_id(goodTag.getAttribute("secondkill_id"));
					good.setName(goodTag.getAttribute("name"));
					good.setIsSelf(goodTag.getAttribute("isSelf"));
					good.setOri_price(goodTag.getAttribute("ori_price"));
					good.setNow_price(goodTag.getAttribute("now_price"));
					good.setXsm(goodTag.getAttribute("description"));
					// Both counts must be integer text. A missing attribute arrives as "", and
					// parseInt then throws NumberFormatException, which stops the parse partway
					// through.
					good.setSales_sum(Integer.parseInt(goodTag.getAttribute("sold_num")));
					good.setTotal_num(Integer.parseInt(goodTag.getAttribute("total_num")));
					good.setStart_time(goodTag.getAttribute("start_time"));
					good.setAlert_num(goodTag.getAttribute("alert_num"));
					good.setAlert_status(goodTag.getAttribute("alert_status"));
					NodeList nodes = goodTag.getChildNodes();
					// Only direct children are scanned, and a later img child overwrites an
					// earlier one. The image text is not trimmed.
					for (int n = 0; n < nodes.getLength(); n++) {
						Node node = nodes.item(n);
						if (node.getNodeName().equals("img")) {
							good.setImg(node.getTextContent());
						}
					}
					
					goods.add(good);	
				}
			}
		}
	 }

	public int getTabIndex() {
		return tabIndex;
	}
}
