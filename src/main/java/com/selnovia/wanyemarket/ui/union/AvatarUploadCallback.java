/*
 * Handles the server reply to an avatar upload for ConsumerUnionActivity: it parses the image from
 * the body, writes it to the current user, caches that user, and reloads the avatar in the me tab.
 */
package com.selnovia.wanyemarket.ui.union;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.account.parser.ImageParser;

import org.cj.BaseAppCompatFragmentActivity;

/**
 * Avatar upload callback: stores the returned image in the cached user and refreshes the me tab if
 * it exists.
 */
class AvatarUploadCallback extends BaseAppCompatFragmentActivity.ResponseCallback {
    final ConsumerUnionActivity activity;

    AvatarUploadCallback(ConsumerUnionActivity arg1) {
        // ResponseCallback is an inner class of BaseAppCompatFragmentActivity, so its constructor
        // needs the activity as the enclosing instance.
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
        // The user is saved under the "USR" cache key so the new avatar survives restarts.
        MyApplication.getInstance().saveCache("USR", user);
        if(this.activity.meFragment != null) {
            this.activity.meFragment.loadAvatar(user.getImg());
        }
    }
}
