/*
 * Keeps up to two loaded ad results in a background service and hands the better one to a bound
 * observer. onCreate starts a load through AdLoader, and its callback onLoaded2 stores each filled
 * result in the primary or secondary slot. Each store sets an alarm that sends a reload action
 * back to onStartCommand. A client binds through LocalBinder and calls setObserver, and
 * notifyObserver then delivers the slot with the higher priority, clears that slot and starts the
 * next load. onStartCommand stops the service unless the config state equals 4, and it also tracks
 * call start and end actions.
 */
package com.bridebex.android.ad.alwaysloading;

import app.callerid.TargetingProvider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import c5.AdLoadListener;
import c5.AdLoader;
import core.AdObservable;
import common.AdResultSet;
import common.Logger2;

import java.util.Observer;

public class AlwaysLoadingService extends Service implements AdLoadListener {

    private final static String TAG = AlwaysLoadingService.class.getSimpleName();
    private final IBinder binder = new LocalBinder();

    private AdObservable observable;
    private AdResultSet primaryResultSet = null;
    private AdResultSet secondaryResultSet = null;
    private boolean observerAttached = false;

    /**
     * Set to false by a start-call action and back to true by an end-call action.
     */
    private boolean notInCall = true;
    /**
     * True once notifyObserver has delivered a result, and cleared only by removeObserver; while
     * it stays true, onLoaded2 does not push new results to the observer.
     */
    private boolean resultNotified = false;

    public AdResultSet getPrimaryResultSet() {
        return primaryResultSet;
    }

    /**
     * Replaces whatever the primary slot held and sets a reload alarm from the ad's reload delay;
     * resultSet and its ad must be non-null or this throws a NullPointerException.
     */
    public void setPrimaryResultSet(AdResultSet resultSet) {
        this.primaryResultSet = resultSet;
        Logger2.i(TAG, "&/( primary added");
        scheduleReload(resultSet.getAd().getReloadDelay());
    }

    public void setSecondaryResultSet(AdResultSet resultSet) {
        this.secondaryResultSet = resultSet;
        Logger2.i(TAG, "&/( secondary added");
        scheduleReload(resultSet.getAd().getReloadDelay());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(observable == null) {
            Logger2.i(TAG, "&/( Loading ad in background");
            observable = new AdObservable();
            loadAd();
        } else {
            Logger2.d(TAG, "&/( Skipping load since it's already active");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Any config state other than 4 stops the service, and START_NOT_STICKY keeps the system
        // from restarting it; reload alarms that fire later hit this same check.
        if(TargetingProvider.getInstance(this).getConfig().getState() != 4) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        if (intent != null) {
            String action = intent.getAction();
            // The reload action is the one scheduleReload puts on its alarm intent.
            if ("com.cdo.reload".equals(action)) {
                loadAd();
            } else if ("com.cdo.startCall".equals(action)) {
                Logger2.i(TAG, "onStartCommand STARTCALL_INTENT");
                notInCall = false;
                loadAd();
            } else if ("com.cdo.endCall".equals(action)) {
                Logger2.i(TAG, "onStartCommand ENDCALL_INTENT");
                notInCall = true;
            }
        }

        // START_STICKY makes the system recreate the service after it is killed; the intent is
        // then null, which the null check above skips.
        return Service.START_STICKY;
    }

    /**
     * The intent and request code 0 are the same on every call, so FLAG_UPDATE_CURRENT returns the
     * same PendingIntent and the new alarm replaces any pending one; for example, storing a
     * primary with delay 30000 and then a secondary with delay 60000 leaves a single alarm, 60 s
     * after the second store.
     */
    private void scheduleReload(long delay) {
        Intent intent = new Intent(this, AlwaysLoadingService.class);
        intent.setAction("com.cdo.reload");
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC counts the delay in milliseconds of wall-clock time and does not wake the device.
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.set(
                AlarmManager.RTC,
                Long.valueOf(System.currentTimeMillis() + delay),
                pendingIntent);
    }

    private void loadAd() {
        Logger2.i(TAG, "&/( new AlwaysAdLoading");
        // Each load uses a new AdLoader with this service as the listener, so every result returns
        // through onLoaded2.
        AdLoader adLoader = new AdLoader(this, this);
        adLoader.start();
    }

    /**
     * onBind returns an instance of this, so clients in the same process get the service object
     * directly.
     */
    public class LocalBinder extends Binder {
        public AlwaysLoadingService getService() {
            Logger2.i(TAG, "&/( AdBinder");
            return AlwaysLoadingService.this;
        }

    }

    /**
     * Resetting both flags lets the next observer receive a fresh result, and lets onLoaded2 push
     * loaded results again.
     */
    public void removeObserver() {
        Logger2.i(TAG, "removeObserver");
        observable.deleteObservers();
        observerAttached = false;
        resultNotified = false;
    }

    public void setObserver(Observer observer) {
        Logger2.i(TAG, "setObserver=" + observer.toString());
        observerAttached = true;
        observable.addObserver(observer);
        // Delivers a stored result at once if one is waiting.
        notifyObserver();
    }

    public void notifyObserver() {
        Logger2.i(TAG, "notifyObserver");
        observable.reset();

        if(primaryResultSet != null && secondaryResultSet != null) {
            // Ties go to primary; for example, with both slots at priority 3, primary is delivered
            // and secondary stays for the next call.
            if(primaryResultSet.getPriority() >= secondaryResultSet.getPriority()) {
                observable.notifyObservers(primaryResultSet);
                resultNotified = true;
                primaryResultSet = null;
            } else {
                observable.notifyObservers(secondaryResultSet);
                resultNotified = true;
                secondaryResultSet = null;
            }
        } else if(primaryResultSet != null) {
            observable.notifyObservers(primaryResultSet);
            resultNotified = true;
            primaryResultSet = null;
        } else if(secondaryResultSet != null) {
            observable.notifyObservers(secondaryResultSet);
            resultNotified = true;
            secondaryResultSet = null;
        }

        // A new load starts only once a result has been delivered.
        if(resultNotified) {
            loadAd();
        }
    }

    /**
     * Send the load result to the observers.
     */
    @Override
    public void onLoaded2(AdResultSet resultSet) {

        if(resultSet == null) {
            Logger2.i(TAG, "onLoaded() resultSet==null");
        } else {
            Logger2.i(TAG, "onLoaded() resultSet==" + resultSet.isFilled());
        }

        if(resultSet!=null) {
            if(resultSet.isFilled()) {
                // When both slots are full, a new result replaces only the lower-priority slot and
                // only if its priority is strictly higher; with primary 5 and secondary 2, a
                // result of 4 replaces secondary, while a result of 1 is dropped.
                if (primaryResultSet != null && secondaryResultSet != null) {
                        if(primaryResultSet.getPriority() >= secondaryResultSet.getPriority()) {
                            if(resultSet.getPriority() > secondaryResultSet.getPriority()) {
                                setSecondaryResultSet(resultSet);
                            }
                        } else {
                            if(resultSet.getPriority() > primaryResultSet.getPriority()) {
                                setPrimaryResultSet(resultSet);
                            }
                        }
                } else {
                    if (primaryResultSet == null) {
                        setPrimaryResultSet(resultSet);
                    } else if (secondaryResultSet == null) {
                        setSecondaryResultSet(resultSet);
                    }
                }
            } else {
                // An unfilled result schedules a reload after one hour (3,600,000 ms); a null
                // result schedules nothing.
                scheduleReload(60 * 60 * 1000);
            }
        }

        if(observerAttached && resultNotified == false) {
            notifyObserver();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.i(TAG, "&/( onBind");
        return binder;
    }

}
