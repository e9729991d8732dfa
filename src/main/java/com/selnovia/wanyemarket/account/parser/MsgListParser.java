/*
 * Builds one Msg per msg element found below the response, in document order. The id and date come
 * from attributes, and the title and content come from direct child elements of the same name.
 */
package com.selnovia.wanyemarket.account.parser;

import com.selnovia.wanyemarket.bean.Msg;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgListParser extends BaseParser {
	
	List<Msg> msgs = new ArrayList<Msg>();

	public List<Msg> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<Msg> msgs) {
		this.msgs = msgs;
	}

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		NodeList root = e.getElementsByTagName("msg");
		for(int j = 0; j < root.getLength(); j++){
			Element e1 = (Element) root.item(j);
			Msg msg = new Msg();
			msg.setId(e1.getAttribute("id"));
			msg.setDate(e1.getAttribute("date"));
			// Unread until the list marks the ids it finds among the read notices.
			msg.setFlag("0");
			NodeList child = e1.getChildNodes();
			// Only direct children are checked; if a title or content child appears twice, the
			// later one's text wins because each match overwrites the field.
			for(int i = 0; i <  child.getLength(); i++){
				Node n = child.item(i);
				if(n.getNodeName().equals("title")){
					msg.setTitle(n.getTextContent());
				}
				if(n.getNodeName().equals("content")){
					msg.setContent(n.getTextContent());
				}
			}
			msgs.add(msg);
		}
			
	}

}
