/*
 * Submits a trade item with an optional image. buildPayload writes the whole XML document itself
 * rather than going through writeRequestBody. getImageBytes supplies the image file's bytes, or
 * null. getSessionHeader appends the XML length and the image length to the base header, so the
 * same image-path decision shapes both the header and the attached bytes.
 */
package com.selnovia.wanyemarket.request.trade;

import android.text.TextUtils;
import android.util.Xml;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.FileConfig;
import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class SubmitItemRequest extends BaseRequest {


    /**
     * An empty path means no image. getImageBytes then returns null, and the header reports
     * imglen=0.
     */
    String imagePath = "";

    String typeId = "";
    String content = "";
    String countyId = "";

    public SubmitItemRequest(String imagePath, String typeId, String content, String countyId) {
        this.imagePath = imagePath;
        this.typeId = typeId;
        this.content = content;
        this.countyId = countyId;
    }

    @Override
    public String buildPayload() {

        // The document is built from scratch here. On any serializer exception the error is
        // logged, and whatever was already written is returned, which may be a partial or empty
        // string rather than null.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "req");
            serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
            serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
            serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
            serializer.attribute(null, "time", getTimeStamp());
            // The signed string is session id + timestamp + client source + request id. county_id
            // and the item content are not covered by the checksum.
            serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSessionId() + getTimeStamp() + AppConfig.getInstance().getClientSource() + getRequestId()));
            serializer.attribute(null, "county_id", countyId);

            serializer.startTag(null, "item");
            serializer.attribute(null, "type_id", typeId);
            // The content is written as element text, so the XML serializer escapes characters
            // such as < and & for it.
            serializer.text(content);
            serializer.endTag(null, "item");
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
        // The header ends with an xmllen line and an imglen line. With no image path this gives
        // imglen=0. When an image is present, getImageBytes is called twice.
        sb.append("imglen=" + (getImageBytes() == null ? 0 : getImageBytes().length));
        return sb.toString();
    }

    @Override
    public byte[] getImageBytes() {
        return TextUtils.isEmpty(imagePath) ? null :
                FileConfig.readFileBytes(imagePath);
    }

    @Override
    protected String getPath() {
        return "yh_ts_sumbit" + getSuffix();
    }
}
