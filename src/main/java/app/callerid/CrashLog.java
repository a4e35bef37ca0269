package app.callerid;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Crash reporting facade: holds the crash kit that the application starts with.
 */
public final class CrashLog {

    private static Crashlytics kit;

    public static void init(Context context, Crashlytics crashlytics) {
        kit = crashlytics;
    }
}
