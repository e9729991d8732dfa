package org.cj.http.protocol;

/**
 * Another name the parsers use for {@link BaseParser}.
 */
public class ResponseParser extends BaseParser {
}
