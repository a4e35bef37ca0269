/*
 * After an app update, migrates stored state once. When the stat_events table still has an
 * eventTimeStamp column, it is rebuilt. Then, if the "isFirstRunForUpgrade" flag in the "adaffix"
 * preferences is still true and the installed version code is above 4217, the old preference
 * values are copied into the targeting settings and the previous-login flag, and the flag is
 * cleared. The receiver then hands off to the Calldorado SDK: it registers a loading callback,
 * broadcasts an SDK init request to its own package and marks the Calldorado first-time dialog as
 * shown. When loading finishes, the callback broadcasts the old window-display preferences as
 * call-screen priorities.
 */
package com.bridebex.caller.id;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calldorado.CalldoradoEventsManager;

import app.callerid.TargetingProvider;
import app.callerid.DebugLog;
import core.StatsDatabase;

public class UpgradeReceiver extends BroadcastReceiver {
    private static final String tag = UpgradeReceiver.class.getSimpleName();
    private Context context;
    /**
     * The migration needs a versionCode strictly greater than this: 4218 migrates, 4217 does not.
     */
    private final int upgradeVersion = 4217;


    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.initialize();

        this.context = context;

        // Covers both the general package-replaced action and MY_PACKAGE_REPLACED, which is sent
        // only to the app that was replaced.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("android.intent.action.PACKAGE_REPLACED") || intent.getAction().equals("android.intent.action.MY_PACKAGE_REPLACED")) {
            DebugLog.initialize();

            PackageInfo pInfo = null;
            try {
                // The version code read here is what gets compared with upgradeVersion below.
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String version = pInfo.versionName;
            int versionCode = pInfo.versionCode;
            SharedPreferences sharedPrefs = context.getSharedPreferences("adaffix", Context.MODE_PRIVATE);

            StatsDatabase statsDatabase = new StatsDatabase(context.getApplicationContext());

            // A table that still has the eventTimeStamp column is dropped and recreated with only
            // _id and event, so any rows in it are discarded. Once the column is gone, later
            // broadcasts skip this step.
            if (columnExists(statsDatabase.getReadableDatabase(), "stat_events", "eventTimeStamp")) {
                statsDatabase.getReadableDatabase().execSQL("DROP TABLE IF EXISTS stat_events");

                statsDatabase.getReadableDatabase().execSQL("create table "
                        + "stat_events"
                        + "(_id integer primary key autoincrement, " + "event" + " text not null);");
            }
            statsDatabase.close();

            // The flag defaults to true and is cleared only inside the version check. An update at
            // or below the threshold leaves it set, so a later qualifying update still migrates.
            boolean isFirstRunForUpgrade = sharedPrefs.getBoolean("isFirstRunForUpgrade", true);

            if (isFirstRunForUpgrade)
            {
                if (versionCode > upgradeVersion) {

                    // init settings var.
                    boolean loggedIn = sharedPrefs.getBoolean("loggedIn", false);

                    DebugLog.initialize();

                    // The old login state is carried over only when true; nothing here sets it to
                    // false.
                    if (loggedIn)
                        CIApplication.getInstance(context.getApplicationContext()).getSettingsStore().setPreviousLoggedIn(true);

                    boolean srlShowNoResults = sharedPrefs.getBoolean("showNoResultScreen", true);
                    int settingsLastWICPosition = sharedPrefs.getInt("settingsLastWICPosition", 0);
                    // A missing old value falls back to 16, the same default the old key used.
                    int window_display_time = sharedPrefs.getInt("windowDisplayTime", 16);
                    // Ads are enabled unconditionally; no old preference is read for this.
                    boolean adsEnable = true;

                    TargetingProvider.getInstance(context).getTargeting().setAdsEnabled(adsEnable);
                    TargetingProvider.getInstance(context).getTargeting().setLastWicPosition(settingsLastWICPosition);
                    TargetingProvider.getInstance(context).getTargeting().setShowNoResult(srlShowNoResults);
                    TargetingProvider.getInstance(context).getTargeting().setWindowDisplayTime(window_display_time);

                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // commit writes synchronously, so the flag is stored before the SDK hand-off
                    // starts.
                    editor.putBoolean("isFirstRunForUpgrade", false);
                    editor.commit();

                    // This callback is registered before the INITSDK broadcast below is sent.
                    CalldoradoEventsManager.getInstance().setCalldoradoEventCallback( new CalldoradoEventsManager.CalldoradoEventCallback() {

                        @Override
                        public void onLoadingStarted() {

                        }

                        @Override
                        public void onLoadingFinished() {

                            // Every "_in_contacts" extra needs both flags. For example,
                            // cfgEnabledEx true with showWindowWhenFoundInContactBook false gives
                            // wic true but wic_in_contacts false, and cfgEnabledEx false turns all
                            // eight off.
                            boolean showWindowOnSim = sharedPrefs.getBoolean("cfgEnabledEx", true);
                            boolean showWindowWhenFound = sharedPrefs.getBoolean("showWindowWhenFoundInContactBook", true);

                            Intent callIntent = new Intent();
                            callIntent.setAction("com.calldorado.android.intent.PRIORITY");
                            callIntent.putExtra("wic", showWindowOnSim);
                            callIntent.putExtra("wic_in_contacts", showWindowOnSim && showWindowWhenFound);
                            callIntent.putExtra("redial", showWindowOnSim); // Redial
                            callIntent.putExtra("redial_in_contacts", showWindowOnSim && showWindowWhenFound);
                            callIntent.putExtra("missed_call", showWindowOnSim);
                            callIntent.putExtra("missed_call_in_contacts", showWindowOnSim && showWindowWhenFound);
                            callIntent.putExtra("completed_call", showWindowOnSim);
                            callIntent.putExtra("completed_call_in_contacts", showWindowOnSim && showWindowWhenFound);

                            // setPackage limits delivery of the priority broadcast to this app's
                            // own package.
                            callIntent.setPackage(context.getApplicationContext().getPackageName());
                            context.sendBroadcast(callIntent);
                        }

                        @Override
                        public void onLoadingError(String message) {

                        }
                    });

                    Intent loadIntent = new Intent();
                    loadIntent.setAction("com.calldorado.android.intent.INITSDK");
                    loadIntent.setPackage(context.getPackageName());
                    context.sendBroadcast(loadIntent);

                    // The dialog flag is written to the separate "calldorado" preferences file,
                    // not to "adaffix".
                    SharedPreferences.Editor editorCalldorado = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE).edit();
                    editorCalldorado.putBoolean("first_time_dialog_shown", true);
                    editorCalldorado.commit();
                }
            }
        }
    }

    /**
     * Selecting with LIMIT 0 returns the column layout without any rows. getColumnIndex gives -1
     * for an absent column. Any exception, such as a missing table, leaves the result false, and
     * the cursor is closed in every case.
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {

        boolean isExists = false;
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            int columnIndex = cursor.getColumnIndex(columnName);

            if (columnIndex != -1) {
                isExists = true;
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return isExists;
    }
}
