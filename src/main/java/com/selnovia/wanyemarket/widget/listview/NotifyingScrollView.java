/*
 * A ScrollView that passes each change of its scroll offset to one optional listener, and that can
 * turn overscroll off. Turning it off replaces the maximum overscroll distances with zero before
 * the base method runs, leaving all other arguments as they were. Scrolling inside the content
 * range is not affected.
 */
package com.selnovia.wanyemarket.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NotifyingScrollView extends ScrollView {


    private OnScrollChangedListener listener;
    private boolean overScrollEnabled = true;

    public NotifyingScrollView(Context context) {
        super(context);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl,
                                   final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener sees the offsets only after the base class has handled the change. With no
        // listener set, nothing is reported.
        if (listener != null) {
            listener.onScrollChanged3(this, l, t, oldl, oldt);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // When overscroll is off, both limits are 0. A fling that would carry 40 px past the
        // bottom stops exactly at the edge.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, overScrollEnabled ? maxOverScrollX : 0, overScrollEnabled ? maxOverScrollY : 0, isTouchEvent);

    }
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Read on every overscroll calculation, so a change applies from the next scroll on.
     */
    public void setOverScrollEnabled(boolean overScrollEnabled) {
        this.overScrollEnabled = overScrollEnabled;
    }

    public boolean isOverScrollEnabled() {
        return overScrollEnabled;
    }

    public interface OnScrollChangedListener {
        /**
         * ScrollView滚动事件
         *
         * @param l            在X轴的新位置的当前值。
         * @param t            在Y轴的新位置的当前值。
         * @param oldl         Previous scroll position in the X direction.
         * @param oldt         Previous scroll position in the Y direction.
         */
        void onScrollChanged3(ScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
