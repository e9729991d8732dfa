/*
 * Collects every good element anywhere under root into a Good carrying seckill fields, appending
 * them to goods in document order. Each Good gets id, counts, timing, prices, a description and
 * the image from an img child. status, sold_num and total_num go through Integer.parseInt, so a
 * good missing one of them or holding a non-numeric value throws NumberFormatException out of
 * parse. setGoods swaps the target list, and parse appends to whichever list is current.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//秒杀商品列表
public class SecondKillGoodsBatchParser extends ResponseParser {
    List<Good> goods = new ArrayList<Good>();

    public List<Good> getGoods() {
        return goods;
    }

    public void setGoods(List<Good> goods) {
        this.goods = goods;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        // getElementsByTagName searches all descendants, so good elements nested at any depth are
        // included.
        NodeList childs = root.getElementsByTagName("good");
        Node dNode = null;
        for (int i = 0; i < childs.getLength(); i++) {
            dNode = childs.item(i);
            Element e = (Element) dNode;
            Good g = new Good();
            g.setId(e.getAttribute("id"));
            g.setStatus(Integer.parseInt(e.getAttribute("status")));

            // sold_num becomes the sales sum and total_num the total count; both must be integers.
            g.setSales_sum(Integer.parseInt(e.getAttribute("sold_num")));//已抢购数量
            g.setTotal_num(Integer.parseInt(e.getAttribute("total_num")));//总数量
            g.setSecondkill_id(e.getAttribute("secondkill_id"));
            g.setIsSelf(e.getAttribute("isSelf"));//是自营店铺商品吗
            g.setTime_id(e.getAttribute("time_id"));
            // Alert status is fixed at "1" for every good rather than read from the response.
            g.setAlert_status("1");
            g.setName(e.getAttribute("name"));
            g.setOri_price(e.getAttribute("ori_price"));
            g.setNow_price(e.getAttribute("now_price"));
            // The time attribute becomes the start time and description becomes xsm.
            g.setStart_time(e.getAttribute("time"));
            g.setXsm(e.getAttribute("description"));
            
            NodeList childs2 = e.getChildNodes();
            for (int j = 0; j < childs2.getLength(); j++) {
                Node d = childs2.item(j);
                // When several img children exist, the last one wins.
                if (d.getNodeName().equals("img")) {
                    g.setImg(d.getTextContent());
                }
            }
            goods.add(g);
        }

    }
}
