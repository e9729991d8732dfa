/*
 * Builds Good beans from the detail response, one for every good element under the root, filled
 * from its attributes and its img, jkd and xsm children and appended to goods. Unlike the list
 * parser, it gives each Good the group id "2", reads the original price from no_hy_price and takes
 * is_commend from the good itself.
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
 * 商品详细信息协议
 */
public class GoodProtocol extends BaseParser {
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
        // getElementsByTagName searches all descendants, so good elements are found at any depth,
        // in document order.
        NodeList childList = xmlRootElement.getElementsByTagName("good");
        for (int j = 0; j < childList.getLength(); j++) {
            Element element = (Element) childList.item(j);
            Good good = new Good();
            // Every Good parsed here gets this same fixed group id, whatever the response holds.
            good.setGroupId("2");
            good.setId(element.getAttribute("id"));
            good.setName(element.getAttribute("name"));
            good.setCode(element.getAttribute("code"));
            good.setBrand(element.getAttribute("brand"));
            good.setActivity_id(element.getAttribute("activity_id"));
            good.setIs_coupon(element.getAttribute("is_coupon"));
            good.setNow_price(element.getAttribute("hy_price"));
            good.setOri_price(element.getAttribute("no_hy_price"));
            good.setOld_price(element.getAttribute("old_price"));
            // inventory_sum is required here as well: a missing or non-numeric value makes
            // Integer.parseInt throw NumberFormatException before this Good is added.
            good.setInventory_sum(Integer.parseInt(element.getAttribute("inventory_sum")));
            good.setHb(element.getAttribute("hb_price"));
            good.setHb_old(element.getAttribute("oldhb_price"));
            good.setJf(element.getAttribute("jf_price"));
            good.setJf_old(element.getAttribute("oldjf_price"));
            good.setIsTj(element.getAttribute("is_tj"));
            if (!TextUtils.isEmpty(element.getAttribute("is_vip"))) {
                good.setVip(Integer.parseInt(element.getAttribute("is_vip")));
            }
            good.setKdf(element.getAttribute("kdf"));
            good.setS_ldate(element.getAttribute("s_ldate"));
            good.setE_ldate(element.getAttribute("e_ldate"));

            // An empty sales_sum or xg_sum leaves the matching setter uncalled instead of parsing
            // an empty string.
            if (!element.getAttribute("sales_sum").equals("")){
                good.setSales_sum(Integer.parseInt(element.getAttribute("sales_sum")));
            }
            if (!element.getAttribute("xg_sum").equals("")) {
                good.setS_lsum(Integer.parseInt(element.getAttribute("xg_sum")));
            }
            if(!TextUtils.isEmpty(element.getAttribute("is_commend"))){
                good.setIs_commend(element.getAttribute("is_commend"));
            }

            NodeList childList1 = element.getChildNodes();
            // Only direct children are scanned, other child names are ignored, and for a repeated
            // img, jkd or xsm tag the last one's text wins.
            for (int k = 0; k < childList1.getLength(); k++) {
                Node n = childList1.item(k);
                if (n.getNodeName().equals("img")) {
                    good.setImg(n.getTextContent());
                } else if(n.getNodeName().equals("jkd")){
                    good.setImportLoc(n.getTextContent());
                }else if(n.getNodeName().equals("xsm")){
                    good.setXsm(n.getTextContent());
                }
            }
            // Appends without clearing, so goods from earlier parse calls on this instance stay in
            // the list.
            goods.add(good);

        }
    }
}
