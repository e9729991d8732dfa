/*
 * Looks through the direct children of the response for img_path elements and keeps the text of
 * the last one found; imgPath stays empty when there is none.
 */
package com.selnovia.wanyemarket.protocol;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 获取图片路径解析类
 */
public class ImagePathParser extends BaseParser {

	//返回结果
	String imgPath = "";
	
	
	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		NodeList child = e.getChildNodes();
		for(int i = 0; i < child.getLength(); i++){
			Node n = child.item(i);
			// Because only direct children are walked, img_path elements nested deeper are not
			// seen.
			if(n.getNodeName().equals("img_path")){
				Element e1 = (Element) n;
				imgPath = e1.getTextContent();
			}
		}
	}

	public String getImgPath() {
		return imgPath;
	}
}
