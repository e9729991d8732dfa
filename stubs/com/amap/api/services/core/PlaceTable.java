package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the AMap search stand-in (not an SDK class): the place table that geocoding and POI
 * search answer from, loaded from the classpath resource com/amap/api/services/places.tsv
 * (tab separated: name, province, city, district, township, address, lat, lng; '#' lines skipped).
 */
public final class PlaceTable {
    private static final String RESOURCE = "/com/amap/api/services/places.tsv";
    private static List<Place> places;

    private PlaceTable() {
    }

    public static synchronized List<Place> all() {
        if (places == null)
            places = Collections.unmodifiableList(load());
        return places;
    }

    private static List<Place> load() {
        InputStream in = PlaceTable.class.getResourceAsStream(RESOURCE);
        if (in == null)
            throw new IllegalStateException(RESOURCE + " is not on the classpath");
        List<Place> list = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#"))
                        continue;
                    String[] f = line.split("\t");
                    list.add(new Place(f[0], f[1], f[2], f[3], f[4], f[5],
                            Double.parseDouble(f[6]), Double.parseDouble(f[7])));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** 城市名比较时去掉末尾的“市”，空城市表示不限 */
    static String trimCity(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    //-------------------------------------------Inner Code-------------------------------------------
    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String township;
        public final String address;
        public final double latitude;
        public final double longitude;

        Place(String name, String province, String city, String district, String township, String address,
              double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.township = township;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** 省市区 + 地址；直辖市的省、市同名时只写一次 */
        public String fullAddress() {
            return province + (city.equals(province) ? "" : city) + district + address;
        }

        /**
         * True when the text is part of the place's name or full address, or contains the
         * place's name or street address (e.g. a full address typed by the user). Empty text
         * matches nothing.
         */
        public boolean matches(String text) {
            if (text == null || text.isEmpty())
                return false;
            return name.contains(text) || fullAddress().contains(text)
                    || text.contains(name) || text.contains(address);
        }

        /** True when city is empty or names this place's city ("成都" and "成都市" both match). */
        public boolean inCity(String city) {
            return city == null || city.isEmpty() || trimCity(this.city).equals(trimCity(city));
        }

        /** Distance in metres. */
        public float distanceTo(LatLonPoint point) {
            return AMapUtils.calculateLineDistance(new LatLng(latitude, longitude),
                    new LatLng(point.getLatitude(), point.getLongitude()));
        }

        public LatLonPoint point() {
            return new LatLonPoint(latitude, longitude);
        }

        public PoiItem toPoiItem() {
            return new PoiItem(this);
        }
    }
}
