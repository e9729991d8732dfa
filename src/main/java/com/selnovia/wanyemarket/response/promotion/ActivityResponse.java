/*
 * Parses an activity response into one ActivitiesBean and a list of Good items. The activity id is
 * not read from the XML: callers set it through setActivityId before parseXml, and it is copied
 * onto every parsed good, so parsing first leaves each good's activity id null.
 */
package com.selnovia.wanyemarket.response.promotion;

import com.selnovia.wanyemarket.bean.ActivitiesBean;
import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityResponse extends BaseResponse{
    private String activityId;
    /**
     * Parsed goods are appended, so calling parseXml twice on the same instance duplicates them
     * unless setGoods replaces the list first.
     */
    List<Good> goods=new ArrayList<Good>();
    ActivitiesBean activity=new ActivitiesBean();
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
    public List<Good> getGoods() {
        return goods;
    }
    public void setGoods(List<Good> goods) {
        this.goods = goods;
    }
    public ActivitiesBean getActivity() {
        return activity;
    }


    @Override
    public void parseXml(Element root) throws DecodeMessageException {
        super.parseXml(root);
        activity.setTitle(root.getAttribute("title"));
        activity.setRemaining_time(root.getAttribute("remaining_time"));
        activity.setShow_time(root.getAttribute("show_time"));
        // getElementsByTagName searches every descendant, and each match overwrites the image, so
        // when there are several activity_img elements the last one in document order is kept.
        NodeList activityImgNl = root.getElementsByTagName("activity_img");
        for (int i = 0; i < activityImgNl.getLength(); i++) {
            Element activityImgEl = (Element) activityImgNl.item(i);
            activity.setActivity_img(activityImgEl.getTextContent());
        }
        NodeList goodNl = root.getElementsByTagName("good");
        for (int i = 0; i < goodNl.getLength(); i++) {
            Element goodEl = (Element) goodNl.item(i);
            Good good = new Good();
            good.setActivity_id(activityId);
            // The group id is fixed in code rather than read from the XML.
            good.setGroupId("3");
            good.setId(goodEl.getAttribute("id"));
            good.setName(goodEl.getAttribute("name"));
            good.setOri_price(goodEl.getAttribute("ori_price"));
            good.setNow_price(goodEl.getAttribute("hy_price"));
            good.setOld_price(goodEl.getAttribute("old_price"));
            good.setXsm(goodEl.getAttribute("description"));
            good.setIsTj(goodEl.getAttribute("is_tj"));
            // Only direct children are checked, so an img nested deeper is ignored; when there are
            // several direct img children, the last one wins.
            NodeList goodPropEl = goodEl.getChildNodes();
            for (int j = 0; j < goodPropEl.getLength(); j++) {
                Node in = goodPropEl.item(j);
                if(in.getNodeName().equals("img")){
                    good.setImg(in.getTextContent());
                }
            }
            goods.add(good);
        }
    }

}
