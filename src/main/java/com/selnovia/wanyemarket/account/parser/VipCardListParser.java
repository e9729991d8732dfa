/*
 * Reads the card total and vip money from the response's attributes. It then turns each vipcard
 * inside any vipcard_list into a CardBean, mapping code to user number and tel to bound phone.
 */
package com.selnovia.wanyemarket.account.parser;

import com.selnovia.wanyemarket.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 解析会员卡数量列表
 */
public class VipCardListParser extends BaseParser {
	private int sum; // 会员卡总数量
	private String vipMoney = "";
	List<CardBean> cardList = new ArrayList<CardBean>();

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		// sum is the server's count, not cardList.size(); parseInt throws NumberFormatException on
		// a missing or non-numeric value, before any card is read.
		sum = Integer.parseInt(e.getAttribute("sum"));
		vipMoney = e.getAttribute("vip_money");
		NodeList vipcard_list = e.getElementsByTagName("vipcard_list");
		for (int j = 0; j < vipcard_list.getLength(); j++) {
			Element vcl = (Element) vipcard_list.item(j);
			// Descendant search: a vipcard under nested vipcard_list elements is added once per
			// enclosing list.
			NodeList vipcard = vcl.getElementsByTagName("vipcard");
			for (int i = 0; i < vipcard.getLength(); i++) {
				Element e1 = (Element) vipcard.item(i);
				CardBean c = new CardBean();
				c.setId(e1.getAttribute("id"));
				c.setCard_no(e1.getAttribute("card_no"));
				c.setUser_no(e1.getAttribute("code"));
				c.setBind_tel(e1.getAttribute("tel"));
				cardList.add(c);
			}
		}
	}

	public List<CardBean> getCardList() {
		return cardList;
	}

	public int getSum() {
		return sum;
	}

	public String getVipMoney() {
		return vipMoney;
	}

}
