/*
 * Builds a three-level area tree from the response: each sf element becomes a Province, each cs
 * inside it a City, and each qx inside that a County, with id and name copied from attributes. The
 * root's dq_v and dq2_v attributes are kept as strings. Callers read them and the province list
 * through the getters after parse.
 */
package com.selnovia.wanyemarket.response;

import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;

import java.util.ArrayList;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AreaParser extends BaseParser {

	/**
	 * getAttribute yields an empty string for an absent attribute, so these stay empty rather than
	 * null when dq_v or dq2_v is missing.
	 */
	String currentAreaId = "";
	String currentAreaId2 = "";
	ArrayList<Province> provinces = new ArrayList<Province>();

	/**
	 * Returns false unconditionally, replacing whatever BaseParser's checkResult would report for
	 * this response.
	 */
	@Override
	public boolean checkResult() {
		return false;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		currentAreaId = element.getAttribute("dq_v");
		currentAreaId2 = element.getAttribute("dq2_v");
		NodeList sancList = element.getElementsByTagName("sf");
		for (int i = 0; i < sancList.getLength(); i++) {
			Province province = new Province();
			Element sfElement = (Element) sancList.item(i);
			province.setId(sfElement.getAttribute("id"));
			province.setName(sfElement.getAttribute("name"));
			// Searches all descendants of this sf rather than only its children, so cs elements
			// are matched at any depth below it.
			NodeList csList = sfElement.getElementsByTagName("cs");
			for (int j = 0; j < csList.getLength(); j++) {
				Element csElement = (Element) csList.item(j);
				City city = new City();
				city.setId(csElement.getAttribute("id"));
				city.setName(csElement.getAttribute("name"));
				NodeList qxList = csElement.getElementsByTagName("qx");
				for (int k = 0; k < qxList.getLength(); k++) {
					Element qxElement = (Element) qxList.item(k);
					County county = new County();
					county.setId(qxElement.getAttribute("id"));
					county.setName(qxElement.getAttribute("name"));
					// Counties and cities are added through getList and getCities, so those
					// getters must return a live, non-null list.
					city.getList().add(county);
				}
				province.getCities().add(city);
			}
			provinces.add(province);
		}

	}

	public String getCurrentAreaId() {
		return currentAreaId;
	}

	public String getCurrentAreaId2() {
		return currentAreaId2;
	}

	public ArrayList<Province> getProvinces() {
		return provinces;
	}

}
