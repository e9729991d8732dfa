/*
 * Converts every coupon element found under any coupon_list into a CouponBean and appends it to
 * the coupons list returned by getCoupons. It reads the same attributes as the detail list parser,
 * with coupondes read first. Image text and one class id/name pair are taken from the coupon's
 * direct children. A list passed to setCoupons before parse becomes the one that receives the new
 * coupons.
 */
package com.selnovia.wanyemarket.coupon.parser;

import com.selnovia.wanyemarket.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @ClassName: CouponListParser 
 * @Description: 优惠券解析类
 */
public class CouponListParser extends org.cj.http.protocol.BaseParser {
	
	/**
	 * parse() only appends, so parsing twice with the same instance accumulates coupons from both
	 * responses.
	 */
	List<CouponBean> coupons = new ArrayList<CouponBean>();
	public List<CouponBean> getCoupons() {
		return coupons;
	}
	public void setCoupons(List<CouponBean> coupons) {
		this.coupons = coupons;
	}
	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList nodes = root.getElementsByTagName("coupon_list");
		for(int i=0;i<nodes.getLength();i++){
			Element couponListTag = (Element) nodes.item(i);
			// getElementsByTagName walks all descendants, so coupon elements wrapped inside extra
			// elements under the list are still matched.
			NodeList couponLists = couponListTag.getElementsByTagName("coupon");
			for(int j=0;j<couponLists.getLength();j++){
				Element couponTag = (Element) couponLists.item(j);
				CouponBean coupon = new CouponBean();
				coupon.setCoupondes(couponTag.getAttribute("coupondes"));
				coupon.setId(couponTag.getAttribute("id"));
				coupon.setTitle(couponTag.getAttribute("title"));
				coupon.setIsReceive(couponTag.getAttribute("isReceive"));
				coupon.setDate(couponTag.getAttribute("date"));
				coupon.setType(couponTag.getAttribute("type"));
				coupon.setKind(couponTag.getAttribute("kind"));
				coupon.setZhe(couponTag.getAttribute("zhe"));
				coupon.setValue(couponTag.getAttribute("value"));
				coupon.setFill_value(couponTag.getAttribute("fill_value"));
				coupon.setHave_coupon(couponTag.getAttribute("have_coupon"));
				coupon.setAll_coupon(couponTag.getAttribute("all_coupon"));
				// Every missing attribute arrives as an empty string rather than null, so these
				// setters never receive null from here.
				coupon.setIs_expired(couponTag.getAttribute("is_expired"));
				
				//分类 类型
				NodeList childNodes = couponTag.getChildNodes();
				// Only immediate children are examined. Whitespace between tags shows up as
				// "#text" nodes and is skipped by both branches, and repeated img or class
				// children overwrite each other in order.
				for(int k=0;k<childNodes.getLength();k++){
					Node node = childNodes.item(k);
					if(node.getNodeName().equals("img")){
						// Trimming drops surrounding whitespace from the pretty-printed XML.
						coupon.setImg(node.getTextContent().trim());
					}else if(node.getNodeName().equals("class")){
						Element classTag = (Element) node;
						CouponBean.ClassA classA = new CouponBean.ClassA();
						classA.setId(classTag.getAttribute("id"));
						classA.setName(classTag.getAttribute("name"));
						
						coupon.setClassA(classA);
					}
				}
				
				coupons.add(coupon);
			}
		}
	}
	
	
	
}
