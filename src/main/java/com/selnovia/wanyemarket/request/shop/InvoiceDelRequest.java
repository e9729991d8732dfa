/*
 * Sends an unsigned invoice delete call with the session id, the c_s value and the given invoice's
 * id as attributes on the root element. No request key, timestamp or checksum is written.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.bean.Invoice;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class InvoiceDelRequest extends BaseRequest {
	public InvoiceDelRequest(Invoice invoice) {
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
		// invoice must be non-null, since the id is read through invoice.getId().
		xl.attribute(null, "id", invoice.getId());

	}

	@Override
	protected String getPath() {
		return "yh_get_invoice_del" + getSuffix();
	}

}
