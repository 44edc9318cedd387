/*
 * Writes debug lines to logcat under one fixed tag.
 */
package cn.alvarel.alvarel2cv3.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "K12";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
