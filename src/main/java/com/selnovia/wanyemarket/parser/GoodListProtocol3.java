/*
 * Turns a response holding one or more good_list elements into a single flat list of Good beans.
 * parse visits each good_list, then each good beneath it, and copies its attributes and img child
 * into a new Good appended to goods. Goods from all lists therefore end up in one list in document
 * order, read through getGoods after parse returns.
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

/*
* 商品列表协议，可以返回多个商品列表
 */
public class GoodListProtocol3 extends BaseParser {
    /**
     * parse only appends to this list, so parsing twice with one instance keeps the first
     * response's goods ahead of the second's.
     */
    List<Good> goods = new ArrayList<>();

    public List<Good> getGoods() {
        return goods;
    }

    public void setGoods(List<Good> goods) {
        this.goods = goods;
    }

    @Override
    public void parse(Element xmlRootElement) throws DecodeMessageException {
        super.parse(xmlRootElement);

        NodeList goodLists = xmlRootElement.getElementsByTagName("good_list");

        for (int i = 0; i < goodLists.getLength(); i++) {

            Element goodList = (Element) goodLists.item(i);
            NodeList childList = goodList.getElementsByTagName("good");

            for (int j = 0; j < childList.getLength(); j++) {
                Element element = (Element) childList.item(j);
                Good good = new Good();
                good.setId(element.getAttribute("id"));
                good.setName(element.getAttribute("name"));
                good.setCode(element.getAttribute("code"));
                good.setBrand(element.getAttribute("brand"));
                good.setIs_coupon(element.getAttribute("is_coupon"));
                good.setNow_price(element.getAttribute("hy_price"));
                good.setOri_price(element.getAttribute("ori_price"));
                good.setOld_price(element.getAttribute("old_price"));
                // inventory_sum must be a present integer, because getAttribute yields an empty
                // string for a missing attribute and Integer.parseInt then throws an unchecked
                // NumberFormatException, ending parse with only the earlier goods added.
                good.setInventory_sum(Integer.parseInt(element.getAttribute("inventory_sum")));
                good.setHb(element.getAttribute("hb_price"));
                good.setHb_old(element.getAttribute("oldhb_price"));
                good.setJf(element.getAttribute("jf_price"));
                good.setJf_old(element.getAttribute("oldjf_price"));
                good.setIsTj(element.getAttribute("is_tj"));
                // is_vip, sales_sum and xg_sum are optional, and when one is empty its setter is
                // not called.
                if (!TextUtils.isEmpty(element.getAttribute("is_vip"))) {
                    good.setVip(Integer.parseInt(element.getAttribute("is_vip")));
                }
                good.setKdf(element.getAttribute("kdf"));
                good.setS_ldate(element.getAttribute("s_ldate"));
                good.setE_ldate(element.getAttribute("e_ldate"));

                if (!element.getAttribute("sales_sum").equals("")){
                    good.setSales_sum(Integer.parseInt(element.getAttribute("sales_sum")));
                }
                if (!element.getAttribute("xg_sum").equals("")) {
                    good.setS_lsum(Integer.parseInt(element.getAttribute("xg_sum")));
                }
                // is_commend is read from the enclosing good_list, not from the good, so every
                // good in a list shares it; for a good_list with is_commend="1" holding goods 7
                // and 8, both get "1".
                if(!TextUtils.isEmpty(goodList.getAttribute("is_commend"))){
                    good.setIs_commend(goodList.getAttribute("is_commend"));
                }

                NodeList childList1 = element.getChildNodes();
                for (int k = 0; k < childList1.getLength(); k++) {
                    Node n = childList1.item(k);
                    // With several img children, each call overwrites the previous one, so only
                    // the last img text is kept.
                    if (n.getNodeName().equals("img")) {
                        good.setImg(n.getTextContent());
                    }
                }
                goods.add(good);

            }

        }


    }
}
