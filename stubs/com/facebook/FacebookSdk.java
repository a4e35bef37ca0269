// Stand-in for the Facebook core SDK: initialising it only keeps the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
