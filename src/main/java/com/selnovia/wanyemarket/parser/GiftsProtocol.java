/*
 * Turns the libao children of the first libao_list element into Gifts, taking id and name from
 * attributes and the image from the element's text. A response without libao_list leaves the list
 * empty.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.Gifts;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GiftsProtocol extends BaseProtocol{
	List<Gifts> gifts = new ArrayList<Gifts>();

	public List<Gifts> getGifts() {
		return gifts;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		
		NodeList libaoListE = root.getElementsByTagName("libao_list");
		if(libaoListE.getLength()>0){
			libaoListE = ((Element)libaoListE.item(0)).getElementsByTagName("libao");
			for (int i=0; i<libaoListE.getLength(); i++) {
				Element libaoE = (Element)libaoListE.item(i);
				Gifts gift = new Gifts();
				gift.setId(libaoE.getAttribute("id"));
				gift.setName(libaoE.getAttribute("name"));
				// getTextContent joins all descendant text of libao into the image value.
				gift.setImg(libaoE.getTextContent());
				gifts.add(gift);
			}
		}
	}
}
