/*
 * Footer view for a list's load-more area, inflated from a layout that holds a hint text and a
 * progress indicator inside a content block. setState switches between the normal hint, the ready
 * hint and the loading spinner. The margin and height methods let the owning list stretch or
 * collapse the content block.
 */
package com.selnovia.wanyemarket.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

/**
 * 列表加载尾部控件
 */
public class ListViewFooter extends LinearLayout {

	/**
	 * State values for setState. Any value other than READY or LOADING shows the normal hint.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private Context context;

	private View content;
	private View progressBar;
	private TextView hintView;

	public ListViewFooter(Context context) {
		super(context);
		initViews(context);
	}

	public ListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 改变脚布局状态
	 */
	public void setState(int state) {
		// Both views are hidden first, so each branch below only turns on what its state needs.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.listview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.listview_footer_hint_normal);
		}
	}

	/**
	 * 设置底部边距
	 */
	public void setBottomMargin(int height) {
		// Negative heights are ignored rather than clamped, so the previous margin stays in place.
		if (height < 0) {
			return;
		}
		// The cast assumes the content block sits inside a LinearLayout in the footer layout.
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.bottomMargin = height;
		content.setLayoutParams(lp);
	}

	/**
	 * 获取底部边距
	 */
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 显示提示信息
	 */
	public void showHint() {
		hintView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 显示进度条
	 */
	public void showProgress() {
		hintView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏整个内容布局
	 */
	public void hideContent() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// Zero height collapses the block while the footer itself stays in the list. showContent
		// reverses this by going back to WRAP_CONTENT.
		lp.height = 0;
		content.setLayoutParams(lp);
	}

	/**
	 * 显示整个内容布局
	 */
	public void showContent() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		content.setVisibility(View.VISIBLE);
		content.setLayoutParams(lp);
	}

	private void initViews(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(
                this.context).inflate(R.layout.listview_footer, null);
		// The layout is inflated with no parent, so its params are set after it is added: full
		// width, and the height of its content.
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

		content = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

}
