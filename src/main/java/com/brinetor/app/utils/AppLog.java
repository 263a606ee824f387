/*
 * Error-level logging wrappers; String.valueOf turns a null message into "null", so Log.e never
 * gets null text.
 */
package com.brinetor.app.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class AppLog {

    private static final String TAG = "AppLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Exception e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
