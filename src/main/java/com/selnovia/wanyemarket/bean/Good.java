/*
 * Models one goods record as a set of string and int fields, filled through setters and read back
 * through plain getters. Text fields default to "" or a zero string, so an unset field never reads
 * as null. A few getters derive a value instead of returning a field: getType classifies the
 * record from the hb and jf strings, getGroupId returns "2" whenever isTj() holds, and
 * getQiding_sum parses qiding_num. isTg, isTj, isVip and isKillGoods compare a flag with one fixed
 * value. Parameters, reviews, purchase parameters and coupons hang off the record as lists of
 * nested types. Two records are equal when their id strings match.
 */
package com.selnovia.wanyemarket.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * Good implements Serializable, so every field here takes part in Java serialization, including
 * the lists and their elements. The fixed serialVersionUID keeps the stream id unchanged when
 * fields are added or removed, but changing the type of an existing field still breaks reading
 * older streams.
 */
public class Good extends _AbstractObject implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Most fields are package-private, so classes in this package can read and write them directly
     * and bypass the accessors.
     */
    int comment_sum;
    /**
     * Every text field starts as "", so its getter returns an empty string until a setter stores
     * something else. A setter given null stores null.
     */
    String id = "", name = "", code = "", brand = "", s_name = "", ori_price = "", now_price = "", old_price = "",
            s_ldate = "", e_ldate = "", peisong_tel = "", deliver_time = "", img = "", importLoc = "", xsm = "",
            des = "";
    private String no_hy_price = "";
    /**
     * The lists start empty, never null. Their getters return the stored list itself, so callers
     * can add to it in place.
     */
    ArrayList<String> imgs = new ArrayList<>();
    List<String> comment_contents = new ArrayList<>();
    List<Paragram> goodPara = new ArrayList<>();
    int status, is_recommend, inventory_sum, sales_sum;
    int s_lsum, s_lsum_buy;
    int is_collect, total_num;
    /**
     * vip starts at 0. isVip is true only for exactly 1, so 0, 2 or any other value reads as
     * false.
     */
    int vip;

    String bk = "";
    List<Comment> comments = new ArrayList<>();

    int refund_sum = 0;
    /**
     * buy_sum starts at 1 rather than 0, so getBuy_sum returns 1 for a record whose quantity was
     * never set.
     */
    int buy_sum = 1;
    /**
     * kdf and the pay_ fields default to "0.00", while hb, jf and total_price default to "0". Both
     * forms parse to zero, but code that compares these strings must expect either form.
     */
    String kdf = "0.00";
    /**
     * level and starLevel are private and start as "0", so unlike most fields they can be reached
     * only through their accessors.
     */
    private String level = "0";
    private String starLevel = "0";
    String total_price = "0";

    String order_id = "", record_id = "", record_time = "";
    String isComment = "";
    boolean isCheck = false;
    /**
     * buy_price starts as "0", while ori_price, now_price and old_price start as "". On a fresh
     * record only buy_price holds parseable numeric text.
     */
    String have_point = "", buy_price = "0", class1_id = "", class1_name = "", class2_id = "", class2_name = "";

    List<BuyPara> buyParas = new ArrayList<>();
    String item_id = "", qiding_num = "", all_price = "", sum = "", is_commend = "", guige_cs = "";
    String para = "", need_bz = "", bz_tishi = "";

    /**
     * Because hb and jf both default to "0", getType returns 0 on a fresh record.
     */
    String hb = "0", hb_old = "0", jf = "0", jf_old = "0";

    String pay_money = "0.00", pay_hb = "0.00", pay_jf = "0.00";

    String tgNumNow = "0", tgNumAll = "0";

    String sp_id = "", sp_im = "", sp_name = "", sp_icon = "";

    public String getSecondkill_id() {
        return secondkill_id;
    }

    public void setSecondkill_id(String secondkill_id) {
        this.secondkill_id = secondkill_id;
    }

    String secondkill_id = "";
    String start_time = "";// 距离开始时间
    String alert_status = "";// 是否提醒
    String alert_num = "";
    String time_status = "";

    String remaining_time = "";

    // 活动
    String isTg = "1", isTj = "", groupId = "1";// 是否是团购  是否是推荐
    String coupondes = "";

    /**
     * Overrides the base accessor with the id field that equals compares.
     */
    @Override
    public String getId() {
        return id;
    }

    public int getIs_reduce() {
        return is_reduce;
    }

    public void setIs_reduce(int is_reduce) {
        this.is_reduce = is_reduce;
    }

    int is_reduce;

    public String getReduce_price() {
        return reduce_price;
    }

    public void setReduce_price(String reduce_price) {
        this.reduce_price = reduce_price;
    }

    String reduce_price = "";
    String is_coupon = "";
    List<Coupeans> coupeansList = new ArrayList<>();
    /**
     * Good creates its own empty ClassA here. By contrast, Coupeans.classA starts null.
     */
    Coupeans.ClassA classA = new Coupeans.ClassA();

    String unit = "";
    String isSelf = "";

    String activity_id = "";

    // 秒杀
    String good_status = "";
    String time_id = "";// 抢购时间id
    String save_price = "";// 节省价格

    private String class_id = "";

    /**
     * Private, written only by setType and read only by isKillGoods. getType does not read this
     * field; it computes its result from hb and jf. So setType(1) followed by getType() can still
     * return 0.
     */
    private int type;
    /**
     * tgStatus starts at 1, so getTgStatus returns 1 until it is set.
     */
    int tgStatus = 1;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getNo_hy_price() {
        return no_hy_price;
    }

    public void setNo_hy_price(String no_hy_price) {
        this.no_hy_price = no_hy_price;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    /**
     * 获取优惠券描述
     */
    public String getCoupondes() {
        return coupondes;
    }

    public void setCoupondes(String coupondes) {
        this.coupondes = coupondes;
    }

    /**
     * 判断是否是秒杀商品
     */
    public boolean isKillGoods() {
        // Only the exact value 1 gives true; the default 0 and every other value give false.
        return type == 1;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * 获取优惠券
     */
    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    /**
     * 获取优惠券列表
     */
    public List<Coupeans> getCoupeansList() {
        return coupeansList;
    }

    public void setCoupeansList(List<Coupeans> coupeansList) {
        this.coupeansList = coupeansList;
    }


    /**
     * The parameter hides the field of the same name and is ignored; this returns the stored
     * this.isSelf.
     */
    public String getIsSelf(String isSelf) {
        return this.isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 获取商品秒杀商品到状态
     */
    public String getGood_status() {
        return good_status;
    }

    public void setGood_status(String good_status) {
        this.good_status = good_status;
    }

    /**
     * 获取秒杀时间id
     */
    public String getTime_id() {
        return time_id;
    }

    public void setTime_id(String time_id) {
        this.time_id = time_id;
    }

    /**
     * 获取节省价格
     */
    public String getSave_price() {
        return save_price;
    }

    public void setSave_price(String save_price) {
        this.save_price = save_price;
    }

    /**
     * 获取秒杀是否开启
     */
    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public String getAlert_status() {
        return alert_status;
    }

    public void setAlert_status(String alert_status) {
        this.alert_status = alert_status;
    }

    /**
     * 获取提醒人数
     */
    public String getAlert_num() {
        return alert_num;
    }

    public void setAlert_num(String alert_num) {
        this.alert_num = alert_num;
    }


    /**
     * 获取距离秒杀开始时间
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * 获取剩余时间
     */
    public String getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(String remaining_time) {
        this.remaining_time = remaining_time;
    }


    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public String getSp_icon() {
        return sp_icon;
    }

    public void setSp_icon(String sp_icon) {
        this.sp_icon = sp_icon;
    }

    public String getSp_id() {
        return sp_id;
    }

    public void setSp_id(String sp_id) {
        this.sp_id = sp_id;
    }

    public String getSp_im() {
        return sp_im;
    }

    public void setSp_im(String sp_im) {
        this.sp_im = sp_im;
    }

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    /**
     * Derives a kind code from hb and jf rather than from the type field. It returns 1 when hb is
     * non-empty and non-zero; otherwise 2 when jf is non-empty and non-zero; otherwise 0. For
     * example, hb "0.00" with jf "5" gives 2, hb "1.5" gives 1 without looking at jf, and hb ""
     * with jf "0" gives 0. A null counts as empty through TextUtils.isEmpty. Non-numeric text in a
     * field that gets parsed makes Float.parseFloat throw NumberFormatException.
     */
    public int getType() {
        // hb、jf 合写在一起，通过值判断
        if (TextUtils.isEmpty(hb) || Float.parseFloat(hb) == 0)
            if (!TextUtils.isEmpty(jf) && Float.parseFloat(jf) != 0)
                return 2;
            else
                return 0;
        else
            return 1;
    }

    public String getKdf() {
        return kdf;
    }

    public void setKdf(String kdf) {
        this.kdf = kdf;
    }

    public int getVip() {
        return vip;
    }

    /**
     * True only when vip is exactly 1.
     */
    public boolean isVip() {
        return 1 == vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getTgStatus() {
        return tgStatus;
    }

    public void setTgStatus(int tgStatus) {
        this.tgStatus = tgStatus;
    }

    /**
     * isTj() takes precedence over the stored value. While isTj holds "1", this returns "2";
     * otherwise it returns groupId, which is "1" by default. For example, setGroupId("3") followed
     * by setIsTj("1") makes this return "2".
     */
    public String getGroupId() {
        if (isTj())
            return "2";
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * True only when isTg holds exactly "2". A null stored through setIsTg makes this throw
     * NullPointerException.
     */
    public boolean isTg() {
        return isTg.equals("2");
    }

    public void setIsTg(String isTg) {
        this.isTg = isTg;
    }

    public String getTgNumNow() {
        return tgNumNow;
    }

    public void setTgNumNow(String tgNumNow) {
        this.tgNumNow = tgNumNow;
    }

    public String getTgNumAll() {
        return tgNumAll;
    }

    public void setTgNumAll(String tgNumAll) {
        this.tgNumAll = tgNumAll;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getPay_hb() {
        return pay_hb;
    }

    public void setPay_hb(String pay_hb) {
        this.pay_hb = pay_hb;
    }

    public String getPay_jf() {
        return pay_jf;
    }

    public void setPay_jf(String pay_jf) {
        this.pay_jf = pay_jf;
    }

    /**
     * Read and written through getOrderRemark and setOrderRemark, whose names drop the m prefix.
     */
    String mOrderRemark = "";

    public String getOrderRemark() {
        return mOrderRemark;
    }

    public void setOrderRemark(String mOrderRemark) {
        this.mOrderRemark = mOrderRemark;
    }

    public void setIsTj(String isTj) {
        this.isTj = isTj;
    }

    /**
     * True only for exactly "1". A null stored through setIsTj makes this throw
     * NullPointerException, and getGroupId too, since it calls this first.
     */
    public boolean isTj() {
        return isTj.equals("1") ? true : false;
    }

    public String getHb() {
        return hb;
    }

    public void setHb(String hb) {
        this.hb = hb;
    }

    public String getHb_old() {
        return hb_old;
    }

    public void setHb_old(String hb_old) {
        this.hb_old = hb_old;
    }

    public String getJf_old() {
        return jf_old;
    }

    public void setJf_old(String jf_old) {
        this.jf_old = jf_old;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getBz_tishi() {
        return bz_tishi;
    }

    public void setBz_tishi(String bz_tishi) {
        this.bz_tishi = bz_tishi;
    }

    public String getNeed_bz() {
        return need_bz;
    }

    public void setNeed_bz(String need_bz) {
        this.need_bz = need_bz;
    }

    public String getPara() {
        return para;
    }

    public void setPara(String para) {
        this.para = para;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getOri_price() {
        return ori_price;
    }

    public void setOri_price(String ori_price) {
        this.ori_price = ori_price;
    }

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    /**
     * Parses qiding_num as an int: null or "" gives 0, "3" gives 3. Text such as "3.0" or " 3"
     * makes Integer.parseInt throw NumberFormatException, because it neither trims nor accepts
     * decimals.
     */
    public int getQiding_sum() {
        return TextUtils.isEmpty(qiding_num) ? 0 : Integer.parseInt(qiding_num);
    }

    /**
     * Writes the same qiding_num field as setQiding_num, so either setter feeds both getQiding_sum
     * and getQiding_num.
     */
    public void setQiding_sum(String qiding_num) {
        this.qiding_num = qiding_num;
    }

    public String getPeisong_tel() {
        return peisong_tel;
    }

    public void setPeisong_tel(String peisong_tel) {
        this.peisong_tel = peisong_tel;
    }

    public String getS_ldate() {
        return s_ldate;
    }

    public void setS_ldate(String s_ldate) {
        this.s_ldate = s_ldate;
    }

    public String getE_ldate() {
        return e_ldate;
    }

    public void setE_ldate(String e_ldate) {
        this.e_ldate = e_ldate;
    }

    public int getS_lsum() {
        return s_lsum;
    }

    public void setS_lsum(int s_lsum) {
        this.s_lsum = s_lsum;
    }

    public int getS_lsum_buy() {
        return s_lsum_buy;
    }

    public void setS_lsum_buy(int s_lsum_buy) {
        this.s_lsum_buy = s_lsum_buy;
    }

    public int getSales_sum() {
        return sales_sum;
    }

    public void setSales_sum(int sales_sum) {
        this.sales_sum = sales_sum;
    }

    public int getInventory_sum() {
        return inventory_sum;
    }

    public void setInventory_sum(int inventory_sum) {
        this.inventory_sum = inventory_sum;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImportLoc() {
        return importLoc;
    }

    public void setImportLoc(String importLoc) {
        this.importLoc = importLoc;
    }

    public String getXsm() {
        return xsm;
    }

    public void setXsm(String xsm) {
        this.xsm = xsm;
    }

    /**
     * Returns the stored ArrayList itself, so changes made by the caller show in this record.
     */
    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public List<String> getComment_contents() {
        return comment_contents;
    }

    public void setComment_contents(List<String> comment_contents) {
        this.comment_contents = comment_contents;
    }

    /**
     * getParas/setParas and getGoodPara/setGoodPara read and write the same goodPara list. A list
     * set through one pair is what the other pair returns.
     */
    public List<Paragram> getParas() {
        return goodPara;
    }

    public void setParas(List<Paragram> goodPara) {
        this.goodPara = goodPara;
    }

    public String getBk() {
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }

    public int getComment_sum() {
        return comment_sum;
    }

    public void setComment_sum(int comment_sum) {
        this.comment_sum = comment_sum;
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Keeps the passed list itself; passing null makes getComments return null.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getHave_point() {
        return have_point;
    }

    public void setHave_point(String have_point) {
        this.have_point = have_point;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public int getBuy_sum() {
        return buy_sum;
    }

    public void setBuy_sum(int buy_sum) {
        this.buy_sum = buy_sum;
    }

    public String getClass1_id() {
        return class1_id;
    }

    public void setClass1_id(String class1_id) {
        this.class1_id = class1_id;
    }

    public String getClass1_name() {
        return class1_name;
    }

    public void setClass1_name(String class1_name) {
        this.class1_name = class1_name;
    }

    public String getClass2_id() {
        return class2_id;
    }

    public void setClass2_id(String class2_id) {
        this.class2_id = class2_id;
    }

    public String getClass2_name() {
        return class2_name;
    }

    public void setClass2_name(String class2_name) {
        this.class2_name = class2_name;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public int getRefund_sum() {
        return refund_sum;
    }

    public void setRefund_sum(int refund_sum) {
        this.refund_sum = refund_sum;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public List<Paragram> getGoodPara() {
        return goodPara;
    }

    public void setGoodPara(List<Paragram> goodPara) {
        this.goodPara = goodPara;
    }

    public List<BuyPara> getBuyParas() {
        return buyParas;
    }

    public void setBuyParas(List<BuyPara> buyParas) {
        this.buyParas = buyParas;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getQiding_num() {
        return qiding_num;
    }

    public void setQiding_num(String qiding_num) {
        this.qiding_num = qiding_num;
    }

    public String getAll_price() {
        return all_price;
    }

    public void setAll_price(String all_price) {
        this.all_price = all_price;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getIs_commend() {
        return is_commend;
    }

    public void setIs_commend(String is_commend) {
        this.is_commend = is_commend;
    }

    public String getGuige_cs() {
        return guige_cs;
    }

    public void setGuige_cs(String guige_cs) {
        this.guige_cs = guige_cs;
    }

    /**
     * Two goods are equal when their id strings are equal, whatever their other fields hold. The
     * argument must be a Good: another type fails the cast with ClassCastException. The assert
     * runs only when assertions are enabled.
     */
    @Override
    public boolean equals(Object o) {
        assert (o instanceof Good);
        return id.equals(((Good) o).getId());
    }

    /**
     * Choice holds two int constants, FIRST as 0 and SECOND as 1.
     */
    public interface Choice {
        public static final int FIRST = 0;
        public static final int SECOND = 1;
    }

    /**
     * Toggle repeats Choice's values exactly, so an int from one compares equal to the matching
     * constant of the other.
     */
    public interface Toggle {
        public static final int FIRST = 0;
        public static final int SECOND = 1;
    }

    /**
     * Stage extends the same numbering with THIRD as 2.
     */
    public interface Stage {
        public static final int FIRST = 0;
        public static final int SECOND = 1;
        public static final int THIRD = 2;
    }

    /**
     * One named parameter of a good, held as id, name and value strings that all default to "";
     * instances live in the goodPara list.
     */
    public static class Paragram extends _AbstractObject implements Serializable {
        private static final long serialVersionUID = 1L;
        String id = "";
        String name = "";
        String value = "";

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One review entry as text fields that default to "". It keeps its own good_id string, which
     * is set separately and not taken from the Good whose comments list holds it.
     */
    public static class Comment extends _AbstractObject implements Serializable {
        private static final long serialVersionUID = 1L;
        String good_id = "";
        String name = "";
        String sum = "";
        String str = "";
        String score = "";
        String shsd = "";
        String spzl = "";
        String zjb = "";
        String ncontent = "";
        String img = "";

        public String getGood_id() {
            return good_id;
        }

        public void setGood_id(String good_id) {
            this.good_id = good_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getShsd() {
            return shsd;
        }

        public void setShsd(String shsd) {
            this.shsd = shsd;
        }

        public String getSpzl() {
            return spzl;
        }

        public void setSpzl(String spzl) {
            this.spzl = spzl;
        }

        public String getZjb() {
            return zjb;
        }

        public void setZjb(String zjb) {
            this.zjb = zjb;
        }

        public String getNcontent() {
            return ncontent;
        }

        public void setNcontent(String ncontent) {
            this.ncontent = ncontent;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

    }

    /**
     * One coupon offer as strings that default to "". It declares no serialVersionUID, so Java
     * derives one from the class shape, and any field change alters it. Its fields are those of
     * GoodDetailQuanBean plus classA and coupondes.
     */
    public static class Coupeans extends _AbstractObject implements Serializable {
        String id = "";
        String title = "";
        String isReceive = "";
        String date = "";
        String kind = "";
        String type = "";
        String zhe = "";
        String value = "";
        String fill_value = "";
        String have_coupon = "";
        String all_coupon = "";
        String is_expired = "";
        String img = "";
        /**
         * Public and left null until setClassA is called, so code reading getClassA().getName()
         * must check for null first.
         */
        public ClassA classA;
        String coupondes = "";

        public String getCoupondes() {
            return coupondes;
        }

        public void setCoupondes(String coupondes) {
            this.coupondes = coupondes;
        }

        public ClassA getClassA() {
            return classA;
        }

        public void setClassA(ClassA classA) {
            this.classA = classA;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIsReceive() {
            return isReceive;
        }

        public void setIsReceive(String isReceive) {
            this.isReceive = isReceive;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getZhe() {
            return zhe;
        }

        public void setZhe(String zhe) {
            this.zhe = zhe;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getFill_value() {
            return fill_value;
        }

        public void setFill_value(String fill_value) {
            this.fill_value = fill_value;
        }

        public String getHave_coupon() {
            return have_coupon;
        }

        public void setHave_coupon(String have_coupon) {
            this.have_coupon = have_coupon;
        }

        public String getAll_coupon() {
            return all_coupon;
        }

        public void setAll_coupon(String all_coupon) {
            this.all_coupon = all_coupon;
        }

        public String getIs_expired() {
            return is_expired;
        }

        public void setIs_expired(String is_expired) {
            this.is_expired = is_expired;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * An id and name pair, both defaulting to "". It is attached to a coupon through
         * Coupeans.classA or to a Good through its own classA field.
         */
        public static class ClassA extends _AbstractObject implements Serializable {
            String id = "";
            String name = "";

            @Override
            public String getId() {
                return id;
            }

            @Override
            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

    }
}
