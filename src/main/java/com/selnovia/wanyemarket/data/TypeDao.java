/*
 * Caches Type objects in CACHE_SYS_TYPE. Each row's CONTENT holds the serialized Type, and a few
 * fields are copied into plain columns. saveTypes and loadTypes use the static database helper
 * directly. loadType, deleteType and clearTypes go through the content resolver with URI_TYPE,
 * which CacheDatabase maps to the same table.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.data.CacheDatabase.TypeColumns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.SerializeUtil;

public class TypeDao {
    /**
     * Writes each Type with replace keyed on ID, so an existing row with the same id is
     * overwritten. Rows whose ids are not in the list stay in place. If serialization throws, the
     * row is written without CONTENT.
     */
    public static void saveTypes(Context context,
                                        List<Type> types) {
        for (int i = 0; i < types.size(); i++) {
            Type type = types.get(i);
            ContentValues values = new ContentValues();
            values.put(TypeColumns.ID, type.getId());
            values.put(TypeColumns.NAME, type.getName());
            values.put(TypeColumns.PINYIN, type.getPinyin());
            values.put(TypeColumns.IMG, type.getImg());
            values.put(TypeColumns.TYPE, String.valueOf(type.getType()));
            values.put(TypeColumns.MONEY, type.getD_money());
            values.put(TypeColumns.FLAG, "");
            try {
                values.put(TypeColumns.CONTENT, SerializeUtil.serialize(type));
            } catch (IOException e) {
                e.printStackTrace();
            }
            CacheDatabase.helper.getWritableDatabase().replace(
                    CacheDatabase.TABLE_TYPE, null, values);
        }
    }

    /**
     * Returns every row's deserialized Type. Rows that fail to deserialize are skipped, and an
     * empty table gives an empty list.
     */
    public static List<Type> loadTypes(Context context) {
        List<Type> typeList = new ArrayList<Type>();
        SQLiteDatabase db = CacheDatabase.helper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from "
                    + CacheDatabase.TABLE_TYPE, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = 0;
                    index = cursor.getColumnIndex(TypeColumns.CONTENT);
                    String content = cursor.getString(index);
                    try {
                        Type type = (Type) SerializeUtil
                                .deserialize(content);
                        typeList.add(type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return typeList;
    }

    public static Type loadType(Context context, String typeid) {
        Type type = new Type();
        // Goes through CacheDatabase.query with selection ID=?, and since ID is the primary key at
        // most one row matches. When nothing matches or the content fails to deserialize, the
        // empty Type built above is returned, not null.
        Cursor cursor = context.getContentResolver().query(CacheDatabase.URI_TYPE,
                null, TypeColumns.ID + "=?",
                new String[]{typeid}, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int index = 0;
                index = cursor.getColumnIndex(TypeColumns.CONTENT);
                String content = cursor.getString(index);
                try {
                    type = (Type) SerializeUtil
                            .deserialize(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return type;
    }

    public static int deleteType(Context context, String typeid) {
        // Returns the number of rows removed, which is 0 when no row has that id.
        int ret = context.getContentResolver().delete(CacheDatabase.URI_TYPE,
                TypeColumns.ID + "=?", new String[]{typeid});
        return ret;
    }

    public static void clearTypes(Context context) {
        // Clears the table one row at a time: it reads every id through the provider, then issues
        // one delete per id.
        Cursor cursor = context.getContentResolver().query(CacheDatabase.URI_TYPE,
                null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int index = 0;
                index = cursor.getColumnIndex(TypeColumns.ID);
                String id = cursor.getString(index);
                context.getContentResolver().delete(CacheDatabase.URI_TYPE,
                        TypeColumns.ID + "=?", new String[]{id});
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

}
