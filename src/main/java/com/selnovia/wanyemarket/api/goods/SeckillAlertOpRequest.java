/*
 * Sends a signed sk_yh_user_alert_op call for one seckill good, identified by its goods id and
 * secondkill id. The alert view and list position are never serialized; they stay on the request
 * so code holding it can read them back through the getters.
 */
package com.selnovia.wanyemarket.api.goods;

import android.view.View;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reminder operation for a seckill good; also carries the view and position it was started from.
 */
public class SeckillAlertOpRequest extends BaseRequest{
	private Good good;
	/**
	 * This stays null until setAlertView is called, because the constructor sets only the good.
	 */
	private View alertView;
	/**
	 * Defaults to 0 until setPosition is called.
	 */
	private int position;
	
	public SeckillAlertOpRequest(Good good) {
		super();
		this.good=good;
	}
	
	public View getAlertView() {
		return alertView;
	}
	public void setAlertView(View alertView) {
		this.alertView = alertView;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public Good getGood() {
		return good;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "time", getTimeStamp());
		serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSid()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
		serializer.attribute(null, "goods_id", good.getId());
		// Both ids are read from the good when the body is written, so changes made to it before
		// sending are picked up.
		serializer.attribute(null, "secondkill_id", good.getSecondkill_id());
		
			
	}
	
	@Override
	protected String getPath() {
		return "sk_yh_user_alert_op"+getSuffix();
	}

}
