/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.velroren.mylibrary.tool;

import android.util.Log;

/**
 * 日志工具
 */
public class LogTool {
    private static final String TAG = "mylibrary";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
