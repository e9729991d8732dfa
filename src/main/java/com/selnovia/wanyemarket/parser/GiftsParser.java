/*
 * Builds a list of Gifts from a response root. It scans the root's direct children for libao_list,
 * and turns each libao element under it into a Gifts with id, name and an image. Results are
 * appended to the gifts field, which getGifts returns by reference after parse.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.Gifts;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//礼包
public class GiftsParser extends ResponseParser {
    List<Gifts> gifts = new ArrayList<Gifts>();

    public List<Gifts> getGifts() {
        return gifts;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        // The inherited ResponseParser handling of root runs before any libao entry is read.
        super.parse(root);
        NodeList childs = root.getChildNodes();
        Node dNode = null;
        for (int i = 0; i < childs.getLength(); i++) {
            dNode = childs.item(i);
            if (dNode.getNodeName().equals("libao_list")) {//礼包列表
                // getElementsByTagName matches libao at any depth under libao_list, not only its
                // direct children.
                NodeList sks = ((Element) dNode).getElementsByTagName("libao");
                for (int j = 0; j < sks.getLength(); j++) {
                    Element item = (Element) sks.item(j);
                    Gifts g = new Gifts();
                    g.setId(item.getAttribute("id"));
                    g.setName(item.getAttribute("name"));
                    // Fallback image is the whole text of libao, including the text of nested
                    // children; an img child found below replaces it.
                    g.setImg(item.getTextContent());
                   
                    NodeList childs2 = item.getChildNodes();
                    for (int h = 0; h < childs2.getLength(); h++) {
                        Node d = childs2.item(h);
                        if (d.getNodeName().equals("img")) {
                            g.setImg(d.getTextContent());
                        }
                    }
                    gifts.add(g);
                }
            }
        }
    }
}
