/*
 * WebView with a thin horizontal ProgressBar added as a child at a fixed position. Progress
 * reaches the bar from the chrome client through setLoadProgress, and from the start and finish
 * methods. The many on... names all lead to startProgress or finishProgress. onScrollChanged moves
 * the bar to the visible top, because WebView children scroll with the content.
 */
package com.selnovia.wanyemarket.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度条的WebView. JavaScript and DOM storage are on; a thin bar along the top shows the
 * page's load progress, fed by CustomWebChromeClient and by the page start and finish calls of
 * the screens' WebViewClients.
 */
public class CustomWebView extends WebView {
    /**
     * The bar's range is 0 to 100. It stays hidden until a start call or a progress value below
     * 100.
     */
    private ProgressBar progressBar;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        // 3dp rounded to the nearest pixel. For example, density 2.625 gives 7.875 + 0.5, which
        // truncates to 8px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
        // WebView extends AbsoluteLayout, so the child is placed by x and y, starting at the top
        // left.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Children move with the page, so the bar is moved back to the visible top.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // Example: with the page scrolled to t = 1200, the bar is placed at y = 1200, the top of
        // the visible area.
        params.x = l;
        params.y = t;
        progressBar.setLayoutParams(params);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Shows the load progress (0-100); the bar hides once the page is complete.
     */
    void setLoadProgress(int progress) {
        // Visibility is set on every report, so a value under 100 that arrives after
        // finishProgress shows the bar again.
        if (progress >= 100) {
            progressBar.setVisibility(GONE);
        } else {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    /**
     * 开始加载: the bar appears empty.
     */
    public void startProgress() {
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * 加载完成: the bar fills and hides.
     */
    public void finishProgress() {
        progressBar.setProgress(100);
        progressBar.setVisibility(GONE);
    }

    public void showProgress() {
        startProgress();
    }

    public void hideProgress() {
        finishProgress();
    }

    /**
     * The start-style names below all call startProgress, and the finish-style names all call
     * finishProgress.
     */
    public void onLoadStart() {
        startProgress();
    }

    public void onLoadStarted() {
        startProgress();
    }

    public void onPageLoadStarted() {
        startProgress();
    }

    public void onLoadFinish() {
        finishProgress();
    }

    public void onLoadFinished() {
        finishProgress();
    }

    public void onPageLoadFinished() {
        finishProgress();
    }

    public void onPageLoaded() {
        finishProgress();
    }
}
