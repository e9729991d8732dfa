/*
 * Glide BitmapTransformation that redraws an image with rounded corners, taking the radius in dp
 * and converting it to pixels. transform ignores outWidth and outHeight, so the output has the
 * same size as the input bitmap. The output bitmap is taken from Glide's pool when one is
 * available. getId includes the rounded radius, so results with different radii are cached
 * separately.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransform extends BitmapTransformation {
    private float radius = 0f;

    public RoundedCornerTransform(Context context) {
        // Default radius of 4 dp.
        this(context, 4);
    }

    public RoundedCornerTransform(Context context, int dp) {
        super(context);
        // Uses the system display density, not the density of the passed context. Example: a
        // density of 3.0 turns 4 dp into 12 pixels.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bmp) {
        if (null == bmp) {
            return null;
        }
        // Reuses a pooled ARGB_8888 bitmap of the same size, and creates a new one only when the
        // pool returns null.
        Bitmap result = pool.get(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source pixels into the rounded rectangle. CLAMP matters only
        // outside the source bounds, which this rectangle never reaches because it matches the
        // bitmap's size.
        paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, bmp.getWidth(),
                bmp.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Example: a radius of 12.0 appends "12" to the class name.
        return getClass().getName() + Math.round(radius);
    }
}
