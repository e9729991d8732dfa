/*
 * Builds CouponClass id/name pairs from the class elements under a response's first class_list
 * element and keeps them in a list that getClasses returns without copying.
 */
package com.selnovia.wanyemarket.coupon.parser;

import com.selnovia.wanyemarket.bean.CouponClass;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * @ClassName: CouponClassParser 
 * @Description: 优惠券分类解析类
 *
 */
public class CouponClassParser extends org.cj.http.protocol.BaseParser {
	
	/**
	 * Appended to on each parse() call; the getter returns the live list.
	 */
	private List<CouponClass> classes = new ArrayList<CouponClass>();

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList nodes = root.getElementsByTagName("class_list");
		// Only the first class_list is read and later ones are ignored. With none, the list is
		// left exactly as earlier calls left it.
		if(nodes.getLength()>0){
			Element class_list_node = (Element) nodes.item(0);
			NodeList clss = class_list_node.getElementsByTagName("class");
			for(int i=0;i<clss.getLength();i++){
				Element cls = (Element) clss.item(i);
				CouponClass _cls = new CouponClass();
				_cls.setId(cls.getAttribute("id"));
				_cls.setName(cls.getAttribute("name"));
				classes.add(_cls);
			}
		}
	}

	public List<CouponClass> getClasses() {
		return classes;
	}
	
	

}
