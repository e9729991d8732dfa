/*
 * Reads a coupon-selection response. For each coupon_list element, it copies three price totals
 * into a caller-supplied BestCouponBean, and each coupon element under that list becomes a
 * CouponBean appended to the shared coupons list. The expected order is setBestCoupon, then parse,
 * then getBestCoupon and getCoupons. Both getters hand back the same objects that parse filled.
 */
package com.selnovia.wanyemarket.coupon.parser;

import com.selnovia.wanyemarket.bean.BestCouponBean;
import com.selnovia.wanyemarket.bean.CouponBean;

import java.util.ArrayList;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @ClassName: BestCouponDetailParser 
 * @Description: 商品使用优惠券的说明解析类
 */
public class BestCouponDetailParser extends org.cj.http.protocol.BaseParser {
	
	/**
	 * Accumulates across parse() calls; the returned list is the live field.
	 */
	ArrayList<CouponBean> coupons = new ArrayList<CouponBean>();
	public ArrayList<CouponBean> getCoupons() {
		return coupons;
	}
	
	
	/**
	 * Never created here: setBestCoupon must be called before parse(), since parse() writes into it
	 * without a check.
	 */
	private BestCouponBean bestCoupon;
	
	
	/**
	 * The caller keeps ownership; parse() fills this same object in place.
	 */
	public void setBestCoupon(BestCouponBean bestCoupon) {
		this.bestCoupon = bestCoupon;
	}


	public BestCouponBean getBestCoupon() {
		return bestCoupon;
	}
	
	/**
	 * 解析数据
	 * @param root XML标签结点
	 * @throws DecodeMessageException 异常
	 */
	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList nodes = root.getElementsByTagName("coupon_list");
		for(int i=0;i<nodes.getLength();i++){
			Element couponListTag = (Element) nodes.item(i);
			// These setters run once per coupon_list element, so with two such elements the second
			// one's totals replace the first one's. getAttribute yields an empty string, not null,
			// for an absent attribute.
			bestCoupon.setAll_price(couponListTag.getAttribute("all_price"));
			bestCoupon.setCoupon_reduce(couponListTag.getAttribute("coupon_reduce"));
			bestCoupon.setReal_price(couponListTag.getAttribute("real_price"));
			// This is a descendant search, so coupon elements at any depth under this list are
			// matched, not only its direct children.
			NodeList couponLists = couponListTag.getElementsByTagName("coupon");
			for(int j=0;j<couponLists.getLength();j++){
				Element couponTag = (Element) couponLists.item(j);
				CouponBean coupon = new CouponBean();
				coupon.setId(couponTag.getAttribute("id"));
		        coupon.setTitle(couponTag.getAttribute("title"));
		        coupon.setDate(couponTag.getAttribute("date"));
		        coupon.setKind(couponTag.getAttribute("kind"));
		        coupon.setType(couponTag.getAttribute("type"));
		        coupon.setZhe(couponTag.getAttribute("zhe"));
		        coupon.setValue(couponTag.getAttribute("value"));
		        coupon.setFill_value(couponTag.getAttribute("fill_value"));
		        coupon.setReason(couponTag.getAttribute("reason"));
		        coupon.setIs_expired(couponTag.getAttribute("is_expired"));
		        // A missing attribute comes back as an empty string, so equals cannot throw here.
		        // "1" gives true, while "0", "true" or an absent attribute all give false.
		        coupon.setSelected(couponTag.getAttribute("is_selected").equals("1"));
		        
		        //分类，类型
		        NodeList childNodes = couponTag.getChildNodes();
				// Only direct children are scanned. Whitespace text nodes are named "#text" and
				// match neither branch, and a later img or class child overwrites an earlier one.
				for(int k=0;k<childNodes.getLength();k++){
					Node node = childNodes.item(k);
					if(node.getNodeName().equals("img")){
						coupon.setImg(node.getTextContent().trim());
					}else if(node.getNodeName().equals("class")){
						Element classTag = (Element) node;
						CouponBean.ClassA classA = new CouponBean.ClassA();
						classA.setId(classTag.getAttribute("id"));
						classA.setName(classTag.getAttribute("name"));
						
						coupon.setClassA(classA);
					}
				}
		        
		        this.coupons.add(coupon);
			}
		}
	}

}
