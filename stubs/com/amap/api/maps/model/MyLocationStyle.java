package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's MyLocationStyle: stores the look of the own-location marker.
 */
public final class MyLocationStyle {
    /**
     * These settings are stored only and never drawn, unlike the AMap SDK's own-location dot.
     */
    private int strokeColor;
    private int radiusFillColor;
    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }
}
