package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for the AMap SDK's Marker: an entry in its map's marker list with a position, an icon
 * and an attached object. The end of the list is the top of the drawing order.
 */
public final class Marker {
    private final List<Marker> markers;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object object;

    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        // Only the position is taken from the options, unlike the AMap SDK, which also applies the
        // icon, title and other settings.
        this.position = options.position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** 置顶显示 */
    public void setToTop() {
        if (markers.remove(this))
            markers.add(this);
    }

    /** 从地图上移除 */
    public void remove() {
        markers.remove(this);
    }

    public void destroy() {
        remove();
        icon = null;
        object = null;
    }
}
