/*
 * Converts every good element anywhere under the root into a Good. Identifiers, prices, promotion
 * dates and counters come from attributes, and the img, jkd and xsm direct children fill the
 * image, import location and description fields. Integer fields are parsed only when their
 * attribute is non-empty, and goods is appended to on each parse call.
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

public class GoodsProtocol extends BaseProtocol{
	
	List<Good> goods = new ArrayList<Good>();

	public List<Good> getGoods() {
		return goods;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		
		NodeList goodList = root.getElementsByTagName("good");
		for (int i=0;i<goodList.getLength();i++) {
			Element good = (Element)goodList.item(i);
			Good g = new Good();
			g.setId(good.getAttribute("id"));
			g.setName(good.getAttribute("name"));
			g.setCode(good.getAttribute("code"));
			g.setBrand(good.getAttribute("brand"));
			g.setOri_price(good.getAttribute("ori_price"));
			g.setOld_price(good.getAttribute("old_price"));
			// The hy_price attribute fills now_price here, while GoodListProtocol reads a
			// now_price attribute into the same field.
			g.setNow_price(good.getAttribute("hy_price"));
			if(!TextUtils.isEmpty(good.getAttribute("is_vip")))
			g.setVip(Integer.parseInt(good.getAttribute("is_vip")));
			if(!TextUtils.isEmpty(good.getAttribute("inventory_sum")))
			g.setInventory_sum(Integer.parseInt(good.getAttribute("inventory_sum")));
			g.setKdf(good.getAttribute("kdf"));
			g.setHb(good.getAttribute("hb_price"));
			g.setHb_old(good.getAttribute("oldhb_price"));
			g.setJf(good.getAttribute("jf_price"));
			g.setJf_old(good.getAttribute("oldjf_price"));
			g.setIsTj(good.getAttribute("is_tj"));
			g.setIs_coupon(good.getAttribute("is_coupon"));
			g.setS_ldate(good.getAttribute("s_ldate"));
			g.setE_ldate(good.getAttribute("e_ldate"));
			// Comparing with "" works because getAttribute returns an empty string, not null, for
			// a missing attribute. A present but non-numeric value makes parseInt throw
			// NumberFormatException.
			if(!good.getAttribute("sales_sum").equals(""))
				g.setSales_sum(Integer.parseInt(good.getAttribute("sales_sum")));
			if(!good.getAttribute("xg_sum").equals(""))
				g.setS_lsum(Integer.parseInt(good.getAttribute("xg_sum")));
			NodeList goodInfo = good.getChildNodes();
			// Only direct children are read, and a later child with the same name overwrites the
			// earlier value.
			for (int j=0; j<goodInfo.getLength();j++) {
				Node tmp = goodInfo.item(j);
				if (tmp.getNodeName().equals("img")) {
					g.setImg(tmp.getTextContent());
				}else if(tmp.getNodeName().equals("jkd")){
					g.setImportLoc(tmp.getTextContent());
				}else if(tmp.getNodeName().equals("xsm")){
					g.setXsm(tmp.getTextContent());
				}
			}
			goods.add(g);
		}
	}
}
