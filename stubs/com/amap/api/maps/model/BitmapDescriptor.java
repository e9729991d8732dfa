package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for the AMap SDK's BitmapDescriptor: remembers the drawable resource or view an icon
 * was made from; a view's icon is drawn into a bitmap for the map view to show.
 */
public final class BitmapDescriptor {
    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The icon drawn from its view at its natural size (null for a resource icon). */
    public Bitmap getBitmap() {
        // A resource icon gives null here, while the AMap SDK's getBitmap() returns the decoded
        // image.
        if (view == null)
            return null;
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
