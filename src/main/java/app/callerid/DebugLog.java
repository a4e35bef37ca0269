/*
 * Thin wrapper over Android's Log. Error logging is gated by a static switch that starts on, debug
 * messages are written unconditionally, and the lifecycle and flush hooks have empty bodies.
 */
package app.callerid;

import android.util.Log;

public final class DebugLog
{
    static boolean verboseEnabled = true;
    static boolean errorLogEnabled = true;

    public static void initialize() {
    }

    public static void release()
    {
    }

    public static void pause()
    {
    }

    public static void resume()
    {
    }

    public static void logErrorWithException(String tag, String msg, Exception e)
    {
        if (errorLogEnabled)
        {
            Log.e(tag, msg, e);
        }
    }

    public static void logError(String tag, String msg)
    {
        if (errorLogEnabled)
        {
            Log.e(tag, msg);
        }
    }

    public static void flush()
    {
    }

    /**
     * Writes at debug level without consulting either flag.
     */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void trace()
    {
    }
    
}
