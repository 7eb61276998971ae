/*
 * Writes an exception, with its stack trace, to the Android error log.
 */
package com.meldaro.library.common.utils;

public class Log {
    private static final String TAG = "meldaro";

    public static void e(Exception e) {
        android.util.Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
