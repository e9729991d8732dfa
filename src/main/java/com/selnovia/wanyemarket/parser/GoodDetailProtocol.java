/*
 * Turns a product-detail XML response into one Good held by the instance. parse reads every good
 * element under the given element, copies its attributes into the shared Good, and then walks the
 * element's direct children for images, comment summaries, purchase parameters and text fields.
 * Each good element overwrites the Good's fields in document order, so the last one's values win
 * wherever it sets them. The image, comment and parameter lists only grow, so calling parse twice
 * on the same instance appends entries again. Callers read the result through getGood after parse
 * returns.
 */
package com.selnovia.wanyemarket.parser;

import android.text.TextUtils;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Good;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodDetailProtocol extends BaseProtocol {
    /**
     * Created up front so parse can fill it directly; setGood swaps in another instance, and the
     * next parse writes into that one.
     */
    Good good = new Good();

    public Good getGood() {
        return good;
    }

    public void setGood(Good good) {
        this.good = good;
    }


    @Override
    public void parse(Element data) throws DecodeMessageException {
        super.parse(data);
        // getElementsByTagName matches good elements at any depth below data, not only direct
        // children, and returns them in document order.
        NodeList nsItem = data.getElementsByTagName("good");
        for (int j = 0; j < nsItem.getLength(); j++) {
            Element eItem = (Element) nsItem.item(j);
            good.setId(eItem.getAttribute("id"));
            good.setName(eItem.getAttribute("name"));
            good.setCode(eItem.getAttribute("code"));
            good.setBrand(eItem.getAttribute("brand"));
            // An absent attribute reads as an empty string, so status keeps its previous value; a
            // non-numeric value makes Integer.parseInt throw NumberFormatException.
            if (!eItem.getAttribute("status").equals("")) {
                good.setStatus(Integer.parseInt(eItem.getAttribute("status")));
            }
            // An activity id already on the Good, for example one set through setGood before
            // parse, is kept and the attribute is ignored.
            if (TextUtils.isEmpty(good.getActivity_id())){
                good.setActivity_id(eItem.getAttribute("activity_id"));
            }
            // These two prices are set again from ori_price and old_price further down, and those
            // later calls decide the stored values, which are empty strings when those attributes
            // are absent.
            good.setOri_price(eItem.getAttribute("money_price"));
            good.setOld_price(eItem.getAttribute("oldmoney_price"));
            if (!TextUtils.isEmpty(eItem.getAttribute("is_vip"))) {
                good.setVip(Integer.parseInt(eItem.getAttribute("is_vip")));
            }
            good.setKdf(eItem.getAttribute("kdf"));
            good.setSecondkill_id(eItem.getAttribute("secondkill_id"));
            good.setRemaining_time(eItem.getAttribute("remaining_time"));
            good.setTime_status(eItem.getAttribute("time_status"));
            good.setOri_price(eItem.getAttribute("ori_price"));
            good.setOld_price(eItem.getAttribute("old_price"));
            good.setNow_price(eItem.getAttribute("hy_price"));
            // This field is parsed only when the is_collect attribute is present. The same holds
            // for sales_sum and inventory_sum below.
            if (!TextUtils.isEmpty(eItem.getAttribute("is_collect"))) {
                good.setIs_collect(Integer.parseInt(eItem.getAttribute("is_collect")));
            }
            good.setIsTj(eItem.getAttribute("is_tj"));
            // Unlike most string fields here, qiding_num is copied only when it is non-empty, so
            // an earlier value survives a response without it.
            if (!TextUtils.isEmpty(eItem.getAttribute("qiding_num"))) {
                good.setQiding_sum(eItem.getAttribute("qiding_num"));
            }
            good.setSp_id(eItem.getAttribute("sp_id"));
            good.setSp_im(eItem.getAttribute("sp_im"));
            good.setSp_name(eItem.getAttribute("sp_name"));
            good.setSp_icon(eItem.getAttribute("sp_icon"));
            good.setS_ldate(eItem.getAttribute("s_ldate"));
            good.setE_ldate(eItem.getAttribute("e_ldate"));
            if (!TextUtils.isEmpty(eItem.getAttribute("sales_sum"))) {
                good.setSales_sum(Integer.parseInt(eItem.getAttribute("sales_sum")));
            }

            if (!TextUtils.isEmpty(eItem.getAttribute("deliver_time"))) {
                good.setDeliver_time(eItem.getAttribute("deliver_time"));
            }
            // a negative stock count is stored as zero
            if (!TextUtils.isEmpty(eItem.getAttribute("inventory_sum"))) {
                good.setInventory_sum(Integer.parseInt(eItem.getAttribute("inventory_sum")) < 0 ? 0 : Integer.parseInt(eItem.getAttribute("inventory_sum")));
            }
            if (!eItem.getAttribute("xg_sum").equals("")) {
                good.setS_lsum(Integer.parseInt(eItem.getAttribute("xg_sum")));
            }
            if (!eItem.getAttribute("s_lsum_buy").equals("")) {
                good.setS_lsum_buy(Integer.parseInt(eItem.getAttribute("s_lsum_buy")));
            }

            // Only direct children are visited; text and whitespace nodes have names such as #text
            // and match none of the branches.
            NodeList childNodes = eItem.getChildNodes();

            for (int m = 0; m < childNodes.getLength(); m++) {
                Node node = childNodes.item(m);
                if (node.getNodeName().equals("img")) {
                    good.setImg(node.getTextContent());
                } else if (node.getNodeName().equals("bk")) {
                    good.setBk(node.getTextContent());
                } else if (node.getNodeName().equals("imglist")) {
                    Element eItem2 = (Element) node;
                    // Each x_img text is appended, so images from several imglist blocks or from
                    // repeated parses accumulate in order.
                    NodeList innerNode = eItem2.getElementsByTagName("x_img");
                    for (int j2 = 0; j2 < innerNode.getLength(); j2++) {
                        Element eItem3 = (Element) innerNode.item(j2);
                        String str = eItem3.getTextContent();
                        good.getImgs().add(str);
                    }
                } else if (node.getNodeName().equals("comment")) {
                    Element eItem2 = (Element) node;
                    // The comment element needs a numeric sum attribute; an empty or missing one
                    // makes Integer.parseInt throw.
                    good.setComment_sum(Integer.parseInt(eItem2.getAttribute("sum")));
                    NodeList innerNode = eItem2.getElementsByTagName("item");
                    for (int j2 = 0; j2 < innerNode.getLength(); j2++) {
                        Element eItem3 = (Element) innerNode.item(j2);
                        Good.Comment comment = new Good.Comment();
                        comment.setName(eItem3.getAttribute("name"));
                        comment.setSum(eItem3.getAttribute("sum"));
                        // The display string is the name followed directly by the sum, so name
                        // Good and sum 12 give Good12; the same text goes into comment_contents
                        // below.
                        comment.setStr(eItem3.getAttribute("name") + eItem3.getAttribute("sum"));
                        good.getComments().add(comment);

                        good.getComment_contents().add(eItem3.getAttribute("name") + eItem3.getAttribute("sum"));
                    }
                } else if (node.getNodeName().equals("buypare")) {
                    Element eItem2 = (Element) node;
                    NodeList innerNode = eItem2.getElementsByTagName("item");
                    for (int j2 = 0; j2 < innerNode.getLength(); j2++) {
                        Element eItem3 = (Element) innerNode.item(j2);
                        Good.Paragram paragram = new Good.Paragram();
                        paragram.setId(eItem3.getAttribute("id"));
                        paragram.setName(eItem3.getAttribute("name"));
                        paragram.setValue(eItem3.getAttribute("value"));
                        // Each parameter is written to the application logger as name-value before
                        // it is stored.
                        MyApplication.getInstance().getLogger().log("para == " + eItem3.getAttribute("name") + "-" + eItem3.getAttribute("value"));
                        good.getParas().add(paragram);
                    }
                } else if (node.getNodeName().equals("jkd")) {
                    good.setImportLoc(node.getTextContent());
                } else if (node.getNodeName().equals("xsm")) {
                    good.setXsm(node.getTextContent());
                } else if (node.getNodeName().equals("bk")) {
                    good.setBk(node.getTextContent());
                } else if (node.getNodeName().equals("para")) {
                    good.setPara(node.getTextContent());
                }
            }
        }
    }
}
