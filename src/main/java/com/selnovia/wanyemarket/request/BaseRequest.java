/*
 * Base for the app's XML API requests: each object fixes a random four-digit id and a timestamp at
 * construction, and its URL is the configured server URL plus the subclass's getPath. buildPayload
 * wraps whatever writeRequestBody emits in one req element; getBody turns that XML into UTF-8
 * bytes, encrypted when a key exists and the request asks for it, then appends any extra bytes.
 * getBodyLength repeats the same encoding without the extras, and a one-entry cipher cache keeps
 * both results identical.
 */
package com.selnovia.wanyemarket.request;

import android.text.TextUtils;
import android.util.Xml;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.cj.MyApplication;
import org.cj.util.CryptoUtils;
import org.cj.util.DateUtils;
import org.cj.util.TextEncoder;
import org.cj.androidexception.EncodeMessageException;
import org.cj.http.protocol.Request;
import org.cj.log.AppLogger;
import com.selnovia.wanyemarket.config.AppConfig;
import org.xmlpull.v1.XmlSerializer;

public abstract class BaseRequest extends Request {

    String timeStamp = "";
    long requestId = randomId();

    public BaseRequest() {
        super();
        // Fixed for the life of the request: 14 digits, year down to seconds.
        timeStamp = DateUtils.formatNow("yyyyMMddHHmmss");
    }

    @Override
    public String getUrl() {
        return org.cj.config.AppConfig.getConfig().getServerUrl() + getPath();
    }

    /**
     * 取请求Id
     * @return
     */
    public long getRequestId() {
        return requestId;
    }

    /**
     * 取时间戳
     * @return
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Subclasses append this to an endpoint name; for example, yh_user_similarity_list becomes
     * yh_user_similarity_list_2_0.do.
     */
    public String getSuffix() {
        return "_2_0.do";
    }

    public String getFallbackSuffix() {
        return "_2_1.do";
    }

    /**
     * 写入请求体
     * @param body
     * @throws Exception
     */
    protected void writeRequestBody(XmlSerializer body) throws Exception {}

    @Override
    public String buildPayload() {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "req");
            // The subclass hook runs directly after the req start tag, so its attributes land on
            // req; XmlSerializer accepts attributes only before any text or child tag.
            writeRequestBody(xmlSerializer);
            xmlSerializer.endTag(null, "req");
            xmlSerializer.endDocument();
        } catch (Exception e) {
            // Failures are only logged; the writer's partial text is still returned, so the result
            // is never null.
            MyApplication.getInstance().getLogger().d(e);
        }
        return writer.toString();
    }

    @Override
    public String getSessionHeader() {
        // One "Key=Value" header per line.
        return "APPSID=" + AppConfig.getInstance().getSessionId() + "\nVer=2_0";
    }

    /**
     * 随机生成4位Id
     * @return
     */
    public static long randomId() {
        // Math.random() lies in [0, 1), so after rounding the value spans 1000 to 9999; for
        // example, 0.5 gives 4499.5 + 1000 = 5499.5, which rounds to 5500.
        return Math.round(Math.random() * 8999.0D + 1000.0D);
    }

    @Override
    public byte[] getBody() throws UnsupportedEncodingException, EncodeMessageException {
        String key = MyApplication.getInstance().getEncryptKey();
        try {
            String xmlBody = buildPayload();
            AppLogger.getInstance().info(xmlBody);
            byte[] data = null;
            if (xmlBody == null)
                data = null;
            else {
                // Encrypts only when a key is set and the request reports isEncrypted; otherwise
                // the plain XML is sent as UTF-8.
                if (!TextUtils.isEmpty(key) && isEncrypted()) {
                    data = encode(xmlBody, key).getBytes("utf-8");
                } else
                    data = xmlBody.getBytes("utf-8");
                byte[] extraBytes = getExtraBytes();
                if (extraBytes != null) {
                    // Extra bytes go after the XML: with 40 XML bytes and 8 extra, body is 48
                    // bytes, with the extras at offsets 40 to 47.
                    byte[] body = new byte[data.length + extraBytes.length];

                    System.arraycopy(data, 0, body, 0, data.length);
                    System.arraycopy(extraBytes, 0, body, data.length, extraBytes.length);
                    data = body;
                }
            }

            return data;
        } catch (Exception e) {
            MyApplication.getInstance().getLogger().e(e);
            throw new EncodeMessageException(e.getMessage());
        }
    }

    /** The XML last encrypted and its URL-encoded cipher text (RSA padding is random: one encryption per XML). */
    private String encodedXml, encoded;

    private String encode(String xmlBody, String key) throws Exception {
        // Compared by content, so rebuilding an identical payload reuses the same cipher text
        // instead of encrypting again.
        if (!xmlBody.equals(encodedXml)) {
            encoded = TextEncoder.encode(CryptoUtils.encrypt(xmlBody.getBytes("utf-8"), key));
            encodedXml = xmlBody;
        }
        return encoded;
    }

    /**
     * The length of getBody's XML part (the same encryption), without the extra bytes.
     */
    public long getBodyLength() {
        String key = MyApplication.getInstance().getEncryptKey();
        String xmlBody = buildPayload();
        byte[] xml;
        if (xmlBody == null)
            return 0;
        else {
            xml = new byte[0];
            if (!TextUtils.isEmpty(key) && isEncrypted()) {
                try {
                    xml = encode(xmlBody, key).getBytes("utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 明文提交
            else {
                try {
                    xml = xmlBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // If encryption throws, xml stays the empty array and the length reported is 0.
        return xml.length;
    }

}
