/*
 * Builds a list of Order objects from an XML order-list response. After BaseParser handles the
 * root, every order element at any depth becomes a new Order whose numeric fields are parsed only
 * when present. Each direct good child becomes a Good passed to setGood. Orders are appended to
 * the orders list in document order, and the list is not cleared between parse calls.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderListParser extends BaseParser {
	List<Order> orders=new ArrayList<Order>();

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}
	
	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList orderlist=root.getElementsByTagName("order");
		for(int i=0;i<orderlist.getLength();i++){
			Order order = new Order();
			Element orderIem = (Element) orderlist.item(i);
			order.setId(orderIem.getAttribute("id")); 
			order.setOrder_id(orderIem.getAttribute("order_id"));
			// Unlike OrderDetailParser, each numeric order attribute is guarded, so an empty
			// th_status, order_status, revc_status or all_goods just leaves the Order default.
			if(!orderIem.getAttribute("th_status").equals("")){
				order.setTh_status(Integer.parseInt(orderIem.getAttribute("th_status")));
			}
			if(!orderIem.getAttribute("order_status").equals("")){
				order.setStatus(Integer.parseInt(orderIem.getAttribute("order_status")));
			}
			if(!orderIem.getAttribute("revc_status").equals("")){
				order.setRevc_status(Integer.parseInt(orderIem.getAttribute("revc_status")));
			}	
			order.setDate(orderIem.getAttribute("date"));
			if(!orderIem.getAttribute("all_goods").equals("")){
				order.setAll_goods(Integer.parseInt(orderIem.getAttribute("all_goods")));
			}			
			// This first set stores the raw attribute, and the branch below then replaces an empty
			// value with "0.00", so a missing total_price ends as "0.00".
			order.setTotal_price(orderIem.getAttribute("total_price"));
			if(orderIem.getAttribute("total_price").equals("")){
				order.setTotal_price("0.00");
			}else{
				order.setTotal_price(orderIem.getAttribute("total_price"));
			}
			order.setDeliver_time(orderIem.getAttribute("deliver_time"));
			order.setT_goods(orderIem.getAttribute("t_goods"));
			order.setT_price(orderIem.getAttribute("t_price"));
			
			NodeList childList=orderIem.getChildNodes();
			for(int j=0;j<childList.getLength();j++){
				Node node = childList.item(j);
				// Only direct children named good count; good elements nested deeper are not read
				// for this order.
				if(node.getNodeName().equals("good")){
					Element goodItem = (Element) node;					
					Good good=new Good();
					good.setId(goodItem.getAttribute("id"));
					good.setName(goodItem.getAttribute("name"));
					good.setCode(goodItem.getAttribute("code"));
					good.setBrand(goodItem.getAttribute("brand"));
					if(!goodItem.getAttribute("status").equals("")){
						good.setStatus(Integer.parseInt(goodItem.getAttribute("status")));
					}
					good.setClass1_id(goodItem.getAttribute("class1_id"));
					good.setOri_price(goodItem.getAttribute("ori_price"));
					good.setNow_price(goodItem.getAttribute("now_price"));
					good.setBuy_price(goodItem.getAttribute("buy_price"));
					if(!goodItem.getAttribute("buy_sum").equals("")){
						good.setBuy_sum(Integer.parseInt(goodItem.getAttribute("buy_sum")));
					}					
					// Each direct img child's text goes to setImg in document order.
					NodeList imgList=goodItem.getChildNodes();
					for(int k=0;k<imgList.getLength();k++){
						Node imgNode=imgList.item(k);
						if(imgNode.getNodeName().equals("img")){
							String imgUrl = imgNode.getTextContent();
							good.setImg(imgUrl);
						}
					}
					order.setGood(good);
				}
				
			}
			orders.add(order);
		}
	}
}
