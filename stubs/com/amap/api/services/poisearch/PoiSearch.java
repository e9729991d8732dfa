/*
 * Keyword search runs over a local place table on the main looper, where AMap's PoiSearch queries
 * its web service.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Stand-in for the AMap search SDK's PoiSearch: keyword search over the stand-in place table
 * (com/amap/api/services/places.tsv). The first page goes to the listener on the main looper with
 * code 1000.
 */
public class PoiSearch {
    static final int CODE_SUCCESS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * 关键字匹配地名或地址（给了城市时只在该城市内），按表中顺序取第一页（pageSize 条）。
     */
    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> pois = new ArrayList<>();
                for (PlaceTable.Place place : PlaceTable.all()) {
                    if (pois.size() == query.pageSize)
                        break;
                    if (place.inCity(query.city) && place.matches(query.keyword))
                        pois.add(place.toPoiItem());
                }
                if (listener != null)
                    listener.onPoiSearched(new PoiResult(query, pois), CODE_SUCCESS);
            }
        });
    }

    //-------------------------------------------Inner Code-------------------------------------------
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /**
     * Keyword, POI type (the stand-in table has no types, so it does not narrow the search) and
     * city (empty = whole country).
     */
    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
