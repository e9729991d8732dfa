/*
 * Holds one order's data: ids, dates, prices and totals as strings, status codes as ints, the
 * order's Good and list of goods, refund images, and nested YwBean and FkBean objects. A few
 * methods derive flags from raw fields: isUsrCoupon and isMultipleOrder read the same int field,
 * and isTg compares a string with "1". clone copies the whole object through the superclass.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * 订单实体类
 */
public class Order extends _AbstractObject implements Serializable, Cloneable {
    /**
     * Fixes the serialized form's version id at 1, so serialized copies stay readable across
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    String order_id = "";
    String id = "";
    /**
     * Dates, prices and totals are kept as strings; nothing in this class parses or checks them.
     */
    String date = "";
    String total_price = "";
    String deliver_time = "";
    /**
     * Starts as a fresh Good rather than null, so getGood can be read before any setter runs.
     */
    Good good = new Good();
    /**
     * status, overdue, revc_status, com_status and atstatus are plain ints, so each is 0 until
     * set.
     */
    int status;
    int overdue;// 0 没过期 1 过期
    int revc_status;// 0未收货 1 已收货
    int com_status;// 质保
    int atstatus;//退货状态 当atstatus为6时，不允许评论，显示为退货中
    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    /**
     * maxPrice, reasonId and tgoodsId have no initializer, so they read as null until set. The
     * other strings here start empty.
     */
    private String maxPrice;
    /**
     * One int drives two flags: 1 makes isUsrCoupon true, 2 makes isMultipleOrder true, and the
     * default 0 or any other value makes both false. The two can never be true together.
     */
    private int isUsrCoupon;
    /**
     * The getter and setter for this field are named getCouponIds and setCouponIds, without the m
     * prefix.
     */
    private String mCouponIds = "";//使用的或即将使用的优惠券ids
    private String log_code = "";

    public String getLog_code() {
        return log_code;
    }

    public void setLog_code(String log_code) {
        this.log_code = log_code;
    }
    public String getCouponIds() {
        return mCouponIds;
    }

    public void setCouponIds(String couponIds) {
        mCouponIds = couponIds;
    }
    /**
     * Example: after setUsrCoupon(2) this returns true while isUsrCoupon() returns false.
     */
    public boolean isMultipleOrder() {
        return isUsrCoupon == 2;
    }

    public String getShip_code() {
        return ship_code;
    }

    public void setShip_code(String ship_code) {
        this.ship_code = ship_code;
    }

    private String ship_code = "";

    /**
     * Returns the internal list itself. There is no setter, so refund images are added by changing
     * the returned list.
     */
    public List<String> getRefundImages() {
        return mRefundImages;
    }

    private List<String> mRefundImages=  new ArrayList<>();
    /**
     * Holds the order's list of items, separate from the single good field. setGoods swaps in the
     * caller's list object itself.
     */
    List<Good> goods = new ArrayList<Good>();
    String t_price = "";
    String t_des = "";
    String t_goods = "";
    String ps_tel = "";
    String zhifu_id = "";
    String fk_status = "";
    String type = "";
    String libao_id = "";
    String libao_name = "";
    String is_bohui = "";
    String total_hb = "";
    String total_jf = "";
    String total_kdf = "";
    String ps_type = "";
    /**
     * isTg and isTgValid start as "0". Only isTg has a boolean reader; isTgValid is returned as
     * the raw string.
     */
    String isTg = "0";
    String isTgValid = "0";
    String sp_im = "";
    String sp_name = "";
    String sp_icon = "";
    //   invoice_id //发票ID 有值的话 发票打印
    String invoice_id = "";
    String sj_tel = "";
    String kill_status = "";
    String shareStatus = "";

    /**
     * The setter and this checker use different shapes: setUsrCoupon takes the raw int, while this
     * returns true only for 1.
     */
    public boolean isUsrCoupon() {
        return isUsrCoupon == 1;
    }

    public void setUsrCoupon(int isUsrCoupon) {
        this.isUsrCoupon = isUsrCoupon;
    }

    public String getT_des() {
        return t_des;
    }

    public void setT_des(String t_des) {
        this.t_des = t_des;
    }


    private String reasonId;

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getTgoodsId() {
        return tgoodsId;
    }

    public void setTgoodsId(String tgoodsId) {
        this.tgoodsId = tgoodsId;
    }

    private String tgoodsId;

    /**
     * th_status, all_goods, kind and is_coupon are ints that default to 0 when never set.
     */
    int th_status;
    int all_goods;
    int kind;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    int is_coupon;

    public int getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(int is_coupon) {
        this.is_coupon = is_coupon;
    }

    public YwBean getYwBean() {
        return ywBean;
    }

    public void setYwBean(YwBean ywBean) {
        this.ywBean = ywBean;
    }

    public FkBean getFkBean() {
        return fkBean;
    }

    public void setFkBean(FkBean fkBean) {
        this.fkBean = fkBean;
    }

    /**
     * Both nested beans start as new objects, so getYwBean and getFkBean return non-null values
     * unless a setter passes null.
     */
    YwBean ywBean = new YwBean();
    FkBean fkBean = new FkBean();

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    String activity_id = "";

    public String getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getKill_status() {
        return kill_status;
    }

    public void setKill_status(String kill_status) {
        this.kill_status = kill_status;
    }

    public String getSj_tel() {
        return sj_tel;
    }

    public void setSj_tel(String sj_tel) {
        this.sj_tel = sj_tel;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getSp_icon() {
        return sp_icon;
    }

    public void setSp_icon(String sp_icon) {
        this.sp_icon = sp_icon;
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

    public String getTotal_kdf() {
        return total_kdf;
    }

    public void setTotal_kdf(String total_kdf) {
        this.total_kdf = total_kdf;
    }

    public String getIsTgValid() {
        return isTgValid;
    }

    public void setIsTgValid(String isTgValid) {
        this.isTgValid = isTgValid;
    }

    public void setIsTg(String isTg) {
        this.isTg = isTg;
    }

    /**
     * Compares with "1" exactly: "1" gives true, while "0", "" or "01" give false. The field must
     * not be null, since setIsTg(null) would make equals throw NullPointerException.
     */
    public boolean isTg() {
        return isTg.equals("1") ? true : false;
    }


    public String getTotal_hb() {
        return total_hb;
    }

    public void setTotal_hb(String total_hb) {
        this.total_hb = total_hb;
    }

    public String getTotal_jf() {
        return total_jf;
    }

    public void setTotal_jf(String total_jf) {
        this.total_jf = total_jf;
    }

    public String getPs_type() {
        return ps_type;
    }

    public void setPs_type(String ps_type) {
        this.ps_type = ps_type;
    }

    /**
     * Fields of an interface are implicitly public static final, so these codes are used as
     * Order.OrderKindCode.KIND_ONE through KIND_FIVE, valued 1 to 5. Nothing in this class
     * compares them against kind.
     */
    public interface OrderKindCode {
        int KIND_ONE = 1;//商品子订单、核销订单
        int KIND_TWO = 2;//扭蛋状态为未分和【退1，判定1】
        int KIND_THREE = 3;
        int KIND_FOUR = 4;
        int KIND_FIVE = 5;//砍价

    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public int getRevc_status() {
        return revc_status;
    }

    public void setRevc_status(int revc_status) {
        this.revc_status = revc_status;
    }

    public int getCom_status() {
        return com_status;
    }

    public void setCom_status(int com_status) {
        this.com_status = com_status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAll_goods() {
        return all_goods;
    }

    public void setAll_goods(int all_goods) {
        this.all_goods = all_goods;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }

    public Good getGood() {
        return good;
    }

    public void setGood(Good good) {
        this.good = good;
    }

    public List<Good> getGoods() {
        return goods;
    }

    public void setGoods(List<Good> goods) {
        this.goods = goods;
    }

    public int getTh_status() {
        return th_status;
    }

    public void setTh_status(int th_status) {
        this.th_status = th_status;
    }

    public String getT_price() {
        return t_price;
    }

    public void setT_price(String t_price) {
        this.t_price = t_price;
    }

    public String getT_goods() {
        return t_goods;
    }

    public void setT_goods(String t_goods) {
        this.t_goods = t_goods;
    }

    public String getPs_tel() {
        return ps_tel;
    }

    public void setPs_tel(String ps_tel) {
        this.ps_tel = ps_tel;
    }

    public String getZhifu_id() {
        return zhifu_id;
    }

    public void setZhifu_id(String zhifu_id) {
        this.zhifu_id = zhifu_id;
    }

    public String getFk_status() {
        return fk_status;
    }

    public void setFk_status(String fk_status) {
        this.fk_status = fk_status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLibao_id() {
        return libao_id;
    }

    public void setLibao_id(String libao_id) {
        this.libao_id = libao_id;
    }

    public String getLibao_name() {
        return libao_name;
    }

    public void setLibao_name(String libao_name) {
        this.libao_name = libao_name;
    }

    public String getIs_bohui() {
        return is_bohui;
    }

    public void setIs_bohui(String is_bohui) {
        this.is_bohui = is_bohui;
    }

    public int getAtstatus() {
        return atstatus;
    }

    public void setAtstatus(int atstatus) {
        this.atstatus = atstatus;
    }

    /**
     * Delegates to the superclass clone; implementing Cloneable lets Object.clone copy rather than
     * throw. If no superclass overrides it, the copy is shallow: good, goods, mRefundImages,
     * ywBean and fkBean are shared objects, so changing one through the copy changes the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
