package app.callerid;

import android.content.Context;
import android.util.Log;

/**
 * Static logging over android.util.Log, shared by the app's packages. The no-argument forms mark a
 * point in the flow and write nothing. Messages below the level (getLevel) are dropped.
 */
public final class Logger {

    private static final String TAG = "CallerId";
    private static int level = Log.INFO;
    private static boolean thirdPartyLogging;

    private boolean iifb;
    private boolean qwcb;

    /**
     * A logger instance carries the configuration's two log flags.
     */
    public Logger(Context context) {
    }

    public void setIifb(boolean iifb) {
        this.iifb = iifb;
    }

    public void setQwcb(boolean qwcb) {
        this.qwcb = qwcb;
    }

    public static int getLevel() {
        return level;
    }

    public static int getLogLevel() {
        return level;
    }

    public static void setThirdPartyLogging(boolean enabled) {
        thirdPartyLogging = enabled;
    }

    public static void init() {
    }

    public static void log() {
    }

    public static void debug() {
    }

    public static void trace() {
    }

    public static void endLog() {
    }

    public static void logDebug() {
    }

    public static void print_stacktrace() {
    }

    public static void info() {
    }

    public static void log(String tag, String message) {
        write(Log.VERBOSE, tag, message, null);
    }

    public static void log(int priority, String message) {
        write(priority, TAG, message, null);
    }

    public static void log(int priority, Throwable throwable) {
        write(priority, TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void d(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void i(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void logDebug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void logInfo(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void warn(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void logWarning(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void logError(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Exception e) {
        write(Log.ERROR, tag, message, e);
    }

    public static void e(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    private static void write(int priority, String tag, String message, Throwable throwable) {
        if (priority >= level) {
            Log.println(priority, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
        }
    }
}
