/*
 * Parses the home screen response by walking only the direct children of the root element and
 * dispatching on each child's name. advlist fills adList, good_classlist fills typeList,
 * shop_recommend fills recommendShopList and shop_list fills shopList; other names are skipped.
 * The root's have_css attribute is read into haveCss. Results live in fields that parse appends
 * to, so callers read them through the getters after parse returns. A setter that swaps a list
 * makes later parses append to the new list.
 */
package com.selnovia.wanyemarket.protocol;

import com.selnovia.wanyemarket.bean.Active;
import com.selnovia.wanyemarket.bean.Activities;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.CardCopons;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.SecondKillObj;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.Type;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HomeParser extends ResponseParser
{
	private String cssFile;
	public String getCssFile() {
		return cssFile;
	}

	/**
	 * Holds the root's have_css attribute as a raw string, empty when the attribute is absent.
	 */
	private String  haveCss;
	List<Type> typeList = new ArrayList<Type>();
	List<Active> activeList = new ArrayList<Active>();
	List<Gifts> giftList = new ArrayList<Gifts>();
	List<Gifts> giftSecondList=new ArrayList<Gifts>();
	Gifts gift=new Gifts();
	List<CardCopons> cardCouponList = new ArrayList<CardCopons>();
	List<Shop> shopList = new ArrayList<Shop>();
	String remark="";
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	List<Shop> recommendShopList = new ArrayList<Shop>();
	MessagePoint messagePoint = new MessagePoint();
	List<Ad> adList = new ArrayList<Ad>();

	public List<Activities> getActivityList() {
		return activityList;
	}

	public SecondKillObj getSecondKill() {
		return secondKill;
	}

	SecondKillObj secondKill = new SecondKillObj();
	List<Activities> activityList = new ArrayList<Activities>();
	List<Activities> activityListSecond = new ArrayList<Activities>();
	
	public List<Activities> getActivityListSecond() {
		return activityListSecond;
	}

	public List<Ad> getAdList() {
		return adList;
	}
	public MessagePoint getMessagePoint() {
		return messagePoint;
	}
	public List<Shop> getRecommendShopList() {
		return recommendShopList;
	}
	/**
	 * Replaces the list object itself, so a later parse appends to the list passed in here.
	 */
	public void setRecommendShopList(List<Shop> recommendShopList) {
		this.recommendShopList = recommendShopList;
	}
	
	public String getHaveCss() {
		return haveCss;
	}
	public void setHaveCss(String haveCss) {
		this.haveCss = haveCss;
	}
	public List<Type> getTypeList() {
		return typeList;
	}
	public void setTypeList(List<Type> typeList) {
		this.typeList = typeList;
	}
	public List<Active> getActiveList() {
		return activeList;
	}
	public void setActiveList(List<Active> activeList) {
		this.activeList = activeList;
	}
	public List<CardCopons> getCardCouponList() {
		return cardCouponList;
	}
	public void setCardCouponList(List<CardCopons> cardCouponList) {
		this.cardCouponList = cardCouponList;
	}
	public List<Shop> getShopList() {
		return shopList;
	}
	public void setShopList(List<Shop> shopList) {
		this.shopList = shopList;
	}
	public List<Gifts> getGiftList() {
		return giftList;
	}
	public void setGiftList(List<Gifts> giftList) {
		this.giftList = giftList;
	}
	public List<Gifts> getGiftSecondList() {
		return giftSecondList;
	}

	public void setGiftSecondList(List<Gifts> giftSecondList) {
		this.giftSecondList = giftSecondList;
	}

	public Gifts getGift() {
		return gift;
	}
	public void setGift(Gifts gift) {
		this.gift = gift;
	}
	@Override
	public void parse(Element e) throws DecodeMessageException
	{
		// Runs before any field is touched; if it throws, the fields keep their previous contents.
		super.parse(e);
		NodeList list;
		NodeList nodelist,nodelist1;
		// getChildNodes gives direct children only, including text nodes, so a section nested one
		// level deeper is never seen.
		list = e.getChildNodes();
		haveCss = e.getAttribute("have_css");
		Element ele,ele2,ea,eshop;
		for (int i = 0; i < list.getLength(); i++) {

			Node node = list.item(i);
			if (node.getNodeName().equals("advlist")) {
				// Inside the section, adv elements are matched at any depth.
				nodelist = ((Element) node).getElementsByTagName("adv");
				Ad ad = null;
				for (int j = 0; j < nodelist.getLength(); j++) {
					ea = (Element) nodelist.item(j);
					ad = new Ad();
					ad.setId(ea.getAttribute("id"));
					// A missing or non-numeric type attribute makes Integer.parseInt throw
					// NumberFormatException, which is unchecked and escapes parse rather than the
					// declared DecodeMessageException.
					ad.setType(Integer.parseInt(ea.getAttribute("type")));
					ad.setTitle(ea.getAttribute("tilte"));
					nodelist1 = ea.getChildNodes();
					// Among the direct children, img, goods_id and gifts_id set the matching ad
					// fields from their untrimmed text; a repeated child overwrites the earlier
					// value.
					for (int l = 0; l < nodelist1.getLength(); l++) {
						Node nod1 = nodelist1.item(l);
						if (nod1.getNodeName().equals("img")) {
							ad.setImg(nod1.getTextContent());
						} else if (nod1.getNodeName().equals("goods_id")) {
							ad.setGoods_id(nod1.getTextContent());
						} else if (nod1.getNodeName().equals("gifts_id")) {
							ad.setGifts_id(nod1.getTextContent());
						}
					}
					// Ads are added in the order they appear in the advlist section.
					adList.add(ad);
				}
			} else if (node.getNodeName().equals("good_classlist")) {
				// Only class1 elements become types, and getElementsByTagName also picks up any
				// class1 nested deeper in the section.
				nodelist = ((Element) node).getElementsByTagName("class1");
				Type t = null;
				for (int j = 0; j < nodelist.getLength(); j++) {
					ele = (Element) nodelist.item(j);
					t = new Type();
					t.setId(ele.getAttribute("id"));
					t.setName(ele.getAttribute("name"));
					t.setPinyin(ele.getAttribute("pinyin"));
					nodelist1 = ele.getChildNodes();
					// The img child supplies the type's image; a type without one keeps the
					// initial value Type starts with.
					for (int l = 0; l < nodelist1.getLength(); l++) {
						Node nod1 = nodelist1.item(l);
						if (nod1.getNodeName().equals("img")) {
							t.setImg(nod1.getTextContent());
						}
					}
					typeList.add(t);
				}
			} else if (node.getNodeName().equals("shop_recommend")) {
				// Shops here go to recommendShopList; the shop_list branch below builds shops the
				// same way but adds them to shopList.
				nodelist = ((Element) node).getElementsByTagName("shop");
				Shop shop = null;
				for (int j = 0; j < nodelist.getLength(); j++) {
					eshop = (Element) nodelist.item(j);
					shop = new Shop();
					shop.setId(eshop.getAttribute("id"));
					shop.setName(eshop.getAttribute("name"));
					shop.setTel(eshop.getAttribute("tel"));
					shop.setSign(eshop.getAttribute("sign"));
					shop.setMain_category(eshop.getAttribute("main_category"));
					shop.setStar_level(eshop.getAttribute("star_level"));
					shop.setComment(eshop.getAttribute("comment"));
					shop.setDiscount(eshop.getAttribute("discount"));
					shop.setBusiness_status(eshop.getAttribute("business_status"));
					// Attributes are read first and the children after, so a bk child replaces the
					// sign attribute and the last img child sets the icon.
					nodelist1 = eshop.getChildNodes();
					for (int l = 0; l < nodelist1.getLength(); l++) {
						Node nod1 = nodelist1.item(l);
						if (nod1.getNodeName().equals("img")) {
							shop.setIcon(nod1.getTextContent());
						} else if (nod1.getNodeName().equals("bk")) {
							shop.setSign(nod1.getTextContent());
						} else if (nod1.getNodeName().equals("addr")) {
							// The addr child fills the shop's address object in place. Distance,
							// longitude and latitude stay as attribute strings, empty when
							// missing, and the address text is trimmed, so <addr distance="1.2">
							// Main St  </addr> gives distance 1.2 and address Main St.
							ele2 = (Element) nod1;
							shop.getAddress().setDistance(ele2.getAttribute("distance"));
							shop.getAddress().setLongitude(ele2.getAttribute("longitude"));
							shop.getAddress().setLatitude(ele2.getAttribute("latitude"));
							shop.getAddress().setAddress(ele2.getTextContent().trim());
						}
					}
					recommendShopList.add(shop);
				}
			} else if (node.getNodeName().equals("shop_list")) {
				// Uses the same field mapping as the shop_recommend branch, but appends to
				// shopList instead.
				nodelist = ((Element) node).getElementsByTagName("shop");
				Shop shop = null;
				for (int j = 0; j < nodelist.getLength(); j++) {
					eshop = (Element) nodelist.item(j);
					shop = new Shop();
					shop.setId(eshop.getAttribute("id"));
					shop.setName(eshop.getAttribute("name"));
					shop.setTel(eshop.getAttribute("tel"));
					shop.setSign(eshop.getAttribute("sign"));
					shop.setMain_category(eshop.getAttribute("main_category"));
					shop.setStar_level(eshop.getAttribute("star_level"));
					shop.setComment(eshop.getAttribute("comment"));
					shop.setDiscount(eshop.getAttribute("discount"));
					shop.setBusiness_status(eshop.getAttribute("business_status"));
					nodelist1 = eshop.getChildNodes();
					for (int l = 0; l < nodelist1.getLength(); l++) {
						Node nod1 = nodelist1.item(l);
						if (nod1.getNodeName().equals("img")) {
							shop.setIcon(nod1.getTextContent());
						} else if (nod1.getNodeName().equals("bk")) {
							shop.setSign(nod1.getTextContent());
						} else if (nod1.getNodeName().equals("addr")) {
							ele2 = (Element) nod1;
							shop.getAddress().setDistance(ele2.getAttribute("distance"));
							shop.getAddress().setLongitude(ele2.getAttribute("longitude"));
							shop.getAddress().setLatitude(ele2.getAttribute("latitude"));
							shop.getAddress().setAddress(ele2.getTextContent().trim());
						}
					}
					shopList.add(shop);
				}
			}
		}
	}
}
