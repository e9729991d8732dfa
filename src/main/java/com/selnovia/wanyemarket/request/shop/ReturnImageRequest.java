/*
 * Uploads an image for a return request. buildPayload writes its own signed req element,
 * getImageBytes loads the file at imagePath, and getSessionHeader adds the XML length and the
 * image byte count to the base header.
 */
package com.selnovia.wanyemarket.request.shop;

import android.text.TextUtils;
import android.util.Xml;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class ReturnImageRequest extends BaseRequest{
	
	
	
	private String imagePath = "";
	public ReturnImageRequest(String imagePath){
		this.imagePath = imagePath;
	}
	
	
	@Override
	public String buildPayload() {
		// The base buildPayload is bypassed: this method writes the whole document itself, so
		// writeRequestBody takes no part. If serialization throws, the error handler gets the
		// exception and whatever reached the writer so far is returned.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "req");//根节点
			
			serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
			serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
			serializer.attribute(null, "time",getTimeStamp());
			serializer.attribute(null, "c_s",  String.valueOf(AppConfig.getInstance().getClientSource()));
			// Signed as sid + time + c_s + r_key, the same order the cart requests use, even
			// though the time attribute is written before c_s here.
			serializer.attribute(null, "checksum", ((FileConfig.SignUtil) null).sign(AppConfig.getInstance().getSessionId()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));

			serializer.endTag(null, "req");
			serializer.endDocument();
		} catch (Exception e) {
			MyApplication.getInstance().getErrorHandler().handle(e);
		}
		return writer.toString();
	}
	
	
	@Override
	public String getSessionHeader() {
		return new StringBuffer().append(super.getSessionHeader()+"\n")
				.append("xmllen=" + getBodyLength() + "\n")
				.append("imglen=" +(getImageBytes()==null?0:getImageBytes().length)).toString();
	}
	
	@Override
	public byte[] getImageBytes() {
		// A null or empty path yields null, which getSessionHeader reports as imglen=0. Otherwise
		// the file's bytes are read anew on each call.
		return TextUtils.isEmpty(imagePath) ? null :FileConfig.readBytes(imagePath);
	}
	
	@Override
	protected String getPath() {
		return "yh_user_shop_order_th_req_uimge"+getSuffix();
	}
	
	
	

	
}
