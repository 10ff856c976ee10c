/*
 * Static wrappers over one shared Gson instance, which may be used from several threads.
 */
package com.lib.commonlib.utils;

import com.google.gson.Gson;

/**
 * JSON conversion through Gson.
 */
public class DataJsonTranslation {
    private static final Gson gson = new Gson();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        // Malformed JSON makes Gson throw its JsonSyntaxException.
        return gson.fromJson(json, clazz);
    }
}
