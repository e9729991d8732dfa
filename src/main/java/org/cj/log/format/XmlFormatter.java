/*
 * Reformats XML log text by parsing it into a DOM and writing it back with a 4-space indent. Any
 * text that does not start with '<', and any parse or transform failure, gives null.
 */
package org.cj.log.format;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class XmlFormatter implements MessageFormatter<String> {

	@Override
	public String format(String content) {
		// 不是XML(或解析失败)返回null, AppLogger再交给JsonFormatter
		if (content == null)
			return null;

		String text = content.trim();
		if (!text.startsWith("<"))
			return null;

		// "<a>\n  <b/>\n</a>" is first reduced to "<a><b/></a>", so the new indent is not mixed
		// with the old whitespace; text that has other characters around its spaces is kept.
		try {
			// 去掉标签之间原有的空白, 再按4个空格缩进输出
			text = text.replaceAll(">\\s+<", "><");

			// DefaultHandler只抛出解析错误, 不向控制台输出
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			Document document = builder.parse(new InputSource(new StringReader(text)));

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// An extension key for the indent width, since the standard INDENT property alone does
			// not fix the number of spaces.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			// 原文没有XML声明时输出也不加
			if (!text.startsWith("<?xml"))
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(writer));
			return writer.toString();
		} catch (Throwable e) {
			// Throwable is caught, so even errors raised while creating the factories end in null
			// rather than breaking logging.
			return null;
		}
	}

}
