/*
 * Forwards to android.util.Log; logException also passes the exception for its stack trace and
 * writes a null message as the text "null".
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.util.Log;

class Logger {
    void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    void debug(String tag, String message) {
        Log.d(tag, message);
    }

    void info(String tag, String message) {
        Log.i(tag, message);
    }

    void logException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
