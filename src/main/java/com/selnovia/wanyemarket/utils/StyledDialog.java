/*
 * A Dialog subclass whose constructors give a titleless window, differing in theme, gravity,
 * animation, background and cancel behaviour.
 */
package com.selnovia.wanyemarket.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.Window;

import com.selnovia.wanyemarket.R;

/**
 * 基于Dialog的风格层
 */
public class StyledDialog extends Dialog {


	/**
	 * Bottom-aligned and cancelable by the back key or an outside touch, with the
	 * Transparent_Dialog theme.
	 */
	public StyledDialog(Context context) {
		super(context, R.style.Transparent_Dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// requestWindowFeature must run before any content is set, which is why it is called in
		// the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_style);
		window.setBackgroundDrawable(new BitmapDrawable());
	}

	public StyledDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
		// Uses the default theme and no explicit gravity; cancelable is forced to true whatever is
		// passed, while cancelListener still applies.
		super(context, cancelable, cancelListener);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();
		window.setWindowAnimations(R.style.dialog_style);
		window.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Gravity comes from the caller, and no window animation is set.
	 */
	public StyledDialog(Context context, int gravity) {
		super(context,R.style.Transparent_Dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();
		window.setGravity(gravity);
		window.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Both back-key and outside-touch cancelling follow the cancelable flag; no background
	 * drawable is set here, so the theme's background stays.
	 */
	public StyledDialog(Context context, int theme, boolean cancelable) {
		super(context, theme);
		setCancelable(cancelable);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(cancelable);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_style);

	}

}
