/*
 * ViewPager that catches the IllegalArgumentException a multi-finger gesture can raise inside its
 * intercept check, and treats that event as not intercepted.
 */
package com.selnovia.wanyemarket.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for PhotoView pages. A pinch in a PhotoView can make ViewPager's
 * onInterceptTouchEvent throw IllegalArgumentException (pointerIndex out of range); that event is
 * not intercepted instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the page, so the PhotoView keeps the gesture.
            // The stack trace is only printed.
            e.printStackTrace();
            return false;
        }
    }
}
