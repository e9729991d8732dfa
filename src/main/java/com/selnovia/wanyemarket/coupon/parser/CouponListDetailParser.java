/*
 * Turns every coupon element under any coupon_list of a response into a CouponBean and appends it
 * to the parser's list, which getCoupons returns. Scalar fields such as id, date, zhe and
 * have_coupon come from the coupon's own attributes. Its image text and class id/name come from
 * direct child elements. Calling setCoupons before parse makes parse append into the supplied list
 * instead.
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
 * @ClassName: CouponListDetailParser 
 * @Description: 优惠券详细解析类
 */
public class CouponListDetailParser extends org.cj.http.protocol.BaseParser {
	
	/**
	 * parse() only appends, so one instance per response keeps the list from mixing results.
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
			// This is a descendant search, so coupon elements nested at any depth under this
			// coupon_list are picked up.
			NodeList couponLists = couponListTag.getElementsByTagName("coupon");
			for(int j=0;j<couponLists.getLength();j++){
				Element couponTag = (Element) couponLists.item(j);
				CouponBean coupon = new CouponBean();
				coupon.setId(couponTag.getAttribute("id"));
				coupon.setTitle(couponTag.getAttribute("title"));
				coupon.setIsReceive(couponTag.getAttribute("isReceive"));
				coupon.setDate(couponTag.getAttribute("date"));
				coupon.setType(couponTag.getAttribute("type"));
				coupon.setKind(couponTag.getAttribute("kind"));
				coupon.setCoupondes(couponTag.getAttribute("coupondes"));
				coupon.setZhe(couponTag.getAttribute("zhe"));
				coupon.setValue(couponTag.getAttribute("value"));
				coupon.setFill_value(couponTag.getAttribute("fill_value"));
				coupon.setHave_coupon(couponTag.getAttribute("have_coupon"));
				coupon.setAll_coupon(couponTag.getAttribute("all_coupon"));
				// Absent attributes are stored as empty strings, never null, because that is what
				// getAttribute returns for them.
				coupon.setIs_expired(couponTag.getAttribute("is_expired"));
				
				//分类，类型
				NodeList childNodes = couponTag.getChildNodes();
				// getChildNodes gives direct children only, including whitespace text nodes named
				// "#text" that match neither branch. With two img or class children, the later one
				// wins.
				for(int k=0;k<childNodes.getLength();k++){
					Node node = childNodes.item(k);
					if(node.getNodeName().equals("img")){
						// The text is trimmed, so line breaks and indentation around the image
						// value in the XML do not reach the bean.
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
