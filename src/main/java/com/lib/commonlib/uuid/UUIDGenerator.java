/*
 * Returns an id kept in private shared preferences, creating and saving a random one on the first
 * call.
 */
package com.lib.commonlib.uuid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One random UUID per installation, kept in shared preferences.
 */
public class UUIDGenerator {
    private static final String PREFS = "commonlib_uuid";
    private static final String KEY = "uuid";

    /**
     * Synchronized, so two first calls in one process cannot create two ids. apply writes to disk
     * in the background, but the in-memory preferences already hold the value for the next call.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, uuid).apply();
        }
        return uuid;
    }
}
