/*
 * Typed read and write helpers over a single private SharedPreferences file. put chooses the
 * editor method from the runtime type of the value and saves with apply. get chooses the getter
 * from the runtime type of the default, so callers must pass a default of the same type that was
 * stored under that key.
 */
package com.caldavel.gmsupersdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * GM福利商城的本地存储(SharedPreferences)
 */
public class GmStoreSpUtil {
    //存储文件名
    private static final String FILE_NAME = "gm_store_sp";

    /**
     * 按值的类型保存：String、Integer、Boolean、Long、Float，其他类型按 toString() 保存为字符串
     */
    public static void put(Context context, String key, Object value) {
        // apply writes to disk in the background, but the in-memory copy is updated at once, so a
        // get right after put already sees the new value.
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as text; for example, a Double 1.5 is saved as "1.5" and
            // must be read back with a String default.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取，没有保存过时返回默认值
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            // If the key holds a different type, the typed getter throws ClassCastException; for
            // example, an int saved by put and read with a String default.
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null or unsupported default skips the file entirely and is returned unchanged.
        return defaultValue;
    }
}
