/*
 * Parses a shop detail reply into one Shop and a list of category Types. parse scans only the
 * root's direct children: a good_classlist child yields the categories and an sp child yields the
 * shop. shop stays null when there is no sp child, and with several the last one replaces the
 * earlier ones. types is never cleared, so it keeps growing across parse calls.
 */
package com.selnovia.wanyemarket.parser.shop;

import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.Type;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShopDetailResponse extends BaseResponse {

	
	Shop shop;
	
	public Shop getShop() {
		return shop;
	}

	/**
	 * The category tree from good_classlist, in document order. Each Type's class list begins with
	 * the added "all" entry.
	 */
	List<Type> types = new ArrayList<Type>();

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {
		super.parse(rootElement);
		NodeList childs = rootElement.getChildNodes();
		for (int i = 0; i < childs.getLength(); i++) {
			Node node = childs.item(i);
			if (node.getNodeName().equals("good_classlist")) {
				Element good_classlist_element = (Element) node;
				// Matches class1 elements at any depth inside good_classlist.
				NodeList class1_nodes = good_classlist_element.getElementsByTagName("class1");
				for (int j = 0; j < class1_nodes.getLength(); j++) {
					Element class1_element = (Element) class1_nodes.item(j);
					Type type = new Type();
					type.setId(class1_element.getAttribute("id"));
					type.setName(class1_element.getAttribute("name"));
					type.setPinyin(class1_element.getAttribute("pinyin"));
					// Every category starts with an "all" sub-category
					Type.Class_ class_ = new Type.Class_();
					// This entry always sits at index 0 with an empty id and pinyin, and the real
					// class2 entries follow from index 1. For example, a class1 with two class2
					// children ends with three classes.
					class_.setId("");
					class_.setName("全部");
					class_.setPinyin("");
					type.getClasses().add(class_);
					NodeList class1_childs = class1_element.getChildNodes();
					// Only direct children of class1 count here. img sets the category image, and
					// class2 adds a subcategory whose image comes from that class2's own direct
					// img child. Other nodes, whitespace text included, are ignored.
					for (int z2 = 0; z2 < class1_childs.getLength(); z2++) {
						Node class2 = class1_childs.item(z2);
						if (class2.getNodeName().equals("img")) {
							type.setImg(class2.getTextContent());
						} else if (class2.getNodeName().equals("class2")) {
							Element class2_element = (Element) class2;
							Type.Class_ class2_ = new Type.Class_();
							class2_.setId(class2_element.getAttribute("id"));
							class2_.setName(class2_element.getAttribute("name"));
							class2_.setPinyin(class2_element.getAttribute("pinyin"));
							NodeList class2_childs = class2_element.getChildNodes();
							for (int k = 0; k < class2_childs.getLength(); k++) {
								Node class2_child = class2_childs.item(k);
								if (class2_child.getNodeName().equals("img")) {
									class2_.setImg(class2_child.getTextContent());
								}
							}
							type.getClasses().add(class2_);
						}
					}
					types.add(type);
				}
			} else if (node.getNodeName().equals("sp")) {
				shop = new Shop();
				Element sp_element = (Element) node;
				shop.setId(sp_element.getAttribute("id"));
				shop.setName(sp_element.getAttribute("name"));
				shop.setCollects(sp_element.getAttribute("collects"));
				shop.setIm(sp_element.getAttribute("im"));
				// An is_collect of 1 means collected and any other integer means not. A missing or
				// non-numeric value throws NumberFormatException, and so does the type attribute
				// read just after.
				shop.setCollect(Integer.parseInt(sp_element.getAttribute("is_collect")) == 1 ? true
						: false);
				shop.setDate(sp_element.getAttribute("date"));
				shop.setKf(sp_element.getAttribute("kf"));
				shop.setType(Integer.parseInt(sp_element.getAttribute("type")));
				NodeList sp_child_nodes = sp_element.getChildNodes();
				for (int z = 0; z < sp_child_nodes.getLength(); z++) {
					Node node1 = sp_child_nodes.item(z);
					if(node1.getNodeName().equals("img")){
						shop.setIcon(node1.getTextContent().trim());
					}
					if(node1.getNodeName().equals("bk")){
						shop.setSign(node1.getTextContent().trim());
					}
					if(node1.getNodeName().equals("addr")){
						Element address_element = (Element) node1;
						shop.getAddress().setLatitude(address_element.getAttribute("latitude"));
						shop.getAddress().setLongitude(address_element.getAttribute("longitude"));
						shop.getAddress().setAddress(address_element.getTextContent().trim());
					}
				}
			}
		}
	}

	public List<Type> getTypes() {
		return types;
	}

}
