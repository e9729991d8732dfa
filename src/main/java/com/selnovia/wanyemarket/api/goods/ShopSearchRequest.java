/*
 * Sends a signed yh_union_shop_search call. After the shared header and checksum it copies the
 * search key, class id, sort type, latitude and longitude from a SearchCondition, adds the
 * caller's start_id and city, and always asks for 10 results.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class ShopSearchRequest extends BaseRequest{
	int startId;
	String city;
	/**
	 * The default object is replaced by the constructor argument, so a null condition makes the
	 * getters below throw.
	 */
	SearchCondition searchCondition=new SearchCondition();
	public ShopSearchRequest(int startId,SearchCondition searchCondition,String city) {
		super();
		this.startId = startId;
		this.searchCondition = searchCondition;
		this.city = city;
	}

	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "time", getTimeStamp());
		serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSid()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
		serializer.attribute(null, "search_key", (searchCondition.getSearch_key()));
		serializer.attribute(null, "class1_id", (searchCondition.getClass1_id()));
		// sort_type is converted with String.valueOf, while the other condition values are passed
		// as returned.
		serializer.attribute(null, "sort_type", String.valueOf(searchCondition.getSort_type()));
		serializer.attribute(null, "start_id", String.valueOf(startId));
		// The page size is fixed here, so callers can only vary start_id.
		serializer.attribute(null, "sum", "10");
		serializer.attribute(null, "city",  city);
		serializer.attribute(null, "latitude", searchCondition.getLatitude());
		serializer.attribute(null, "longitude", searchCondition.getLongitude());
	}
	@Override
	protected String getPath() {
		return "yh_union_shop_search"+getSuffix();
	}
}
