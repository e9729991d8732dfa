/*
 * handleUser takes a user, an activity and a handler, and returns without acting on them.
 */
package com.selnovia.wanyemarket.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.selnovia.wanyemarket.bean.cache.User;

/**
 * 用户操作工具
 */
@SuppressLint("DefaultLocale")
public class UserActionHelper {
	Activity activity;

	public void handleUser(User u, Activity context, Handler handler) {
	}
}
