/*
 * Application object that sets up the app's shared services at startup and hands them out to the
 * rest of the code. MultiDex is installed in attachBaseContext. onCreate then sets up crash
 * logging, the Facebook SDK, the settings store and Parse, and records the device language on the
 * Parse installation before saving it in the background. getInstance and its aliases cast the
 * context they are given directly, while getApplicationFrom and getTrackerManager cast its
 * application context. A static flag tracks whether a session is active, and the nested Tracker
 * writes behavioural events to the Android log.
 */
package com.bridebex.caller.id;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.parse.Parse;
import com.parse.ParseInstallation;

import java.util.Locale;

import app.callerid.AppSettings;
import app.callerid.CrashLog;
import app.callerid.DebugLog;
import common.AnalyticsEvent;

public class CIApplication  extends MultiDexApplication {

    private static final String logTag = null;
    private static Context appContext = null;
    private static CIApplication instance = null;
    private static int instanceCount = 0;
    private AppSettings settingsStore = null;
	private String lastQuery = "";
	private int lastErrorCode = -1;
	private int lastStatus = -1;
    private static boolean sessionActive = false;

    /**
     * Casts the given context itself, not its application context, so it must already be this
     * application object; an Activity here throws ClassCastException. The result is also kept in
     * the static instance field.
     */
    public static CIApplication getInstance(Context context){
        instance =(CIApplication)context;
        return instance;
    }
	
    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        // A RuntimeException from MultiDex.install is caught and ends this method, so startup
        // carries on into onCreate.
        try {
            MultiDex.install(this);
        }catch(RuntimeException e){
            return;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The static appContext is set first because the settings store and Parse below are built
        // from it.
        appContext = getApplicationContext();
        CrashLog.init(this, new Crashlytics());
        FacebookSdk.sdkInitialize(getApplicationContext());

        settingsStore = new AppSettings(appContext);
        Parse.initialize(appContext,
        	"YOUR_PARSE_APPLICATION_ID",
        	"YOUR_PARSE_CLIENT_KEY");
        Parse.setLogLevel(Parse.LOG_LEVEL_VERBOSE);
		String localeIdentifier = Locale.getDefault().getLanguage();
        DebugLog.initialize();

		// The language is written only when the installation has no value yet, so the first
		// recorded language stays even if the device language changes; the save below runs on
		// every launch regardless.
		if (ParseInstallation.getCurrentInstallation().get("localeIdentifier")==null) {
			ParseInstallation.getCurrentInstallation().put("localeIdentifier",Locale.getDefault().getLanguage());
		}
		ParseInstallation.getCurrentInstallation().saveInBackground();
    }

    public static boolean isActive(){ return sessionActive; }
    public static void activate(){ sessionActive = true; }
    public static void deactivate(){ sessionActive = false; }
	
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public AppSettings getSettingsStore(){ return settingsStore; }

    /**
     * The same store, under the names the screens use for the user's session and preferences.
     */
    public AppSettings getSession(){ return settingsStore; }

    public AppSettings getPreferences(){ return settingsStore; }

    public AppSettings getSettings(){ return settingsStore; }

    public static CIApplication from(Context context) {
        return getInstance(context);
    }

    public static CIApplication get(Context context) {
        return getInstance(context);
    }

    public static CIApplication getApplicationFrom(Context context) {
        return (CIApplication) context.getApplicationContext();
    }

    /**
     * String comparison is exact: null, "", "-1" and "(-1)" count as invalid, while "0", " -1" or
     * "-1 " do not.
     */
    public static boolean isInvalidValue(String value) {
    	return value == null || value.length() == 0 || value.compareTo("-1") == 0 || value.compareTo("(-1)") == 0;
    }

    public enum TrackerType { BEHAVIOURAL_TRACKER }

    /**
     * Behavioural events go to the log, tagged with the tracker's type.
     */
    public static class Tracker {
        private final TrackerType type;

        /**
         * The constructor is package-private, so other code gets a Tracker through getTracker,
         * which builds a new one on each call.
         */
        Tracker(TrackerType type) { this.type = type; }

        public void track(AnalyticsEvent event) {
            // The event is logged through its toString under the tag "Tracker", for example
            // "BEHAVIOURAL_TRACKER: " followed by the event text.
            Log.i("Tracker", type + ": " + event);
        }

        public void send(AnalyticsEvent event) {
            track(event);
        }
    }

    /**
     * Unlike getInstance, this goes through getApplicationContext, so any context from this app
     * works.
     */
    public static CIApplication getTrackerManager(Context context) {
        return (CIApplication) context.getApplicationContext();
    }

    public Tracker getTracker(TrackerType type) {
        return new Tracker(type);
    }
}
