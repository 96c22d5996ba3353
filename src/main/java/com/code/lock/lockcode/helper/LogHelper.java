/*
 * Single shared logger, created on the first getInstance call, that writes debug or error entries
 * to the Android log only when UtilHelper.appIsInDebugMode is true. Non-string values are logged
 * through string concatenation, so a null value becomes "null".
 */
package com.code.lock.lockcode.helper;

import android.util.Log;

public class LogHelper {
    private static LogHelper mInstance;

    public void logEvent(String tag, Object value) {
        if (!UtilHelper.appIsInDebugMode())
            return;
        if (value instanceof String)
            Log.d(tag, (String) value);
        else
            Log.d(tag, value + "");
    }

    public void logEvent(String tag, String message, Throwable exception) {
        if (!UtilHelper.appIsInDebugMode())
            return;
        Log.e(tag, message, exception);
    }

    private LogHelper() {
    }

    public static LogHelper getInstance() {
        if (mInstance == null) {
            mInstance = new LogHelper();
        }
        return mInstance;
    }
}
