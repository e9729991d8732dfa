/*
 * Turns secondkill_list responses into ZerobuyBean entries. Each secondkill element below a
 * secondkill_list yields one bean with its remaining_time, status and time_para_id attributes.
 * Each bean also gets a new list of type-1 Good objects built from the good elements inside its
 * good_list children. Beans are appended to zerobuyList, which keeps growing across parse calls,
 * while the zerobuy and goods fields end on the last bean and its list.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.ZerobuyBean;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecondKillListParser extends org.cj.http.protocol.BaseParser {
	
	private String status;
	List<Good> goods;
	/**
	 * This list is created once and only appended to, so parsing two responses with one instance
	 * keeps the beans of both.
	 */
	List<ZerobuyBean> zerobuyList = new ArrayList<ZerobuyBean>();
	
	private int totalCount;
	private String title;
	
	/**
	 * Null before any secondkill element is parsed. Afterwards it refers to the last bean built,
	 * which is also the final entry of zerobuyList.
	 */
	ZerobuyBean zerobuy;
	
	public List<ZerobuyBean> getZerobuyList() {
		return zerobuyList;
	}
	public ZerobuyBean getZerobuy() {
		return zerobuy;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public String getTitle() {
		return title;
	}
	public String getStatus() {
		return status;
	}
	public List<Good> getGoods() {
		return goods;
	}
	
	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList killList = root.getElementsByTagName("secondkill_list");
		for(int i=0;i<killList.getLength();i++){
			Element secondKillTag = (Element) killList.item(i);
			// Both this search and the good_list search below are descendant searches, reaching
			// matching elements at any depth.
			NodeList killLLists = secondKillTag.getElementsByTagName("secondkill");
			for(int j=0;j<killLLists.getLength();j++){
				Element global_skill_id = (Element) (killLLists.item(j));
				zerobuy = new ZerobuyBean();
				zerobuy.setRemaining_time(global_skill_id.getAttribute("remaining_time"));
				zerobuy.setStatus(global_skill_id.getAttribute("status"));
				zerobuy.setTime_para_id(global_skill_id.getAttribute("time_para_id"));
				
				// A fresh list is made for each secondkill, so every bean gets only the goods
				// found under its own element.
				goods = new ArrayList<Good>();
			
				NodeList goodlist = global_skill_id.getElementsByTagName("good_list");
				for(int k=0;k<goodlist.getLength();k++){
					Element good_list = (Element) (goodlist.item(k));
					
					NodeList goods_list = good_list.getElementsByTagName("good");
					for(int z=0;z<goods_list.getLength();z++){
						Element goodTag = (Element) (goods_list.item(z));
						Good good = new Good();
						good.setType(1);
						good.setId(goodTag.getAttribute("id"));
						good.setSecondkill_id(goodTag.getAttribute("secondkill_id"));
						good.setName(goodTag.getAttribute("name"));
						good.setIsSelf(goodTag.getAttribute("isSelf"));
						good.setOri_price(goodTag.getAttribute("ori_price"));
						good.setNow_price(goodTag.getAttribute("now_pric"));
						good.setXsm(goodTag.getAttribute("description"));
						// sold_num and total_num must hold integer text. An absent attribute gives
						// "", which makes parseInt throw NumberFormatException, and beans already
						// added stay in zerobuyList.
						good.setSales_sum(Integer.parseInt(goodTag.getAttribute("sold_num")));
						good.setTotal_num(Integer.parseInt(goodTag.getAttribute("total_num")));
						good.setStart_time(goodTag.getAttribute("start_time"));
						good.setAlert_num(goodTag.getAttribute("alert_num"));
						good.setAlert_status(goodTag.getAttribute("alert_status"));
						NodeList nodes = goodTag.getChildNodes();
						// Only direct children count here, and a second img child replaces the
						// first one's text.
						for (int n = 0; n < nodes.getLength(); n++) {
							Node node = nodes.item(n);
							if (node.getNodeName().equals("img")) {
								good.setImg(node.getTextContent());
							}
						}
						
						goods.add(good);	
					}
				}
				zerobuy.setList_(goods);
				// The bean is added only after its goods list is complete.
				zerobuyList.add(zerobuy);
			}
		}		
	 }
}
