/*
 * Turns a goods-list XML response into Good objects and list-level totals. parse first lets
 * BaseParser handle the root, then reads the all_goods count from the root. It then visits every
 * good_list element below the root. Each good_list sets the price total and reduce count, and
 * every good element beneath it becomes one Good appended to the goods list. Callers read the
 * results through the getters after parse returns.
 */
package com.selnovia.wanyemarket.protocol.response;

import android.text.TextUtils;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodListParser extends BaseParser {
	String allGoods="",totalPrice="";//平台商品总数和商品总金额
	int buyCount;
	/**
	 * parse never clears this list, so a second parse call on the same instance appends after the
	 * first response's goods.
	 */
	List<Good> goods=new ArrayList<Good>();
	String reduceCount="";

	public String getReduceCount() {
		return reduceCount;
	}
	
	public void setReduceCount(String reduceCount) {
		this.reduceCount = reduceCount;
	}
	public String getAllGoods() {
		return allGoods;
	}

	public void setAllGoods(String allGoods) {
		this.allGoods = allGoods;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public List<Good> getGoods() {
		return goods;
	}

	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		allGoods=root.getAttribute("all_goods");
		NodeList listNode=root.getElementsByTagName("good_list");
		for(int i=0;i<listNode.getLength();i++){
			Element el = (Element) listNode.item(i);
			// s_n_buy is skipped when empty, but any other non-numeric value throws
			// NumberFormatException out of parse.
			if(!el.getAttribute("s_n_buy").equals("")){
				buyCount=Integer.parseInt(el.getAttribute("s_n_buy"));
			}
			
			// Reassigned for each good_list, so with several lists only the last one's total_price
			// and reduce_count remain, while goods gather from all of them.
			totalPrice = el.getAttribute("total_price");
			reduceCount=el.getAttribute("reduce_count");
			
			// getElementsByTagName matches good elements at any depth below this good_list, not
			// only direct children.
			NodeList goodList=el.getElementsByTagName("good");
			
			for(int j=0;j<goodList.getLength();j++){
				Element goodItem = (Element) goodList.item(j);
				Good good=new Good();
				good.setId(goodItem.getAttribute("id"));
				good.setName(goodItem.getAttribute("name"));
				good.setCode(goodItem.getAttribute("code"));
				good.setBrand(goodItem.getAttribute("brand"));
				if(!goodItem.getAttribute("status").equals("")){
					good.setStatus(Integer.parseInt(goodItem.getAttribute("status")));
				}
				good.setOri_price(goodItem.getAttribute("ori_price"));
				good.setOld_price(goodItem.getAttribute("old_price"));
				good.setNow_price(goodItem.getAttribute("hy_price"));
				// is_reduce and buy_sum have no empty check, so a missing attribute reads as an
				// empty string and Integer.parseInt throws NumberFormatException.
				good.setIs_reduce(Integer.parseInt(goodItem.getAttribute("is_reduce")));
				good.setReduce_price(goodItem.getAttribute("reduce_price"));
				good.setIs_coupon(goodItem.getAttribute("is_coupon"));
				good.setActivity_id(goodItem.getAttribute("activity_id"));
				good.setIsTj(goodItem.getAttribute("is_tj"));
				good.setS_ldate(goodItem.getAttribute("s_ldate"));
				good.setE_ldate(goodItem.getAttribute("e_ldate"));
				good.setNeed_bz(goodItem.getAttribute("need_bz"));
				good.setBz_tishi(goodItem.getAttribute("need_tishi"));
				// is_vip, deliver_time and qiding_num are applied only when non-empty, so absent
				// values keep the Good's defaults.
				if(!TextUtils.isEmpty(goodItem.getAttribute("is_vip"))){
					good.setVip(Integer.parseInt(goodItem.getAttribute("is_vip")));
				}
				good.setKdf(goodItem.getAttribute("kdf"));
				if(!TextUtils.isEmpty(goodItem.getAttribute("deliver_time"))){
					good.setDeliver_time(goodItem.getAttribute("deliver_time"));
				}
				good.setBuy_sum(Integer.parseInt(goodItem.getAttribute("buy_sum")));

				// An empty total_price is stored as "0", not as an empty string.
				if(goodItem.getAttribute("total_price").equals("")){
					good.setTotal_price("0");
				}else{
					good.setTotal_price(goodItem.getAttribute("total_price"));
				}

				good.setClass1_id(goodItem.getAttribute("class1_id"));
				good.setClass2_id(goodItem.getAttribute("class2_id"));
				good.setClass1_name(goodItem.getAttribute("class1_name"));
				good.setClass2_name(goodItem.getAttribute("class2_name"));
				// Zero also maps to 0, so "-3" and "0" both store 0 while "5" stores 5.
				if(!goodItem.getAttribute("inventory_sum").equals("")){    //库存为负时记为0
					good.setInventory_sum(Integer.parseInt(goodItem.getAttribute("inventory_sum"))<=0?0:Integer.parseInt(goodItem.getAttribute("inventory_sum")));
				}
				
				if(!goodItem.getAttribute("s_lsum").equals("")){
					good.setS_lsum(Integer.parseInt(goodItem.getAttribute("s_lsum")));
				}	
				MyApplication.getInstance().getLogger().log("s_lsum == "+goodItem.getAttribute("s_lsum")+" || s_lsum_buy == "+goodItem.getAttribute("s_lsum_buy"));
				if(!goodItem.getAttribute("s_lsum_buy").equals("")){
					good.setS_lsum_buy(Integer.parseInt(goodItem.getAttribute("s_lsum_buy")));
				}
				
				if(!goodItem.getAttribute("s_lsum").equals("")){
					good.setS_lsum(Integer.parseInt(goodItem.getAttribute("s_lsum")));
				}
				if (!TextUtils.isEmpty(goodItem.getAttribute("qiding_num"))) {
					good.setQiding_sum(goodItem.getAttribute("qiding_num"));
				}
				good.setGuige_cs(goodItem.getAttribute("guige_cs"));
				// Only direct child nodes named img are read, and each is passed to setImg in
				// document order.
				NodeList itList = goodItem.getChildNodes();
				for(int k=0;k<itList.getLength();k++){
					Node node = itList.item(k);
					if(node.getNodeName().equals("img")){
						String url = node.getTextContent();
						good.setImg(url);
					}
				}
				goods.add(good);
			}
			
		}
		
	}
	
}
