package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's PoiItem: one place of the stand-in place table.
 */
public class PoiItem {
    private final String title;
    private final String snippet;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final LatLonPoint latLonPoint;

    /**
     * Built only from a place-table row; the SDK's public constructor takes id, point, title and
     * snippet instead.
     */
    PoiItem(PlaceTable.Place place) {
        this.title = place.name;
        this.snippet = place.address;
        this.provinceName = place.province;
        this.cityName = place.city;
        this.adName = place.district;
        this.latLonPoint = place.point();
    }

    public String getTitle() {
        return title;
    }

    /** 地址（街道门牌） */
    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /** 区县名 */
    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
