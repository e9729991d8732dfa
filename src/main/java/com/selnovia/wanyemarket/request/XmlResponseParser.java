/*
 * Parses a response element by handing it entirely to the base ResponseParser, adding no tags of
 * its own.
 */
package com.selnovia.wanyemarket.request;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;

public class XmlResponseParser extends ResponseParser {

    @Override
    public void parse(Element element) throws DecodeMessageException {
        super.parse(element);
        // add xml tags here
    }
}
