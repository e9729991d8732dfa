/*
 * Builds an order comment image upload. buildPayload writes a standalone req document signed over
 * sid, time, order id, c_s and request id. getImageBytes loads the media thumbnail from a local
 * path. getSessionHeader adds lines with the payload length and the image byte count to the base
 * header.
 */
package com.selnovia.wanyemarket.request.shop;

import android.text.TextUtils;
import android.util.Xml;

import com.selnovia.wanyemarket.bean.MediaBean;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class OrderCommentImgRequest extends BaseRequest {
	private MediaBean media;
	String orderId = "";
	String goodsId = "";

	public OrderCommentImgRequest(MediaBean media, String orderId,
			String goodsId) {
		super();
		this.media = media;
		this.orderId = orderId;
		this.goodsId = goodsId;
	}

	public MediaBean getMedia() {
		return media;
	}

	@Override
	public String buildPayload() {
		XmlSerializer xl = Xml.newSerializer();

		StringWriter w = new StringWriter();
		try {
			xl.setOutput(w);
			xl.startDocument("UTF-8", true);
			xl.startTag(null, "req");

			xl.attribute(null, "sid", AppConfig.getInstance().getSid());
			xl.attribute(null, "r_key", String.valueOf(getRequestId()));
			xl.attribute(null, "time", getTimeStamp());
			xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
					.getCs()));
			// The concatenation differs from the cart checksum: the order id sits between time and
			// c_s, and goods_id is not signed.
			xl.attribute(
					null,
					"checksum",
					FileConfig.SignUtil.sign(AppConfig.getInstance().getSid()
							+ getTimeStamp() + orderId
							+ AppConfig.getInstance().getCs() + getRequestId()));
			xl.attribute(null, "order_id", orderId);
			xl.attribute(null, "goods_id", goodsId);

			xl.endTag(null, "req");

			xl.endDocument();
		} catch (Exception e) {
			MyApplication.getInstance().getLogger().log(e);
		}

		return w.toString();
	}

	@Override
	public String getSessionHeader() {
		// The header is the base header, then xmllen=<body length>, then imglen=<byte count>, each
		// on its own line. With no thumbnail imglen is 0; a 2048-byte thumbnail gives imglen=2048.
		return new StringBuffer()
				.append(super.getSessionHeader() + "\n")
				.append("xmllen=" + getBodyLength() + "\n")
				.append("imglen="
						+ (getImageBytes() == null ? 0 : getImageBytes().length))
				.toString();
	}

	@Override
	public byte[] getImageBytes() {

		// A null or empty thumbnail path returns null without reading a file. Otherwise the file
		// is read on every call, and getSessionHeader calls this twice.
		return TextUtils.isEmpty(media.getThumbnail_local()) ? null
				: FileConfig.readFileBytes(media.getThumbnail_local());
	}

	@Override
	protected String getPath() {
		return "yh_user_shop_order_comment_img" + getSuffix();
	}
}
