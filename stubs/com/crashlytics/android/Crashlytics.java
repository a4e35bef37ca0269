// Stand-in for the Crashlytics crash-reporting kit: a kit object that app.callerid.CrashLog keeps;
// nothing is sent anywhere.
package com.crashlytics.android;

public class Crashlytics {
}
