/*
 * Reads an image path and an image URL from the direct children of an XML response root, after
 * BaseParser handles the root. Each img_path or img_url child overwrites the stored value, so the
 * last one of each wins, and both stay empty strings when absent.
 */
package com.selnovia.wanyemarket.protocol.response;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImagePathParser extends BaseParser {
	String imgPath = "";
	String imgUrl = "";

	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList list=root.getChildNodes();
		for(int i=0;i<list.getLength();i++){
			Node node=list.item(i);
			if(node.getNodeName().equals("img_path")){
				String path = node.getTextContent();
				imgPath = path;
			}else if(node.getNodeName().equals("img_url")){
				String url = node.getTextContent();
				imgUrl = url;
			}
			// Logs both current values once per child node, including text or unrelated nodes.
			MyApplication.getInstance().getLogger().log("imgurl == "+imgUrl);
			MyApplication.getInstance().getLogger().log("imgpath == "+imgPath);
		}
	}
}
