/*
 * Sends a signed sk_yh_user_shop_order_gen_zt call that places an order for one seckill good. The
 * header and checksum attributes go on the open element, then a child order element carries the
 * good's id, secondkill id and time id.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class SeckillOrderGenRequest extends BaseRequest{

	Good good;
	public SeckillOrderGenRequest(Good good) {
		super();
		this.good =good;
	}
	
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "time", getTimeStamp());
		serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSid()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
	
		// All header attributes must be written before this child opens, because later attribute
		// calls apply to the order element instead.
		serializer.startTag(null, "order");
		serializer.attribute(null, "id", good.getId());
		serializer.attribute(null, "secondkill_id", good.getSecondkill_id());
		serializer.attribute(null, "time_id", good.getTime_id());
		serializer.endTag(null, "order");
	}
	
	@Override
	protected String getPath() {
		return "sk_yh_user_shop_order_gen_zt"+getSuffix();
	}

}
