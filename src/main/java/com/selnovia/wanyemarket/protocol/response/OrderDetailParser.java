/*
 * Reads one order's details from an XML response into a single Order. parse finds every order
 * element at any depth and copies its attributes through createOrderEntity. It then turns each
 * direct good child into a Good via createGoodEntiry and hands it to the Order with setGood. All
 * order elements write into the same Order object, so later ones overwrite earlier attribute
 * values.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderDetailParser extends BaseParser {
	/**
	 * Created once per parser instance; parse fills it in place rather than replacing it.
	 */
	Order order = new Order();

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}
	
	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList orderlist=root.getElementsByTagName("order");
		for(int i=0;i<orderlist.getLength();i++){
			Element orderIem = (Element) orderlist.item(i);
			createOrderEntity(orderIem);
			NodeList childList=orderIem.getChildNodes();
			for(int j=0;j<childList.getLength();j++){
				Node node = childList.item(j);
				if(node.getNodeName().equals("good")){
					Element goodEl = (Element)node;
					Good g=createGoodEntiry(goodEl);
					order.setGood(g);
				}
				
			}
		}
		
	}
	
	private void createOrderEntity(Element orderIem) {
		order.setId(orderIem.getAttribute("id")); 
		order.setOrder_id(orderIem.getAttribute("order_id"));
		// th_status, order_status and all_goods are parsed without an empty check, so a missing or
		// non-numeric value throws NumberFormatException. Only revc_status is skipped when empty.
		order.setTh_status(Integer.parseInt(orderIem.getAttribute("th_status")));
		order.setStatus(Integer.parseInt(orderIem.getAttribute("order_status")));
		if(!orderIem.getAttribute("revc_status").equals("")){
			order.setRevc_status(Integer.parseInt(orderIem.getAttribute("revc_status")));
		}
		order.setDate(orderIem.getAttribute("date"));  
		order.setAll_goods(Integer.parseInt(orderIem.getAttribute("all_goods")));
		order.setTotal_price(orderIem.getAttribute("total_price"));
		order.setDeliver_time(orderIem.getAttribute("deliver_time"));
		order.setT_goods(orderIem.getAttribute("t_goods"));
		order.setT_price(orderIem.getAttribute("t_price"));
		
	}

	private Good createGoodEntiry(Element goodItem) {
		Good good=new Good();
		good.setId(goodItem.getAttribute("id"));
		good.setName(goodItem.getAttribute("name"));
		good.setCode(goodItem.getAttribute("code"));
		good.setBrand(goodItem.getAttribute("brand"));
		if(!goodItem.getAttribute("status").equals("")){
			good.setStatus(Integer.parseInt(goodItem.getAttribute("status")));
		}
		good.setOri_price(goodItem.getAttribute("ori_price"));
		good.setNow_price(goodItem.getAttribute("now_price"));
		good.setBuy_price(goodItem.getAttribute("buy_price"));
		if(!goodItem.getAttribute("buy_sum").equals("")){
			good.setBuy_sum(Integer.parseInt(goodItem.getAttribute("buy_sum")));
		}
		// Only direct img children are read, and each is passed to setImg in document order.
		NodeList imgList=goodItem.getChildNodes();
		for(int j=0;j<imgList.getLength();j++){
			Node imgNode=imgList.item(j);
			if(imgNode.getNodeName().equals("img")){
				String imgUrl = imgNode.getTextContent();
				good.setImg(imgUrl);
			}
		}
		
		return good;
	}
}
