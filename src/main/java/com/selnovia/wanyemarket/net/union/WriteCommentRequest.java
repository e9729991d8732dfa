/*
 * Builds the signed request that posts a shop comment. The common signed attributes and shop_id go
 * on the enclosing element. A comment element follows, with the star level as its attribute and
 * the text as its content. Last comes an image_list with one image element per ImageBean, carrying
 * that bean's index and path.
 */
package com.selnovia.wanyemarket.net.union;

import com.selnovia.wanyemarket.bean.ImageBean;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 联盟评论
 * 
 */
public class WriteCommentRequest extends BaseRequest {
	private String shopId = "";
	private String starLevel = "";
	private String commentText = "";
	private List<ImageBean> images = new ArrayList<ImageBean>();

	public WriteCommentRequest(String shopId, String starLevel,
			String commentText, List<ImageBean> images) {
		super();
		this.shopId = shopId;
		this.starLevel = starLevel;
		this.commentText = commentText;
		this.images = images;
	}

	@Override
	protected void writeRequestBody(XmlSerializer xmlSerializer)
			throws Exception {
		super.writeRequestBody(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", getRequestId() + "");
		xmlSerializer.attribute(null, "c_s",
				AppConfig.getInstance().getCs() + "");
		xmlSerializer.attribute(null, "time", getTimeStamp());
		xmlSerializer.attribute(
				null,
				"checksum",
				SignUtil.sign(AppConfig.getInstance().getSid()
						+ getTimeStamp()
						+ AppConfig.getInstance().getCs() + getRequestId()));
		// Every attribute of the enclosing element, shop_id included, must come before
		// startTag(comment), because the serializer accepts no attribute once a child element has
		// started.
		xmlSerializer.attribute(null, "shop_id", shopId);
		xmlSerializer.startTag(null, "comment");
		// star_level must be written right after startTag and before text(), or the serializer
		// rejects it.
		xmlSerializer.attribute(null, "star_level", starLevel);
		xmlSerializer.text(commentText);
		xmlSerializer.endTag(null, "comment");
		xmlSerializer.startTag(null, "image_list");

		// An empty list still yields an empty image_list element, while a null list throws
		// NullPointerException at size(). Two images give two image elements in list order.
		for (int i = 0; i < images.size(); i++) {
			ImageBean image = images.get(i);
			xmlSerializer.startTag(null, "image");
			xmlSerializer.attribute(null, "index", image.getIndex());
			xmlSerializer.text(image.getImgPath());
			xmlSerializer.endTag(null, "image");
		}
		xmlSerializer.endTag(null, "image_list");
	}

	@Override
	protected String getPath() {
		return "yh_union_write_comment" + getSuffix();
	}
}
