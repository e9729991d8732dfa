/*
 * Five star TextViews, each with a click listener that fixes its score, share one rating field;
 * refreshStars colours the stars by comparing their index with that field.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars for scoring. It starts at full score; tapping star n lights stars 1 to n and
 * reports n to the listener.
 */
public class RatingBarView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFF6A3C;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    /**
     * Starts at 5, so all stars are lit until the first tap.
     */
    private int rating = STAR_COUNT;
    private OnRatingListener onRatingListener;

    public interface OnRatingListener {
        /**
         * @param o      the RatingBarView that was tapped
         * @param rating the new score, 1 to 5
         */
        void onRating(Object o, int rating);
    }

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            star.setPadding(padding, 0, padding, 0);
            // Copied into a final local so each click listener keeps its own score from 1 to 5;
            // the third star reports 3.
            final int score = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new score is stored before the listener runs, so the listener sees the
                    // stars already recoloured.
                    rating = score;
                    refreshStars();
                    if (onRatingListener != null) {
                        onRatingListener.onRating(RatingBarView.this, rating);
                    }
                }
            });
            addView(star);
        }
        // Colours the stars for the starting score of 5.
        refreshStars();
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.onRatingListener = onRatingListener;
    }

    // 点亮前 rating 颗星
    private void refreshStars() {
        // Stars at index 0 up to rating - 1 are lit; with a rating of 3, the first three are lit
        // and the last two are grey.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? COLOR_ON : COLOR_OFF);
        }
    }
}
