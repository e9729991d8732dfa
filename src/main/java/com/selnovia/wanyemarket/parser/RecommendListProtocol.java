/*
 * Builds a list of recommended Good summaries from an XML response. parse creates a new Good for
 * each good element found at any depth under the given element. It copies prices, dates and counts
 * from the element's attributes, takes img, jkd and xsm text from its direct children, and appends
 * the Good to goods. Nothing clears the list, so parsing twice on the same instance appends a
 * second set unless setGoods has supplied a fresh list first.
 */
package com.selnovia.wanyemarket.parser;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RecommendListProtocol extends BaseProtocol {
    /**
     * Result list returned by getGoods and appended to by parse; setGoods replaces it.
     */
    List<Good> goods = new ArrayList<Good>();

    public List<Good> getGoods() {
        return goods;
    }

    public void setGoods(List<Good> goods) {
        this.goods = goods;
    }


    @Override
    public void parse(Element data) throws DecodeMessageException {
        super.parse(data);
        NodeList nsItem = data.getElementsByTagName("good");
        for (int j = 0; j < nsItem.getLength(); j++) {
            Element eItem = (Element) nsItem.item(j);
            Good good = new Good();
            good.setId(eItem.getAttribute("id"));
            good.setName(eItem.getAttribute("name"));
            good.setCode(eItem.getAttribute("code"));
            good.setBrand(eItem.getAttribute("brand"));
            good.setOri_price(eItem.getAttribute("money_price"));
            good.setOld_price(eItem.getAttribute("oldmoney_price"));
            if (!TextUtils.isEmpty(eItem.getAttribute("is_vip"))) {
                good.setVip(Integer.parseInt(eItem.getAttribute("is_vip")));
            }
            good.setKdf(eItem.getAttribute("kdf"));
            good.setHb(eItem.getAttribute("hb_price"));
            good.setHb_old(eItem.getAttribute("oldhb_price"));
            good.setJf(eItem.getAttribute("jf_price"));
            good.setJf_old(eItem.getAttribute("oldjf_price"));
            good.setIsTj(eItem.getAttribute("is_tj"));
            good.setS_ldate(eItem.getAttribute("s_ldate"));
            good.setE_ldate(eItem.getAttribute("e_ldate"));

            if (!eItem.getAttribute("sales_sum").equals("")) {
                good.setSales_sum(Integer.parseInt(eItem.getAttribute("sales_sum")));
            }

            // The xg_sum attribute is stored through setS_lsum; like sales_sum, it is parsed only
            // when non-empty, and a non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            if (!eItem.getAttribute("xg_sum").equals("")) {
                good.setS_lsum(Integer.parseInt(eItem.getAttribute("xg_sum")));
            }

            // is_commend is copied only when non-empty, leaving the Good's existing value
            // otherwise.
            if (!TextUtils.isEmpty(eItem.getAttribute("is_commend"))) {
                good.setIs_commend(eItem.getAttribute("is_commend"));
            }

            NodeList childNodes = eItem.getChildNodes();

            // Direct children only; text nodes and other tags are ignored.
            for (int m = 0; m < childNodes.getLength(); m++) {
                Node node = childNodes.item(m);
                if (node.getNodeName().equals("img")) {
                    good.setImg(node.getTextContent());
                } else if (node.getNodeName().equals("jkd")) {
                    good.setImportLoc(node.getTextContent());
                } else if (node.getNodeName().equals("xsm")) {
                    good.setXsm(node.getTextContent());
                }
            }

            goods.add(good);
        }
    }
}
