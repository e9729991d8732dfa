/*
 * Replacement span that measures and draws its text with a copy of the line's paint whose size
 * comes from AppUtils.toPixels on textSize. getSize and draw build the same paint, so the reported
 * width matches what is drawn. draw then centres the text vertically in the line.
 * DownloadManager.context must be set before either method runs.
 */
package com.selnovia.wanyemarket.utils.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import org.cj.util.AppUtils;
import org.cj.download.DownloadManager;

public class TextSizeSpan extends ReplacementSpan {
    private int textSize;
    public TextSizeSpan(int communityGuider) {
        this.textSize = communityGuider;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is not changed, so the line height still comes from the surrounding text.
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint textPaint = buildPaint(paint);
        int textWidth = (int) textPaint.measureText(charSequence.toString());
        return textWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint textPaint = buildPaint(paint);
        Paint.FontMetricsInt metricesInt = textPaint.getFontMetricsInt();
        String textStr = charSequence.toString();
        // h is the gap between the text's vertical centre (y plus half of descent plus ascent) and
        // the line's centre. For y=40, ascent=-20, descent=5, top=0 and bottom=50, that is
        // 32-25=7, so the baseline moves to 33.
        int h =(y*2+ metricesInt.descent + metricesInt.ascent) / 2 - (bottom + top) / 2;
        canvas.drawText(textStr, x, y-h, textPaint);
    }

    private TextPaint buildPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(AppUtils.toPixels(DownloadManager.context, textSize));//设置textSize大小
        return textPaint;
    }

}
