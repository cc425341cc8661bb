/*
 * Lazily created shared instance that turns JSON text into objects of a given class, giving null
 * instead of an exception for empty or malformed input.
 */
package com.caldavel.base;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON 与实体对象的转换（Gson 单例）
 */
public class JsonFactory {
    private static final String TAG = JsonFactory.class.getSimpleName();
    private static JsonFactory instance;
    private final Gson gson = new Gson();

    private JsonFactory() {
    }

    public static synchronized JsonFactory getInstance() {
        if (instance == null) {
            instance = new JsonFactory();
        }
        return instance;
    }

    /**
     * json 为空或格式错误时返回 null
     */
    public <T> T jsonToObject(String json, Class<T> clazz) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Log.e(TAG, "json解析失败:" + e.toString());
            return null;
        }
    }
}
