/*
 * Formats the current moment with any SimpleDateFormat pattern, in the default time zone and with
 * US locale symbols.
 */
package com.lib.commonlib.utils.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current time.
 */
public class DateTimeUtils {
    public static final String FILE_NAME_FORMAT = "yyyyMMdd_HHmmss";

    public static String format(String pattern) {
        // Builds a new formatter on each call, so concurrent calls share no formatter state.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
