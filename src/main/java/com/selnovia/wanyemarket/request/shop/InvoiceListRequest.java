/*
 * Requests the invoice list with only the session id and c_s value on the root. Nothing about a
 * particular invoice is written, and the request carries no checksum.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.bean.Invoice;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class InvoiceListRequest extends BaseRequest {

	Invoice invoice;

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));
	}

	@Override
	protected String getPath() {
		return "yh_get_invoice_list" + getSuffix();
	}

}
