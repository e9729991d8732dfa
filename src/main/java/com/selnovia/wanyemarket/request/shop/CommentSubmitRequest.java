/*
 * Submits a review for one ordered item. writeRequestBody signs the request and puts the goods,
 * score and order ids on the root. It then nests a good element holding the rating attributes, the
 * review text, the image urls and one video url drawn from mediaList. getSessionHeader extends the
 * base header with the body and image lengths.
 */
package com.selnovia.wanyemarket.request.shop;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.MediaBean;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class CommentSubmitRequest extends BaseRequest {
    String orderId = "";
    String goodsId = "";
    /**
     * comment and mediaList are both dereferenced during serialization, so a null passed to the
     * constructor for either fails there rather than at construction.
     */
    Good.Comment comment = new Good.Comment();
    List<MediaBean> mediaList = new ArrayList<MediaBean>();

    public CommentSubmitRequest(String order_id,String goodsId, Good.Comment comment, List<MediaBean> mediaList) {
        this.orderId = order_id;
        this.goodsId = goodsId;
        this.comment = comment;
        this.mediaList = mediaList;
    }


    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
        serializer.attribute(null, "time", getTimeStamp());
        // Unlike the cart requests, the order id is signed too, between the timestamp and the
        // client source: session + time + orderId + c_s + r_key.
        serializer.attribute(null, "checksum", ((FileConfig.SignUtil) null).sign(AppConfig.getInstance().getSessionId() + getTimeStamp() + orderId + AppConfig.getInstance().getClientSource() + getRequestId()));
        serializer.attribute(null, "goods_id", goodsId);
        serializer.attribute(null, "score", comment.getScore());
        serializer.attribute(null, "order_id", orderId);


        // The child elements start only after every root attribute has been written, because
        // XmlSerializer rejects attributes once child content has begun.
        serializer.startTag(null, "good");
        serializer.attribute(null, "id", comment.getGood_id());
        serializer.attribute(null, "shsd", comment.getShsd());
        serializer.attribute(null, "spzl", comment.getSpzl());
        serializer.attribute(null, "xjb", comment.getZjb());

        //文本内容
        serializer.startTag(null, "comment");
        serializer.text(comment.getNcontent());
        serializer.endTag(null, "comment");
        //图片列表
        serializer.startTag(null, "img_list");
        // Items with an empty or null rel_url are dropped, type 2 items are held back as the
        // video, and all others become img entries. With two type 2 items the later one wins,
        // since each overwrites videoBean.
        MediaBean videoBean = null;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaBean mediaBean = mediaList.get(i);
            if (TextUtils.isEmpty(mediaBean.getRel_url())) {
                continue;
            }
            if (mediaBean.getType() == 2) {
                videoBean = mediaBean;
                continue;
            }
            serializer.startTag(null, "img");
            serializer.text(mediaBean.getRel_url());
            serializer.endTag(null, "img");
        }
        serializer.endTag(null, "img_list");

        //视频url
        serializer.startTag(null, "video");
        serializer.text(videoBean != null ? videoBean.getRel_url() : "");
        serializer.endTag(null, "video");


        serializer.endTag(null, "good");
    }

    @Override
    public String getSessionHeader() {
        // xmllen counts the bytes of the XML as sent. imglen is 0 when getImageBytes() returns null.
        return new StringBuffer().append(super.getSessionHeader() + "\n")
                .append("xmllen=" + getBodyLength() + "\n")
                .append("imglen=" + (getImageBytes() == null ? 0 : getImageBytes().length)).toString();
    }

    @Override
    protected String getPath() {
        return "yh_user_shop_order_commentsubmit" + getSuffix();
    }
}
