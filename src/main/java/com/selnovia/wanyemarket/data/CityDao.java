/*
 * Caches province, city and county data in the CacheDatabase tables, using the static helper
 * directly instead of the content provider. saveProvinces empties a table and rewrites it with one
 * row per Province, storing the serialized object in CONTENT. loadProvinces and findCounty read
 * those rows back by deserializing CONTENT. The isStore flag picks the table: true means
 * CACHE_SYS_CITY_SUPPLY and false means CACHE_SYS_CITY, while findCounty reads only the supply
 * table. saveCounty and loadCounty keep a user's chosen county in the local table.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CacheDatabase.CityColumns;
import com.selnovia.wanyemarket.data.CacheDatabase.LocalColumns;

import java.io.IOException;
import java.util.ArrayList;

import org.cj.util.SerializeUtil;

public class CityDao {
    static void ensureCache(boolean isStore) {
    }

    /**
     * Replaces the whole contents of the chosen table: the clear runs first, then each province is
     * written with replace keyed on ID. If serialization throws, the row is still written, just
     * without CONTENT. The writes are separate statements, not one transaction.
     */
    public static void saveProvinces(
            ArrayList<Province> provinceArrayList, boolean isStore) {
        clearProvinces(isStore);
        Province province = null;
        for (int i = 0; i < provinceArrayList.size(); i++) {
            province = provinceArrayList.get(i);
            ContentValues values = new ContentValues();
            values.put(CityColumns.ID, province.getId());
            values.put(CityColumns.NAME, province.getName());
            try {
                values.put(CityColumns.CONTENT, SerializeUtil.serialize(province));
            } catch (IOException e) {
                e.printStackTrace();
            }
            CacheDatabase.helper.getWritableDatabase().replace(
                    isStore ? CacheDatabase.TABLE_CITY_SUPPLY
                            : CacheDatabase.TABLE_CITY, null, values);
        }
    }

    /**
     * Stores the county together with its province and city ids and names under userId. Since
     * USER_ID is the primary key, replace overwrites that user's earlier row. The method returns
     * false only when replace reports -1.
     */
    public static boolean saveCounty(
            String userId, County county) {
        ContentValues values = new ContentValues();
        values.put(LocalColumns.USER_ID, userId);
        values.put(LocalColumns.PROVINCE_ID, county.getProvince_id());
        values.put(LocalColumns.PROVINCE_NAME, county.getProvince_name());
        values.put(LocalColumns.CITY_ID, county.getCity_id());
        values.put(LocalColumns.CITY_NAME, county.getCity_name());
        values.put(LocalColumns.COUNTY_ID, county.getId());
        values.put(LocalColumns.COUNTY_NAME, county.getName());
        return CacheDatabase.helper.getWritableDatabase().replace(
                CacheDatabase.TABLE_LOCAL, null, values) != -1;
    }

    /**
     * Copies the first row of the local table into a new County. If the table is empty or the
     * database is not open, the County comes back with none of its fields set.
     */
    public static County loadCounty(
            String userId) {
        County county = new County();
        SQLiteDatabase db = CacheDatabase.helper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from "
                    + CacheDatabase.TABLE_LOCAL, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() != 0) {
                    int index = 0;
                    index = cursor
                            .getColumnIndexOrThrow(LocalColumns.COUNTY_ID);
                    county.setId(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow(LocalColumns.COUNTY_NAME);
                    county.setName(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow(LocalColumns.CITY_ID);
                    county.setCity_id(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow(LocalColumns.CITY_NAME);
                    county.setCity_name(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow(LocalColumns.PROVINCE_ID);
                    county.setProvince_id(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow(LocalColumns.PROVINCE_NAME);
                    county.setProvince_name(cursor.getString(index));
                    cursor.close();
                }
            }
        }
        return county;
    }

    /**
     * 查询所有省市区信息
     */
    public static ArrayList<Province> loadProvinces(
            boolean isStore) {
        // Deserializes the CONTENT of every row in the chosen table, in cursor order. A row that
        // fails to deserialize is skipped, so the list can be shorter than the row count.
        ArrayList<Province> provinceArrayList = new ArrayList<Province>();
        SQLiteDatabase db = CacheDatabase.helper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from "
                    + (isStore ? "CACHE_SYS_CITY_SUPPLY" : "CACHE_SYS_CITY"), null);
            if (cursor != null) {
                cursor.moveToFirst();
                // On an empty cursor isAfterLast is true right away, so the loop body never runs
                // and the list stays empty.
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("CONTENT");
                    String content = cursor.getString(index);
                    try {
                        Province province = (Province) SerializeUtil
                                .deserialize(content);
                        provinceArrayList.add(province);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        return provinceArrayList;
    }

    /**
     * 通过地区名称查询地区
     *
     * @param province 要查询的Key
     * @param city     查询的城市Key
     * @param county   查询的区县Key
     */
    public static County findCounty(String province, String city,
                                           String county) {
        // Matches on names, not ids. For example, findCounty("P", "C", "X") reads the supply row
        // whose NAME is P and scans its cities for C. It then scans C's counties for X and returns
        // X with P's and C's ids and names set on it. The method returns null when the province
        // row, the city or the county is missing, or when deserializing or matching throws.
        SQLiteDatabase db = CacheDatabase.helper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db
                    .rawQuery("select * from CACHE_SYS_CITY_SUPPLY where NAME=?",
                            new String[]{String.valueOf(province)});
            if (cursor != null) {
                if (cursor != null && cursor.getCount() != 0) {
                    // If several rows share the name, only the first is used.
                    cursor.moveToFirst();
                    int provinceIndex = 0;
                    provinceIndex = cursor.getColumnIndex("CONTENT");
                    String content = cursor.getString(provinceIndex);
                    Province provinceResp;
                    try {
                        provinceResp = (Province) SerializeUtil.deserialize(content);
                        ArrayList<City> cities = provinceResp.getCities();
                        for (City cityResp : cities) {
                            if (cityResp.getName().equals(city)) {
                                ArrayList<County> counts = cityResp.getList();
                                for (County areaResp : counts) {
                                    if (areaResp.getName().equals(county)) {
                                        areaResp.setProvince_id(provinceResp.getId());
                                        areaResp.setProvince_name(provinceResp.getName());
                                        areaResp.setCity_id(cityResp.getId());
                                        areaResp.setCity_name(cityResp.getName());
                                        return areaResp;
                                    }
                                }
                                // Only the first city whose name matches is searched. If none of
                                // its counties match, the search stops there and null is returned.
                                break;
                            }
                        }
                        cities = null;
                        provinceResp = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 清除所有省市区信息
     */
    public static void clearProvinces(boolean isStore) {
        // Deletes every row of the chosen table. saveProvinces calls this before writing, so a
        // save fully replaces the cached list.
        SQLiteDatabase db = CacheDatabase.helper.getReadableDatabase();
        if (db.isOpen()) {
            db.execSQL("DELETE FROM "
                    + (isStore ? "CACHE_SYS_CITY_SUPPLY" : "CACHE_SYS_CITY"));
        }
    }

}
