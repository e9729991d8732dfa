/*
 * Draws a centred row of circles for a ViewPager, one per adapter page, plus a filled circle
 * placed at currentPage + pageOffset. setViewPager registers this view as the pager's page-change
 * listener. Each page callback updates those two fields, redraws, and then passes the event to the
 * optional outside listener. Measuring and drawing read the page count from the adapter each time.
 */
package com.selnovia.wanyemarket.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器: one circle per page of the bound ViewPager, centred in a row; the current page's
 * circle is filled and slides along while the pages scroll. Page events from the pager are
 * forwarded to the listener given in setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /** Sizes in dp. */
    private static final float defaultRadius = 4f;
    private static final float defaultGap = 8f;
    private static final int pageColor = 0x80FFFFFF;
    private static final int fillColor = 0xFFFFFFFF;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float gap;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * The left page of the current scroll position; pageOffset is the fraction, from 0 to 1,
     * toward the next page.
     */
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = defaultRadius * density;
        gap = defaultGap * density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(pageColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early, so the listener is never added to it twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        // requestLayout is needed because the width depends on the new pager's page count.
        requestLayout();
        invalidate();
    }

    @Override
    public void setIndicatorPage(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs a pager from setViewPager first; onPageScrolled events that follow overwrite
        // currentPage and pageOffset.
        viewPager.setCurrentItem(item);
        currentPage = item;
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Back to the pager's current page, without a scroll offset; e.g. after the adapter's page
     * count changed.
     */
    @Override
    public void reset() {
        currentPage = viewPager == null ? 0 : viewPager.getCurrentItem();
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left visible page, so scrolling back from page 2 to 1 reports position 1
        // with the offset falling toward 0.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a scroll onPageScrolled moves the circle; the selected page sets it only when
        // there is no offset, so the circle does not jump ahead before the scroll ends.
        if (pageOffset == 0) {
            currentPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            // When scrolling stops, the circle snaps to the pager's page and drops any leftover
            // offset.
            currentPage = viewPager.getCurrentItem();
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private int getPageCount() {
        // No pager or no adapter counts as zero pages, which measures to padding only and draws
        // nothing.
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // max keeps zero pages from subtracting a gap. Example: 3 pages at density 2 (radius 8px,
        // gap 16px) give 3*16 + 2*16 = 80px wide and 16px high before padding.
        int contentWidth = (int) Math.ceil(count * 2 * radius + Math.max(count - 1, 0) * gap);
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 2 * radius + gap;
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        // left is the centre of the first circle, with the row centred inside the padding. For the
        // 80px row in a 200px view without padding, left is 60 + 8 = 68, and the circles sit at
        // 68, 100 and 132.
        float left = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + radius;
        float cy = getPaddingTop()
                + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, pagePaint);
        }
        // The filled circle moves with the scroll, e.g. halfway to page 2 it sits between the
        // circles of pages 1 and 2.
        canvas.drawCircle(left + (currentPage + pageOffset) * step, cy, radius, fillPaint);
    }
}
