/*
 * Makes a vertical LinearLayout pull-to-refresh by scrolling itself: the header is inserted at
 * index 0 with a negative top margin, the footer follows the content, and a negative scrollY
 * reveals the header while a positive one reveals the footer. dispatchTouchEvent records where
 * each gesture starts, onInterceptTouchEvent takes over a vertical drag once the content is at its
 * top, and onTouchEvent turns finger travel into scroll and header state until release either
 * refreshes or slides back. Load-more is asked for both by an upward drag at the content's end and
 * by a window scroll listener noticing the content arrive there. Refreshing and loading more
 * exclude each other, and setRefreshViewHolder must come first.
 */
package com.selnovia.wanyemarket.widget.BGARefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多布局. Wraps one content child (ScrollView, GridView, RecyclerView,
 * WebView...). The header sits above the content and the load-more footer below it, both outside
 * the visible area; the layout scrolls itself to show them. Pulling the content down from its top
 * past the header height and releasing starts a refresh; reaching the content's end asks the
 * delegate to load more.
 */
public class BGARefreshLayout extends LinearLayout {
    /**
     * Finger travel is halved, so the header needs twice its height of pull before release
     * refreshes.
     */
    private static final float PULL_RATIO = 0.5f;
    /**
     * Length in milliseconds of every animated scroll.
     */
    private static final int SCROLL_DURATION = 300;

    /**
     * Null until setRefreshViewHolder; the entry points that need it return early while it is
     * null.
     */
    private RefreshViewHolder refreshViewHolder;
    private View headerView;
    /**
     * Natural height of the header; a scrollY of -headerHeight shows it in full.
     */
    private int headerHeight;
    private View footerView;
    /**
     * Captured at inflate, before the header is inserted at index 0, so it keeps pointing at the
     * content and not the header.
     */
    private View contentView;

    private BGARefreshLayoutDelegate delegate;
    private MoveListener moveListener;

    private int state = RefreshViewHolder.STATE_IDLE;
    /**
     * True from the delegate accepting a load until endLoadingMore; while set, no pull or refresh
     * can start.
     */
    private boolean loadingMore;
    private boolean showLoadingMoreView = true;

    private int touchSlop;
    private float downX, downY;
    /**
     * True from the move that starts a pull until the finger lifts; load-more is refused while it
     * is set.
     */
    private boolean pulling;
    private float pullStartY;
    /**
     * Header offset in pixels when the pull began; onTouchEvent adds the halved finger travel to
     * it.
     */
    private int pullStartOffset;
    /**
     * One pull-up gesture at the content's end asks for more at most once.
     */
    private boolean loadMoreTried;
    /**
     * Starts true so that scrolls elsewhere in the window do not load more before the content
     * has been scrolled at all.
     */
    private boolean contentAtEnd = true;
    private ValueAnimator scrollAnimator;

    /**
     * Fires for scrolls anywhere in the window, this layout's own included, so the content's
     * position is checked rather than assumed to have changed.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (contentView == null) {
                return;
            }
            boolean atEnd = isContentAtBottom();
            // Only the scroll that reaches the end asks for more, not each later scroll while it
            // stays there.
            if (atEnd && !contentAtEnd) {
                beginLoadingMore();
            }
            contentAtEnd = atEnd;
        }
    };

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Scaled for screen density, so the drag needed before a pull starts is the same physical
        // distance on every device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the first child in the layout file; with no child, pulls and
        // load-more never begin.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    /**
     * 设置刷新视图. May be called again: the previous header and footer are replaced and the
     * layout goes back to idle.
     */
    public void setRefreshViewHolder(RefreshViewHolder holder) {
        if (headerView != null) {
            removeView(headerView);
        }
        if (footerView != null) {
            removeView(footerView);
        }
        // A running slide is stopped before the scroll is reset, or it would go on moving the new
        // header.
        cancelScroll();
        scrollTo(0, 0);
        state = RefreshViewHolder.STATE_IDLE;
        // A load in progress is forgotten, so a later endLoadingMore does nothing.
        loadingMore = false;

        refreshViewHolder = holder;
        headerView = holder.getRefreshHeaderView();
        // Not attached yet, so its natural height is measured by hand.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED in both directions yields the header's natural size, whatever the parent's
        // size.
        headerView.measure(unspecified, unspecified);
        headerHeight = headerView.getMeasuredHeight();
        // A negative top margin as tall as the header places it just above the content.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        headerParams.topMargin = -headerHeight;
        addView(headerView, 0, headerParams);

        footerView = holder.getLoadMoreFooterView();
        if (footerView != null) {
            // Appended after the content, so it sits below it; onMeasure gives it its height.
            addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * null turns pull-to-refresh and load-more off until a delegate is set again.
     */
    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setMoveEventListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Whether the footer with its spinner slides in while more is loading (on by default).
     */
    public void setIsShowLoadingMoreView(boolean showLoadingMoreView) {
        this.showLoadingMoreView = showLoadingMoreView;
    }

    /**
     * 开始刷新: shows the refreshing header and calls the delegate, as a released pull does.
     */
    public void beginRefreshing() {
        // Unlike a pull, this needs no delegate; without one the header shows and no one is
        // called.
        if (refreshViewHolder == null || state == RefreshViewHolder.STATE_REFRESHING || loadingMore) {
            return;
        }
        startRefreshing();
    }

    /**
     * 结束刷新: hides the header again. Does nothing unless refreshing.
     */
    public void endRefreshing() {
        if (state != RefreshViewHolder.STATE_REFRESHING) {
            return;
        }
        // Header text and arrow reset first, then the header slides out of view.
        changeState(RefreshViewHolder.STATE_IDLE);
        smoothScrollTo(0);
    }

    /**
     * 结束加载更多: hides the footer again. Does nothing unless loading more.
     */
    public void endLoadingMore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        refreshViewHolder.onEndLoadingMore();
        // Scrolling back to 0 would also hide a header, so it is done only while the header is
        // idle.
        if (state == RefreshViewHolder.STATE_IDLE) {
            smoothScrollTo(0);
        }
    }

    private void startRefreshing() {
        changeState(RefreshViewHolder.STATE_REFRESHING);
        // Content slides down by the header height, e.g. a 60 px header ends at scrollY -60, and
        // stays there until endRefreshing.
        smoothScrollTo(-headerHeight);
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    private void beginLoadingMore() {
        // A pull in progress blocks loading, so a downward drag that passes the end of short
        // content does not load.
        if (delegate == null || refreshViewHolder == null || !refreshViewHolder.isLoadingMoreEnabled()
                || loadingMore || pulling || state != RefreshViewHolder.STATE_IDLE) {
            return;
        }
        // Set first, so a delegate that ends loading inside the callback is not overridden.
        loadingMore = true;
        // false means the delegate has nothing to load; loadingMore is cleared and no footer
        // shows.
        if (!delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = false;
            return;
        }
        // loadingMore is read again because the delegate may have called endLoadingMore from
        // inside the callback.
        if (loadingMore && showLoadingMoreView && footerView != null) {
            refreshViewHolder.changeToLoadingMore();
            // Scrolls down by the footer's height as measured in onMeasure, bringing the whole
            // footer into view.
            smoothScrollTo(footerView.getMeasuredHeight());
        }
    }

    private void changeState(int newState) {
        state = newState;
        // The holder ignores a repeated state, so this may run on every move event.
        refreshViewHolder.changeState(newState);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (footerView != null) {
            // The content takes the whole height, which leaves the footer no room; it is measured
            // again at its natural height and laid out below the visible area.
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // Exact width of the padded area and unbounded height, so getMeasuredHeight is the
            // footer's natural height for beginLoadingMore.
            footerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                // Reset for each gesture, so every new touch may ask for more once.
                loadMoreTried = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (moveListener != null) {
                    // How far the finger has moved up since it went down; negative while pulling
                    // down.
                    moveListener.onMove(this, (int) (downY - ev.getY()));
                }
                break;
        }
        // Events always go on to the children, so the content keeps scrolling and taking taps
        // while this layout watches.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Once this returns true, the rest of the gesture comes to onTouchEvent and the child
            // receives a cancel.
            return checkStartPull(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Kept so that moves over content that takes no touches still reach this layout.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reached when no child took the touch; a drag that is not yet a pull is checked
                // here so it can still start one.
                if (!pulling && !checkStartPull(ev)) {
                    return true;
                }
                // Example: header hidden and finger 200 px below pullStartY gives 0 + 200 × 0.5 =
                // 100; with an 80 px header that is past it, so release refreshes.
                int offset = (int) (pullStartOffset + (ev.getY() - pullStartY) * PULL_RATIO);
                if (offset < 0) {
                    // Pushing back above the start clamps at 0, so a pull never scrolls towards
                    // the footer.
                    offset = 0;
                }
                scrollTo(0, -offset);
                // A finger that retreats below the header height turns release back into
                // pull-down.
                changeState(offset >= headerHeight ? RefreshViewHolder.STATE_RELEASE_REFRESH : RefreshViewHolder.STATE_PULL_DOWN);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Released short of the header height, the pull is undone and nothing
                    // refreshes.
                    if (state == RefreshViewHolder.STATE_RELEASE_REFRESH) {
                        startRefreshing();
                    } else {
                        changeState(RefreshViewHolder.STATE_IDLE);
                        smoothScrollTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A vertical drag past the touch slop starts a pull when it goes down with the content at
     * its top, or asks for more when it goes up with the content at its end.
     */
    private boolean checkStartPull(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Example with touchSlop 8: dy 10 with dx 12 is mostly sideways and ignored; dy 10 with dx
        // 3 goes on.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx) || contentView == null) {
            return false;
        }
        if (dy > 0 && canPullDown()) {
            cancelScroll();
            pulling = true;
            pullStartY = ev.getY();
            // A header still sliding back is picked up where it is.
            pullStartOffset = Math.max(0, -getScrollY());
            return true;
        }
        // The gesture is not taken, so the content keeps scrolling while load-more starts;
        // loadMoreTried limits this to one try per touch.
        if (dy < 0 && !loadMoreTried && isContentAtBottom()) {
            loadMoreTried = true;
            beginLoadingMore();
        }
        return false;
    }

    private boolean canPullDown() {
        // Without a delegate no pull starts, since no one would be told to refresh.
        return refreshViewHolder != null && delegate != null && !loadingMore
                && state != RefreshViewHolder.STATE_REFRESHING && isContentAtTop();
    }

    private boolean isContentAtTop() {
        return isAtTop(contentView);
    }

    private boolean isContentAtBottom() {
        return isAtBottom(contentView);
    }

    /** Whether a content view (a list, or any view that scrolls) shows its first row in full. */
    public static boolean isAtTop(View contentView) {
        if (contentView instanceof AbsListView) {
            AbsListView list = (AbsListView) contentView;
            // An empty list counts as at its top; otherwise the first item must be showing and its
            // top must not sit above the top padding.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // canScrollVertically(-1) is false when the view cannot scroll further up.
        return !contentView.canScrollVertically(-1);
    }

    /** Whether a content view shows its last row in full. */
    public static boolean isAtBottom(View contentView) {
        if (contentView instanceof AbsListView) {
            AbsListView list = (AbsListView) contentView;
            int childCount = list.getChildCount();
            // An empty list counts as at both ends, so a drag up on it may ask for more.
            return childCount == 0
                    || (list.getLastVisiblePosition() == list.getCount() - 1
                    && list.getChildAt(childCount - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
        }
        return !contentView.canScrollVertically(1);
    }

    private void smoothScrollTo(int y) {
        cancelScroll();
        // Already there: no animator is created.
        if (getScrollY() == y) {
            return;
        }
        // Starts from the current scroll, so an interrupted slide continues from wherever it
        // stopped.
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window scrolls are watched only while attached; detaching removes the listener and stops
        // any slide.
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        cancelScroll();
        super.onDetachedFromWindow();
    }

    /**
     * 刷新代理.
     */
    public interface BGARefreshLayoutDelegate {
        /**
         * 开始刷新: the header was pulled past its height and released, or beginRefreshing()
         * was called. Finish with endRefreshing().
         */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * 开始加载更多: the content reached its end. Returns whether loading started; if so the
         * footer shows until endLoadingMore().
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    /**
     * The same delegate under shorter method names.
     */
    public interface BGARefreshDelegate extends BGARefreshLayoutDelegate {
        void onRefresh(BGARefreshLayout refreshLayout);

        boolean onLoadMore(BGARefreshLayout refreshLayout);

        /**
         * These defaults forward, so an implementer writes only onRefresh and onLoadMore.
         */
        @Override
        default void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            onRefresh(refreshLayout);
        }

        @Override
        default boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
            return onLoadMore(refreshLayout);
        }
    }

    /**
     * The same delegate as used by the browser screens; canLoadMore answers like
     * onBGARefreshLayoutBeginLoadingMore.
     */
    public interface RefreshListener extends BGARefreshLayoutDelegate {
        void onRefresh(BGARefreshLayout refreshLayout);

        boolean canLoadMore(BGARefreshLayout refreshLayout);

        @Override
        default void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            onRefresh(refreshLayout);
        }

        /**
         * canLoadMore's answer becomes the load-more result unchanged.
         */
        @Override
        default boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
            return canLoadMore(refreshLayout);
        }
    }

    /**
     * 手指移动监听.
     */
    public interface MoveListener {
        /**
         * @param upLength how far the finger has moved up since it went down (negative when
         *                 moved down)
         */
        void onMove(BGARefreshLayout refreshLayout, int upLength);
    }
}
