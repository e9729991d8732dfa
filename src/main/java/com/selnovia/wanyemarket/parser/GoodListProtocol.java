/*
 * Every good_list element supplies the summary strings sum, t_price and y_price, and every good
 * inside it becomes a Good appended to goods. Numeric attributes are parsed only when non-empty,
 * and the text of info elements is kept separately. The summary fields and info are overwritten as
 * elements are met, so they reflect the last good_list and the last info, while goods gathers
 * items from all lists.
 */
package com.selnovia.wanyemarket.parser;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodListProtocol extends BaseProtocol {

	/**
	 * Starts empty and is only appended to, so parsing twice on one instance keeps the first
	 * result's goods as well.
	 */
	ArrayList<Good> goods = new ArrayList<Good>();
	String sum = "";
	String totalPrice = "";
	String yesterdayPrice = "";
	String info = "";
	
	public List<Good> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<Good> goods) {
		this.goods = goods;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getYesterdayPrice() {
		return yesterdayPrice;
	}

	public void setYesterdayPrice(String yesterdayPrice) {
		this.yesterdayPrice = yesterdayPrice;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		
		NodeList orders = root.getElementsByTagName("good_list");
		for (int i=0; i<orders.getLength(); i++) {
			Element order = (Element)orders.item(i);
			// Example: two good_list elements with sum 2 and 3 leave getSum returning "3", while
			// goods holds the goods of both.
			sum = order.getAttribute("sum");
			totalPrice = order.getAttribute("t_price");
			yesterdayPrice = order.getAttribute("y_price");
			NodeList goodList = order.getElementsByTagName("good");
			for (int j = 0; j < goodList.getLength(); j++) {
				Element good = (Element) goodList.item(j);
				Good b = new Good();
				b.setId(good.getAttribute("id"));
				b.setName(good.getAttribute("name"));
				b.setBrand(good.getAttribute("brand"));
				b.setOri_price(good.getAttribute("ori_price")); 
				b.setNow_price(good.getAttribute("now_price"));
				b.setOld_price(good.getAttribute("old_price"));
				b.setAll_price(good.getAttribute("all_price"));
				// TextUtils.isEmpty guards parseInt because getAttribute returns an empty string
				// for a missing attribute. A non-numeric value still throws NumberFormatException
				// out of parse.
				if(!TextUtils.isEmpty(good.getAttribute("is_vip")))
				b.setVip(Integer.parseInt(good.getAttribute("is_vip")));
				b.setKdf(good.getAttribute("kdf"));
				// The same sum attribute is stored twice: as the raw string and, when non-empty,
				// as the integer buy_sum.
				b.setSum(good.getAttribute("sum"));
				if(!TextUtils.isEmpty(good.getAttribute("sum")))
				b.setBuy_sum(Integer.parseInt(good.getAttribute("sum"))); 
				// is_recommend is read only when non-empty.
				if(!TextUtils.isEmpty(good.getAttribute("is_recommend")))
				b.setIs_recommend(Integer.parseInt(good.getAttribute("is_recommend")));
				b.setGuige_cs(good.getAttribute("guige_cs"));
				
				// Only direct children are scanned. If img or xsm appears twice, the later text
				// overwrites the earlier.
				NodeList goodInfo = good.getChildNodes();
				for (int j2 = 0; j2 < goodInfo.getLength(); j2++) {
					Node tmp = goodInfo.item(j2);
					if (tmp.getNodeName().equals("img")) {
						b.setImg(tmp.getTextContent());
					}
					if(tmp.getNodeName().equals("xsm")){
						b.setXsm(tmp.getTextContent());
					}
				}
				goods.add(b);
			}
		}
		// info is looked up across the whole document, not only inside good_list.
		NodeList infos = root.getElementsByTagName("info");
		for (int i=0; i<infos.getLength(); i++) {
			info = ((Element)infos.item(i)).getTextContent();
		}
	}
}
