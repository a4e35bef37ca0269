// Stand-in for the Parse SDK's analytics (no Parse server here): an app opened from a push is
// only logged.
package com.parse;

import android.content.Intent;
import android.util.Log;

public final class ParseAnalytics {

    public static void trackAppOpenedInBackground(Intent intent) {
        Log.i("ParseAnalytics", "App opened from a push: " + intent);
    }
}
