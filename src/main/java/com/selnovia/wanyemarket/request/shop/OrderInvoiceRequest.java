/*
 * Links an invoice to an order with an unsigned request that puts the session id, c_s, the order
 * id and the invoice's id on the root element.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.bean.Invoice;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class OrderInvoiceRequest extends BaseRequest {

	public OrderInvoiceRequest(Invoice invoice, String orderId) {
		super();
		this.invoice = invoice;
		this.orderId = orderId;
	}

	Invoice invoice;
	String orderId;

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));
		xl.attribute(null, "order_id", orderId);
		// Only the invoice's id is read; a null invoice throws NullPointerException here.
		xl.attribute(null, "invoice_id", invoice.getId());
	}

	@Override
	protected String getPath() {
		return "yh_order_get_invoice" + getSuffix();
	}

}
