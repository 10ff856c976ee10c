// Stand-in for the aggregation framework's array helper.
package com.u8.sdk.utils;

/**
 * Array lookups.
 */
public class Arrays {
    public static boolean contain(String[] array, String value) {
        for (String s : array) {
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
