/*
 * Converts a latitude/longitude pair into an Address using AMap reverse geocoding within a 50 m
 * radius. The query is kept in a field so the result handler can copy the requested point, not a
 * returned one, into the Address. The callback is only called on success, when the result, its
 * address and the callback are all non-null. Every other outcome produces no call, because the
 * callback has no failure method.
 */
package com.selnovia.wanyemarket.utils.location;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.selnovia.wanyemarket.bean.cache.Address;

/**
 * Function: 逆地址查询
 */

public class ReverseGeocoder implements GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Search radius in metres around the point, used together with the AMap coordinate system.
     */
    private static final float searchRadius = 50.0f;
    RegeocodeQuery query;
    private GeocodeSearch geocodeSearch;
    ReverseGeocodeCallback callback;


    public ReverseGeocoder(Context context) {
        this.geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 查询
     *
     * @param latitude
     * @param longitude
     */
    public void reverseGeocode(double latitude, double longitude) {
        query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), searchRadius, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    //  ------------------------------------------------getter/setter------------------------------------------------
    public void setCallback(ReverseGeocodeCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
        // Codes other than 1000 (the AMap success code) are dropped silently.
        if (code == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && callback != null) {
                String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                String city = regeocodeResult.getRegeocodeAddress().getCity();
                Address address = new Address();
                // The name is the formatted address with the province, city and district text
                // removed, so "PCD Road 1" with province "P", city "C" and district "D" becomes "
                // Road 1".
                address.setName(addressName.replace(regeocodeResult.getRegeocodeAddress().getProvince(),"").replace(regeocodeResult.getRegeocodeAddress().getCity(),"").replace(regeocodeResult.getRegeocodeAddress().getDistrict(),""));
                address.setAddress(addressName);
                address.setCity_name(city);
                address.setProvince_name(regeocodeResult.getRegeocodeAddress().getProvince());
                address.setCity_name(regeocodeResult.getRegeocodeAddress().getCity());
                // county_name receives the township; the district is only used to trim the name.
                address.setCounty_name(regeocodeResult.getRegeocodeAddress().getTownship());
                // Coordinates come from the stored query, so they are whatever point was requested
                // last.
                address.setLatitude(String.valueOf(query.getPoint().getLatitude()));
                address.setLongitude(String.valueOf(query.getPoint().getLongitude()));
                callback.onAddressResolved(address);
            }
        }
    }

    //------------------------------------Inner Code------------------------------------------------------------

    public interface ReverseGeocodeCallback {
        void onAddressResolved(Address address);
    }
}
