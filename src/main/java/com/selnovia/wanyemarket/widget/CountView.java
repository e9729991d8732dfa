/*
 * Draws a countdown timer as three rounded boxes holding hours, minutes and seconds, joined by
 * colons and optionally preceded by a day count with the 天 suffix. The remaining time lives in
 * remainingMillis. start, setRemainingMillis, tick and the broadcast receiver each change it and
 * then call updateTime, which splits it into fields through a UTC calendar and schedules a redraw.
 * updateLayout turns box size, spacing, padding and the day flag into the x positions that onDraw
 * uses, so it must run again whenever showDays or padding changes. A receiver registered by the
 * caller is unregistered when the view is detached.
 */
package com.selnovia.wanyemarket.widget;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.utils.AppCleaner;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * des:计时器
 */

public class CountView extends View {
    /**
     * Called synchronously from updateTime, on whichever thread ran it, each time the time reads
     * 00:00:00 with less than a day left.
     */
    public interface CountDownListener {
        void onFinish();
    }

    private static final String twoDigitFormat = "%02d";

    private static final String separator = ":";

    private static final int defaultTextColor = Color.WHITE;
    private static final long millisPerSecond = 1000;
    private static final long millisPerMinute = 60 * millisPerSecond;
    private static final long millisPerHour = 60 * millisPerMinute;
    /**
     * 86,400,000 ms, the threshold that decides whether whole days exist.
     */
    private static final long millisPerDay = 24 * millisPerHour;
    private static final float backStrokeWidth = 0.01f, textStrokeWidth = 0.66f,
            digitStrokeWidth = 0.77f;
    /**
     * Default sizes in dp; defaultWidth 78 equals three 22 dp boxes plus two 6 dp gaps, and
     * defaultHeight matches defaultBoxHeight.
     */
    private static final float defaultCornerRadius = 2.66f, defaultBoxWidth = 22.0f,
            defaultBoxHeight = 17f, defaultSpacing = 6.0f, defaultTextSize = 13.0f,
            defaultSmallTextSize = 13f, defaultDaysWidth = 26f, defaultWidth = 78.0f, defaultHeight = 17f;
    private static final int defaultBackColor = Color.parseColor("#7F858B");
    private static final int defaultSeparatorColor = Color.parseColor("#7F858B");
    private static final int defaultBorderColor = Color.parseColor("#7F858B");
    private Paint digitPaint;
    private Paint dayPaint;
    private Paint backPaint;
    private Paint separatorPaint;
    private Paint borderPaint;
    /**
     * Pixel values filled by init and updateLayout; the x fields already include paddingLeft and
     * the day offset.
     */
    private float textBaseline, colonBaseline, boxWidth, boxHeight, cornerRadius, spacing, paddingLeft, paddingTop, paddingRight, paddingBottom, secondBoxX, firstColonX, thirdBoxX, secondColonX, dayOffset,
            minHeight, minWidth;
    /**
     * Volatile so a value written on one thread is seen by onDraw on the UI thread; it is the
     * single source for the shown time and can go negative after extra ticks.
     */
    private volatile long remainingMillis = 0;
    /**
     * Overwritten by updateTime from remainingMillis, so the attribute values read in init last
     * only until the end of init.
     */
    private int hours;
    private int minutes;
    private int seconds;
    private boolean hasBorder = false;
    /**
     * True only while at least one whole day remains and the caller asked for days; it shifts the
     * boxes 32 dp right.
     */
    private boolean showDays = false;
    private RectF boxRect;
    private int viewWidth, viewHeight;
    private CountDownListener listener;
    private final Locale locale;
    /**
     * Set to UTC so that remainingMillis, read as a date, yields HOUR_OF_DAY, MINUTE and SECOND
     * with no zone offset; hours wrap at 24 and totalHours restores whole days.
     */
    private final Calendar calendar;
    private DisplayMetrics displayMetrics;

    public CountView(Context context) {
        super(context);
        // locale and calendar are assigned before init because init ends in updateTime, which
        // reads the calendar.
        locale = Locale.getDefault();
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        init(context, null);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        locale = Locale.getDefault();
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        init(context, attrs);
    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        locale = Locale.getDefault();
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        locale = Locale.getDefault();
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        init(context, attrs);
    }

    /**
     * The time is set before showDays is decided because getDays reads remainingMillis. The
     * listener is stored before updateTime so an immediate finish reaches the new listener.
     * Example: 90,061,000 ms with needShowDays true gives one day, so the boxes move 32 dp right.
     */
    public void start(long timeStamp, CountDownListener listener, boolean needShowDays) {
        this.remainingMillis = timeStamp;
        this.showDays = needShowDays && getDays() > 0;
        this.listener = listener;
        updateLayout();
        requestLayout();
        updateTime();
    }

    /**
     * Leaves showDays alone: when days run out drawTimes clears it, and when days appear
     * totalHours folds them into the hour box.
     */
    public void setRemainingMillis(long millis) {
        this.remainingMillis = millis;
        this.updateTime();
    }

    public void registerTickReceiver() {
        // The action is AppCleaner's fully qualified class name, so only broadcasts with that
        // action string reach tickReceiver.
        IntentFilter intentFilter = new IntentFilter(AppCleaner.class.getName());
        getContext().registerReceiver(tickReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Called whether or not registration happened; unregisterTickReceiver absorbs the
        // exception unregisterReceiver throws for an unknown receiver.
        unregisterTickReceiver();
        super.onDetachedFromWindow();
    }

    public void unregisterTickReceiver() {
        try {
            getContext().unregisterReceiver(tickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same one-second step as the receiver; 1,500 ms becomes 500 ms, which reads 00:00:00 and
     * finishes.
     */
    public void tick() {
        this.remainingMillis = this.remainingMillis - 1000;
        this.updateTime();
    }

    /**
     * Runs on the main thread of the registering context and changes the same field as tick.
     */
    BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CountView.this.remainingMillis = CountView.this.remainingMillis - 1000;
            CountView.this.updateTime();
        }
    };

    private void init(Context context, AttributeSet attrs) {
        // Must come first, because every dpToPx call below reads displayMetrics; at density 2, 22
        // dp becomes 44 px.
        displayMetrics = getResources().getDisplayMetrics();
        minWidth = dpToPx(defaultWidth);
        minHeight = dpToPx(defaultHeight);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EasyCountDownTextureView);
        hours = array.getInteger(R.styleable.EasyCountDownTextureView_easy_hours, 0);
        minutes = array.getInteger(R.styleable.EasyCountDownTextureView_easy_minutes, 0);
        seconds = array.getInteger(R.styleable.EasyCountDownTextureView_easy_seconds, 0);
        initDigitPaints(array);
        initSeparatorPaint(array);
        initBorderPaint(array);
        initBackPaint(array);
        boxWidth = array.getDimension(R.styleable.EasyCountDownTextureView_easy_box_width, dpToPx(defaultBoxWidth));
        boxHeight = array.getDimension(R.styleable.EasyCountDownTextureView_easy_box_height, dpToPx(defaultBoxHeight));
        spacing = array.getDimension(R.styleable.EasyCountDownTextureView_easy_spacing, dpToPx(defaultSpacing));
        // Runs before the baseline math because it creates boxRect.
        updateLayout();
        Paint.FontMetricsInt fontMetricsInt = digitPaint.getFontMetricsInt();
        // Centres the digits vertically: with box top 0, bottom 40 and font metrics top -30,
        // bottom 8, the baseline is (40 - 8 + 30) / 2 = 31.
        textBaseline = (boxRect.bottom + boxRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2.0f;
        // A 40 px digit baseline gives 37 px, so the colon sits slightly higher.
        colonBaseline = (textBaseline / 40f) * 37;
        cornerRadius = array.getDimension(R.styleable.EasyCountDownTextureView_easy_corner_radius, dpToPx(defaultCornerRadius));
        array.recycle();
        // listener is still null and remainingMillis is 0, so this only schedules the first
        // 00:00:00 drawing.
        updateTime();
    }

    private void initSeparatorPaint(@NonNull TypedArray array) {
        separatorPaint = new Paint();
        separatorPaint.setAntiAlias(true);
        // Colour, size and stroke come from the digit attributes, not the text ones, with
        // separator defaults.
        separatorPaint.setColor(array.getColor(R.styleable.EasyCountDownTextureView_easy_digit_color, defaultSeparatorColor));
        separatorPaint.setTextSize(array.getDimension(R.styleable.EasyCountDownTextureView_easy_digit_text_size, dpToPx(defaultSmallTextSize)));
        separatorPaint.setStrokeWidth(array.getDimension(R.styleable.EasyCountDownTextureView_easy_digit_stroke_width, dpToPx(textStrokeWidth)));
        separatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        separatorPaint.setTextAlign(Paint.Align.CENTER);
        separatorPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initDigitPaints(@NonNull TypedArray array) {
        digitPaint = new Paint();
        digitPaint.setAntiAlias(true);
        digitPaint.setColor(array.getColor(R.styleable.EasyCountDownTextureView_easy_text_color, defaultTextColor));
        digitPaint.setTextSize(array.getDimension(R.styleable.EasyCountDownTextureView_easy_text_size, dpToPx(defaultTextSize)));
        digitPaint.setStrokeWidth(array.getDimension(R.styleable.EasyCountDownTextureView_easy_stroke_width, dpToPx(digitStrokeWidth)));
        digitPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        digitPaint.setTextAlign(Paint.Align.CENTER);
        digitPaint.setStrokeCap(Paint.Cap.ROUND);

        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        // Shares the text attributes with digitPaint but falls back to its own grey when no colour
        // is set.
        dayPaint.setColor(array.getColor(R.styleable.EasyCountDownTextureView_easy_text_color, Color.parseColor("#838383")));
        dayPaint.setTextSize(array.getDimension(R.styleable.EasyCountDownTextureView_easy_text_size, dpToPx(defaultTextSize)));
        dayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initBorderPaint(@NonNull TypedArray array) {
        // Float.MIN_VALUE, the smallest positive float, marks an absent attribute; any explicit
        // width, even zero, enables the border, otherwise borderPaint stays null.
        float borderThickness = array.getDimension(R.styleable.EasyCountDownTextureView_easy_border_width, Float.MIN_VALUE);
        setHasBorder(borderThickness);
        if (hasBorder) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(array.getColor(R.styleable.EasyCountDownTextureView_easy_border_color, defaultBorderColor));
            borderPaint.setStrokeWidth(borderThickness);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setTextAlign(Paint.Align.CENTER);
            borderPaint.setStrokeCap(Paint.Cap.SQUARE);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unknown string; nothing here
     * invalidates, so the change shows on the next redraw.
     */
    public void setBackColor(String color) {
        backPaint.setColor(Color.parseColor(color));
    }

    private void initBackPaint(@NonNull TypedArray array) {
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setColor(array.getColor(R.styleable.EasyCountDownTextureView_easy_back_color, defaultBackColor));
        backPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backPaint.setStrokeWidth(dpToPx(backStrokeWidth));
        backPaint.setTextAlign(Paint.Align.CENTER);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void setHasBorder(float borderThickness) {
        hasBorder = borderThickness != Float.MIN_VALUE;
    }

    /**
     * With the UTC calendar, 3,725,000 ms yields 01:02:05, and 90,061,000 ms yields 01:01:01 with
     * the day counted separately.
     */
    private void updateTime() {
        calendar.setTimeInMillis(remainingMillis);
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minutes = calendar.get(Calendar.MINUTE);
        seconds = calendar.get(Calendar.SECOND);
        // onFinish fires on every update that lands on 00:00:00 with less than a whole day left.
        // That includes start(0, ...) and a tick that reaches exactly zero.
        if (remainingMillis < millisPerDay && hours == 0 && minutes == 0 && seconds == 0) {
            if (listener != null) listener.onFinish();
            // postInvalidate queues the redraw for the UI thread even when updateTime runs
            // elsewhere.
            postInvalidate();
        } else if (remainingMillis >= 0) {
            // A negative value reads as the previous day, -1000 as 23:59:59, and is neither drawn
            // nor reported unless it is a whole number of days.
            postInvalidate();
        }
    }

    /**
     * Padding is cached here, so a padding change applies only after the next call. With 22 dp
     * boxes, 6 dp spacing, no days and no padding, boxes start at 0, 28 and 56 dp and colons
     * centre at 25 and 53 dp.
     */
    private void updateLayout() {
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        // 32 dp: the 26 dp day label plus a 6 dp gap.
        dayOffset = showDays ? dpToPx(defaultDaysWidth + 6) : 0;
        secondBoxX = boxWidth + dayOffset + spacing + paddingLeft;
        thirdBoxX = 2.0f * boxWidth + dayOffset + 2.0f * spacing + paddingLeft;
        firstColonX = secondBoxX - (spacing / 2.0f);
        secondColonX = thirdBoxX - (spacing / 2.0f);
        // Stays at the origin; drawTimes translates the canvas to each box instead.
        boxRect = new RectF(0, 0, boxWidth, boxHeight);
    }

    /**
     * For wrap_content or an unspecified spec, width is the larger of 78 dp and the three boxes
     * with gaps, plus 32 dp when days show, and height is minHeight. An exact spec is raised to
     * the minimum. The cached padding is added in every mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        float newWidth, newHeight;
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                newWidth = Math.max(minWidth, 3.0f * boxWidth + 2.0f * spacing) + (showDays ? dpToPx(defaultDaysWidth + 6) : 0);
                break;
            default:
                newWidth = Math.max(viewWidth, minWidth);
                break;
        }

        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                newHeight = minHeight;
                break;
            default:
                newHeight = Math.max(viewHeight, minHeight);
                break;
        }

        setMeasuredDimension((int) (newWidth + (paddingLeft + paddingRight)),
                (int) (newHeight + (paddingTop + paddingBottom)));
    }

    /**
     * Recomputes positions after a size change, which refreshes the day offset in secondBoxX and
     * thirdBoxX once a relayout requested by drawTimes changes the width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        viewWidth = w;
        viewHeight = h;
        updateLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCountDown(canvas);
    }

    /**
     * Only hours pass through totalHours; values above 99 print with three digits, since %02d only
     * pads.
     */
    private void drawCountDown(Canvas canvas) {
        drawTimes(canvas, String.format(locale, twoDigitFormat, totalHours(remainingMillis, hours)),
                String.format(locale, twoDigitFormat, minutes),
                String.format(locale, twoDigitFormat, seconds));
    }

    /**
     * Only a true result relayouts; a false one clears the flag but keeps the positions from the
     * last updateLayout.
     */
    public void setNeedShowDays(boolean showDays) {
        this.showDays = showDays && getDays() > 0;
        if (this.showDays) {
            requestLayout();
            updateLayout();
        }
    }

    /**
     * Hidden days fold into hours: 90,061,000 ms gives days 1, calendar hours 1, shown 25.
     */
    private int totalHours(long remainingMillis, int hours) {
        int days = (int) (remainingMillis / millisPerDay);
        return days < 1 || showDays ? hours : hours + days * 24;
    }

    /**
     * Integer division rounds toward zero, so 86,399,999 ms and any value above -86,400,000 count
     * as 0 days.
     */
    private int getDays() {
        int days = (int) (remainingMillis / millisPerDay);
        return days;
    }

    /**
     * Draws the day label, box, colon, box, colon, box in that order; each block saves and
     * restores so translations do not accumulate.
     */
    private void drawTimes(@NonNull Canvas canvas, @NonNull String firstBox, @NonNull String secondBox,
                           @NonNull String thirdBox) {
        int days = getDays();
        if (days > 0 && showDays) {
            canvas.save();
            canvas.translate(paddingLeft, paddingTop);
            canvas.drawText(String.format(locale, twoDigitFormat, days) + "天", paddingLeft + dpToPx(defaultDaysWidth) / 2, textBaseline, dayPaint);
            canvas.restore();
        }
        // When the last day runs out the flag clears and a new measure is requested; the first box
        // moves left at once, while the second and third keep the old offset until updateLayout
        // runs.
        if (days == 0 && showDays) {
            showDays = false;
            requestLayout();
        }
        canvas.save();
        canvas.translate(paddingLeft + (showDays ? dpToPx(defaultDaysWidth + 6) : 0), paddingTop);
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, backPaint);
        drawBox(canvas, boxRect, cornerRadius, borderPaint);
        canvas.drawText(firstBox, boxRect.centerX(), textBaseline, digitPaint);
        canvas.restore();

        canvas.save();
        canvas.translate(firstColonX, paddingTop);
        canvas.drawText(separator, 0, colonBaseline, separatorPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(secondBoxX, paddingTop);
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, backPaint);
        drawBox(canvas, boxRect, cornerRadius, borderPaint);
        canvas.drawText(secondBox, boxRect.centerX(), textBaseline, digitPaint);
        canvas.restore();

        canvas.save();
        canvas.translate(secondColonX, paddingTop);
        canvas.drawText(separator, 0, colonBaseline, separatorPaint);
        canvas.restore();

        canvas.save();
        canvas.translate(thirdBoxX, paddingTop);
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, backPaint);
        drawBox(canvas, boxRect, cornerRadius, borderPaint);
        canvas.drawText(thirdBox, boxRect.centerX(), textBaseline, digitPaint);
        canvas.restore();
    }

    /**
     * Outlines the filled box only when a border attribute was given; since borderPaint is shared,
     * each call resets its cap to match the corner radius.
     */
    private void drawBox(@NonNull Canvas canvas, @NonNull RectF rectF, float cornersRadius,
                         @Nullable Paint borderPaint) {
        if (borderPaint != null) {
            if (cornersRadius > 0) {
                borderPaint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawRoundRect(rectF, cornersRadius, cornersRadius, borderPaint);
            } else {
                borderPaint.setStrokeCap(Paint.Cap.SQUARE);
                canvas.drawRect(rectF, borderPaint);
            }
        }

    }

    /**
     * Uses the metrics cached at the start of init.
     */
    private float dpToPx(float dps) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, displayMetrics);
    }
}
