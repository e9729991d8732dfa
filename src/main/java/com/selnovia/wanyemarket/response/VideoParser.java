/*
 * Takes the trimmed text content of the first video element under the response as the video value;
 * if there is none, getVideo keeps returning the empty default.
 */
package com.selnovia.wanyemarket.response;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VideoParser extends BaseParser {
	String video = "";

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		MyApplication.getInstance().getLog().info(element.toString());
		NodeList list = element.getElementsByTagName("video");
		if (list.getLength() > 0) {
			video = list.item(0).getTextContent().trim();
		}

	}

	public String getVideo() {
		return video;
	}
}
