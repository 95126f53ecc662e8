/*
 * Writes the library's lines to the Android log, with d at debug level and d2 at info, both tagged
 * through tag().
 */
package com.synodex.sdk.a;

import android.util.Log;

/**
 * Log lines of the ad library. The tag is the first argument when it is a String, else the name
 * of its class.
 */
public class Logger {

    public static void d(Object tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void d2(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    private static String tag(Object tag) {
        // A null tag throws NullPointerException from getClass.
        return tag instanceof String ? (String) tag : tag.getClass().getName();
    }
}
