/*
 * Subclass of android.widget.Button that adds nothing. Its three constructors forward to the
 * parent so XML inflation works with or without a style attribute.
 */
package org.cj.view.Button;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own button class, used in layouts as org.cj.view.Button.Button; it behaves as a plain
 * android.widget.Button.
 */
public class Button extends android.widget.Button {

	public Button(Context context) {
		super(context);
	}

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Button(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
