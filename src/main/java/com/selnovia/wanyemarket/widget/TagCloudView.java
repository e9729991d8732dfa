/*
 * Builds one TextView child per string and places the children left to right, wrapping to a new
 * row when the next tag would pass the right edge. setTags rebuilds the children with state-list
 * text colours and backgrounds, so a tag changes its look only when its selected state changes,
 * and selectTag toggles that state by child index. onMeasure and onLayout walk the visible
 * children with the same wrapping rule and the same spacing between tags and between rows, so the
 * two must change together or the measured size and the placed tags disagree. Taps are reported
 * through the single listener field.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows strings as tags, laid out left to right and wrapped into rows. A tap reports the tag's
 * index; the selected tag is drawn in the accent colour.
 */
public class TagCloudView extends ViewGroup {
    /**
     * Text colour for an unselected tag. COLOR_SELECTED below is both the selected text colour and
     * the stroke of the selected background.
     */
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_SELECTED = 0xFFFF6A3C;

    /**
     * Gap in px, converted once from 8dp in the constructor. It is used both between neighbouring
     * tags and between rows.
     */
    private final int spacing;
    /**
     * Read when a tap happens, so a listener set after setTags still gets the taps of tags already
     * built. While it is null, taps do nothing.
     */
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    /**
     * Replaces the tags with one TextView per string. A null list shows no tags.
     */
    public void setTags(List<String> tags) {
        // The old tags are always removed first, so a null or empty list leaves no children and
        // the view measures to its padding alone.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            // Each click listener keeps its own copy of the index, so a tap reports the position
            // the string had in the list given to setTags.
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setSingleLine(true);
            tag.setPadding(dp(10), dp(4), dp(10), dp(4));
            // State lists match the first entry that fits, and the empty state set fits every tag.
            // The selected entry must therefore come first, or it would never be used.
            tag.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{COLOR_SELECTED, COLOR_NORMAL}));
            StateListDrawable background = new StateListDrawable();
            // The same first-match rule applies to the background, so the catch-all empty state is
            // added last.
            background.addState(new int[]{android.R.attr.state_selected}, frame(0xFFFFF3EE, COLOR_SELECTED));
            background.addState(new int[]{}, frame(0xFFF5F5F5, 0xFFDDDDDD));
            tag.setBackgroundDrawable(background);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            // Children are added in list order, so a child's index equals the list index that
            // selectTag and the tap callback use.
            addView(tag);
        }
    }

    /**
     * Marks the tag at position as selected and clears the others.
     *
     * @param tags the list the tags were built from
     */
    public void selectTag(int position, List<String> tags) {
        // A position outside 0 to childCount-1, such as -1, leaves every tag unselected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no wrap limit and all tags stay on one row. Otherwise
        // the limit is the offered width less the horizontal padding.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // 放不下就换行
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            // The row width is taken before the trailing spacing is added, so the widest row is
            // counted without its final gap.
            usedWidth = Math.max(usedWidth, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The loop adds a row's height only when the next row starts, so the last row is added
        // here. With no visible children the height is just the vertical padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        usedWidth += getPaddingLeft() + getPaddingRight();
        // resolveSize keeps an EXACTLY size and caps the content size at an AT_MOST limit.
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap limit comes from the width actually assigned, in this view's own coordinates,
        // so the rows here follow the final size.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the same test as in onMeasure, with the left padding as the row start
            // instead of 0. The first tag of a row is always placed on it.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * Each call makes a new drawable, so no two tags or states share one. The stroke is 1dp and
     * the corner radius is 3dp.
     */
    private GradientDrawable frame(int fillColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(dp(1), strokeColor);
        drawable.setCornerRadius(dp(3));
        return drawable;
    }

    private int dp(int value) {
        // The result is truncated to whole pixels. For example, 8dp at density 1.5 gives 12px, and
        // 8dp at density 2.75 gives 22px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
