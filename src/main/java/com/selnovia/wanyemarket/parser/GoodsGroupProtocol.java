/*
 * Reads a good's purchase options: the root's goodsgroup child supplies groupId, and its itemlist
 * child supplies one BuyPara per item element. Each BuyPara carries the name attribute of every
 * value element under that item. Both results stay in fields that callers read through the getters
 * after parse.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.BuyPara;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//商品的购买参数信息
public class GoodsGroupProtocol extends BaseParser {
    String groupId = "";
    List<BuyPara> buyParas = new ArrayList<>();

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<BuyPara> getBuyParas() {
        return buyParas;
    }

    public void setBuyParas(List<BuyPara> buyParas) {
        this.buyParas = buyParas;
    }

    @Override
    public void parse(Element xmlRootElement) throws DecodeMessageException {
        super.parse(xmlRootElement);

        // Only direct children of the root are examined, and each is cast to Element before its
        // name is checked, so the root must hold element children only, because a text node here
        // would raise ClassCastException.
        NodeList firstNodeList = xmlRootElement.getChildNodes();
        for (int i = 0; i < firstNodeList.getLength(); i++) {
            Element firstElement = (Element) firstNodeList.item(i);
            if (firstNodeList.item(i).getNodeName().equals("goodsgroup")) {
                // If several goodsgroup children occur, the last one's id is kept.
                groupId = firstElement.getAttribute("id");
            } else if (firstNodeList.item(i).getNodeName().equals("itemlist")) {
                NodeList itemItemList = firstElement.getElementsByTagName("item");
                for (int j = 0; j < itemItemList.getLength(); j++) {
                    //处理多个item
                    Element itemElement = (Element) itemItemList.item(j);
                    BuyPara buyPara = new BuyPara();
                    buyPara.setId(itemElement.getAttribute("id"));
                    buyPara.setName(itemElement.getAttribute("name"));

                    NodeList valueItemList = itemElement.getElementsByTagName("value");
                    for (int k = 0; k < valueItemList.getLength(); k++) {
                        //处理多个value
                        Element valueElement = (Element) valueItemList.item(k);
                        // Values are added in document order to the list BuyPara returns, so
                        // option order follows the response.
                        buyPara.getValues().add(valueElement.getAttribute("name"));
                    }
                    buyParas.add(buyPara);
                }
            }
        }
    }
}
