/*
 * Exposes a SQLite cache of six tables (notices, two city tables, a per-user location table and
 * two type tables) as a content provider. Each content URI is matched by uriMatcher to a code, and
 * getTableName turns that code into a table name, so every query, insert, update and delete lands
 * on one table. The static helper is built in onCreate and owns the database file. The DAO classes
 * in this package also call the helper directly, so the provider must have been created before
 * they run. DatabaseHelper creates the tables once, when the file is first made, using column
 * names from the nested column interfaces.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

public class CacheDatabase extends ContentProvider {
    /**
     * SQLiteOpenHelper compares the version stored in the file with DB_VERSION to decide whether
     * to call onCreate or onUpgrade.
     */
    public final static String DB_NAME = "MLL_DB.db";
    public final static int DB_VERSION = 1;
    /**
     * Every URI below is built on this authority. A URI with any other authority matches nothing
     * in uriMatcher.
     */
    static final String AUTHORITY = "com.selnovia.mll";

    public final static String TABLE_NOTICE = "CACHE_SYS_NOTICE";
    public final static String TABLE_CITY = "CACHE_SYS_CITY";
    public final static String TABLE_CITY_SUPPLY = "CACHE_SYS_CITY_SUPPLY";
    public final static String TABLE_LOCAL = "CACHE_SYS_LOCAL";
    public final static String TABLE_TYPE = "CACHE_SYS_TYPE";
    public final static String TABLE_TYPE2 = "CACHE_SYS_TYPE2";
    /**
     * These codes are what uriMatcher.match returns, and getTableName switches on them, so each
     * must stay unique.
     */
    public final static int CODE_NOTICE = 10;
    public final static int CODE_CITY = 11;
    public final static int CODE_CITY_SUPPLY = 15;
    public final static int CODE_LOCAL = 12;
    public final static int CODE_TYPE = 13;
    public final static int CODE_TYPE2 = 14;
    public static final Uri URI_NOTICE = Uri
            .parse("content://" + AUTHORITY + "/" + TABLE_NOTICE);
    public static final Uri URI_CITY = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_CITY);
    public static final Uri URI_CITY_SUPPLY = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_CITY_SUPPLY);
    public static final Uri URI_LOCAL = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_LOCAL);
    public static final Uri URI_TYPE = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_TYPE);
    public static final Uri URI_TYPE2 = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_TYPE2);
    /**
     * Because it is built with NO_MATCH, match returns -1 for any URI not registered below.
     */
    public static UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI(AUTHORITY, TABLE_NOTICE, CODE_NOTICE);
        uriMatcher.addURI(AUTHORITY, TABLE_CITY, CODE_CITY);
        uriMatcher.addURI(AUTHORITY, TABLE_CITY_SUPPLY, CODE_CITY_SUPPLY);
        uriMatcher.addURI(AUTHORITY, TABLE_LOCAL, CODE_LOCAL);
        uriMatcher.addURI(AUTHORITY, TABLE_TYPE, CODE_TYPE);
        uriMatcher.addURI(AUTHORITY, TABLE_TYPE2, CODE_TYPE2);
    }

    /**
     * Assigned in onCreate and null until then. CityDao and TypeDao reach the database through
     * this field without going through the resolver.
     */
    public static DatabaseHelper helper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int num = db.delete(getTableName(uri), selection, selectionArgs);
        return num;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(getTableName(uri), null, values);
        getContext().getContentResolver().notifyChange(URI_NOTICE, null);
        return uri;
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext(), null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query(getTableName(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int num = db.update(getTableName(uri), values, selection,
                selectionArgs);
        return num;
    }

    /**
     * Maps a URI to a table name through uriMatcher. Any URI that is not registered, including a
     * NO_MATCH result, falls to the default branch and resolves to TABLE_NOTICE. An unknown URI
     * therefore reads or writes the notice table instead of failing.
     */
    public String getTableName(Uri uri) {
        String tableName = null;
        switch (uriMatcher.match(uri)) {
            case CODE_CITY:
                tableName = TABLE_CITY;
                break;
            case CODE_CITY_SUPPLY:
                tableName = TABLE_CITY_SUPPLY;
                break;
            case CODE_LOCAL:
                tableName = TABLE_LOCAL;
                break;
            case CODE_TYPE:
                tableName = TABLE_TYPE;
                break;
            case CODE_TYPE2:
                tableName = TABLE_TYPE2;
                break;
            default:
                tableName = TABLE_NOTICE;
                break;
        }
        return tableName;
    }

    /**
     * Opens MLL_DB.db at DB_VERSION and builds every table the first time the file is created.
     */
    class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
            super(context, DB_NAME, factory, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created. Editing createTables alone leaves
            // the tables on existing installs as they were.
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int paramInt1,
                              int paramInt2) {
        }

        /**
         * Issues one CREATE TABLE per table. CITY and CITY_SUPPLY share the CityColumns layout,
         * and TYPE and TYPE2 share TypeColumns. Each of those four tables has ID as a text primary
         * key, which is what lets the DAOs' replace calls overwrite a row that has the same ID.
         */
        void createTables(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE "
                    + TABLE_NOTICE
                    + "( "
                    + NoticeColumns.ID
                    + " TEXT TYPE TEXT,"
                    + NoticeColumns.TITLE
                    + " TEXT,"
                    + NoticeColumns.FLAG
                    + " TEXT,"
                    + NoticeColumns.CONTENT
                    + " TEXT );");
            db.execSQL("CREATE TABLE "
                    + TABLE_CITY
                    + "( "
                    + CityColumns.ID
                    + " TEXT primary key ,"
                    + CityColumns.NAME
                    + " TEXT,"
                    + CityColumns.PINYIN
                    + " TEXT,"
                    + CityColumns.KEY
                    + " TEXT,"
                    + CityColumns.CONTENT
                    + " TEXT );");
            db.execSQL("CREATE TABLE "
                    + TABLE_CITY_SUPPLY
                    + "( "
                    + CityColumns.ID
                    + " TEXT primary key ,"
                    + CityColumns.NAME
                    + " TEXT,"
                    + CityColumns.PINYIN
                    + " TEXT,"
                    + CityColumns.KEY
                    + " TEXT,"
                    + CityColumns.CONTENT + " TEXT );");
            db.execSQL("CREATE TABLE "
                    + TABLE_TYPE
                    + "( "
                    + TypeColumns.ID
                    + " TEXT primary key ,"
                    + TypeColumns.NAME
                    + " TEXT,"
                    + TypeColumns.PINYIN
                    + " TEXT,"
                    + TypeColumns.FLAG
                    + " TEXT,"
                    + TypeColumns.IMG
                    + " TEXT,"
                    + TypeColumns.TYPE
                    + " TEXT,"
                    + TypeColumns.MONEY + " TEXT," + TypeColumns.CONTENT
                    + " TEXT );");
            db.execSQL("CREATE TABLE "
                    + TABLE_TYPE2
                    + "( "
                    + TypeColumns.ID
                    + " TEXT primary key ,"
                    + TypeColumns.NAME
                    + " TEXT,"
                    + TypeColumns.PINYIN
                    + " TEXT,"
                    + TypeColumns.FLAG
                    + " TEXT,"
                    + TypeColumns.IMG
                    + " TEXT,"
                    + TypeColumns.TYPE
                    + " TEXT,"
                    + TypeColumns.MONEY + " TEXT," + TypeColumns.CONTENT
                    + " TEXT );");
            // USER_ID is the primary key, so this table holds at most one row per user id.
            db.execSQL("CREATE TABLE "
                    + TABLE_LOCAL
                    + "( " + LocalColumns.USER_ID
                    + " TEXT primary key ,"
                    + LocalColumns.PROVINCE_ID + " TEXT,"
                    + LocalColumns.PROVINCE_NAME + " TEXT,"
                    + LocalColumns.CITY_ID + " TEXT,"
                    + LocalColumns.CITY_NAME + " TEXT,"
                    + LocalColumns.COUNTY_ID + " TEXT,"
                    + LocalColumns.COUNTY_NAME + " TEXT );");
        }
    }

    public interface NoticeColumns extends BaseColumns {
        String ID = "ID";
        String DATE = "DATE";
        String FLAG = "FLAG";
        String TYPE = "TYPE";
        String TITLE = "TITLE";
        String CONTENT = "CONTENT";
    }

    /**
     * Column names shared by both city tables. PINYIN is stored under the short column name py.
     */
    public interface CityColumns extends BaseColumns {
        String ID = "ID";
        String NAME = "NAME";
        String PINYIN = "py";
        String KEY = "KEY";
        String CONTENT = "CONTENT";
    }

    /**
     * Column names shared by the TYPE and TYPE2 tables. CONTENT holds the serialized object, and
     * the other columns copy single fields.
     */
    public interface TypeColumns extends BaseColumns {
        String ID = "ID";
        String NAME = "NAME";
        String PINYIN = "py";
        String IMG = "IMG";
        String MONEY = "MONEY";
        String FLAG = "FLAG";
        String TYPE = "TYPE";
        String CONTENT = "CONTENT";
    }

    /**
     * Column names for the local table: one row per user, holding the chosen province, city and
     * county ids and names.
     */
    public interface LocalColumns extends BaseColumns {
        String USER_ID = "USER_ID";
        String PROVINCE_ID = "PROVINCE_ID";
        String PROVINCE_NAME = "PROVINCE_NAME";
        String CITY_ID = "CITY_ID";
        String CITY_NAME = "CITY_NAME";
        String COUNTY_ID = "COUNTY_ID";
        String COUNTY_NAME = "COUNTY_NAME";
    }
}
