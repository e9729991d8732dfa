/*
 * Requests yh_user_index_recommend, taking its paging values from a ShopSettings object rather
 * than from separate arguments.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.ShopSettings;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class IndexRecommendRequest extends BaseRequest {

	private ShopSettings settings;

	public IndexRecommendRequest(ShopSettings settings) {
		super();
		this.settings =settings;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		// start_id is whatever getStatus() returns, passed as is, while sum is getCount()
		// converted with String.valueOf; a null settings object makes both calls throw.
		serializer.attribute(null, "start_id", settings.getStatus());
		serializer.attribute(null, "sum", String.valueOf(settings.getCount()));
	}
	
	@Override
	protected String getPath() {
		return "yh_user_index_recommend"+getSuffix(); 
	}
	
}
