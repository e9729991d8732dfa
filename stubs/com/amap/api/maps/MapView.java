package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Stand-in for the AMap SDK's MapView: a plain View that draws a background colour (no tiles) and
 * the markers' icons where they stand around the camera (Web Mercator, 256 dp tiles), and owns one
 * {@link AMap} holding the markers, camera and listeners.
 */
public class MapView extends View {
    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
    }

    public void onCreate(Bundle savedInstanceState) {
        // savedInstanceState is ignored here.
        getMap();
    }

    public AMap getMap() {
        if (map == null)
            map = new AMap();
        return map;
    }

    /** 恢复时重新向定位源请求定位（若定位层已开启） */
    public void onResume() {
        getMap().activateLocation();
    }

    /** 暂停时停止定位源 */
    public void onPause() {
        getMap().deactivateLocation();
    }

    public void onDestroy() {
        getMap().destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = getMap().getCameraPosition();
        if (camera == null)
            return;
        double scale = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
        for (Marker marker : getMap().getMapScreenMarkers()) {
            // A resource icon gives a null bitmap and is skipped here, and so is a marker with no
            // icon; the AMap SDK draws both, the latter as its default pin.
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon == null)
                continue;
            float x = getWidth() / 2f + (float) ((x(marker.getPosition()) - x(camera.target)) * scale);
            float y = getHeight() / 2f + (float) ((y(marker.getPosition()) - y(camera.target)) * scale);
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
        }
    }

    static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
