// Stand-in for the Parse SDK's entry point (the real 1.13.1 refuses a second initialisation and
// the app's installation keys under Robolectric): keeps the application context for the
// installation it hands out; nothing is sent to a Parse server.
package com.parse;

import android.content.Context;

public final class Parse {

    public static final int LOG_LEVEL_VERBOSE = 2;

    static Context applicationContext;
    private static int logLevel;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext();
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
