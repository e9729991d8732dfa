/*
 * Caches Type objects in the CACHE_SYS_TYPE2 table of CacheDatabase. Each row stores several
 * fields as separate columns plus the whole object serialized in CONTENT. saveTypes and loadTypes
 * go straight to the database helper, while loadType, deleteType and clearTypes go through the
 * content resolver at URI_TYPE2. Reads rebuild objects only from CONTENT; the other columns are
 * not read back here.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovia.wanyemarket.bean.Type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.SerializeUtil;

public class TypeCache {

    public static void saveTypes(Context c, List<Type> ts) {
        // Each item is written by its own replace, so a failure partway through the list leaves
        // the earlier items stored.
        for (Type t : ts) {
            ContentValues cv = new ContentValues();
            cv.put("ID", t.getId());
            cv.put("NAME", t.getName());
            cv.put("py", t.getPinyin());
            cv.put("IMG", t.getImg());
            // TYPE is stored as text via String.valueOf, and FLAG is reset to empty on every save.
            cv.put("TYPE", String.valueOf(t.getType()));
            cv.put("FLAG", "");
            cv.put("MONEY", t.getD_money());
            try {
                cv.put("CONTENT", SerializeUtil.serialize(t));
            } catch (IOException e) {
                e.printStackTrace();
            }
            SQLiteDatabase db = CacheDatabase.helper.getWritableDatabase();
            // replace overwrites a row that conflicts on a unique key, so saving the same list
            // again refreshes the rows rather than adding duplicates when ID is such a key.
            db.replace("CACHE_SYS_TYPE2", null, cv);
        }
    }


    public static List<Type> loadTypes(Context c) {
        List<Type> orders = new ArrayList<>(0);
        SQLiteDatabase db = CacheDatabase.helper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cur = db.rawQuery("select * from CACHE_SYS_TYPE2", null);
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    String json = cur.getString(cur.getColumnIndex("CONTENT"));
                    try {
                        // Rows whose CONTENT fails to deserialize are skipped, and the rest are
                        // returned in cursor order.
                        Type order = (Type) SerializeUtil.deserialize(json);
                        orders.add(order);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cur.moveToNext();
                }
            }
            cur.close();
        }
        return orders;
    }

    public static Type loadType(Context c, String id) {
        // Starts as an empty Type, so callers get a non-null object when no row matches. If
        // several rows match, the last one read wins.
        Type ti = new Type();
        Cursor cur = c.getContentResolver().query(CacheDatabase.URI_TYPE2, null, "ID=?", new String[]{id}, null);
        if (cur != null) {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                String json = cur.getString(cur.getColumnIndex("CONTENT"));
                try {
                    ti = (Type) SerializeUtil.deserialize(json);
                } catch (Exception e) {
                    // When deserialization fails, ti keeps its previous value: either the empty
                    // Type or an earlier match.
                    e.printStackTrace();
                }
                cur.moveToNext();
            }
            cur.close();
        }
        return ti;
    }

    public static int deleteType(Context c, String id) {
        // Returns the count of rows the provider reports deleted, which is 0 for an unknown ID.
        int num = c.getContentResolver().delete(CacheDatabase.URI_TYPE2, "ID=?", new String[]{id});
        return num;
    }

    public static void clearTypes(Context c) {

        // Every row is queried, then each ID is deleted separately through the provider. Example:
        // three cached types mean one query and three delete calls.
        Cursor cur = c.getContentResolver().query(CacheDatabase.URI_TYPE2, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {

                String id = cur.getString(cur.getColumnIndex("ID"));
                c.getContentResolver().delete(CacheDatabase.URI_TYPE2, "ID=?", new String[]{id});
                cur.moveToNext();

            }
            cur.close();
        }
    }
}
