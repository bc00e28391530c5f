// Stand-in for MMKV (stubs/): its native library can't load on the JVM, so each MMKV id keeps its values in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.File;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1, MULTI_PROCESS_MODE = 2;
    private static Context context;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) { this.prefs = prefs; }

    public static String initialize(Context c) {
        context = c.getApplicationContext();
        return new File(c.getFilesDir(), "mmkv").getAbsolutePath();
    }

    // mode and cryptKey don't apply: the values stay in the app's private SharedPreferences.
    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        if (context == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV(context.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    /**
     * These writes go through SharedPreferences apply(), which persists in the background, unlike
     * MMKV, whose writes go into its memory-mapped file at once; true is returned without any
     * check.
     */
    public boolean encode(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); return true; }

    public boolean encode(String key, int value) { prefs.edit().putInt(key, value).apply(); return true; }

    public boolean encode(String key, long value) { prefs.edit().putLong(key, value).apply(); return true; }

    public boolean encode(String key, float value) { prefs.edit().putFloat(key, value).apply(); return true; }

    public boolean encode(String key, double value) { return encode(key, Double.doubleToRawLongBits(value)); }

    public boolean encode(String key, String value) { prefs.edit().putString(key, value).apply(); return true; }

    public boolean decodeBool(String key, boolean defaultValue) { return read(() -> prefs.getBoolean(key, defaultValue), defaultValue); }

    public int decodeInt(String key, int defaultValue) { return read(() -> prefs.getInt(key, defaultValue), defaultValue); }

    public long decodeLong(String key, long defaultValue) { return read(() -> prefs.getLong(key, defaultValue), defaultValue); }

    public float decodeFloat(String key, float defaultValue) { return read(() -> prefs.getFloat(key, defaultValue), defaultValue); }

    public double decodeDouble(String key, double defaultValue) {
        return Double.longBitsToDouble(decodeLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    public String decodeString(String key, String defaultValue) { return read(() -> prefs.getString(key, defaultValue), defaultValue); }

    // Like MMKV, a key written with another type reads back as the default value instead of failing.
    private static <T> T read(java.util.function.Supplier<T> get, T defaultValue) {
        try { return get.get(); } catch (ClassCastException e) { return defaultValue; }
    }

    public void removeValueForKey(String key) { prefs.edit().remove(key).apply(); }

    public void clearAll() { prefs.edit().clear().apply(); }
}
