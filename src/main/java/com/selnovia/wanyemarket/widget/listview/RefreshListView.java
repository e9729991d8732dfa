/*
 * ListView whose header and footer grow under the finger to trigger refresh and load-more.
 * onTouchEvent turns vertical moves into header height or footer bottom margin. On release it
 * decides whether to call the listener and starts the Scroller to slide back, and computeScroll
 * then applies the Scroller's values to the view named by scrollBack. The refreshing and
 * loadingMore flags block new triggers until stopRefresh, onDataLoaded, stopLoadMore or
 * resetFooter clear them. Every touch event is also passed on to ListView.
 */
package com.selnovia.wanyemarket.widget.listview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 下拉刷新、上拉加载更多列表. Pulling the first row down grows the ListViewHeader; releasing it
 * past its full height refreshes. Pulling the last row up lifts the ListViewFooter; releasing it
 * high enough loads more. Both call the OnRefreshListener.
 */
public class RefreshListView extends ListView {
    /**
     * Finger travel is shortened by this factor so pulls feel heavy.
     */
    private static final float PULL_RATIO = 1.8f;
    /**
     * Duration in ms of the slide-back animations.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * How far in dp the footer must be lifted before release loads more.
     */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;

    /**
     * Tells computeScroll which view the one shared Scroller is animating. A new slide-back
     * replaces one still running for the other view.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;

    private OnRefreshListener listViewListener;

    private ListViewHeader header;
    /**
     * Full natural height of the header content. A visible height above it means release will
     * refresh.
     */
    private int headerHeight;
    private ListViewFooter footer;
    private boolean footerAdded;
    /**
     * The load-more threshold in px. For example, 50dp at density 3 is 150px.
     */
    private int pullLoadMoreDelta;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * -1 means there is no previous position. It is reset on release, so the next gesture starts
     * fresh even if its ACTION_DOWN was not seen here.
     */
    private float lastY = -1;
    private Scroller scroller;
    private int scrollBack;

    public RefreshListView(Context context) {
        super(context);
        scroller = new Scroller(context);
        header = new ListViewHeader(context, this);
        // The header's content starts at zero height; its full height is measured by hand.
        View headerContent = header.getChildAt(0);
        // UNSPECIFIED specs let the content report its natural height with no limit from a parent.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerContent.measure(unspecified, unspecified);
        headerHeight = headerContent.getMeasuredHeight();
        addHeaderView(header);

        footer = new ListViewFooter(context);
        pullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA_DP * context.getResources().getDisplayMetrics().density);
        // Load-more starts off, so the footer stays collapsed until enabled.
        footer.hideContent();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Before API 19 a footer can only be added before the adapter is set; it is added once and
        // afterwards only collapsed or shown.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    /**
     * 添加列表头部视图(放在下拉刷新头部之下)
     */
    public void addHeader(View view) {
        addHeaderView(view);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            // Collapses the header at once, without animation.
            header.setVisiableHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            // The footer state is reset, so text left from an earlier ready or loading state does
            // not show.
            footer.showContent();
            footer.setState(ListViewFooter.STATE_NORMAL);
        } else {
            footer.hideContent();
        }
    }

    public void setIListViewListener(OnRefreshListener listener) {
        listViewListener = listener;
    }

    public OnRefreshListener getListViewListener() {
        return listViewListener;
    }

    /**
     * 停止刷新: the header slides back.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            // With refreshing now false, resetHeaderHeight slides the header to 0.
            resetHeaderHeight();
        }
    }

    /**
     * 停止加载更多: the footer shows its hint again.
     */
    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footer.setState(ListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * Ends a pull refresh with its result: the header shows "刷新成功" or "刷新失败" and collapses
     * half a second later.
     */
    public void onDataLoaded(boolean success) {
        if (refreshing) {
            refreshing = false;
            // Unlike stopRefresh, no slide-back is started here. Only the header state changes.
            header.setState(success ? ListViewHeader.STATE_SUCCESS : ListViewHeader.STATE_FAILED);
        }
    }

    /**
     * Ends a load-more and lets a lifted footer drop back.
     */
    public void resetFooter() {
        stopLoadMore();
        resetFooterHeight();
    }

    /**
     * Slides the header back: to its full height while refreshing, otherwise out of sight.
     */
    void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        // Nothing is visible, so there is nothing to animate.
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below its full height stays where it is. Only an
        // over-pull is trimmed back to headerHeight.
        if (refreshing && height <= headerHeight) {
            return;
        }
        // Example: refreshing with height 300 and headerHeight 200 scrolls from 300 by -100. When
        // not refreshing, it scrolls to 0.
        int finalHeight = refreshing ? headerHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        // The Scroller's y value stands for a height, not a scroll offset; computeScroll copies it
        // to the header.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // invalidate leads to a redraw, which calls computeScroll and advances the animation.
        invalidate();
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void updateHeaderHeight(float delta) {
        // The delta is already divided by PULL_RATIO. A negative delta, from moving the finger up,
        // shrinks the header.
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (!refreshing) {
            // The state becomes ready once the height passes headerHeight, using the same test as
            // the release check in onTouchEvent.
            header.setState(header.getVisiableHeight() > headerHeight ? ListViewHeader.STATE_READY : ListViewHeader.STATE_NORMAL);
        }
        // Keeps the list at its top while the header grows.
        setSelection(0);
    }

    private void updateFooterHeight(float delta) {
        // Clamped at 0, so pushing the footer back down never gives a negative margin.
        int height = Math.max(0, footer.getBottomMargin() + (int) delta);
        if (!loadingMore) {
            // Example with a threshold of 150px: a margin of 160 shows the ready state, and a
            // margin of 140 shows the normal state.
            footer.setState(height > pullLoadMoreDelta ? ListViewFooter.STATE_READY : ListViewFooter.STATE_NORMAL);
        }
        footer.setBottomMargin(height);
    }

    private void startLoadMore() {
        loadingMore = true;
        footer.setState(ListViewFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An event that arrives without a seen ACTION_DOWN sets lastY here, so its delta is 0
        // instead of a jump.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used, so the delta does not change as the list moves under the
                // finger.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes priority. Once visible it follows the finger both ways until it
                // is back to 0. Example: a 36px downward move grows it by 20px.
                if (pullRefreshEnabled && getFirstVisiblePosition() == 0
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / PULL_RATIO);
                } else if (pullLoadEnabled && !loadingMore && getLastVisiblePosition() == getCount() - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // The sign is flipped, so an upward finger move (negative deltaY) raises the
                    // footer. No lifting is allowed while a load-more is running.
                    updateFooterHeight(-deltaY / PULL_RATIO);
                }
                break;
            default:
                // ACTION_UP and ACTION_CANCEL
                lastY = -1;
                // On release, each end is checked only when the list is actually at that end.
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && !refreshing && header.getVisiableHeight() > headerHeight) {
                        refreshing = true;
                        header.setState(ListViewHeader.STATE_LOADING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    // Runs even when nothing was triggered. The header slides to 0, or to
                    // headerHeight if a refresh has just started.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // The margin must pass pullLoadMoreDelta while load-more is enabled and idle.
                    // Either way the footer then drops back.
                    if (pullLoadEnabled && !loadingMore && footer.getBottomMargin() > pullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Always forwarded, so normal scrolling, flinging and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, its current y is applied and another frame is requested. Once
        // it finishes, nothing changes.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 刷新和加载更多回调
     */
    public interface OnRefreshListener {
        /**
         * Called once per release past headerHeight, and not again until refreshing is cleared.
         */
        void onRefresh();

        /**
         * Called once per release past pullLoadMoreDelta, and not again until loadingMore is
         * cleared.
         */
        void onLoadMore();
    }

    /**
     * The same listener under the name some screens implement.
     */
    public interface IXListViewListener extends OnRefreshListener {
    }
}
