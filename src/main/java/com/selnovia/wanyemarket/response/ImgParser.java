/*
 * Reads the img attribute of the response element into a string, logging the element first; the
 * result is empty when the attribute is absent and is read back through getImg.
 */
package com.selnovia.wanyemarket.response;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;

public class ImgParser extends BaseParser {
	String img = "";

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		MyApplication.getInstance().getLog().info(element.toString());
		element.getElementsByTagName("img");
		img = element.getAttribute("img");
	}
}
