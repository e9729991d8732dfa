/*
 * Reads the home page response in one pass over the root's direct children. Each child is matched
 * by element name and poured into a list, a bean or a string field, and the getters then expose
 * those results. Unknown names are skipped, and an absent section leaves its field at the initial
 * value: empty lists, "" for most strings, null for timeText. Lists are appended to and never
 * cleared, so a second parse on the same instance adds entries after the first ones. The card bean
 * is filled from three separate children, gifts_for_card, quan_img and one_kill_img, in whatever
 * order they arrive.
 */
package com.selnovia.wanyemarket.parser;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Activities;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.CardObj;
import com.selnovia.wanyemarket.bean.ClassfyAdvBean;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.SecondKillObj;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.widget.dialog.NewbieCoupon;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 首页数据
 * <p>
 * 图标位置：vertical、horizontal
 */
public class HomePageParser extends ResponseParser {
    private List<Type> types = new ArrayList<Type>();
    private List<Good> tejiaGoods = new ArrayList<Good>();
    /**
     * Holds the save_money attribute of tejia_list; it stays "" until that section is parsed.
     */
    private String saveMoney = "";
    private List<Good> recommendGoods = new ArrayList<Good>();
    private MessagePoint messagePoint = new MessagePoint();//获取消息提示点
    private List<Ad> ads = new ArrayList<Ad>();
    private SecondKillObj secondKill = new SecondKillObj();
    /**
     * Shared by gifts_for_card, quan_img and one_kill_img, each of which sets only its own fields
     * on this one bean.
     */
    private CardObj card = new CardObj();//点卡
    private List<Activities> activities = new ArrayList<>();//活动专区
    private List<Activities> secondActivities = new ArrayList<>();//活动专区2
    private String luckyWheel;
    private String haveCss;
    /**
     * Filled from guess_like; package-private, and also exposed by getGuessLikeGoods.
     */
    List<Good> guessLikeGoods = new ArrayList<Good>();//猜你喜欢
    private List<NewbieCoupon> newbieCoupons = new ArrayList<NewbieCoupon>();//新人礼包
    /**
     * vertical and horizontal come from the attributes of time_postion; the setters let a caller
     * replace them after parse.
     */
    String vertical = "";
    String horizontal = "";
    /**
     * Trimmed text of time_postion; stays null when that child never appears.
     */
    String timeText;    //图标内容
    String zerobuyText = "";
    String zerobuyRemainingTime = "";
    String zerobuyTimeStatus = "";
    private String integral = "";
    private String luckImg = "";  //转盘图片地址
    String quanImg = "";  //领券图标地址
    String oneKillImg = "";  //秒杀图标地址
    String onlineImg = "";
    String tjImg = "";
    String jpzyImg = "";
    private String vipCard = "";
    private String unionImg = "";   //加入联盟的大字图
    String cnxhImg = "";

    public String getVertical() {
        return vertical;
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public String getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(String horizontal) {
        this.horizontal = horizontal;
    }

    public String getTimeText() {
        return timeText;
    }

    public List<Good> getGuessLikeGoods() {
        return guessLikeGoods;
    }

    public String getLuckImg() {
        return luckImg;
    }

    public String getTjImg() {
        return tjImg;

    }

    public String getJpzyImg() {
        return jpzyImg;
    }

    public List<NewbieCoupon> getNewbieCoupons() {
        return newbieCoupons;
    }

    public String getUnionImg() {
        return unionImg;
    }

    public String getZerobuyText() {
        return zerobuyText;
    }

    public String getZerobuyRemainingTime() {
        return zerobuyRemainingTime;
    }

    public String getZerobuyTimeStatus() {
        return zerobuyTimeStatus;
    }

    public String getIntegral() {
        return integral;
    }

    public String getVipCard() {
        return vipCard;
    }

    public String getSaveMoney() {
        return saveMoney;
    }

    public String getCnxhImg() {
        return cnxhImg;
    }

    public List<Activities> getActivities() {
        return activities;
    }

    public List<Activities> getSecondActivities() {
        return secondActivities;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public MessagePoint getMessagePoint() {
        return messagePoint;
    }

    public List<Good> getRecommendGoods() {

        return recommendGoods;
    }

    public String getHaveCss() {
        return haveCss;
    }

    public void setHaveCss(String haveCss) {
        this.haveCss = haveCss;
    }

    public List<Type> getTypes() {
        return types;
    }

    /**
     * parse appends to whichever list is set here, so a list passed in before parse also receives
     * the class1 entries.
     */
    public void setTypes(List<Type> types) {
        this.types = types;
    }

    public List<Good> getTejiaGoods() {
        return tejiaGoods;
    }

    public CardObj getCard() {
        return card;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        NodeList childs = root.getChildNodes();
        Node dNode = null;
        // getAttribute returns "" when the root has no have_css, so after parse this is never
        // null.
        haveCss = root.getAttribute("have_css");
        // Only direct children of root are examined and each name reaches at most one branch; a
        // name that repeats is handled again, appending to lists or overwriting strings.
        for (int i = 0; i < childs.getLength(); i++) {
            dNode = childs.item(i);

            if (dNode.getNodeName().equals("advlist")) {  //焦点图
                Element e = (Element) dNode;
                // adv is matched at any depth under this advlist.
                NodeList items = e.getElementsByTagName("adv");
                for (int j = 0; j < items.getLength(); j++) {
                    Element item = (Element) items.item(j);
                    Ad ad = new Ad();
                    ad.setId(item.getAttribute("id"));
                    // type goes through Integer.parseInt without a guard, so an adv with no type
                    // or a non-numeric one throws NumberFormatException out of parse.
                    ad.setType(Integer.parseInt(item.getAttribute("type")));
                    ad.setTitle(item.getAttribute("tilte"));
                    NodeList nodes = item.getChildNodes();
                    for (int k = 0; k < nodes.getLength(); k++) {
                        Node dd = nodes.item(k);
                        // Child elements add image, goods id, gifts id and activity URL; a
                        // repeated child overwrites the earlier value.
                        if (dd.getNodeName().equals("img"))
                            ad.setImg(dd.getTextContent());
                        else if (dd.getNodeName().equals("goods_id"))
                            ad.setGoods_id(dd.getTextContent());
                        else if (dd.getNodeName().equals("gifts_id"))
                            ad.setGifts_id(dd.getTextContent());
                        else if (dd.getNodeName().equals("activity_url"))
                            ad.setActivity_url(dd.getTextContent().trim());
                    }
                    ads.add(ad);
                }
            } else if (dNode.getNodeName().equals("good_classlist")) {  //分类
                Element e = (Element) dNode;
                // class1 is matched at any depth under good_classlist.
                NodeList items = e.getElementsByTagName("class1");
                for (int j = 0; j < items.getLength(); j++) {
                    Element item = (Element) items.item(j);
                    Type type = new Type();
                    type.setId(item.getAttribute("id"));
                    type.setName(item.getAttribute("name"));
                    type.setPinyin(item.getAttribute("pinyin"));
                    // Each category starts with a placeholder subclass named 全部 with empty id and
                    // pinyin, so index 0 of getClasses is always this entry and real class2
                    // entries follow. Example: two class2 children give a classes list of three.
                    Type.Class_ class_0 = new Type.Class_();//默认添加的class
                    class_0.setId("");
                    class_0.setName("全部");
                    class_0.setPinyin("");
                    type.getClasses().add(class_0);
                    NodeList nodes = item.getChildNodes();
                    for (int k = 0; k < nodes.getLength(); k++) {
                        Node dd = nodes.item(k);
                        if (dd.getNodeName().equals("img"))
                            type.setImg(dd.getTextContent());
                        else if (dd.getNodeName().equals("advlist")) {
                            Element ee = (Element) dd;
                            NodeList advs = ee.getElementsByTagName("adv");
                            // adv is matched at any depth under the category's advlist.
                            for (int h = 0; h < advs.getLength(); h++) {
                                Element advitem = (Element) advs.item(h);
                                ClassfyAdvBean adv = new ClassfyAdvBean();
                                adv.setId(advitem.getAttribute("id"));
                                adv.setTitle(advitem.getAttribute("tetle"));
                                // The adv type stays a String here, while the top-level Ad type is
                                // parsed to an int.
                                adv.setType(advitem.getAttribute("type"));
                                NodeList nodes2 = advitem.getChildNodes();
                                for (int g = 0; g < nodes2.getLength(); g++) {
                                    Node ddk = nodes2.item(g);
                                    if (ddk.getNodeName().equals("img"))
                                        adv.setImg(ddk.getTextContent());
                                    else if (ddk.getNodeName().equals("goods_id"))
                                        adv.setGoods_id(ddk.getTextContent());
                                }
                                type.getAdvBeanList().add(adv);
                            }
                        } else if (dd.getNodeName().equals("class2")) {
                            Element ee = (Element) dd;
                            Type.Class_ class_ = new Type.Class_();
                            class_.setId(ee.getAttribute("id"));
                            class_.setName(ee.getAttribute("name"));
                            class_.setPinyin(ee.getAttribute("pinyin"));
                            NodeList nodes2 = ee.getChildNodes();
                            for (int g = 0; g < nodes2.getLength(); g++) {
                                Node ddk = nodes2.item(g);
                                if (ddk.getNodeName().equals("img"))
                                    class_.setImg(ddk.getTextContent());
                            }
                            type.getClasses().add(class_);
                        }
                    }
                    types.add(type);
                }
            } else if (dNode.getNodeName().equals("lucky_wheel")) {  //幸运大转盘
                luckyWheel = dNode.getTextContent();
            } else if (dNode.getNodeName().equals("gifts_for_card")) {  //VIP卡
                Element gifts = (Element) dNode;
                card.setVip_price(gifts.getAttribute("vip_price"));
                // vip_price comes from an attribute, while the card image is the whole text of
                // gifts_for_card.
                card.setImg(dNode.getTextContent());//VIP卡图片地址
            } else if (dNode.getNodeName().equals("seckill_list")) {//秒抢
                Element seckills = (Element) dNode;
                // Timing attributes sit on the list element, so one value covers every item in it.
                secondKill.setRemaining_time(seckills.getAttribute("remaining_time"));
                secondKill.setTime_id(seckills.getAttribute("time_id"));
                secondKill.setTime_status(seckills.getAttribute("time_status"));

                NodeList sks = seckills.getElementsByTagName("seckill");
                // A new list is made for each seckill_list, so a later seckill_list element
                // replaces the earlier list rather than adding to it.
                List<Good> secondKillList = new ArrayList<Good>();
                for (int j = 0; j < sks.getLength(); j++) {
                    Element item = (Element) sks.item(j);
                    Good sk = new Good();
                    sk.setId(item.getAttribute("id"));
                    sk.setSecondkill_id(item.getAttribute("secondkill_id"));
                    sk.setAlert_status(item.getAttribute("alert_status"));
                    sk.setName(item.getAttribute("name"));
                    sk.setOri_price(item.getAttribute("ori_price"));
                    // The discount_price attribute is stored as the now price.
                    sk.setNow_price(item.getAttribute("discount_price"));
                    NodeList childs2 = item.getChildNodes();
                    for (int h = 0; h < childs2.getLength(); h++) {
                        Node d = childs2.item(h);
                        if (d.getNodeName().equals("img")) {
                            sk.setImg(d.getTextContent());
                        }
                    }
                    secondKillList.add(sk);
                }
                secondKill.setSecondKillList(secondKillList);
            } else if (dNode.getNodeName().equals("activities_list")) {  //活动专区
                Element e = (Element) dNode;
                // activities is matched at any depth under activities_list and each becomes one
                // entry with id, name and image.
                NodeList activitiesIn = e.getElementsByTagName("activities");
                for (int j = 0; j < activitiesIn.getLength(); j++) {
                    Element item = (Element) activitiesIn.item(j);
                    Activities acis = new Activities();
                    acis.setId(item.getAttribute("id"));
                    acis.setName(item.getAttribute("name"));
                    NodeList childs2 = item.getChildNodes();
                    for (int h = 0; h < childs2.getLength(); h++) {
                        Node d = childs2.item(h);
                        if (d.getNodeName().equals("img")) {
                            acis.setImg(d.getTextContent());
                        }
                    }
                    activities.add(acis);
                }
            } else if (dNode.getNodeName().equals("activities_list2")) {  //活动专区2
                Element e = (Element) dNode;
                NodeList activitiesIn = e.getElementsByTagName("activities");
                for (int j = 0; j < activitiesIn.getLength(); j++) {
                    Element item = (Element) activitiesIn.item(j);
                    Activities acis = new Activities();
                    acis.setId(item.getAttribute("id"));
                    acis.setName(item.getAttribute("name"));
                    NodeList childs2 = item.getChildNodes();
                    for (int h = 0; h < childs2.getLength(); h++) {
                        Node d = childs2.item(h);
                        if (d.getNodeName().equals("img")) {
                            acis.setImg(d.getTextContent());
                        }
                    }
                    secondActivities.add(acis);
                }
            } else if (dNode.getNodeName().equals("tejia_list")) {//特价商品
                Element e = (Element) dNode;
                //最多省多少
                saveMoney = e.getAttribute("save_money");
                NodeList goods = e.getElementsByTagName("good");
                for (int j = 0; j < goods.getLength(); j++) {
                    Element item = (Element) goods.item(j);
                    Good g = new Good();
                    // Every special-price good gets group id "2".
                    g.setGroupId("2");
                    g.setId(item.getAttribute("id"));
                    g.setActivity_id(item.getAttribute("activity_id"));
                    g.setName(item.getAttribute("name"));
                    g.setIs_coupon(item.getAttribute("is_coupon"));
                    // inventory_sum is parsed without a guard here, unlike good_recommend and
                    // guess_like, so a missing or non-numeric value throws NumberFormatException.
                    g.setInventory_sum(Integer.parseInt(item.getAttribute("inventory_sum"))); //可购数量
                    // hy_price becomes the now price and no_hy_price the original price in this
                    // section.
                    g.setNow_price(item.getAttribute("hy_price"));
                    g.setOri_price(item.getAttribute("no_hy_price"));
                    g.setOld_price(item.getAttribute("old_price"));
                    g.setIsTj(item.getAttribute("is_tj"));
                    // is_vip is parsed only when non-empty, so an absent attribute leaves the
                    // Good's own default.
                    if (!TextUtils.isEmpty(item.getAttribute("is_vip")))
                        g.setVip(Integer.parseInt(item.getAttribute("is_vip")));
                    g.setKdf(item.getAttribute("kdf"));
                    g.setHb(item.getAttribute("hb_price"));     //会币
                    g.setHb_old(item.getAttribute("oldhb_price"));
                    g.setJf(item.getAttribute("jf_price"));     //积分金额
                    g.setJf_old(item.getAttribute("oldjf_price"));

                    // Overwrites the is_tj value read above, so every tejia good ends with isTj
                    // "1".
                    g.setIsTj("1");
                    // is_recommend and is_commend are read from the tejia_list element e, not from
                    // the good, so every good in the list gets the list-level values.
                    if (!TextUtils.isEmpty(e.getAttribute("is_recommend")))
                        g.setIs_recommend(Integer.parseInt(e.getAttribute("is_recommend")));
                    if (!TextUtils.isEmpty(e.getAttribute("is_commend")))
                        g.setIs_commend(e.getAttribute("is_commend"));

                    NodeList childs2 = item.getChildNodes();
                    // When several img children exist, the last one wins.
                    for (int k = 0; k < childs2.getLength(); k++) {
                        Node d = childs2.item(k);
                        if (d.getNodeName().equals("img")) {
                            g.setImg(d.getTextContent());
                        }
                    }
                    tejiaGoods.add(g);
                }
            } else if (dNode.getNodeName().equals("good_recommend")) { //首页推荐商品
                Element e = (Element) dNode;
                // good is matched at any depth under good_recommend.
                NodeList goods = e.getElementsByTagName("good");
                for (int j = 0; j < goods.getLength(); j++) {
                    Element item = (Element) goods.item(j);
                    Good g = new Good();
                    g.setId(item.getAttribute("id"));
                    g.setName(item.getAttribute("name"));
                    // Here the original price comes straight from ori_price, while the now price
                    // still comes from hy_price.
                    g.setOri_price(item.getAttribute("ori_price"));
                    g.setOld_price(item.getAttribute("old_price"));
                    g.setNow_price(item.getAttribute("hy_price"));
                    g.setIs_coupon(item.getAttribute("is_coupon"));
                    g.setIsTj(item.getAttribute("is_tj"));
                    if (!TextUtils.isEmpty(item.getAttribute("is_vip")))
                        g.setVip(Integer.parseInt(item.getAttribute("is_vip")));
                    // Unlike in tejia_list, an empty inventory_sum is skipped rather than parsed.
                    if (!TextUtils.isEmpty(item.getAttribute("inventory_sum")))
                        g.setInventory_sum(Integer.parseInt(item.getAttribute("inventory_sum")));

                    g.setKdf(item.getAttribute("kdf"));

                    NodeList childs2 = item.getChildNodes();
                    for (int k = 0; k < childs2.getLength(); k++) {
                        Node d = childs2.item(k);
                        if (d.getNodeName().equals("img")) {
                            g.setImg(d.getTextContent());
                        } else if (d.getNodeName().equals("jkd")) {
                            g.setImportLoc(d.getTextContent());
                        } else if (d.getNodeName().equals("xsm")) {
                            g.setXsm(d.getTextContent());
                        }
                    }
                    recommendGoods.add(g);
                }
            } else if (dNode.getNodeName().equals("zerobuy")) { //0元购
                Element e = (Element) dNode;
                // remaining_time and time_status are kept as raw strings; the text content is
                // stored untrimmed.
                zerobuyRemainingTime = e.getAttribute("remaining_time");
                zerobuyTimeStatus = e.getAttribute("time_status");
                this.zerobuyText = dNode.getTextContent();
            } else if (dNode.getNodeName().equals("time_postion")) { //图标位置
                Element e = (Element) dNode;
                vertical = e.getAttribute("vertical");
                horizontal = e.getAttribute("horizontal");
                // timeText is trimmed, so surrounding whitespace and line breaks in the element
                // are dropped.
                this.timeText = dNode.getTextContent().trim();
            } else if (dNode.getNodeName().equals("integral")) {   //积分路径
                this.integral = dNode.getTextContent();
            } else if (dNode.getNodeName().equals("luck_img")) {   //转盘图片地址
                this.luckImg = dNode.getTextContent();
            } else if (dNode.getNodeName().equals("quan_img")) {   //优惠券图标地址
                this.quanImg = dNode.getTextContent();
                // quan_img text is kept in this field and also copied onto card.
                card.setQuan_img(quanImg);
            } else if (dNode.getNodeName().equals("one_kill_img")) {   //秒杀图标地址
                this.oneKillImg = dNode.getTextContent();
                // one_kill_img text is kept in this field and also copied onto card.
                card.setOne_kill_img(oneKillImg);
            } else if (dNode.getNodeName().equals("online_img")) {
                this.onlineImg = dNode.getTextContent();
            } else if (dNode.getNodeName().equals("tj_img")) {
                this.tjImg = dNode.getTextContent();
            } else if (dNode.getNodeName().equals("jpzy_img")) {
                this.jpzyImg = dNode.getTextContent();
            } else if (dNode.getNodeName().equals("cnxh_img")) {
                this.cnxhImg = dNode.getTextContent();
            } else if (dNode.getNodeName().equals("vip_card")) {
                this.vipCard = dNode.getTextContent();
            } else if (dNode.getNodeName().equals("union_img")) {  //加入联盟大字图
                this.unionImg = dNode.getTextContent();
            } else if (dNode.getNodeName().equals("new_gifts")) { //新人礼包
                Element gifts = (Element) dNode;
                // Every coupon at any depth under new_gifts becomes a NewbieCoupon, with kind,
                // zhe, value and fill_value kept as strings.
                NodeList giftsList = gifts.getElementsByTagName("coupon");
                for (int j = 0; j < giftsList.getLength(); j++) {
                    Element item = (Element) giftsList.item(j);
                    NewbieCoupon newbieCoupon = new NewbieCoupon();
                    newbieCoupon.setId(item.getAttribute("id"));
                    newbieCoupon.setKind(item.getAttribute("kind"));
                    newbieCoupon.setZhe(item.getAttribute("zhe"));
                    newbieCoupon.setValue(item.getAttribute("value"));    //优惠价格
                    newbieCoupon.setFill_value(item.getAttribute("fill_value")); //满足得购买的金额
                    newbieCoupons.add(newbieCoupon);
                }
            } else if (dNode.getNodeName().equals("guess_like")) { //猜你喜欢
                Element guess = (Element) dNode;
                // good is matched at any depth under guess_like.
                NodeList g = guess.getElementsByTagName("good");
                for (int j = 0; j < g.getLength(); j++) {
                    Element item = (Element) g.item(j);
                    Good good = new Good();
                    good.setId(item.getAttribute("id"));
                    good.setName(item.getAttribute("name"));
                    // An empty inventory_sum is skipped, so the Good keeps its own default count.
                    if (!TextUtils.isEmpty(item.getAttribute("inventory_sum")))
                        good.setInventory_sum(Integer.parseInt(item.getAttribute("inventory_sum")));
                    good.setOri_price(item.getAttribute("ori_price")); //原价
                    good.setNow_price(item.getAttribute("hy_price")); //现价
                    good.setIs_coupon(item.getAttribute("is_coupon")); //是否支持使用优惠券
                    good.setIsTj(item.getAttribute("is_tj"));
                    good.setIsSelf(item.getAttribute("isSelf"));
                    // The single level attribute feeds both starLevel and level, so both always
                    // hold the same string.
                    good.setStarLevel(item.getAttribute("level"));             //这是 星级好评
                    good.setLevel(item.getAttribute("level"));                 //这是星级
                    good.setClass_id(item.getAttribute("class_id"));

                    NodeList gg = item.getChildNodes();

                    for (int k = 0; k < gg.getLength(); k++) {
                        Node gf = gg.item(k);
                        if (gf.getNodeName().equals("img")) {
                            // Only in this section is the img text trimmed before it is stored.
                            good.setImg(gf.getTextContent().trim());
                        }
                    }
                    guessLikeGoods.add(good);
                }
            }

        }
    }
}
