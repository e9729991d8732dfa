/*
 * Counts down to zero against SystemClock.elapsedRealtime() and paints the time itself on the
 * TextureView's surface canvas. start() fixes endTime and calls tick(); tick() recomputes
 * remainingMillis from the clock, calls drawTime() and reposts itself on the handler at the next
 * whole second until it reaches zero. drawTime() paints only while the surface is available, so
 * the surface callbacks repaint the stored remainingMillis, and attach and detach restart or stop
 * the tick chain. Because the time is read from the clock, late ticks delay a redraw but never
 * shift the end.
 */
package com.selnovia.wanyemarket.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.TextureView;

import com.selnovia.wanyemarket.R;

import java.util.Locale;

/**
 * 倒计时: draws the remaining time as three boxes, hours : minutes : seconds, on a TextureView and
 * counts down once a second until 00:00:00. Whole days fold into the hours box (1 day 2 hours
 * shows 26). The look is set with the EasyCountDownTextureView attributes, read the same way as
 * widget/CountView; easy_hours, easy_minutes and easy_seconds give the time shown before start().
 */
public class EasyCountDownTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String twoDigitFormat = "%02d";
    private static final String separator = ":";
    private static final long millisPerSecond = 1000;
    private static final long millisPerMinute = 60 * millisPerSecond;
    /**
     * These millisecond units build remainingMillis from the attributes and split it back into
     * fields in drawTime.
     */
    private static final long millisPerHour = 60 * millisPerMinute;

    private static final int defaultTextColor = Color.WHITE;
    private static final int defaultBackColor = Color.parseColor("#7F858B");
    private static final int defaultSeparatorColor = Color.parseColor("#7F858B");
    private static final int defaultBorderColor = Color.parseColor("#7F858B");
    /**
     * These values are in dp.
     */
    private static final float backStrokeWidth = 0.01f, textStrokeWidth = 0.66f,
            digitStrokeWidth = 0.77f;
    /**
     * Box, spacing, corner and text sizes; each goes through dpToPx only when its attribute is
     * missing.
     */
    private static final float defaultCornerRadius = 2.66f, defaultBoxWidth = 22.0f,
            defaultBoxHeight = 17f, defaultSpacing = 6.0f, defaultTextSize = 13.0f,
            defaultSmallTextSize = 13f;

    private Paint digitPaint;
    private Paint separatorPaint;
    private Paint backPaint;
    private Paint borderPaint;
    /**
     * There is one box at the origin; drawTime translates the canvas to each box instead of moving
     * the rect.
     */
    private RectF boxRect;
    private float boxWidth, boxHeight, spacing, cornerRadius;

    /** Time left when nothing is running, and the value drawn last. */
    private long remainingMillis;
    /** SystemClock.elapsedRealtime() at which the count-down reaches zero; 0 when not running. */
    private long endTime;
    /**
     * Created by start() and null until then, which the attach and detach hooks check.
     */
    private Handler handler;
    private final Locale locale = Locale.getDefault();

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public EasyCountDownTextureView(Context context) {
        super(context);
        init(context, null);
    }

    public EasyCountDownTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EasyCountDownTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EasyCountDownTextureView);
        int hours = array.getInteger(R.styleable.EasyCountDownTextureView_easy_hours, 0);
        int minutes = array.getInteger(R.styleable.EasyCountDownTextureView_easy_minutes, 0);
        int seconds = array.getInteger(R.styleable.EasyCountDownTextureView_easy_seconds, 0);
        // The attributes default to 0, so without them the view shows 00:00:00. Example:
        // easy_hours 1, easy_minutes 2 and easy_seconds 3 give 3723000 ms.
        remainingMillis = hours * millisPerHour + minutes * millisPerMinute + seconds * millisPerSecond;

        digitPaint = new Paint();
        digitPaint.setAntiAlias(true);
        digitPaint.setColor(array.getColor(R.styleable.EasyCountDownTextureView_easy_text_color, defaultTextColor));
        digitPaint.setTextSize(array.getDimension(R.styleable.EasyCountDownTextureView_easy_text_size, dpToPx(defaultTextSize)));
        digitPaint.setStrokeWidth(array.getDimension(R.styleable.EasyCountDownTextureView_easy_stroke_width, dpToPx(digitStrokeWidth)));
        digitPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        digitPaint.setTextAlign(Paint.Align.CENTER);

        separatorPaint = new Paint();
        separatorPaint.setAntiAlias(true);
        separatorPaint.setColor(array.getColor(R.styleable.EasyCountDownTextureView_easy_digit_color, defaultSeparatorColor));
        separatorPaint.setTextSize(array.getDimension(R.styleable.EasyCountDownTextureView_easy_digit_text_size, dpToPx(defaultSmallTextSize)));
        separatorPaint.setStrokeWidth(array.getDimension(R.styleable.EasyCountDownTextureView_easy_digit_stroke_width, dpToPx(textStrokeWidth)));
        separatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        separatorPaint.setTextAlign(Paint.Align.CENTER);

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setColor(array.getColor(R.styleable.EasyCountDownTextureView_easy_back_color, defaultBackColor));
        backPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backPaint.setStrokeWidth(dpToPx(backStrokeWidth));

        // As in CountView, a border is drawn only when easy_border_width is given.
        if (array.hasValue(R.styleable.EasyCountDownTextureView_easy_border_width)) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(array.getColor(R.styleable.EasyCountDownTextureView_easy_border_color, defaultBorderColor));
            // The default 0 is never used, because this branch runs only when the attribute
            // exists.
            borderPaint.setStrokeWidth(array.getDimension(R.styleable.EasyCountDownTextureView_easy_border_width, 0));
            borderPaint.setStyle(Paint.Style.STROKE);
        }

        boxWidth = array.getDimension(R.styleable.EasyCountDownTextureView_easy_box_width, dpToPx(defaultBoxWidth));
        boxHeight = array.getDimension(R.styleable.EasyCountDownTextureView_easy_box_height, dpToPx(defaultBoxHeight));
        spacing = array.getDimension(R.styleable.EasyCountDownTextureView_easy_spacing, dpToPx(defaultSpacing));
        cornerRadius = array.getDimension(R.styleable.EasyCountDownTextureView_easy_corner_radius, dpToPx(defaultCornerRadius));
        array.recycle();
        boxRect = new RectF(0, 0, boxWidth, boxHeight);

        // Transparent where nothing is drawn, so the boxes sit on whatever is behind the view.
        setOpaque(false);
        // The view paints only once the surface is available, so this listener is what triggers
        // the first paint.
        setSurfaceTextureListener(this);
    }

    /**
     * Starts counting down from millis (e.g. 9000 shows 00:00:09, then 00:00:08 a second later).
     * A running count-down is replaced. The ticks run on the looper of context.
     */
    public void start(Context context, long millis) {
        if (handler != null) {
            // Removing pending ticks from the old handler keeps two tick chains from running at
            // once.
            handler.removeCallbacks(tickRunnable);
        }
        handler = new Handler(context.getMainLooper());
        // A negative time counts as zero, and endTime is still nonzero, so the first tick draws
        // 00:00:00 once and stops.
        remainingMillis = Math.max(millis, 0);
        endTime = SystemClock.elapsedRealtime() + remainingMillis;
        tick();
    }

    /**
     * Redraws the time left and schedules the next redraw at the next whole second; stops at 0.
     */
    private void tick() {
        // A value of 0 marks a count-down that finished or never started, so a stray tick draws
        // nothing.
        if (endTime == 0) {
            return;
        }
        // Reading the clock on each tick means a late tick still shows the true time left.
        remainingMillis = Math.max(endTime - SystemClock.elapsedRealtime(), 0);
        drawTime();
        if (remainingMillis == 0) {
            // Clearing endTime ends the chain; later ticks and attaches then treat the count-down
            // as stopped.
            endTime = 0;
            return;
        }
        // The wait reaches the next whole-second boundary of the time left. Example: start(ctx,
        // 8300) draws 08 and waits 300 ms, draws 08 again at 8000, then waits 1000 ms and draws 07
        // at 7000.
        long delay = remainingMillis % millisPerSecond;
        handler.postDelayed(tickRunnable, delay == 0 ? millisPerSecond : delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A list row scrolled back into view goes on counting from the real time left.
        if (endTime != 0 && handler != null) {
            // Removing first avoids a second pending tick once this tick reposts.
            handler.removeCallbacks(tickRunnable);
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detached rows stop ticking; endTime stays set, so reattaching catches up.
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three boxes plus the two spacings between them; with the defaults that is 3*22 + 2*6 =
        // 78dp wide and 17dp high before padding.
        int contentWidth = (int) Math.ceil(3 * boxWidth + 2 * spacing);
        int contentHeight = (int) Math.ceil(boxHeight);
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Paints the stored time as soon as a surface exists, covering a start() that ran before
        // the surface did.
        drawTime();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        drawTime();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the surface; drawTime then skips painting
        // until a new one is available.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void drawTime() {
        if (!isAvailable()) {
            return;
        }
        // lockCanvas can return null, and a canvas must be posted back only when one was locked,
        // hence this check before the try.
        Canvas canvas = lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // CLEAR wipes the previous frame so the area outside the boxes stays transparent.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            long totalSeconds = remainingMillis / millisPerSecond;
            // Hours are not taken modulo 24 and %02d only pads, so 100 hours or more shows three
            // digits.
            String hours = String.format(locale, twoDigitFormat, totalSeconds / 3600);
            // Example: 3723000 ms is 3723 s, giving 01, 02 and 03.
            String minutes = String.format(locale, twoDigitFormat, totalSeconds / 60 % 60);
            String seconds = String.format(locale, twoDigitFormat, totalSeconds % 60);

            // The three boxes are centred in the space inside the padding.
            float contentWidth = 3 * boxWidth + 2 * spacing;
            float left = getPaddingLeft()
                    + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
            float top = getPaddingTop()
                    + (getHeight() - getPaddingTop() - getPaddingBottom() - boxHeight) / 2f;
            Paint.FontMetrics digitMetrics = digitPaint.getFontMetrics();
            // Places the baseline so the middle of the font's top-to-bottom extent sits at the
            // box's centre; top is negative, so subtracting it moves the baseline down.
            float textBaseline = (boxHeight - digitMetrics.bottom - digitMetrics.top) / 2f;
            Paint.FontMetrics separatorMetrics = separatorPaint.getFontMetrics();
            float colonBaseline = (boxHeight - separatorMetrics.bottom - separatorMetrics.top) / 2f;

            String[] texts = {hours, minutes, seconds};
            for (int i = 0; i < texts.length; i++) {
                float x = left + i * (boxWidth + spacing);
                canvas.save();
                // Translating lets the same boxRect and baseline serve all three boxes; save and
                // restore undo the shift before the next box.
                canvas.translate(x, top);
                canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, backPaint);
                if (borderPaint != null) {
                    canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, borderPaint);
                }
                canvas.drawText(texts[i], boxRect.centerX(), textBaseline, digitPaint);
                canvas.restore();
                if (i < texts.length - 1) {
                    // Drawn after restore, so it uses absolute coordinates, centred in the spacing
                    // to the right of the box.
                    canvas.drawText(separator, x + boxWidth + spacing / 2f, top + colonBaseline, separatorPaint);
                }
            }
        } finally {
            // This runs in finally, so every locked canvas is posted back even if drawing throws.
            unlockCanvasAndPost(canvas);
        }
    }

    private float dpToPx(float dps) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
    }
}
