/*
 * Parses a basic goods response into Good beans, one per good element anywhere under the root,
 * appended to goods in document order. It reads fewer attributes than the detail parser, adds sum,
 * isSelf, starLevel and class_id, and takes the image from the img child.
 */
package com.selnovia.wanyemarket.parser;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 商品的基本协议，包含基本信息
 */
public class SimpleGoodProtocol extends BaseParser {
    List<Good> goods = new ArrayList<>();

    public List<Good> getGoods() {
        return goods;
    }

    @Override
    public void parse(Element xmlRootElement) throws DecodeMessageException {
        super.parse(xmlRootElement);
        NodeList childList = xmlRootElement.getElementsByTagName("good");


        for (int j = 0; j < childList.getLength(); j++) {
            Element element = (Element) childList.item(j);
            Good good = new Good();

            good.setId(element.getAttribute("id"));
            good.setName(element.getAttribute("name"));
            good.setSum(element.getAttribute("sum"));
            good.setNow_price(element.getAttribute("hy_price"));
            good.setOri_price(element.getAttribute("ori_price"));
            good.setIsTj(element.getAttribute("is_tj"));
            good.setIsSelf(element.getAttribute("isSelf"));
            good.setIs_coupon(element.getAttribute("is_coupon"));
            good.setStarLevel(element.getAttribute("starLevel"));
            good.setClass_id(element.getAttribute("class_id"));
            // Here inventory_sum is optional, so an empty attribute skips the setter, though a
            // non-numeric value still makes Integer.parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(element.getAttribute("inventory_sum")))
                good.setInventory_sum(Integer.parseInt(element.getAttribute("inventory_sum")));

            NodeList childList1 = element.getChildNodes();
            for (int k = 0; k < childList1.getLength(); k++) {
                Node n = childList1.item(k);
                // Each img child overwrites the previous image, so the last one in the good is
                // kept.
                if (n.getNodeName().equals("img")) {
                    good.setImg(n.getTextContent());
                }
            }
            // goods has no setter and is never cleared, so each parse call adds to the earlier
            // results.
            goods.add(good);
        }
    }
}
