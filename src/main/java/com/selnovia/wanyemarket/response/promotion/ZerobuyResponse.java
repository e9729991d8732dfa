/*
 * Parses a zero-buy response into a list of ZerobuyBean groups, one per good_list element, each
 * holding its own list of Good items. The zerobuy and goods fields are reassigned for every group,
 * so after parsing they refer to the last group; with no good_list they stay null.
 */
package com.selnovia.wanyemarket.response.promotion;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.ZerobuyBean;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZerobuyResponse extends BaseResponse{
	ZerobuyBean zerobuy;
	List<Good> goods;
	private int count;
	private String title;
	private String showTime;
	private String extraInfo;

	/**
	 * Groups are appended, so a second parseXml call on the same instance adds to the earlier
	 * results.
	 */
	List<ZerobuyBean> zerobuyList=new ArrayList<ZerobuyBean>();

	public List<ZerobuyBean> getZerobuyList() {
		return zerobuyList;
	}

	public ZerobuyBean getZerobuy() {
		return zerobuy;
	}

	public int getCount() {
		return count;
	}

	public String getTitle() {
		return title;
	}

	public String getShowTime() {
		return showTime;
	}

	public List<Good> getGoods() {
		return goods;
	}

	@Override
	public void parseXml(Element root) throws DecodeMessageException {
		super.parseXml(root);
		NodeList zerobuyList_nl = root.getElementsByTagName("good_list");
		for (int j = 0; j < zerobuyList_nl.getLength(); j++) {
			Element zerobuyEl = (Element) zerobuyList_nl.item(j);
			zerobuy=new ZerobuyBean();
			zerobuy.setRemaining_time(zerobuyEl.getAttribute("remaining_time"));
			zerobuy.setStatus(zerobuyEl.getAttribute("status"));
			zerobuy.setTime_para_id(zerobuyEl.getAttribute("time_para_id"));

			goods=new ArrayList<Good>();
			// The search covers every descendant of this good_list, so a good nested at any depth
			// beneath it is included.
			NodeList goodNl = zerobuyEl.getElementsByTagName("good");
			for (int i = 0; i < goodNl.getLength(); i++) {
				Element goodEl = (Element) goodNl.item(i);
				Good good = new Good();
				good.setId(goodEl.getAttribute("id"));
				good.setSecondkill_id(goodEl.getAttribute("secondkill_id"));
				good.setName(goodEl.getAttribute("name"));
				good.setIsSelf(goodEl.getAttribute("isSelf"));
				good.setOri_price(goodEl.getAttribute("ori_price"));
				good.setNow_price(goodEl.getAttribute("now_pric"));
				good.setXsm(goodEl.getAttribute("description"));
				// getAttribute returns an empty string for a missing attribute, so an absent or
				// non-numeric sold_num or total_num throws NumberFormatException out of parseXml;
				// groups already added stay in zerobuyList and the current one is dropped.
				good.setSales_sum(Integer.parseInt(goodEl
						.getAttribute("sold_num")));
				good.setTotal_num(Integer.parseInt(goodEl
						.getAttribute("total_num")));
				good.setStart_time(goodEl.getAttribute("start_time"));
				good.setAlert_num(goodEl.getAttribute("alert_num"));
				good.setAlert_status(goodEl.getAttribute("alert_status"));
				NodeList goodPropEl = goodEl.getChildNodes();
				for (int k = 0; k < goodPropEl.getLength(); k++) {
					Node in = goodPropEl.item(k);
					if (in.getNodeName().equals("img")) {
						good.setImg(in.getTextContent());
					}
				}
				goods.add(good);
			}
			// A group is added only after all of its goods have been parsed.
			zerobuy.setList_(goods);
			zerobuyList.add(zerobuy);
		}
	}

}
