/*
 * Builds a list of Good summaries from a product-list XML response. parse creates a fresh Good for
 * each good element found at any depth under the given element. It copies the element's
 * attributes, picks img, jkd and xsm text from its direct children, and appends the Good to goods.
 * The list is never cleared here, so a second parse on the same instance appends after the earlier
 * results unless setGoods supplies a new list.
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

public class GoodListProtocol2 extends BaseProtocol {
    /**
     * Shared result list returned by getGoods; setGoods replaces it, and later parses append to
     * the replacement.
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
            good.setIsTj(eItem.getAttribute("is_tj"));
            if (!TextUtils.isEmpty(eItem.getAttribute("is_vip"))) {
                good.setVip(Integer.parseInt(eItem.getAttribute("is_vip")));
            }
            good.setKdf(eItem.getAttribute("kdf"));
            good.setHb(eItem.getAttribute("hb_price"));
            good.setHb_old(eItem.getAttribute("oldhb_price"));
            good.setJf(eItem.getAttribute("jf_price"));
            good.setJf_old(eItem.getAttribute("oldjf_price"));
            good.setS_ldate(eItem.getAttribute("s_ldate"));
            good.setE_ldate(eItem.getAttribute("e_ldate"));
            // sales_sum and s_lsum are parsed only when present; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException out of parse, and the goods already
            // appended stay in the list.
            if (!eItem.getAttribute("sales_sum").equals("")) {
                good.setSales_sum(Integer.parseInt(eItem.getAttribute("sales_sum")));
            }
            if (!eItem.getAttribute("s_lsum").equals("")) {
                good.setS_lsum(Integer.parseInt(eItem.getAttribute("s_lsum")));
            }
            if (!eItem.getAttribute("s_lsum").equals("")) {
                good.setS_lsum(Integer.parseInt(eItem.getAttribute("s_lsum")));
            }

            NodeList childNodes = eItem.getChildNodes();

            // Only direct children are checked; any other child, including text nodes, is skipped.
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
