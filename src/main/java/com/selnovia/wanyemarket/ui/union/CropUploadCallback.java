/*
 * Handles the reply to an upload made after cropping: the returned image goes into the current
 * user, the user is cached, and the me tab reloads the avatar when that tab exists.
 */
package com.selnovia.wanyemarket.ui.union;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.account.parser.ImageParser;

import org.cj.BaseAppCompatFragmentActivity;

/**
 * Same handling as AvatarUploadCallback, used for uploads started after a crop result.
 */
class CropUploadCallback extends BaseAppCompatFragmentActivity.ResponseCallback {
    final ConsumerUnionActivity activity;

    CropUploadCallback(ConsumerUnionActivity arg1) {
        // The qualified super call binds the callback to the activity, the enclosing instance that
        // ResponseCallback, an inner class, requires.
        arg1.super();
        this.activity = arg1;
    }

    @Override
    public void onSuccessBody(String body) throws Exception {
        super.onSuccessBody(body);
        ImageParser imageParser = new ImageParser();
        imageParser.parse(body);
        User user = this.activity.getCurrentUser();
        user.setImg(imageParser.getImg());
        // Saved under the same "USR" key as the other upload callback so both stay consistent.
        MyApplication.getInstance().saveCache("USR", user);
        if(this.activity.meFragment != null) {
            this.activity.meFragment.loadAvatar(user.getImg());
        }
    }
}
