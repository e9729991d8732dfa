/*
 * Turns each item element found anywhere under the response element into a Complain, copying its
 * id, status, date and text, and appends it to a list that callers read through getComplains after
 * parse returns.
 */
package com.selnovia.wanyemarket.complaint;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Complain;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ComplainListParser extends BaseParser {

	/**
	 * Starts empty and is appended to on each parse call, so parsing twice with one instance
	 * accumulates items; setComplains swaps in the list that later parses append to.
	 */
	List<Complain> complains = new ArrayList<Complain>();

	public List<Complain> getComplains() {
		return complains;
	}

	public void setComplains(List<Complain> complains) {
		this.complains = complains;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		NodeList itemList = element.getElementsByTagName("item");
		for (int i = 0; i < itemList.getLength(); i++) {

			Element itemElement = (Element) itemList.item(i);
			Complain complain = new Complain();
			complain.setId(itemElement.getAttribute("id"));
			MyApplication.getInstance().getLog().debug("status == " + itemElement.getAttribute("status"));
			// An absent status attribute reads as an empty string, so setStatus is skipped; a
			// non-numeric value makes parseInt throw NumberFormatException out of parse.
			if(!itemElement.getAttribute("status").equals("")){
				complain.setStatus(Integer.parseInt(itemElement.getAttribute("status")));
			}
			complain.setDate(itemElement.getAttribute("date"));
			// The item's whole text content, including the text of any nested elements, becomes
			// the complaint content.
			complain.setContent(itemElement.getTextContent());
			complains.add(complain);
		}
	}

}
