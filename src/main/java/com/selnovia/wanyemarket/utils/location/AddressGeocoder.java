/*
 * Turns the text of an Address into coordinates through AMap's asynchronous GeocodeSearch. The
 * constructor registers this object as the search listener. Each geocode call stores its Address
 * (and optionally a callback) in fields. onGeocodeSearched then writes the first match's latitude
 * and longitude into that stored Address and passes it to the callback. Results are always written
 * to whichever Address was passed most recently.
 */
package com.selnovia.wanyemarket.utils.location;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.selnovia.wanyemarket.bean.cache.Address;

/**
 * Function: 地址解析
 */

public class AddressGeocoder implements GeocodeSearch.OnGeocodeSearchListener {
    GeocodeSearch geocodeSearch;
    GeocodeCallback callback;
    Address address;


    public AddressGeocoder(Context context) {
        geocodeSearch = new GeocodeSearch(context);

        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void geocode(Address address) {
        this.address = address;
        // Passes an empty city string, while the two-argument overload passes the address's city
        // name.
        GeocodeQuery geocodeQuery = new GeocodeQuery(address.getAddress(), "");
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    public void setCallback(GeocodeCallback callback) {
        this.callback = callback;
    }

    public void geocode(Address address, GeocodeCallback callback) {
        this.address = address;
        this.callback = callback;
        GeocodeQuery geocodeQuery = new GeocodeQuery(address.getAddress(), address.getCity_name());
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // With no callback set, the result is dropped and the Address is left unchanged.
        if (callback != null) {
            if (geocodeResult == null || geocodeResult.getGeocodeAddressList().size() == 0) {
                callback.onGeocodeFailed();
            } else {
                // Only the first match is used, and coordinates are stored as strings, so 39.9
                // becomes "39.9".
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                address.setLatitude(String.valueOf(geocodeAddress.getLatLonPoint().getLatitude()));
                address.setLongitude(String.valueOf(geocodeAddress.getLatLonPoint().getLongitude()));
                callback.onGeocodeSuccess(address);
            }

        }
    }


    //-------------------------------------------Inner Code-------------------------------------------
    public interface GeocodeCallback {
        void onGeocodeSuccess(Address address);

        void onGeocodeFailed();
    }
}
