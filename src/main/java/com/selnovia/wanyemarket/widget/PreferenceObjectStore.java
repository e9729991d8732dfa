/*
 * Stores any object in a named private SharedPreferences file. The object is Java-serialized and
 * then Base64-encoded into a string under the given key. getObject reverses these steps. It
 * returns null for a missing key and for data that cannot be read back, so callers cannot tell the
 * two apart.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selnovia.wanyemarket.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceObjectStore {

    /**
     * Returns null if writing fails, for example with NotSerializableException on an object that
     * is not Serializable.
     */
    private static String serialize(Object o) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        ObjectOutputStream out;
        String objString = null;
        try {
            out = new ObjectOutputStream(buffer);
            out.writeObject(o);
            byte[] b = buffer.toByteArray();
            objString = new String(Base64.encode(b, Base64.DEFAULT));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            objString = null;
        }
        return objString;
    }

    /**
     * Any failure to decode or rebuild the object yields null instead of an exception.
     */
    private static Object deserialize(String objString) {
        byte[] mobileBytes = Base64.decode(objString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream buffer = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream in;
        Object o = null;

        try {
            in = new ObjectInputStream(buffer);
            o = in.readObject();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            o = null;
        }

        return o;

    }

    public static void putObject(String storeName, String key, Object object) {
        SharedPreferences pref = MyApplication.getInstance().getApplicationContext().getSharedPreferences(
                storeName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A null string from a failed serialize is treated by SharedPreferences as removing the
        // key.
        editor.putString(key, serialize(object));
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    public static Object getObject(String storeName, String key) {
        SharedPreferences pref = MyApplication.getInstance().getApplicationContext().getSharedPreferences(
                storeName, Context.MODE_PRIVATE);
        String objString = pref.getString(key, null);
        if (objString != null) {
            return deserialize(objString);
        }
        return null;
    }
}
