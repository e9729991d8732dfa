/*
 * Takes the trimmed text of the first img element under the response into img; parse() throws
 * NullPointerException when no img element exists, because item(0) then returns null.
 */
package com.selnovia.wanyemarket.account.parser;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;

public class ImageParser extends BaseParser {
	 //返回结果
	 String img;
	 int count;
	
	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		img = e.getElementsByTagName("img").item(0).getTextContent().trim();
	}
	
	public String getImg(){
		return img;
	}
	public int getCount(){
		return count;
	}

}
