/*
 * A ListView that reports each scroll-offset change to one optional listener, and that can switch
 * off overscroll. The switch works by passing zero as the maximum overscroll distances and leaving
 * every other argument unchanged. Edge stretching then stops while normal scrolling keeps working.
 */
package com.selnovia.wanyemarket.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NotifyingListView extends ListView {


    private OnScrollChangedListener listener;
    private boolean overScrollEnabled = true;

    public NotifyingListView(Context context) {
        super(context);
    }

    public NotifyingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl,
                                   final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called after the base handling, with the same new and old offsets the
        // view received.
        if (listener != null) {
            listener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // With overscroll disabled, both maximum distances become 0. A drag that would have
        // stretched 50 px past the top then stops at the edge instead.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, overScrollEnabled ? maxOverScrollX : 0, overScrollEnabled ? maxOverScrollY : 0, isTouchEvent);

    }
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect on the next overscroll calculation; the default is enabled.
     */
    public void setOverScrollEnabled(boolean overScrollEnabled) {
        this.overScrollEnabled = overScrollEnabled;
    }

    public boolean isOverScrollEnabled() {
        return overScrollEnabled;
    }

    public interface OnScrollChangedListener {
        /**
         * ListView滚动事件
         *
         * @param l            在X轴的新位置的当前值。
         * @param t            在Y轴的新位置的当前值。
         * @param oldl         Previous scroll position in the X direction.
         * @param oldt         Previous scroll position in the Y direction.
         */
        void onScrollChanged2(ListView listView, int l, int t, int oldl, int oldt);
    }
}
