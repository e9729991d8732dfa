/*
 * Routes parse(Element) through parseXml(Element), so a subclass can override either one and, by
 * calling super, still reach BaseParser's status check.
 */
package org.cj.http.protocol;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;

/**
 * A parser whose subclasses read their content in parseXml(Element) or parse(Element); both run
 * the status check of {@link BaseParser} once.
 */
public class BaseResponse extends BaseParser {

	@Override
	public void parse(Element element) throws DecodeMessageException {
		parseXml(element);
	}

	public void parseXml(Element element) throws DecodeMessageException {
		super.parse(element);
	}
}
