/*
 * Parses a group-buy product-detail XML response into one Good held by the instance, including its
 * images, comment summaries, purchase parameters and coupons. For each good element under the
 * given element, parse first empties the Good's lists, then copies the element's attributes and
 * walks its direct children. A repeated parse on the same instance therefore replaces list
 * contents instead of appending to them. Fields are overwritten by each good element in turn, and
 * because the lists are emptied per element, only the last good element's lists remain. setGood
 * can supply the object to fill, and getGood returns the result.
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

public class GroupBuyDetailProtocol extends BaseProtocol {
    /**
     * Reused across parse calls; a null set through setGood is replaced with a new Good when parse
     * starts.
     */
    Good good=new Good();

    public Good getGood() {
        return good;
    }

    public void setGood(Good good) {
        this.good = good;
    }

    @Override
    public void parse(Element data) throws DecodeMessageException {
        super.parse(data);
        NodeList nsItem = data.getElementsByTagName("good");

        // Guards against a null from setGood so the writes below always have a target.
        if (good == null) {
            good = new Good();
        }
        // Good elements are visited in document order, including any nested ones, because
        // getElementsByTagName searches all descendants.
        for (int j = 0; j < nsItem.getLength(); j++) {
            Element eItem = (Element) nsItem.item(j);
            // A reload parses into the same Good, so its lists are filled anew.
            good.getImgs().clear();
            good.getComments().clear();
            good.getComment_contents().clear();
            good.getParas().clear();
            good.getCoupeansList().clear();
            good.setId(eItem.getAttribute("id"));
            good.setSave_price(eItem.getAttribute("save_price"));
            good.setName(eItem.getAttribute("name"));
            // The product code is read from type_no and the group-buy flag from type.
            good.setCode(eItem.getAttribute("type_no"));
            good.setIsTg(eItem.getAttribute("type"));
            good.setBrand(eItem.getAttribute("brand"));
            // A previously stored activity id is kept, and the list clearing above does not reset
            // it, so across reloads the first non-empty value stays.
            if (TextUtils.isEmpty(good.getActivity_id())) {
                good.setActivity_id(eItem.getAttribute("activity_id"));
            }
            good.setCoupondes(eItem.getAttribute("coupondes"));
            good.setSecondkill_id(eItem.getAttribute("secondkill_id"));
            good.setRemaining_time(eItem.getAttribute("remaining_time"));
            good.setTime_status(eItem.getAttribute("time_status"));
            good.setGood_status(eItem.getAttribute("good_status"));
            // Numeric attributes guarded by an empty check keep their earlier value when absent; a
            // present non-numeric value makes Integer.parseInt throw NumberFormatException.
            if (!eItem.getAttribute("status").equals("")) {
                good.setStatus(Integer.parseInt(eItem.getAttribute("status")));
            }

            // now_sum and all_sum are stored as raw strings, with no parsing.
            good.setTgNumNow(eItem.getAttribute("now_sum"));
            good.setTgNumAll(eItem.getAttribute("all_sum"));

            good.setOri_price(eItem.getAttribute("ori_price"));
            good.setOld_price(eItem.getAttribute("old_price"));
            good.setNow_price(eItem.getAttribute("hy_price"));

            good.setIsTj(eItem.getAttribute("is_tj"));
            if (!TextUtils.isEmpty(eItem.getAttribute("is_vip"))) {
                good.setVip(Integer.parseInt(eItem.getAttribute("is_vip")));
            }
            good.setKdf(eItem.getAttribute("kdf"));

            if (!eItem.getAttribute("tg_status").equals("")) {
                good.setTgStatus(Integer.parseInt(eItem.getAttribute("tg_status")));
            }
            // DOM attribute names are case-sensitive, so this reads Need_bz with a capital N,
            // while the hint comes from need_tishi.
            good.setNeed_bz(eItem.getAttribute("Need_bz"));
            good.setBz_tishi(eItem.getAttribute("need_tishi"));

            if (!eItem.getAttribute("is_recommend").equals("")) {
                good.setIs_recommend(Integer.parseInt(eItem.getAttribute("is_recommend")));
            }
            if (!eItem.getAttribute("is_collect").equals("")) {
                good.setIs_collect(Integer.parseInt(eItem.getAttribute("is_collect")));
            }
            // qiding_num feeds two fields, Qiding_sum here and Qiding_num below, both only when
            // the attribute is non-empty.
            if (!TextUtils.isEmpty(eItem.getAttribute("qiding_num"))) {
                good.setQiding_sum(eItem.getAttribute("qiding_num"));
            }
            good.setPeisong_tel(eItem.getAttribute("peisong_tel"));
            good.setSp_id(eItem.getAttribute("sp_id"));
            good.setSp_im(eItem.getAttribute("sp_im"));
            good.setSp_name(eItem.getAttribute("sp_name"));
            good.setSp_icon(eItem.getAttribute("sp_icon"));
            good.setS_ldate(eItem.getAttribute("s_ldate"));
            good.setE_ldate(eItem.getAttribute("e_ldate"));
            // Unlike the guarded counts, sales_sum is parsed unconditionally, so a response
            // without it makes Integer.parseInt throw and parse stops with the Good partly filled.
            good.setSales_sum(Integer.parseInt(eItem.getAttribute("sales_sum")));

            if (!TextUtils.isEmpty(eItem.getAttribute("deliver_time"))) {
                good.setDeliver_time(eItem.getAttribute("deliver_time"));
            }
            // missing or negative stock count is stored as zero
            if (TextUtils.isEmpty(eItem.getAttribute("inventory_sum"))) {
                good.setInventory_sum(0);
            } else {
                good.setInventory_sum(Integer.parseInt(eItem.getAttribute("inventory_sum")) < 0 ? 0 : Integer.parseInt(eItem.getAttribute("inventory_sum")));
            }
            if (!TextUtils.isEmpty(eItem.getAttribute("qiding_num"))) {
                    good.setQiding_num(eItem.getAttribute("qiding_num"));
            }
            if (!eItem.getAttribute("xg_sum").equals("")) {
                good.setS_lsum(Integer.parseInt(eItem.getAttribute("xg_sum")));
            }
            if (!eItem.getAttribute("s_lsum_buy").equals("")) {
                good.setS_lsum_buy(Integer.parseInt(eItem.getAttribute("s_lsum_buy")));
            }

            good.setGuige_cs(eItem.getAttribute("guige_cs"));

            // Only direct children of the good element are examined; text nodes and unknown tags
            // fall through every branch.
            NodeList childNodes = eItem.getChildNodes();

            for (int m = 0; m < childNodes.getLength(); m++) {
                Node node = childNodes.item(m);
                if (node.getNodeName().equals("img")) {
                    good.setImg(node.getTextContent());
                } else if (node.getNodeName().equals("bk")) {
                    good.setBk(node.getTextContent());
                } else if (node.getNodeName().equals("imglist")) {
                    Element eItem2 = (Element) node;
                    NodeList innerNode = eItem2.getElementsByTagName("x_img");
                    for (int j2 = 0; j2 < innerNode.getLength(); j2++) {
                        Element eItem3 = (Element) innerNode.item(j2);
                        String str = eItem3.getTextContent();
                        good.getImgs().add(str);
                    }
                } else if (node.getNodeName().equals("comment")) {
                    Element eItem2 = (Element) node;
                    // The comment element must carry a numeric sum attribute, or Integer.parseInt
                    // throws.
                    good.setComment_sum(Integer.parseInt(eItem2.getAttribute("sum")));
                    NodeList innerNode = eItem2.getElementsByTagName("item");
                    for (int j2 = 0; j2 < innerNode.getLength(); j2++) {
                        Element eItem3 = (Element) innerNode.item(j2);
                        Good.Comment comment = new Good.Comment();
                        comment.setName(eItem3.getAttribute("name"));
                        comment.setSum(eItem3.getAttribute("sum"));
                        // The display string joins name and sum with no separator, so name Fast
                        // and sum 3 give Fast3; the same text is added to comment_contents.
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
                        // Every parameter is logged as name-value through the application logger
                        // before it is stored.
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
                else if (node.getNodeName().equals("coupon_list")) {
                    // The coupon search runs on the whole good element, not just this coupon_list
                    // node, so coupon elements anywhere below the good are collected each time a
                    // coupon_list child is met.
                    NodeList coupon_list = eItem.getElementsByTagName("coupon");
                    for (int j3 = 0 ; j3 < coupon_list.getLength() ;j3++){
                        Element coupon_item = (Element) coupon_list.item(j3);
                        Good.Coupeans coupeans = new Good.Coupeans();
                        coupeans.setId(coupon_item.getAttribute("id"));
                        coupeans.setCoupondes(coupon_item.getAttribute("coupondes"));
                        coupeans.setTitle(coupon_item.getAttribute("title"));
                        coupeans.setIsReceive(coupon_item.getAttribute("isReceive"));
                        coupeans.setDate(coupon_item.getAttribute("date"));
                        coupeans.setKind(coupon_item.getAttribute("kind"));
                        coupeans.setType(coupon_item.getAttribute("type"));
                        coupeans.setZhe(coupon_item.getAttribute("zhe"));
                        coupeans.setValue(coupon_item.getAttribute("value"));
                        coupeans.setFill_value(coupon_item.getAttribute("fill_value"));
                        coupeans.setHave_coupon(coupon_item.getAttribute("have_coupon"));
                        coupeans.setAll_coupon(coupon_item.getAttribute("all_coupon"));
                        coupeans.setIs_expired(coupon_item.getAttribute("is_expired"));
                        // Only the coupon's direct children are checked: img text sets its image,
                        // and a class element supplies an id and name pair.
                        NodeList childNodes1 = coupon_item.getChildNodes();
                        for (int k = 0 ; k < childNodes1.getLength() ; k ++){
                            Node node1 = childNodes1.item(k);
                            if (node1.getNodeName().equals("img")){
                                coupeans.setImg(node1.getTextContent());
                            }
                            else if (node1.getNodeName().equals("class")){
                                Element img = (Element) node1;
                                // A new ClassA is built for each class child and setClassA
                                // replaces the previous one, so with several class children the
                                // last one is kept.
                                Good.Coupeans.ClassA classA = new Good.Coupeans.ClassA();
                                classA.setId(img.getAttribute("id"));
                                classA.setName(img.getAttribute("name"));
                                coupeans.setClassA(classA);
                            }

                        }
                        // Each coupon is appended after its children are read; the list was
                        // emptied at the start of this good element.
                        good.getCoupeansList().add(coupeans);
                    }
                }
            }
        }
    }

}
