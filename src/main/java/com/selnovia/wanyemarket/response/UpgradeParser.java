/*
 * Reads the response into an UpgradeInfo plus a few side values: the root attributes dq_v and
 * dq2_v, and the direct children upgrade, rsa1, rsa2 and s_img. The update type and version set on
 * UpgradeInfo come from the inherited type and version fields. A new UpgradeInfo is created on
 * each parse, so getUpgradeInfo returns null before the first call.
 */
package com.selnovia.wanyemarket.response;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpgradeParser extends BaseParser {
	org.cj.upgrade.UpgradeInfo upgradeInfo;
	String rsaKey1 = "";
	String rsaKey2 = "";
	String shopImg = "";

	public String getShopImg() {
		return shopImg;
	}

	String currentAreaId = "";
	String currentAreaId2 = "";

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		MyApplication.getInstance().getLog().debug(element.toString());
		currentAreaId = element.getAttribute("dq_v");
		currentAreaId2 = element.getAttribute("dq2_v");

		NodeList nodes = element.getChildNodes();
		// Created before the loop, so a response without an upgrade child still yields an
		// UpgradeInfo carrying the update type.
		upgradeInfo = new org.cj.upgrade.UpgradeInfo();
		upgradeInfo.setUpdateType(type);
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			Element ele = (Element) nodes.item(i);
			if (node.getNodeName().equals("upgrade")) {
				upgradeInfo.setDes(ele.getAttribute("des"));
				upgradeInfo.setUrl(ele.getAttribute("url"));
				upgradeInfo.setVersion(version);
				// size must be a decimal long; an empty or missing attribute makes Long.parseLong
				// throw NumberFormatException, leaving the remaining children unread.
				upgradeInfo.setSize(Long.parseLong(ele.getAttribute("size")));
				MyApplication.getInstance().getLog().debug("app地址：" + upgradeInfo.getUrl());
			} else if (node.getNodeName().equals("rsa1")) {
				rsaKey1 = ele.getTextContent();
			} else if (node.getNodeName().equals("rsa2")) {
				rsaKey2 = ele.getTextContent();
			} else if (node.getNodeName().equals("s_img")) {
				// Only direct children are examined, so an s_img nested deeper leaves shopImg as
				// the empty default.
				shopImg = node.getTextContent();
			}
		}

	}

	public org.cj.upgrade.UpgradeInfo getUpgradeInfo() {
		return upgradeInfo;
	}

	public String getCurrentAreaId() {
		return currentAreaId;
	}

	public String getCurrentAreaId2() {
		return currentAreaId2;
	}

}
