/*
 * Checks for a client upgrade by building its entire XML document in buildPayload rather than
 * through writeRequestBody. It identifies the client by channel, source, a fixed client type of 1,
 * user agent and version. It signs user agent + timestamp + client source + request id, encrypts
 * that signature with a fixed key literal, and appends a fixed s_v of 3.
 */
package com.selnovia.wanyemarket.request.user;

import android.util.Xml;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.CryptUtil;
import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class UpgradeRequest extends BaseRequest {

    @Override
    public boolean needsChecksum() {
        return true;
    }

    @Override
    public String buildPayload() {
        // On any serializer exception the error is logged, and the writer's content so far is
        // returned, possibly partial or empty, never null.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "req");
            serializer.attribute(null, "ch_id", AppConfig.getInstance().getChannelId());
            serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
            serializer.attribute(null, "clent_type", String.valueOf(1));
            serializer.attribute(null, "ua", AppConfig.getInstance().getUserAgent());
            serializer.attribute(null, "c_v", AppConfig.getInstance().getClientVersion());
            serializer.attribute(null, "time", getTimeStamp());
            serializer.attribute(null, "r_key", String.valueOf(getRequestId()));

            // Same signed-string layout as RsaRequest. For example, user agent U, time T, client
            // source 2 and request id 5 give UT25 before signing and encryption.
            String key = AppConfig.getInstance().getUserAgent() + getTimeStamp() + AppConfig.getInstance().getClientSource() + getRequestId();
            // the signed checksum is additionally encrypted with the shared key
            serializer.attribute(null, "checksum", CryptUtil.encrypt(SignUtil.sign(key), "CHECKSUM_KEY_PLACEHOLDER"));
            // s_v is written after the checksum and is not part of the signed string.
            serializer.attribute(null, "s_v", "3");
            serializer.endTag(null, "req");
            serializer.endDocument();
        } catch (Exception e) {
            MyApplication.getInstance().getLogger().logError(e);
        }

        return writer.toString();
    }

    @Override
    protected String getPath() {
        return "gg_upgrade" + getSuffix();
    }
}
