/*
 * Turns each vip_info element below the response into a ready-made congratulation sentence built
 * around its name attribute, and collects the sentences as plain strings.
 */
package com.selnovia.wanyemarket.account.parser;

import com.selnovia.wanyemarket.bean.VipNameBean;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VipNameParser extends BaseParser {
	List<String> vipNames = new ArrayList<String>();

	public List<String> getVipNames() {
		return vipNames;
	}

	public void setVipNames(List<String> vipNames) {
		this.vipNames = vipNames;
	}

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		NodeList info = e.getElementsByTagName("vip_info");
		for (int i = 0; i < info.getLength(); i++) {
			Element el = (Element) info.item(i);
			// The VipNameBean only holds the sentence; the list keeps the string returned by
			// getName(), not the bean.
			VipNameBean b = new VipNameBean();
			b.setName("恭喜" + el.getAttribute("name") + "成为尊敬的啦啦卡会员！");
			vipNames.add(b.getName());
		}
	}

}
