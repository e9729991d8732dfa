/*
 * Collects refund reasons. Each reason element anywhere below the root yields a RefundBean
 * carrying its id and name attributes and its trimmed text. Each bean is appended to the list that
 * getRefunds returns.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.RefundBean;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * @ClassName: RefundReasonParser 
 * @Description: 退款原因解析类
 */
public class RefundReasonParser extends org.cj.http.protocol.BaseParser {
	
	/**
	 * Appended to on each parse() call, so reuse accumulates reasons.
	 */
	List<RefundBean> refunds = new ArrayList<RefundBean>();
	
	public List<RefundBean> getRefunds() {
		return refunds;
	}

	public void setRefunds(List<RefundBean> refunds) {
		this.refunds = refunds;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList reasonList = root.getElementsByTagName("reason");
		for(int i=0;i<reasonList.getLength();i++){
			Element reasonTag = (Element) reasonList.item(i);
			RefundBean refund = new RefundBean();
			refund.setId(reasonTag.getAttribute("id"));
			refund.setName(reasonTag.getAttribute("name"));
			// getTextContent joins the text of all descendants, so markup nested inside a reason
			// is flattened into one string before trimming.
			refund.setText(reasonTag.getTextContent().trim());
			refunds.add(refund);
		}
	}

}
