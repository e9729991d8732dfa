/*
 * Copies the msg1_id and msg2_id attributes of the first msgdate_list element into a MessagePoint,
 * which getMessagePoint returns; with no such element the object stays as constructed.
 */
package com.selnovia.wanyemarket.response;

import com.selnovia.wanyemarket.bean.MessagePoint;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MessagePointParser extends BaseParser{
	
	private MessagePoint messagePoint=new MessagePoint();

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		NodeList msgList=element.getElementsByTagName("msgdate_list");
		// The length test keeps item(0) from returning null when the response has no msgdate_list
		// element.
		if(msgList.getLength()!=0&&msgList.item(0).getNodeName().equals("msgdate_list")){
			Element msgElement=(Element)msgList.item(0);
			messagePoint.setMes1_id(msgElement.getAttribute("msg1_id"));
			messagePoint.setMsg2_id(msgElement.getAttribute("msg2_id"));
		}
		
	}
	
	public MessagePoint getMessagePoint() {
		return messagePoint;
	}

}
