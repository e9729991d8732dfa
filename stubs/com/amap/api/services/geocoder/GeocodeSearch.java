/*
 * Searches a local place table on the main looper, where AMap's GeocodeSearch queries its web
 * service.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's GeocodeSearch: answers from the stand-in place table
 * (com/amap/api/services/places.tsv). Results go to the listener on the main looper with code 1000.
 */
public class GeocodeSearch {
    /** 高德坐标系 */
    public static final String AMAP = "autonavi";
    static final int CODE_SUCCESS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * 地理编码：地名/地址含查询文字（或查询文字含其地名/门牌）的地点，给了城市时只在该城市内，按表中顺序。
     */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> list = new ArrayList<>();
                for (PlaceTable.Place place : PlaceTable.all()) {
                    if (place.inCity(query.city) && place.matches(query.locationName))
                        list.add(new GeocodeAddress(place.point()));
                }
                if (listener != null)
                    listener.onGeocodeSearched(new GeocodeResult(query, list), CODE_SUCCESS);
            }
        });
    }

    /**
     * 逆地理编码：取离查询点最近的地点（直线距离）的地址。
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PlaceTable.Place nearest = null;
                float best = Float.MAX_VALUE;
                // Radius and coordinate type are ignored, so the nearest table place wins at any
                // distance, while AMap looks only within the given radius.
                for (PlaceTable.Place place : PlaceTable.all()) {
                    float d = place.distanceTo(query.getPoint());
                    if (d < best) {
                        best = d;
                        nearest = place;
                    }
                }
                RegeocodeAddress address = null;
                if (nearest != null) {
                    String city = nearest.city.equals(nearest.province) ? "" : nearest.city;
                    address = new RegeocodeAddress(nearest.province + city + nearest.district + nearest.township
                            + nearest.address + nearest.name, nearest.province, nearest.city, nearest.district,
                            nearest.township);
                }
                if (listener != null)
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), CODE_SUCCESS);
            }
        });
    }

    //-------------------------------------------Inner Code-------------------------------------------
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
