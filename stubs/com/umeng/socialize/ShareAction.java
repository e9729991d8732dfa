// Stand-in for the Umeng share SDK's ShareAction: no share platform app exists here, so share()
// reports an error ("not installed") to the callback on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享动作：平台、回调、链接、图片、文字、标题
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String targetUrl;
    private UMImage media;
    private String text;
    private String title;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * This stub always reports onError and ignores the url, media, text and title; Umeng's
     * ShareAction opens the platform app to share them, then reports onResult, onError or
     * onCancel.
     */
    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA sharePlatform = platform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(sharePlatform, new Throwable(sharePlatform + " app is not installed"));
            }
        });
    }
}
