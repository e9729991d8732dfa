/*
 * Builds the signed yh_user_goodsgroup_goods_info call for a goods group in a county. The header
 * and checksum attributes come first, then an items element holding one item per BuyPara, each
 * pairing the option id with its selected value.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.BuyPara;
import com.selnovia.wanyemarket.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class GoodsGroupGoodsInfoRequest  extends BaseRequest{
	String countyId="";
	String goodsGroupId="";
	List<BuyPara> buyParams=new ArrayList<BuyPara>();
	public GoodsGroupGoodsInfoRequest(String countyId,String goodsGroupId,List<BuyPara> buyParams) {
		super();
		this.countyId=countyId;
		this.goodsGroupId=goodsGroupId;
		// This replaces the empty default list, and a null list makes the size() call below throw.
		this.buyParams =buyParams;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "time", getTimeStamp());
		serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSid()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
		serializer.attribute(null, "county_id", countyId);
		serializer.attribute(null, "goodsgroup_id", goodsGroupId);
	
		// Every outer attribute must come before this start tag, since the serializer adds
		// attributes only to the latest open tag; an empty list gives an empty items element.
		serializer.startTag(null, "items");
		for (int i = 0; i < buyParams.size(); i++) {
			serializer.startTag(null,"item");
			serializer.attribute(null,"id",buyParams.get(i).getId());
			// For example, values [S, M, L] at position 1 sends M.
			serializer.attribute(null,"value",(String) buyParams.get(i).getValues().get(buyParams.get(i).getPosition()));
			serializer.endTag(null,"item");
		}
		serializer.endTag(null, "items");
	}
	
	@Override
	protected String getPath() {
		return "yh_user_goodsgroup_goods_info"+getSuffix();
	}

}
