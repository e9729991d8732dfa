/*
 * Builds an image-upload request whose XML body and image bytes are described in a custom session
 * header. buildPayload writes its own standalone req document, holding only the signed attributes
 * and shop_id, instead of using writeRequestBody. getImageBytes reads the file at imagePath, and
 * getSessionHeader adds xmllen and imglen lines to the base header.
 */
package com.selnovia.wanyemarket.net.union;

import android.text.TextUtils;
import android.util.Xml;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.FileConfig;
import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 上传评论图片
 * 
 */
public class WriteCommentUpImageRequest extends BaseRequest {
	private String imagePath = "";
	private String shopId = "";

	public WriteCommentUpImageRequest(String imagePath, String shopId) {
		super();
		this.imagePath = imagePath;
		this.shopId = shopId;
	}

	@Override
	public String buildPayload() {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter bodyWriter = new StringWriter();
		try {
			xmlSerializer.setOutput(bodyWriter);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag(null, "req");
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
			xmlSerializer.attribute(null, "shop_id", shopId);
			xmlSerializer.endTag(null, "req");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			MyApplication.getInstance().getLogger().log(e);
		}
		return bodyWriter.toString();
	}

	@Override
	public String getSessionHeader() {
		StringBuffer headerBuilder = new StringBuffer();

		headerBuilder.append(super.getSessionHeader() + "\n");
		headerBuilder.append("xmllen=" + getBodyLength() + "\n");
		// getImageBytes is called twice here, and each call reads the file again. A 2048-byte file
		// gives "imglen=2048", and a null or empty imagePath gives "imglen=0".
		headerBuilder.append("imglen=" + (getImageBytes() == null ? 0 : getImageBytes().length));
		return headerBuilder.toString();
	}

	@Override
	public byte[] getImageBytes() {
		return TextUtils.isEmpty(imagePath) ? null : FileConfig
				.readFile(imagePath);
	}

	@Override
	protected String getPath() {
		return "yh_union_write_comment_upimage" + getSuffix();
	}
}
