/*
 * Crops a bitmap to its centred square and paints that square through a shader as an antialiased
 * circle on a pooled ARGB_8888 bitmap, as a Glide bitmap transformation; the requested output
 * width and height are not used.
 */
package com.selnovia.wanyemarket.utils.GlideUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 创建圆形图片
 */

public class CircleCrop extends BitmapTransformation {

    public CircleCrop( Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    private static Bitmap cropCircle ( BitmapPool pool,  Bitmap source) {
        if (source == null) return null;
        // The square side is the shorter edge; for a 300x200 source, size is 200, x is 50 and y is
        // 0, so the middle of the wider side is kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The radius is half the side, so a 200 px square gives a circle centred at (100, 100)
        // that touches all four edges.
        float r = size / 2f;

        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    /**
     * The id is the class name alone, which fits because this transformation has no parameters
     * that would change its output.
     */
    @Override  public  String getId() {
        return getClass().getName();
    }
}
