/*
 * Collects hot search words. parse takes every hot element at any depth below the root and turns
 * its name and id attributes into a HotWordsBean. Each bean is appended to the list that
 * getHotWords returns.
 */
package com.selnovia.wanyemarket.parser.response.search;

import com.selnovia.wanyemarket.bean.HotWordsBean;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HotWordsResponse extends BaseResponse {

	List<HotWordsBean> hotWords = new ArrayList<HotWordsBean>();

	public List<HotWordsBean> getHotWords() {
		return hotWords;
	}

	/**
	 * parse appends to whatever list is set here instead of making a new one, so a list set before
	 * parse gets the parsed words added after its own entries.
	 */
	public void setHotWords(List<HotWordsBean> hotWords) {
		this.hotWords = hotWords;
	}

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {
		super.parse(rootElement);
		NodeList hotNodes = rootElement.getElementsByTagName("hot");
		for (int i = 0; i < hotNodes.getLength(); i++) {
			Element hotElement = (Element) hotNodes.item(i);
			HotWordsBean hotWord = new HotWordsBean();
			hotWord.setName(hotElement.getAttribute("name"));
			hotWord.setId(hotElement.getAttribute("id"));
			hotWords.add(hotWord);
		}
	}

}
