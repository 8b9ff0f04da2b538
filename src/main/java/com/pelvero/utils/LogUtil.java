/*
 * Writes debug, info and warning lines under a single tag, and runs String.format only when
 * arguments are given.
 */
package com.pelvero.utils;

import android.util.Log;

/**
 * The app's log, all under one tag. A message with arguments is a String.format pattern.
 */
public class LogUtil {
    private static final String TAG = "GYSDK";

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is logged as is, so a lone '%' is harmless. With any
        // argument, a stray '%' makes String.format throw.
        return args.length == 0 ? format : String.format(format, args);
    }
}
