/*
 * Turns every good element anywhere below the response root into a RecommendGoods object appended
 * to the list returned by getRecommendGoods. Text attributes are copied as strings. inventory_sum
 * is converted to an int only when present, and the img child's text becomes the image. Calls keep
 * appending to the same list unless setRecommendGoods swaps it in first.
 */
package com.selnovia.wanyemarket.parser;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.RecommendGoods;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @ClassName: RecommendGoodsParser 
 * @Description: 推荐商品解析类
 */
public class RecommendGoodsParser extends org.cj.http.protocol.BaseParser {
	
	/**
	 * Appended to on each parse() call; a local with the same name shadows this field inside the loop.
	 */
	List<RecommendGoods> recommendGoods = new ArrayList<RecommendGoods>();
	String note;
	
	public List<RecommendGoods> getRecommendGoods() {
		return recommendGoods;
	}

	public void setRecommendGoods(List<RecommendGoods> recommendGoods) {
		this.recommendGoods = recommendGoods;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList goodList = root.getElementsByTagName("good");	
		for(int i=0;i<goodList.getLength();i++){
			Element recommendTag = (Element) goodList.item(i);
			// This local shadows the list field of the same name, which is why the final add must
			// go through this.recommendGoods.
			RecommendGoods recommendGoods = new RecommendGoods();
			recommendGoods.setId(recommendTag.getAttribute("id"));
			recommendGoods.setName(recommendTag.getAttribute("name"));
			recommendGoods.setSum(recommendTag.getAttribute("sum"));
			recommendGoods.setHy_price(recommendTag.getAttribute("hy_price"));
			recommendGoods.setOri_price(recommendTag.getAttribute("ori_price"));
			recommendGoods.setIs_tj(recommendTag.getAttribute("is_tj"));
			recommendGoods.setIsSelf(recommendTag.getAttribute("isSelf"));
			recommendGoods.setIs_coupon(recommendTag.getAttribute("is_coupon"));
			recommendGoods.setStarLevel(recommendTag.getAttribute("starLevel"));
			recommendGoods.setClass_id(recommendTag.getAttribute("class_id"));
			
			// The empty check keeps a missing inventory_sum away from parseInt and leaves the
			// bean's default value. Text such as "12a" still makes parseInt throw
			// NumberFormatException, which ends the parse midway.
			if(!TextUtils.isEmpty(recommendTag.getAttribute("inventory_sum"))){
				int inventory_sum = Integer.parseInt(recommendTag.getAttribute("inventory_sum"));
				recommendGoods.setInventory_sum(inventory_sum);
			}
			
			NodeList childNodes = recommendTag.getChildNodes();
			// Only direct children are scanned, and with two img children the later one overwrites
			// the first.
			for(int k=0;k<childNodes.getLength();k++){
				Node node = childNodes.item(k);
				if(node.getNodeName().equals("img")){
					// This text is stored without trimming, so surrounding whitespace from the XML
					// is kept.
					recommendGoods.setImg(node.getTextContent());
				}
			}
			this.recommendGoods.add(recommendGoods);
		}
	}

	public String getNote() {
		return note;
	}

}
