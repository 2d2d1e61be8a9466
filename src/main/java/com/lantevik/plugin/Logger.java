package com.lantevik.plugin;

import android.util.Log;

/**
 * 插件日志工具类
 */
public class Logger {

    private static final String TAG = "plugin";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void error(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
