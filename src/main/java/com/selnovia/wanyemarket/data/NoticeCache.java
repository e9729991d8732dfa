/*
 * Caches notice messages as serialized Msg objects in the CACHE_SYS_NOTICE table of the shared
 * CacheDatabase, keyed by ID. saveNotice and markNoticeRead write rows through the database
 * helper, loadNotices reads every row back and filters by type in memory, and deleteNotice goes
 * through the content resolver's notice URI instead. Every path uses the same ID/CONTENT column
 * layout, so CONTENT must stay something SerializeUtil.deserialize can turn back into a Msg.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Msg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.SerializeUtil;

public class NoticeCache {

    public static void saveNotice(Msg datas) {
        ContentValues cv = new ContentValues();
        cv.put("ID", datas.getId());
         MyApplication.getInstance().getLogger().debug("msg.getId == " +datas.getId()+" msg.gettype == "+datas.getType());
        try {
            // If serialization throws, CONTENT is left unset and the replace below still runs with
            // only the ID column filled.
            cv.put("CONTENT", SerializeUtil.serialize(datas));
            MyApplication.getInstance().getLogger().debug(SerializeUtil.serialize(datas));
        } catch (IOException e) {
            e.printStackTrace();
        }
        SQLiteDatabase db = CacheDatabase.helper.getWritableDatabase();
        // replace is SQLite's INSERT OR REPLACE: a row that conflicts with an existing one on a
        // unique or primary key replaces it instead of failing.
        db.replace("CACHE_SYS_NOTICE", null, cv);
    }


    public static List<Msg> loadNotices(String notice_type) {
        List<Msg> orders = new ArrayList<>(0);
        SQLiteDatabase db = CacheDatabase.helper.getReadableDatabase();
        if (db.isOpen()) {
            // The whole table is read and filtered per row below, so the cost grows with all
            // cached notices, not just the requested type.
            Cursor cur = db.rawQuery("select * from CACHE_SYS_NOTICE", null);
            if (cur != null) {
                MyApplication.getInstance().getLogger().debug("c.getCount() == " +cur.getCount());
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    MyApplication.getInstance()
                            .getLogger()
                            .debug("query" +
                                    "---findData");
                    String json = cur.getString(cur.getColumnIndex("CONTENT"));
                    try {
                        Msg order = (Msg) SerializeUtil.deserialize(json);
                        // notice_type is parsed once per row. A non-numeric value throws
                        // NumberFormatException, which the catch below swallows, so every row is
                        // skipped and the list comes back empty. Example: notice_type "2" keeps
                        // only messages whose getType() is 2.
                        if (order.getType() == Integer.parseInt(notice_type)) {
                            orders.add(order);
                        }
                    } catch (Exception e) {
                        // A row that fails to deserialize or cast is skipped, and the loop still
                        // advances to the next one.
                        e.printStackTrace();
                    }
                    cur.moveToNext();
                }
                cur.close();
            }else{
                MyApplication.getInstance().getLogger().debug("c--- == null");
            }
        }
        return orders;
    }

    public static void markNoticeRead(Context c, Msg msg) {
        // The flag is set on the caller's own object, so the caller sees the change even when the
        // update below matches no row.
        msg.setFlag("1");
        ContentValues cv = new ContentValues();
        cv.put("ID", msg.getId());
        try {
            cv.put("CONTENT", SerializeUtil.serialize(msg));
            MyApplication.getInstance().getLogger().debug(SerializeUtil.serialize(msg));
        } catch (IOException e) {
            e.printStackTrace();
        }
        SQLiteDatabase db = CacheDatabase.helper.getWritableDatabase();
        // update only rewrites an existing row with this ID. If none exists, nothing is written,
        // unlike saveNotice's replace.
        db.update("CACHE_SYS_NOTICE", cv, "ID=?", new String[]{msg.getId()});
    }

    public static int deleteNotice(Context c, String id) {
        // Returns the number of rows the provider reports deleted, which is 0 when no notice has
        // this ID.
        int num = c.getContentResolver().delete(CacheDatabase.URI_NOTICE, "ID=?", new String[]{id});
        return num;

    }
}
