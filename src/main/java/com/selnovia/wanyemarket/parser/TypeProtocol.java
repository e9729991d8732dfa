/*
 * Builds a category tree when the root's first child node is good_classlist. Each class1 under it
 * becomes a Type whose class list begins with a synthetic 全部 entry with empty id and pinyin,
 * followed by one Class_ per direct class2 child. The same pass reads the class1 image and turns
 * every adv inside its advlist children into ClassfyAdvBean entries. Any other first child leaves
 * types empty.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.ClassfyAdvBean;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.Type.Class_;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TypeProtocol extends BaseProtocol{
	private List<Type> types = new ArrayList<Type>();

	public List<Type> getTypes() {
		return types;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		
		NodeList rootList = root.getChildNodes();
		// Without children there is nothing to test, and item(0) would return null.
		if(rootList.getLength()==0)return;
		// Only the first child node is examined, so good_classlist in any later position is not
		// read.
		if(rootList.item(0).getNodeName().equals("good_classlist")){
			Element root1 = (Element) rootList.item(0);
			
			NodeList class1 = root1.getElementsByTagName("class1");
			for (int i=0; i<class1.getLength(); i++) {
				Element class1E = (Element)class1.item(i);
				Type t = new Type();
				t.setId(class1E.getAttribute("id"));
				t.setName(class1E.getAttribute("name"));
				t.setPinyin(class1E.getAttribute("pinyin"));
				Class_ c = new Class_();
				// This entry is added before any class2, so index 0 of getClasses is always this
				// entry with an empty id.
				c.setId("");
				c.setName("全部");
				c.setPinyin("");
				t.getClasses().add(c);
				
				NodeList contents = class1E.getChildNodes();
				for (int j=0; j<contents.getLength(); j++) {
					Node n = contents.item(j);
					if (n.getNodeName().equals("img")) {
						t.setImg(n.getTextContent());
					}else if (n.getNodeName().equals("advlist")) {
						Element advList = (Element)n;
						NodeList advE = advList.getElementsByTagName("adv");
						for (int k=0; k<advE.getLength(); k++) {
							Element aE = (Element)advE.item(k);
							ClassfyAdvBean ab = new ClassfyAdvBean();
							ab.setId(aE.getAttribute("id"));
							ab.setTitle(aE.getAttribute("tetle"));
							ab.setType(aE.getAttribute("type"));
							
							// img and goods_id are read from the direct children of adv, and the
							// last occurrence of each wins.
							NodeList co = aE.getChildNodes();
							for (int k2=0; k2<co.getLength(); k2++) {
								Node n2 = co.item(k2);
								if (n2.getNodeName().equals("img")) {
									ab.setImg(n2.getTextContent());
								}else if (n2.getNodeName().equals("goods_id")) {
									ab.setGoods_id(n2.getTextContent());
								}
							}
							t.getAdvBeanList().add(ab);
						}
					}else if (n.getNodeName().equals("class2")) {
						Class_ cla = new Class_();
						Element class2E = (Element)n;
						cla.setId(class2E.getAttribute("id"));
						cla.setName(class2E.getAttribute("name"));
						cla.setPinyin(class2E.getAttribute("pinyin"));
						
						NodeList tmps = class2E.getChildNodes();
						for (int k=0; k<tmps.getLength(); k++) {
							Node tmp = tmps.item(k);
							if (tmp.getNodeName().equals("img")) {
								cla.setImg(tmp.getTextContent());
							}
						}
						t.getClasses().add(cla);
					}
				}
				types.add(t);
			}
		}
	}
}
