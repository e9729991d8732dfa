/*
 * Serializes an unsigned invoice edit. The session id and c_s go on the root, then one invoice
 * child element carries the invoice's id, numeric type, name and code.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.bean.Invoice;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class InvoiceEditRequest extends BaseRequest {

	public InvoiceEditRequest(Invoice invoice) {
		super();
		this.invoice = invoice;
	}

	Invoice invoice;

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));
		// The invoice fields are attributes of a nested invoice element, unlike InvoiceDelRequest,
		// which puts the id directly on the root.
		xl.startTag(null, "invoice");
		xl.attribute(null, "id", invoice.getId());
		xl.attribute(null, "type", String.valueOf(invoice.getType()));
		xl.attribute(null, "name", invoice.getName());
		xl.attribute(null, "code", invoice.getCode());
		xl.endTag(null, "invoice");
	}

	@Override
	protected String getPath() {
		return "yh_get_invoice_edit" + getSuffix();
	}

}
