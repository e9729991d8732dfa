/*
 * A custom View that draws an on/off switch from the single toggleOn field. The click listener
 * installed by the constructor flips the field, redraws, and notifies the listener. setToggleOn
 * and setToggleOff change and redraw without notifying, so code can sync the state without
 * triggering the listener. Replacing the click listener from outside removes the toggling.
 */
package org.cj.view.Button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob, green and knob right when on, grey and knob
 * left when off. A tap flips it and tells the listener; setToggleOn/setToggleOff only set the
 * state.
 */
public class ToggleButton extends View {
	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFE5E5E5;

	private boolean toggleOn;
	private OnToggleChanged listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	/**
	 * Told the new state after each tap.
	 */
	public interface OnToggleChanged {
		/**
		 * Receives the state after a tap, despite the method's name.
		 */
		void setPushEnabled(boolean on);
	}

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips before invalidate and the callback so both the next draw and the listener
				// see the new state.
				toggleOn = !toggleOn;
				invalidate();
				if (listener != null) {
					listener.setPushEnabled(toggleOn);
				}
			}
		});
	}

	public void setToggleOn() {
		toggleOn = true;
		invalidate();
	}

	public void setToggleOff() {
		toggleOn = false;
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		// Half the content height, so the track's ends are semicircles and the knob centre sits
		// one radius from the left or right end.
		float radius = h / 2;
		// 底色
		paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
		rect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 滑块
		float inset = h / 14;
		float cx = toggleOn ? left + w - radius : left + radius;
		paint.setColor(0xFFFFFFFF);
		// The knob is smaller than the track by h / 14 on each side: h = 28 gives radius 14, inset
		// 2, knob radius 12.
		canvas.drawCircle(cx, top + radius, radius - inset, paint);
	}
}
