/*
 * Searches AMap POIs by keyword and turns the first hit into a new Address. Each search call
 * builds a fresh query and PoiSearch bound to this listener. The asynchronous result is delivered
 * to the callback, which must be set beforehand or the result is dropped.
 */
package com.selnovia.wanyemarket.utils.location;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selnovia.wanyemarket.bean.cache.Address;

import org.cj.log.AppLogger;

/**
 * Function: 通过Poi搜索获取地址
 */

public class PoiSearcher implements PoiSearch.OnPoiSearchListener {
    PoiSearch.Query query;
    PoiSearch poiSearch;
    PoiCallback callback;

    public void setCallback(PoiCallback callback) {
        this.callback = callback;
    }

    public void search(Context context, String query) {
        // Type and city are left empty, and the page size of 1 asks for at most one POI.
        this.query = new PoiSearch.Query(query, "", "");
        this.query.setPageSize(1);
        poiSearch = new PoiSearch(context, this.query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        if (callback != null) {
            // 1000 is the AMap search success code; any other code, or an empty list, is reported
            // as a failure.
            if (code == 1000 && result.getPois().size() > 0) {
                PoiItem poiItem=result.getPois().get(0);
                Address address = new Address();
                address.setLatitude(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
                address.setLongitude(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
                // The parts are joined with no separator, so province "A", city "B", district "C"
                // and snippet "D" give "ABCD".
                address.setAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                address.setName(poiItem.getTitle());

                callback.onSearchSuccess(address);
                AppLogger.getInstance().info(address);
            } else {
                callback.onSearchFailed();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    //-------------------------------------------Inner Code-------------------------------------------
    public interface PoiCallback {
        void onSearchSuccess(Address address);

        void onSearchFailed();
    }
}
