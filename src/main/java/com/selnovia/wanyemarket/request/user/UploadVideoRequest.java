/*
 * Uploads a video file through request parameters instead of XML. buildPayload returns null, and
 * buildParams puts the session id and the file found at the media URL under the profile key.
 */
package com.selnovia.wanyemarket.request.user;

import com.selnovia.wanyemarket.bean.MediaBean;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import com.selnovia.wanyemarket.config.AppConfig;

public class UploadVideoRequest extends BaseRequest {

    /**
     * Exposes the media passed to the constructor, for example so callers can match a response to
     * the upload.
     */
    public MediaBean getMedia() {
        return media;
    }

    private MediaBean media;
    public UploadVideoRequest(MediaBean m) {
        media = m;

    }

    @Override
    public String buildPayload() {
        return null;
    }


    @Override
    public RequestParams buildParams() {
        RequestParams params = new RequestParams();
        // The media URL is treated as a local file path. If that file is missing, put throws
        // FileNotFoundException, which is printed, and the params are returned holding only sid,
        // because sid was added first.
        File f = new File(media.getUrl());
        try {
            params.put("sid", AppConfig.getInstance().getSessionId());
            params.put("profile", f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        return params;
    }

    @Override
    protected String getPath() {
        return "yh_uploadvideo" + getSuffix();
    }
}
