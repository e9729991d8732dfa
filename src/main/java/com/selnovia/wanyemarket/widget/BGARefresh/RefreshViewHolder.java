/*
 * Builds the refresh header and load-more footer in code the first time each is asked for, and
 * returns the same views afterwards. BGARefreshLayout fetches both in setRefreshViewHolder, then
 * drives the header through changeState and the footer spinner through changeToLoadingMore and
 * onEndLoadingMore. The holder keeps its own copy of the last header state, because the arrow's
 * animation depends on the state being left as well as the one entered. Until getRefreshHeaderView
 * has run, changeState does nothing.
 */
package com.selnovia.wanyemarket.widget.BGARefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

/**
 * 下拉刷新头部和加载更多尾部的视图持有者: builds both views and switches their arrow, spinner
 * and text as BGARefreshLayout moves through its states.
 */
public class RefreshViewHolder {
    /**
     * Header states, in the order a pull goes through them.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_PULL_DOWN = 1;
    static final int STATE_RELEASE_REFRESH = 2;
    static final int STATE_REFRESHING = 3;

    /**
     * Used to build every view and to read the screen density for dp.
     */
    protected Context context;
    /**
     * Without load-more the holder builds no footer and the layout never asks its delegate to
     * load more.
     */
    private boolean loadingMoreEnabled;

    /**
     * Null until getRefreshHeaderView builds the header.
     */
    private LinearLayout headerView;
    private ImageView arrowImage;
    private ProgressBar headerProgress;
    private TextView headerText;
    /**
     * Built once with the header and replayed on each turn of the arrow.
     */
    private Animation rotateUp;
    private Animation rotateDown;

    /**
     * Stays null while load-more is off.
     */
    private LinearLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerText;

    /**
     * Starts idle like the layout; updated only after a change has been applied to the views.
     */
    private int state = STATE_IDLE;

    public RefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /**
     * 下拉刷新头部: 箭头(刷新时换成进度圈) + 提示文字, built once and reused.
     */
    View getRefreshHeaderView() {
        if (headerView == null) {
            headerView = new LinearLayout(context);
            headerView.setOrientation(LinearLayout.HORIZONTAL);
            headerView.setGravity(Gravity.CENTER);
            // dp converts to pixels for this screen, so sizes look alike at every density.
            int padding = dp(12);
            headerView.setPadding(0, padding, 0, padding);

            FrameLayout iconLayout = new FrameLayout(context);
            arrowImage = new ImageView(context);
            arrowImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            arrowImage.setImageResource(R.mipmap.refresh_head_arrow);
            // Arrow and spinner are stacked at the centre of one frame, and only one of them is
            // visible at a time.
            iconLayout.addView(arrowImage, new FrameLayout.LayoutParams(dp(28), dp(28), Gravity.CENTER));
            headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            // INVISIBLE rather than GONE keeps the frame's size fixed when the spinner replaces
            // the arrow.
            headerProgress.setVisibility(View.INVISIBLE);
            iconLayout.addView(headerProgress, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(28), dp(28));
            iconParams.rightMargin = dp(10);
            headerView.addView(iconLayout, iconParams);

            headerText = new TextView(context);
            headerText.setTextSize(14);
            headerText.setTextColor(0xFF666666);
            headerText.setText(R.string.pull_to_refresh);
            headerView.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Half turn about the arrow's centre in 180 ms; fillAfter keeps it pointing up after
            // the animation ends, until cleared.
            rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateUp.setDuration(180);
            rotateUp.setFillAfter(true);
            // Starts from -180, where rotateUp left the arrow.
            rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateDown.setDuration(180);
            rotateDown.setFillAfter(true);
        }
        return headerView;
    }

    /**
     * 加载更多尾部: 进度圈 + "正在加载…"; null when load-more is off.
     */
    View getLoadMoreFooterView() {
        // The layout then adds no footer.
        if (!loadingMoreEnabled) {
            return null;
        }
        if (footerView == null) {
            footerView = new LinearLayout(context);
            footerView.setOrientation(LinearLayout.HORIZONTAL);
            footerView.setGravity(Gravity.CENTER);
            int padding = dp(12);
            footerView.setPadding(0, padding, 0, padding);
            // The footer spinner starts visible; changeToLoadingMore and onEndLoadingMore only
            // switch it later.
            footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(20), dp(20));
            progressParams.rightMargin = dp(8);
            footerView.addView(footerProgress, progressParams);
            footerText = new TextView(context);
            footerText.setTextSize(14);
            footerText.setTextColor(0xFF999999);
            footerText.setText(R.string.loading_message);
            footerView.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return footerView;
    }

    /**
     * Moves the header to a new state; repeating the current state changes nothing, so the arrow
     * does not restart its animation on every move event.
     */
    void changeState(int newState) {
        // Before the header exists the state is not recorded either, so the first change after
        // building is applied.
        if (newState == state || headerView == null) {
            return;
        }
        switch (newState) {
            case STATE_IDLE:
            case STATE_PULL_DOWN:
                headerProgress.setVisibility(View.INVISIBLE);
                arrowImage.setVisibility(View.VISIBLE);
                // Only coming back from "release" turns the arrow down again.
                if (state == STATE_RELEASE_REFRESH) {
                    arrowImage.startAnimation(rotateDown);
                } else {
                    // Drops any fill-after turn, e.g. after refreshing the arrow reappears
                    // pointing down.
                    arrowImage.clearAnimation();
                }
                headerText.setText(R.string.pull_to_refresh);
                break;
            case STATE_RELEASE_REFRESH:
                headerProgress.setVisibility(View.INVISIBLE);
                arrowImage.setVisibility(View.VISIBLE);
                // Cleared first so the half turn restarts from 0.
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateUp);
                headerText.setText(R.string.release_to_refresh);
                break;
            case STATE_REFRESHING:
                // Cleared so the arrow points down the next time it is shown.
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.INVISIBLE);
                headerProgress.setVisibility(View.VISIBLE);
                headerText.setText(R.string.listview_header_hint_loading);
                break;
        }
        // Recorded only after the views change, so the next call can tell which state it is
        // leaving.
        state = newState;
    }

    void changeToLoadingMore() {
        if (footerView != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    void onEndLoadingMore() {
        if (footerView != null) {
            // The spinner stops while the footer is hidden; it is shown again on the next load.
            footerProgress.setVisibility(View.INVISIBLE);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 12 dp at density 2.625 is 31.5, plus 0.5 truncates to
        // 32.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
