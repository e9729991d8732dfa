package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's MarkerOptions.
 */
public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
