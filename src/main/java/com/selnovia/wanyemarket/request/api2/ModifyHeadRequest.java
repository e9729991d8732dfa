/*
 * Uploads a new avatar to yh_user_modifyhead. buildPayload writes a signed req document and
 * getImageBytes loads the image file named by imageData. getSessionHeader appends the XML length
 * and the image length to the base header.
 */
package com.selnovia.wanyemarket.request.api2;

import android.text.TextUtils;
import android.util.Xml;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.FileConfig;
import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class ModifyHeadRequest extends BaseRequest {

	/**
	 * Path of the image file. An empty value means no image bytes are produced and imglen is 0.
	 */
	private String imageData ="";
	
	public ModifyHeadRequest(String imageData){
		this.imageData = imageData;
	}
	
	@Override
	public String buildPayload() {
    	XmlSerializer serializer = Xml.newSerializer();  
    	StringWriter writer = new StringWriter();
    	try{
	        serializer.setOutput(writer);  
	        serializer.startDocument("UTF-8", true);  
	        serializer.startTag(null, "req");  
	        serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
	        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
	        serializer.attribute(null,"c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
			serializer.attribute(null, "time", getTimeStamp());
			serializer.attribute(null,"checksum",SignUtil.sign(AppConfig.getInstance().getSessionId()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
	        serializer.endTag(null, "req");
	        serializer.endDocument();   
    	}catch (Exception e) {
    		MyApplication.getInstance().getExceptionHandler().handle(e);
		}
		return writer.toString();
	}

	@Override
	public String getSessionHeader() {
		// The result is three newline-separated lines, for example the base header, then
		// xmllen=120, then imglen=2048. getImageBytes runs twice here, so a non-empty path means
		// the file is read twice.
		StringBuffer sb = new StringBuffer();
		sb.append(super.getSessionHeader()+"\n");
		sb.append("xmllen="+getBodyLength()+"\n");
		sb.append("imglen="+ (getImageBytes()==null?0:getImageBytes().length));
		return sb.toString();
	}
	
	@Override
	public byte[] getImageBytes() {
		return TextUtils.isEmpty(imageData)?null:FileConfig.readBytes(imageData);
	}
	
	@Override
	protected String getPath() {
		return "yh_user_modifyhead" + getSuffix();
	}

}
