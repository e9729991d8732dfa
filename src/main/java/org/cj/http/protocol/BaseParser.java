/*
 * Parses a reply string into a DOM, reads the root element's rc, des, version and type attributes,
 * and runs the status check. parseResponse and parseXml are only other names for parse(String). A
 * subclass that overrides parse(Element) calls super first, so the status fields are set and a
 * failing status throws before the subclass reads its own content.
 */
package org.cj.http.protocol;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http._Status;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 解析服务器的 XML 应答. 根元素带状态码、描述、类型和版本; 状态按 _Status 的规则检查,
 * 子类在 super.parse 之后读自己的内容.
 */
public class BaseParser {

	protected int statusCode;
	protected String statusDesc = "";
	public int type;
	public String version = "";

	public void parse(String xml) throws DecodeMessageException, ParserConfigurationException, IOException, SAXException {
		// Malformed XML reaches the caller as SAXException, not as DecodeMessageException.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		parse(root);
	}

	public void parseResponse(String xml) throws DecodeMessageException, ParserConfigurationException, IOException, SAXException {
		parse(xml);
	}

	public void parseXml(String xml) throws DecodeMessageException, ParserConfigurationException, IOException, SAXException {
		parse(xml);
	}

	public void parse(Element element) throws DecodeMessageException {
		String rc = element.getAttribute(_Status.RC);
		statusDesc = element.getAttribute(_Status.DES);
		version = element.getAttribute("version");
		try {
			// A missing or empty rc counts as success; " 7 " is trimmed to 7, while "ok" throws
			// NumberFormatException, which is turned into DecodeMessageException. A missing type
			// gives 0.
			statusCode = rc.length() == 0 ? _Status.SUCCESS : Integer.parseInt(rc.trim());
			type = element.getAttribute("type").length() == 0 ? 0 : Integer.parseInt(element.getAttribute("type").trim());
		} catch (NumberFormatException e) {
			throw new DecodeMessageException(e.getMessage());
		}
		// When a subclass makes checkResult return false, the code is still stored but nothing is
		// thrown.
		if (checkResult()) {
			_Status.check(statusCode, statusDesc);
		}
	}

	/** 是否按 _Status 检查应答的状态 */
	public boolean checkResult() {
		return true;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusDesc() {
		return statusDesc;
	}
}
