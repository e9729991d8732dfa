/*
 * Moves the header and footer into view by scrolling the layout itself: a negative scrollY
 * uncovers the header above the content, and a positive one uncovers the footer below it.
 * dispatchTouchEvent records where each gesture starts, and checkStartPull decides from the drag
 * direction and the content's position whether a pull begins. Once a pull has begun, onTouchEvent
 * follows the finger, and on release either starts refreshing or loading, or animates back to 0.
 * The refreshing and loadingMore flags block new pulls until refreshComplete or loadMoreComplete
 * clears them and scrolls back.
 */
package com.selnovia.wanyemarket.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.listview.ListViewFooter;
import com.selnovia.wanyemarket.widget.listview.ListViewHeader;

/**
 * 下拉刷新、上拉加载布局. Wraps one content child (a ListView in view_kill_zero). A header
 * above and a footer below the content stay out of sight until the layout scrolls itself: pulling
 * the content down from its top past the header height and releasing calls onHeaderRefresh,
 * pulling it up from its end past the footer height and releasing calls onFooterRefresh.
 */
public class PullToRefreshLayout extends LinearLayout {
    /**
     * Finger travel is halved while pulling.
     */
    private static final float PULL_RATIO = 0.5f;
    /**
     * Length in milliseconds of each animated scroll.
     */
    private static final int SCROLL_DURATION = 300;

    /**
     * Set by checkStartPull, and reset on ACTION_DOWN and at the end of every gesture.
     */
    private static final int PULL_NONE = 0, PULL_HEADER = 1, PULL_FOOTER = 2;

    private ListViewHeader header;
    private int headerHeight;
    private ListViewFooter footer;
    private View contentView;

    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;

    /**
     * Pulling down to refresh is on by default, while loading more is off until
     * setPullLoadMore(true) is called.
     */
    private boolean pullToRefresh = true;
    private boolean pullLoadMore;
    private boolean refreshing;
    private boolean loadingMore;

    private int touchSlop;
    private float downX, downY;
    private int pullMode = PULL_NONE;
    /**
     * The Y where the pull began, so travel inside the touch slop is not counted in the scroll
     * distance.
     */
    private float pullStartY;
    private ValueAnimator scrollAnimator;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The cast picks the constructor overload that takes an AttributeSet.
        header = new ListViewHeader(context, (AttributeSet) null);
        // The header's content starts at zero height; it is opened to its natural height here
        // because this layout hides the whole header by scrolling instead.
        View headerContent = header.getChildAt(0);
        // Measured with no limit so the header content reports its natural height, which then
        // serves as the header's margin, its height and the refresh threshold.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerContent.measure(unspecified, unspecified);
        headerHeight = headerContent.getMeasuredHeight();
        header.setVisiableHeight(headerHeight);

        footer = new ListViewFooter(context);
        footer.setState(ListViewFooter.STATE_NORMAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first inflated child is treated as content; while none exists, checkStartPull
        // never starts a pull.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        // A negative top margin as tall as the header places it just above the content.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        headerParams.topMargin = -headerHeight;
        // Added at index 0, so the inflated content moves to index 1 and the footer goes after it.
        addView(header, 0, headerParams);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullToRefresh(boolean enable) {
        pullToRefresh = enable;
    }

    /**
     * 是否允许上拉加载更多
     */
    public void setPullLoadMore(boolean enable) {
        pullLoadMore = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerRefreshListener = listener;
    }

    /**
     * 刷新完成: the header slides back out of sight.
     */
    public void refreshComplete() {
        // Does nothing unless a refresh is in progress, so repeated or stray calls leave the
        // scroll alone.
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.setState(ListViewHeader.STATE_NORMAL);
        // Scrolling back to 0 puts the header above the visible area again.
        smoothScrollTo(0);
    }

    /**
     * 加载完成: the footer slides back out of sight.
     */
    public void loadMoreComplete() {
        // Does nothing unless loading is in progress.
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        footer.setState(ListViewFooter.STATE_NORMAL);
        smoothScrollTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content takes the whole height, which leaves the footer no room; it is measured
        // again at its natural height and laid out below the visible area.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // The footer's measured height is the threshold for loading more and the scroll offset
        // held while loading.
        footer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded at dispatch, so the start point is known even when a child consumes ACTION_DOWN
        // and onTouchEvent never sees it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            pullMode = PULL_NONE;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only moves that start a pull are intercepted; after that, the rest of the gesture goes
        // to onTouchEvent, and the child gets ACTION_CANCEL.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkStartPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Kept so that moves over content that takes no touches still reach this layout.
                return true;
            case MotionEvent.ACTION_MOVE:
                // When no child took the touch, moves come straight here without interception, so
                // the pull check is made here as well.
                if (pullMode == PULL_NONE && !checkStartPull(ev)) {
                    return true;
                }
                // Halved finger travel: moving from a pullStartY of 300 to 500 gives a distance of
                // 100.
                int distance = (int) ((ev.getY() - pullStartY) * PULL_RATIO);
                if (pullMode == PULL_HEADER) {
                    // Clamped at 0, so dragging back up during a header pull cannot scroll past
                    // rest and uncover the footer.
                    distance = Math.max(0, distance);
                    scrollTo(0, -distance);
                    header.setState(distance >= headerHeight ? ListViewHeader.STATE_READY : ListViewHeader.STATE_NORMAL);
                } else {
                    distance = Math.max(0, -distance);
                    scrollTo(0, distance);
                    // The footer reports ready once the pull reaches its measured height.
                    footer.setState(distance >= footer.getMeasuredHeight() ? ListViewFooter.STATE_READY : ListViewFooter.STATE_NORMAL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullMode == PULL_HEADER) {
                    // -getScrollY() is how much of the header is showing; releasing at or beyond
                    // its full height starts a refresh.
                    if (-getScrollY() >= headerHeight) {
                        startRefreshing();
                    } else {
                        smoothScrollTo(0);
                    }
                } else if (pullMode == PULL_FOOTER) {
                    if (getScrollY() >= footer.getMeasuredHeight()) {
                        startLoadingMore();
                    } else {
                        smoothScrollTo(0);
                    }
                }
                // Cleared for every release, including ones that never started a pull.
                pullMode = PULL_NONE;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefreshing() {
        refreshing = true;
        header.setState(ListViewHeader.STATE_LOADING);
        // Holds the header fully in view while loading, until refreshComplete scrolls it away.
        smoothScrollTo(-headerHeight);
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    private void startLoadingMore() {
        loadingMore = true;
        footer.setState(ListViewFooter.STATE_LOADING);
        // Holds the footer fully in view until loadMoreComplete.
        smoothScrollTo(footer.getMeasuredHeight());
        if (footerRefreshListener != null) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

    /**
     * A vertical drag past the touch slop starts pulling the header when it goes down with the
     * content at its top, or the footer when it goes up with the content at its end.
     */
    private boolean checkStartPull(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Needs a mainly vertical move beyond the slop, some content, and no refresh or load in
        // progress.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx) || contentView == null
                || refreshing || loadingMore) {
            return false;
        }
        if (dy > 0 && pullToRefresh && BGARefreshLayout.isAtTop(contentView)) {
            pullMode = PULL_HEADER;
        } else if (dy < 0 && pullLoadMore && BGARefreshLayout.isAtBottom(contentView)) {
            pullMode = PULL_FOOTER;
        } else {
            return false;
        }
        // Stops any running animation and starts from rest, so the new pull is measured from this
        // event's Y and not from an offset left behind.
        cancelScroll();
        scrollTo(0, 0);
        pullStartY = ev.getY();
        return true;
    }

    private void smoothScrollTo(int y) {
        cancelScroll();
        // Skips the animation when already at the target.
        if (getScrollY() == y) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame sets the scroll position, so a later scrollTo or
                // cancelScroll takes over from wherever it stopped.
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    private void cancelScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it does not keep scrolling a view that has left the window.
        cancelScroll();
        super.onDetachedFromWindow();
    }

    /**
     * 下拉刷新监听
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshLayout view);
    }

    /**
     * 上拉加载监听
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshLayout view);
    }
}
