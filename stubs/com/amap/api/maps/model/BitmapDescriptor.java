package com.amap.api.maps.model;

import android.view.View;

/**
 * Stand-in for the AMap SDK's BitmapDescriptor: remembers the drawable resource or view an icon
 * was made from (nothing is rendered).
 */
public final class BitmapDescriptor {
    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
