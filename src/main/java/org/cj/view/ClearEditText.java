/*
 * An EditText that keeps a clear icon in the right compound drawable slot. The icon is shown only
 * while there is text. The constructor picks the icon and installs a TextWatcher that shows or
 * hides it. onTouchEvent clears the text when a touch is released over the icon, and the watcher
 * then hides it.
 */
package org.cj.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end. The icon shows while there is text; tapping it
 * empties the field. A drawableRight set in XML is used as the icon.
 */
public class ClearEditText extends EditText {

	/**
	 * Held here so it can be put into and taken out of the right slot; getCompoundDrawables alone
	 * would lose it once hidden.
	 */
	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Index 2 is the right drawable. One set from XML already has bounds.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			// The fallback icon needs explicit bounds because setCompoundDrawables uses bounds as
			// given. 1.5 times the text size means 16 px text gives a 24 px icon.
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			// 图标与文字同高
			int size = (int) (getTextSize() * 1.5f);
			clearDrawable.setBounds(0, 0, size, size);
		}
		// Matches the initial text, so a field inflated with text shows the icon at once.
		setClearIconVisible(length() > 0);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, including setText("") from a tap on the icon, which then
				// hides the icon.
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在图标区域内即清空
			boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			// The hit area runs from the start of the right drawable plus its padding to the inner
			// edge of the right padding. Width 400, paddingRight 10 and totalPaddingRight 40
			// accept x between 360 and 390.
			if (onIcon) {
				setText("");
			}
		}
		// The event still goes to EditText so focus, cursor and click handling continue as normal.
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}
}
