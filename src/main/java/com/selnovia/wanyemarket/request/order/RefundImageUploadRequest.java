/*
 * Prepares the upload of one refund image to yh_user_tui_upimage. Instead of extending the base
 * body, it builds its own small XML document: a req element holding sid and c_s. The session
 * header then reports that document's length and the byte count of the file at imagePath.
 */
package com.selnovia.wanyemarket.request.order;

import android.text.TextUtils;
import android.util.Xml;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.FileConfig;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 退款申请的 图片上传
 */
public class RefundImageUploadRequest extends BaseRequest
{

    String tag = "";
    String imagePath = "";

    public RefundImageUploadRequest(String imagePath)
    {
        this.imagePath = imagePath;
    }


    @Override
    public String buildPayload()
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try
        {
            serializer.setOutput(writer);
            // The true argument marks the XML declaration as standalone.
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "req");
            serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
            serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
            serializer.endTag(null, "req");
            serializer.endDocument();
        } catch (Exception e)
        {
            // On any serializer error the exception is logged and whatever was already written is
            // returned, which may be an empty string.
            MyApplication.getInstance().getLogger().error(e);
        }
        return writer.toString();
    }

    @Override
    public String getSessionHeader()
    {
        String result = super.getSessionHeader() + "\n";
        result += "xmllen=" + getBodyLength() + "\n";
        // getImageBytes is evaluated twice here. With no image path it returns null and the header
        // reads imglen=0.
        result += "imglen=" + (getImageBytes() == null ? 0 : getImageBytes().length);
        return result;
    }

    @Override
    public byte[] getImageBytes()
    {
        // TextUtils.isEmpty treats both null and "" as no image, so no file read is attempted for
        // them.
        return TextUtils.isEmpty(imagePath) ? null : FileConfig.readBytes(imagePath);
    }


    @Override
    protected String getPath()
    {
        return "yh_user_tui_upimage"+getSuffix();
    }
}
