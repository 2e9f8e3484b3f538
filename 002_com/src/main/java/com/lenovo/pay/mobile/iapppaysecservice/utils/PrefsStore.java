/*
 * Wraps one private SharedPreferences file in typed getters that still work when a value was
 * stored under another type. The setters write each change with commit. Reads go through getAll(),
 * so a key saved as an int can be read as a String or boolean, and a numeric string can be read as
 * an int. The many put and get aliases all lead to the same few methods.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

/** One SharedPreferences file of the pay service; "pay_default" unless named. */
public final class PrefsStore {

    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
        this(context, "pay_default");
    }

    public PrefsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        // getAll() is used instead of getString, so a non-String value does not cause a
        // ClassCastException; String.valueOf turns a stored int 5 into "5".
        Object v = prefs.getAll().get(key);
        return v == null ? def : String.valueOf(v);
    }

    public String getValue(String key, String def) {
        return getString(key, def);
    }

    public int getInt(String key, int def) {
        Object v = prefs.getAll().get(key);
        // A stored Integer is returned as it is. Other values are parsed, so "42" gives 42, while
        // "4.2" or "abc" fall back to def.
        if (v instanceof Integer) return (Integer) v;
        try {
            return v == null ? def : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = prefs.getAll().get(key);
        // parseBoolean is true only for "true" in any letter case, so a stored 1 or "yes" reads as
        // false rather than def.
        return v == null ? def : Boolean.parseBoolean(String.valueOf(v));
    }

    public void put(String key, String value) {
        // commit() writes before it returns and blocks the calling thread; the new value can be
        // read right after the call.
        prefs.edit().putString(key, value).commit();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putValue(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putAll(Map map) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            // Every entry is stored as a String whatever its type, so a number put here reads back
            // through getInt's parse path. A null value is passed on as null.
            editor.putString(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        editor.commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }
}
