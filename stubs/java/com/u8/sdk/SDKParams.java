// Stand-in for the aggregation framework: its settings, read from the manifest meta-data.
package com.u8.sdk;

import android.os.Bundle;

/**
 * Settings by key; every value is read as a string.
 */
public class SDKParams {
    private final Bundle metaData;

    public SDKParams(Bundle metaData) {
        this.metaData = metaData;
    }

    public String getString(String key) {
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String key) {
        return Integer.parseInt(getString(key));
    }
}
