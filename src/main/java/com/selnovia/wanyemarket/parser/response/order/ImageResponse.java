/*
 * Reads an image upload reply: after the base parse it logs the root element and keeps the trimmed
 * text of the first img_url and img_path elements.
 */
package com.selnovia.wanyemarket.parser.response.order;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;

public class ImageResponse extends BaseResponse {
	String imgPath="";

	String imgUrl = "";

	public String getImgPath() {
		return imgPath;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {
		super.parse(rootElement);
		MyApplication.getInstance().getLogger().log(rootElement.toString());
		// Both elements must be present, because item(0) returns null for a missing tag and the
		// text read then throws.
		imgUrl = rootElement.getElementsByTagName("img_url").item(0)
				.getTextContent().trim();
		imgPath = rootElement.getElementsByTagName("img_path").item(0).getTextContent().trim();
	}

}
