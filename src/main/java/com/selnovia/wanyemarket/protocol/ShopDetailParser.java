/*
 * Fills one ShopDetailBean from a shop detail response. The attributes of each shop element go
 * into a single Shop, and that shop's children supply the icon, logo, address and image list.
 * Every good inside good_recommend becomes a Good added to the bean's goods list. The shop,
 * address and detail objects are created once per parser, so with several shop elements the later
 * ones overwrite earlier fields.
 */
package com.selnovia.wanyemarket.protocol;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.ShopDetailBean;
import com.selnovia.wanyemarket.bean.cache.Address;

import java.util.ArrayList;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 获取商家详情解析类
 */
public class ShopDetailParser extends BaseParser {
		 //返回结果
		 Shop shop = new Shop();
		 ShopDetailBean shopDetail = new ShopDetailBean();
		 Address address = new Address();
		 ArrayList<String> imageUrls = new ArrayList<String>();
		 ArrayList<Good> recommendedGoods = new ArrayList<Good>();
	
		@Override
		public void parse(Element e) throws DecodeMessageException {
			super.parse(e);
			NodeList root = e.getElementsByTagName("shop");
			for(int j = 0; j < root.getLength(); j++){
				Element e1 = (Element) root.item(j);
				shop.setId(e1.getAttribute("id"));
				shop.setName(e1.getAttribute("name"));
				shop.setTel(e1.getAttribute("tel"));
				shop.setSign(e1.getAttribute("sign"));
				shop.setMain_category(e1.getAttribute("main_category"));
				shop.setStar_level(e1.getAttribute("star_level"));
				shop.setComment(e1.getAttribute("comment"));
				shop.setDiscount(e1.getAttribute("discount"));
				shop.setBusiness_status(e1.getAttribute("business_status"));
				shop.setBusiness_time(e1.getAttribute("business_time"));
				shop.setCollect_status(e1.getAttribute("collect_status"));
				// The shop is attached before its children are read, so the icon and logo set
				// through shopDetail.getShop() land on this same Shop object.
				shopDetail.setShop(shop);
				
				NodeList childNode = e1.getChildNodes();
				for(int i = 0; i < childNode.getLength(); i++){
					Node n = childNode.item(i);
					if(n.getNodeName().equals("img")){
						shopDetail.getShop().setIcon(n.getTextContent());
					}else if(n.getNodeName().equals("img_shoplogo")){
						shopDetail.getShop().setShopLogo(n.getTextContent());
					}else if(n.getNodeName().equals("addr")){
						Element el2 = (Element) n;
						address.setLongitude(el2.getAttribute("longitude"));
						address.setLatitude(el2.getAttribute("latitude"));
						address.setAddress(el2.getTextContent());
						shopDetail.setAddress(address);
					}else if(n.getNodeName().equals("imglist")){
						// x_img elements are searched at any depth inside imglist, and their text
						// is appended in document order without trimming.
						NodeList el2 = ((Element) n).getElementsByTagName("x_img");
						for(int k = 0; k < el2.getLength(); k++){
							Element e12 = (Element) el2.item(k);
							String data = e12.getTextContent();
							shopDetail.getImgs().add(data);
						}
					}
				}
			}
			//获取推荐商品列表
			NodeList root2 = e.getElementsByTagName("good_recommend");
			// good_recommend is searched across the whole response, so it does not need to sit
			// inside a shop element.
			for(int j = 0; j < root2.getLength(); j++){
				Element ele = (Element) root2.item(j);
				// A fresh Good is built for each good element; its img is read from direct
				// children only, with the last img child winning.
				NodeList good = ele.getElementsByTagName("good");
				for(int i = 0; i < good.getLength(); i++){
					Element e12 = (Element) good.item(i);
					Good good2 = new Good();
					good2.setId(e12.getAttribute("id"));
					good2.setName(e12.getAttribute("name"));
					good2.setNow_price(e12.getAttribute("now_price"));
					good2.setOld_price(e12.getAttribute("old_price"));
					NodeList childNode2 = e12.getChildNodes();
					for(int m = 0; m < childNode2.getLength(); m++){
						Node n2 = childNode2.item(m);
						if(n2.getNodeName().equals("img")){
							good2.setImg(n2.getTextContent());
						}
					}
					// Appending through getGoodList() relies on the bean creating that list
					// itself; if it returns null, this line throws NullPointerException.
					shopDetail.getGoodList().add(good2);
				}
			}
		}
		
		public ShopDetailBean getShopDetail() {
			return shopDetail;
		}

}
