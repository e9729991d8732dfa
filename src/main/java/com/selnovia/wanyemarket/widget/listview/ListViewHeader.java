/*
 * Pull-to-refresh header for a list: a container holding an arrow, a spinner and a hint text,
 * whose visible height is set through setVisiableHeight. setState moves between normal, ready,
 * loading, success and failed. The arrow flips up on entering ready and back down on returning to
 * normal. Success or failure shows an icon and, after a short delay, asks the owning
 * RefreshListView to reset the header height. The container starts at height 0, so the header is
 * invisible until it is grown.
 */
package com.selnovia.wanyemarket.widget.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

/**
 * 自定义列表头部刷新控件
 */
public class ListViewHeader extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_SUCCESS = 3;
	public final static int STATE_FAILED = 4;

	private LinearLayout container;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;

	private Animation rotateUp;
	private Animation rotateDown;

	/**
	 * The last state applied. setState compares the new value against it and updates it only at
	 * the very end.
	 */
	private int state = STATE_NORMAL;

	private final int rotateDuration = 180;
	/**
	 * Only the two-argument constructor sets this field. The delayed success and failure callbacks
	 * call into it.
	 */
	RefreshListView refreshListView;

	public ListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ListViewHeader(Context context,RefreshListView refreshListView) {
		super(context);
		this.refreshListView=refreshListView;
		initViews(context);
	}

	private void initViews(Context context) {
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

		successIcon=context.getResources().getDrawable(R.drawable.yeah);
		failedIcon=context.getResources().getDrawable(R.drawable.ic_failed);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_header, null);
		addView(container, lp);
		// Bottom gravity anchors the content to the lower edge, so a growing height reveals it
		// from the bottom up.
		setGravity(Gravity.BOTTOM);
		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		// The arrow rotates about its centre from 0 to -180 degrees. fillAfter keeps it flipped
		// after the animation ends, until rotateDown turns it back.
		rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(rotateDuration);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(rotateDuration);
		rotateDown.setFillAfter(true);
	}

	public void setState(int state) {
		// This clearing runs even when the state is unchanged, so a repeated call still removes a
		// success or failure icon.
		hintText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);


		if (state == this.state) {
			return;
		}
		if (state == STATE_LOADING) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// this.state still holds the previous state here, so the flip back only plays when
			// leaving ready.
			if (this.state == STATE_READY) {
				arrowImage.startAnimation(rotateDown);
			}
			if (this.state == STATE_LOADING) {
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.listview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUp);
				hintText.setText(R.string.listview_header_hint_ready);
			}
			break;
		case STATE_LOADING:
			hintText.setText(R.string.listview_header_hint_loading);
			break;

		case STATE_SUCCESS:
			arrowImage.setVisibility(View.INVISIBLE);
			hintText.setText(R.string.listview_header_hint_success);
			hintText.setCompoundDrawablesWithIntrinsicBounds(successIcon,null,null,null);
			// After 500 ms the owning list shrinks the header. The state stays SUCCESS until the
			// next setState call.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshListView.resetHeaderHeight();

				}
			},500);

			break;
		case STATE_FAILED:
			arrowImage.setVisibility(View.INVISIBLE);
			hintText.setText(R.string.listview_header_hint_failed);
			hintText.setCompoundDrawablesWithIntrinsicBounds(failedIcon,null,null,null);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshListView.resetHeaderHeight();
					setState(STATE_NORMAL);

				}
			},500);
			// A second return to normal at 900 ms. If the 500 ms one already ran, this call only
			// clears the icon and returns, because the state is unchanged.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setState(STATE_NORMAL);

				}
			},900);
			break;
			default:
				break;
		}
		this.state = state;
	}

	Drawable successIcon,failedIcon;

	public void setVisiableHeight(int height) {
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Reads the laid-out height, which can lag behind a value just passed to setVisiableHeight
		// until the next layout pass.
		return container.getHeight();
	}
	
	/**
	 * 获取当前状态值
	 */
	public int getState() {
		return state;
	}

}
