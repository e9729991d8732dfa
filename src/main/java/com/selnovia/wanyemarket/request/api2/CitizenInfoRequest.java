/*
 * Builds the yh_user_shimin_xinxi request by writing the whole XML payload itself instead of going
 * through writeRequestBody.
 */
package com.selnovia.wanyemarket.request.api2;

import android.util.Xml;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.xmlpull.v1.XmlSerializer;

public class CitizenInfoRequest extends BaseRequest {
	
	@Override
	public String buildPayload() {
    	XmlSerializer serializer = Xml.newSerializer();  
    	StringWriter writer = new StringWriter();
    	try{
	        serializer.setOutput(writer);  
	        serializer.startDocument("UTF-8", true);  
	        serializer.startTag(null, "req");  
	        serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
	        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
	        serializer.endTag(null, "req");
	        serializer.endDocument();   
    	}catch (Exception e) {
    		// On a serializer error the exception goes to the application's handler, and the
    		// partly written buffer is still returned.
    		MyApplication.getInstance().getExceptionHandler().handle(e);
		}
		return writer.toString();
	}

	@Override
	protected String getPath() {
		return "yh_user_shimin_xinxi" + getSuffix();
	}

}
