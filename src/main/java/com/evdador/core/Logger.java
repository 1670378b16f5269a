/*
 * Writes SDK log lines at verbose, debug and error level through android.util.Log, all under one
 * shared tag that can be changed.
 */
package com.evdador.core;

import android.util.Log;

public class Logger {
    public static String tag = "AdSdk";

    public static void trace(String message) {
        Log.v(tag, message);
    }

    public static void debug(String message) {
        Log.d(tag, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
