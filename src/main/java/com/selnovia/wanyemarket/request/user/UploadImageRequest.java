/*
 * Uploads an image for a user id. buildPayload writes a small XML document with only session id,
 * client source and the id, with no timestamp or checksum. getImageBytes supplies the file
 * contents, and getSessionHeader adds xmllen and imglen lines to the base header so both sizes
 * travel with the request.
 */
package com.selnovia.wanyemarket.request.user;

import android.text.TextUtils;
import android.util.Xml;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class UploadImageRequest extends BaseRequest {

    String userId = "";
    /**
     * An empty path means no image: getImageBytes returns null and the header reports imglen=0.
     */
    String imagePath = "";

    public UploadImageRequest(String userId, String imagePath) {
        this.userId = userId;
        this.imagePath = imagePath;
    }

    @Override
    public String buildPayload() {
        // Any serializer exception is logged, and the possibly partial text already written is
        // returned.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "req");
            serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
            serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
            serializer.attribute(null, "id", userId );
            serializer.endTag(null, "req");
            serializer.endDocument();
        } catch (Exception e) {
            MyApplication.getInstance().getLogger().logError(e);
        }

        return writer.toString();
    }

    @Override
    public String getSessionHeader() {

        StringBuffer sb = new StringBuffer();
        sb.append(super.getSessionHeader() + "\n");
        sb.append("xmllen=" + getBodyLength() + "\n");
        // getImageBytes is called twice when an image is present: once for the null test and once
        // for the length.
        sb.append("imglen=" + (getImageBytes() == null ? 0 : getImageBytes().length));
        return sb.toString();
    }

    @Override
    public byte[] getImageBytes() {
        return TextUtils.isEmpty(imagePath)?null:
                FileConfig.readFileBytes(imagePath);
    }

    @Override
    protected String getPath() {
        return "yh_user_shimin_upimage" + getSuffix();
    }
}
