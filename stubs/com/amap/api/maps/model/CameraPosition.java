package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's CameraPosition: the map centre and zoom level.
 */
public final class CameraPosition {
    public final LatLng target;
    /**
     * Unlike the AMap SDK's class, no tilt or bearing is kept.
     */
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
