/*
 * Builds a list of brands from every pinpai_list element under the root. Each brand gets its img
 * text and a list of sub-brands taken from its direct pingpai children, and each sub-brand's own
 * img child gives its image. parse only appends, so calling it again on the same instance adds
 * duplicates to brands.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.Brand.SBrand;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BrandProtocol extends BaseProtocol{

	public List<Brand> getBrands() {
		return brands;
	}

	List<Brand> brands = new ArrayList<Brand>();

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		
		// getElementsByTagName searches all descendants in document order, so nested pinpai_list
		// elements also become top-level brands.
		NodeList brandList = root.getElementsByTagName("pinpai_list");
		for (int i=0;i<brandList.getLength();i++) {
			Element brandE = (Element)brandList.item(i);
			Brand b = new Brand();
			b.setId(brandE.getAttribute("id"));
			b.setName(brandE.getAttribute("name"));
			NodeList tmps = brandE.getChildNodes();
			for (int j=0; j<tmps.getLength(); j++) {
				Node n = tmps.item(j);
				if (n.getNodeName().equals("img")) {
					b.setImg(n.getTextContent());
				}else if (n.getNodeName().equals("pingpai")) {
					SBrand sb = new SBrand();
					Element cE = (Element)n;
					sb.setId(cE.getAttribute("id"));
					sb.setName(cE.getAttribute("name"));
					NodeList cTmps = cE.getChildNodes();
					for (int k=0; k<cTmps.getLength(); k++) {
						Node cT = cTmps.item(k);
						if (cT.getNodeName().equals("img")) {
							sb.setImg(cT.getTextContent());
						}
					}
					b.getBrands().add(sb);
				}
			}
			brands.add(b);
		}
	}
}
