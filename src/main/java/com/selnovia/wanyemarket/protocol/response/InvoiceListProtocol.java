/*
 * Builds one Invoice per invoice element found anywhere under the root. It copies id, name and
 * code as strings and type as an int, and collects the results in invoices for getInvoices.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Invoice;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InvoiceListProtocol extends BaseProtocol {
	List<Invoice> invoices = new ArrayList<Invoice>();

	public InvoiceListProtocol() {
		super();
	}

	@Override
	public void parse(final Element document) throws DecodeMessageException {
		super.parse(document);
		NodeList nodes = document.getElementsByTagName("invoice");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			Invoice item = new Invoice();
			item.setId(element.getAttribute("id"));
			item.setName(element.getAttribute("name"));
			item.setCode(element.getAttribute("code"));
			// The type attribute must hold an integer; an empty or missing one throws
			// NumberFormatException.
			item.setType(Integer.parseInt(element.getAttribute("type")));
			invoices.add(item);
		}
	}

	public List<Invoice> getInvoices() {
		return invoices;
	}
}
