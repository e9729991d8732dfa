/*
 * Green bar that shrinks from both ends toward the centre over a given number of seconds.
 * startProgress runs a background thread that raises progress one pixel per step and calls
 * postInvalidate. onDraw draws the line from progress to width minus progress. The running flag,
 * set from the UI thread by stopProgress, ends the loop early, and resetProgress redraws the full
 * bar.
 */
package com.selnovia.wanyemarket.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class VideoProgressView extends View {

    /**
     * Pixels trimmed from each end of the bar; the worker thread writes it and onDraw reads it on
     * the UI thread.
     */
    private int progress = 0;// 当前进度
    private Handler handler;
    private int measuredWidth;
    private int measuredHeight;
    private boolean running;
    private Paint paint;

    public VideoProgressView(Context context) {
        this(context, null);
    }

    public VideoProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        handler = new Handler(Looper.getMainLooper());
    }
    private Paint getDefaultPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The line is drawn at y=measuredHeight with a stroke twice that height, so its upper
            // half covers the view. The paint is built once, so the height at the first draw is
            // kept.
            paint.setStrokeWidth(measuredHeight *2);
        }
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onDraw and startProgress use these cached sizes.
        measuredWidth = measureWidth(widthMeasureSpec);
        measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.EXACTLY: // 确定大小
                result = specSize;
                break;
            case MeasureSpec.AT_MOST: // 尽量适应父控件
                // The width falls back to 200 px, capped by the parent's limit under AT_MOST.
                result = Math.min(200, specSize);
                break;
            default:
                result = 200;
                break;

        }
        return result;
    }

    // 测量控件的高度
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.EXACTLY: // 确定大小
                result = specSize;
                break;
            case MeasureSpec.AT_MOST: // 尽量靠近父控件
                // The height falls back to 50 px, capped by the parent's limit under AT_MOST.
                result = Math.min(specSize, 50);
                break;
            default:
                result = 50;

                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(progress, measuredHeight, measuredWidth - progress, measuredHeight, getDefaultPaint());
    }

    /**
     * 开始播放动画
     * @param duration 持续时间（单位：秒）
     */
    public void startProgress(final int duration) {
        running = true;
        setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One step per pixel trimmed from each side, so half the width in steps. s is
                // milliseconds per step: 10 s over width 1080 gives 540 steps of 10000/540=18 ms,
                // about 9.7 s in total because of truncation.
                int totalTime = measuredWidth / 2;
                int s = duration * 1000 / totalTime;
                for (int i = 0; i < totalTime; i++) {
                    // Exits on the last step or after stopProgress; the posted runnable does
                    // nothing.
                    if (i == totalTime - 1 || !running) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        break;
                    }
                    progress = i;
                    postInvalidate(); // 绘制
                    SystemClock.sleep(s);
                }
            }
        }).start();
    }

    public void stopProgress() {
        running = false;
    }

    /**
     * Progress 0 redraws the full-length bar.
     */
    public void resetProgress() {
        progress = 0;
        postInvalidate();
    }

}
