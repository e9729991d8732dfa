package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AMap SDK's MapView: a plain View that draws only a background colour (no tiles)
 * and owns one {@link AMap} holding the markers, camera and listeners.
 */
public class MapView extends View {
    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
    }

    public void onCreate(Bundle savedInstanceState) {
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
}
