/*
 * Reads the response root's rc attribute and the trimmed text of des elements below it, and
 * exposes both through getters.
 */
package com.selnovia.wanyemarket.coupon.parser;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * @ClassName: ResultDesParser 
 * @Description: 结果说明解析类
 */
public class ResultDesParser extends org.cj.http.protocol.BaseParser {
	
	String des;
	
	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	/**
	 * After parse this is never null, because getAttribute gives an empty string when rc is
	 * missing.
	 */
	private String rc = "";
	
	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		rc = root.getAttribute("rc");
		NodeList nodeList = root.getElementsByTagName("des");
		// Each des element overwrites the last, so the final one wins. With none, des keeps its
		// previous value, which is null at first.
		for(int i=0;i<nodeList.getLength();i++){
			Element node = (Element) nodeList.item(i);
			des = node.getTextContent().trim();
		}
	}

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

}
