/*
 * Parses a user-info response. The root's sid is pushed into the AppConfig singleton, and the
 * root's dq_v and is_imei are kept on the parser. A direct user child fills the User from its
 * attributes and from its img, union_img, addr, vip and im_info children. An s_img child is kept
 * in sImg and also written to the app preferences, so parse() changes shared app state beyond what
 * the getters expose.
 */
package com.selnovia.wanyemarket.account.parser;

import android.text.TextUtils;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserInfoParser extends BaseParser {
	// 返回结果
	User user = new User();
	String sImg = "";
	String dqVersion = "";
	String isImei = "";

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		NodeList child = e.getChildNodes();
		// The sid is written before the children are walked, so it is updated even if parsing the
		// user element later throws.
		AppConfig.getInstance().setSid(e.getAttribute("sid"));
		dqVersion = e.getAttribute("dq_v");
		isImei = e.getAttribute("is_imei");
		for (int i = 0; i < child.getLength(); i++) {
			Node n = child.item(i);
			if (n.getNodeName().equals("user")) {
				Element el = (Element) child.item(i);
				user.setId(el.getAttribute("id"));
				user.setTel(el.getAttribute("tel"));
				user.setName(el.getAttribute("name"));
				user.setTel(el.getAttribute("tel"));
				// sex is parsed only when present; a non-numeric value still makes parseInt throw
				// NumberFormatException.
				if (!TextUtils.isEmpty(el.getAttribute("sex")))
					user.setSex(Integer.parseInt(el.getAttribute("sex")));
				user.setMyim_id(el.getAttribute("myim_id"));
				user.setCity_id(el.getAttribute("city_id"));
				user.setCity_name(el.getAttribute("city_name"));
				user.setCounty_id(el.getAttribute("county_id"));
				user.setCounty_name(el.getAttribute("county_name"));
				user.setFzr_name(el.getAttribute("fzr_name"));
				user.setFzr_tel(el.getAttribute("fzr_tel"));
				user.setLxr_name(el.getAttribute("lxr_name"));
				user.setLxr_tel(el.getAttribute("lxr_tel"));
				user.setRz_type(el.getAttribute("rz_type"));
				user.setRz_bh(el.getAttribute("rz_bh"));
				user.setBank_id(el.getAttribute("bank_id"));
				user.setBank_name(el.getAttribute("bank_name"));
				user.setSj_status(el.getAttribute("sj_status"));
				user.setIs_imei(el.getAttribute("is_imei"));
				// A missing is_vip attribute reads as "", so parseInt throws NumberFormatException
				// here and the parse ends with the user only partly filled.
				user.setIsVip(Integer.parseInt(el.getAttribute("is_vip")));
				user.setCard_no(el.getAttribute("card_no"));
				//积分和满意度积分
				user.setCredits(el.getAttribute("credits"));
				user.setSatisfied_credits(el.getAttribute("satisfied_credits"));
				NodeList child2 = el.getChildNodes();
				for (int j = 0; j < child2.getLength(); j++) {
					Node n2 = child2.item(j);
					if (n2.getNodeName().equals("img")) {
						user.setImg(n2.getTextContent().trim());
					} else if (n2.getNodeName().equals("union_img")) {
						user.setUnion_img(n2.getTextContent().trim());
					} else if (n2.getNodeName().equals("addr")) {
						Element el2 = (Element) n2;
						Address address = new Address();
						address.setLatitude(el2.getAttribute("latitude"));
						address.setLongitude(el2.getAttribute("longitude"));
						address.setAddress(el2.getTextContent());
						user.setAddress(address);
					} else if (n2.getNodeName().equals("vip")) {
						user.setVipQrcode(n2.getTextContent().trim());
					} else if (n2.getNodeName().equals("im_info")) {
						// identifier and userSig are set on the object returned by getImInfo(),
						// which must already exist on the User.
						Element el3 = (Element) n2;
						user.getImInfo().setIdentifier(
								el3.getAttribute("identifier"));
						user.getImInfo().setUsersig(
								el3.getAttribute("userSig"));
					}
				}
			} else if (n.getNodeName().equals("s_img")) {
				// This text is taken untrimmed, unlike the img and vip values above.
				sImg = n.getTextContent();
				MyApplication.getInstance().getPreferences().setSImg(sImg);
			}
		}
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getSImg() {
		return sImg;
	}

	public void setSImg(String sImg) {
		this.sImg = sImg;
	}

	public String getDqVersion() {
		return dqVersion;
	}

	public void setDqVersion(String dqVersion) {
		this.dqVersion = dqVersion;
	}

	public String getIsImei() {
		return isImei;
	}

	public void setIsImei(String isImei) {
		this.isImei = isImei;
	}
}
