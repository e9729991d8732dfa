package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's GeocodeQuery: the address text and an optional city
 * (empty = whole country).
 */
public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
