/*
 * Copies the attributes of a shimin element into a single IdentityInfo: names, contacts,
 * coordinates, address, document, bank and account details. Province, city and county values go
 * onto the object returned by getCounty(). Logo, document images and the bh value come from child
 * elements rather than attributes. All writes go into the one identity field, which setIdentity
 * can replace before parse() runs.
 */
package com.selnovia.wanyemarket.account.parser;

import com.selnovia.wanyemarket.bean.IdentityInfo;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IdentityInfoParser extends BaseParser {
	//返回结果
	 IdentityInfo identity = new IdentityInfo();

	public IdentityInfo getIdentity() {
		return identity;
	}

	public void setIdentity(IdentityInfo identity) {
		this.identity = identity;
	}
	
	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		// shimin elements are found at any depth below e; when there are none the loop body never
		// runs and identity keeps whatever values it already held.
		NodeList shimin = e.getElementsByTagName("shimin");
		for(int j = 0; j < shimin.getLength(); j++){
			Element e1 = (Element) shimin.item(0);//返回个人身份信息，只有一个node
			identity.setStatus(e1.getAttribute("status"));
			identity.setReal_name(e1.getAttribute("real_name"));
			identity.setCompany_name(e1.getAttribute("company_name"));
			identity.setLianxi_name(e1.getAttribute("lianxi_name"));
			identity.setLianxi_tel(e1.getAttribute("lianxi_tel"));
			identity.getCounty().setProvince_id(e1.getAttribute("pro_id"));
			identity.getCounty().setProvince_name(e1.getAttribute("pro_name"));
			identity.getCounty().setCity_id(e1.getAttribute("city_id"));
			identity.getCounty().setCity_name(e1.getAttribute("city_name"));
			identity.getCounty().setId(e1.getAttribute("county_id"));
			identity.getCounty().setName(e1.getAttribute("county_name"));
			identity.setLon(e1.getAttribute("lon"));
			identity.setLat(e1.getAttribute("lat"));
			identity.setAddress(e1.getAttribute("address"));
			identity.setZhengjian_id(e1.getAttribute("zhengjian_id"));
			identity.setZhengjian_name(e1.getAttribute("zhengjian_name"));
			identity.setBank_id(e1.getAttribute("bank_id"));
			identity.setBank_name(e1.getAttribute("bank_name"));
			identity.setAccount_name(e1.getAttribute("account_name"));
			identity.setAccount_number(e1.getAttribute("account_number"));
			// getChildNodes also returns text and whitespace nodes; their names start with '#', so
			// they match none of the branches below and are skipped.
			NodeList child = e1.getChildNodes();
			for(int i = 0; i < child.getLength(); i++){
				Node n = child.item(i);
				if(n.getNodeName().equals("img_logo")){
					identity.setLogo(n.getTextContent());
				}else if(n.getNodeName().equals("img_sfz_z")){
					identity.setSfzzm(n.getTextContent());
				}else if(n.getNodeName().equals("img_sfz_b")){
					identity.setSfzfm(n.getTextContent());
				}else if(n.getNodeName().equals("img_yyzz")){
					identity.setYyzz(n.getTextContent());
				}else if(n.getNodeName().equals("bh")){
					identity.setBh(n.getTextContent());
				}
			}
		}
			
	}
}
