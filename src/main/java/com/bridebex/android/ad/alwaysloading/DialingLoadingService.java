/*
 * On a start-call action, binds to AlwaysLoadingService and uses the priority of its stored
 * primary result as a cap. It then runs an AdWaterfall over only the first cap entries of one
 * banner list. updateMaxPrio sets the cap, falling back to the full list length when no primary is
 * stored. loadHigherPriorities builds the filtered list and starts the waterfall, and
 * onAdLoadFinished forwards a filled result to the other service's primary slot during a call or
 * its secondary slot otherwise. Both the empty-list path and the waterfall callback end in
 * loadingFinished2, which resets the cap and unbinds.
 */
package com.bridebex.android.ad.alwaysloading;

import app.callerid.TargetingProvider;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import c5.AdList;
import common.AdResultSet;
import core.AdWaterfall;
import common.EventTracker;
import common.Logger2;
import com.calldorado.android.Banners;

import com.bridebex.analytics.BridebexStatsReceiver;

import java.util.ArrayList;

public class DialingLoadingService extends Service implements AdWaterfall.WaterfallListener {

    private static final String TAG = DialingLoadingService.class.getSimpleName();
    private AlwaysLoadingService alwaysLoadingService;
    /**
     * Number of leading list entries to try; 0 yields no list, and it is reset to 0 after each
     * run.
     */
    private int maxPrio = 0;
    /**
     * True from onServiceConnected until loadingFinished2 or a disconnect; forwardResult does
     * nothing while it is false.
     */
    boolean bound = false;
    boolean notInCall = true;

    //Handling connection of AlwaysLoadingService to get latest stored prio
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Logger2.i(TAG, "onServiceConnected()");
            AlwaysLoadingService.LocalBinder b = (AlwaysLoadingService.LocalBinder) binder;
            alwaysLoadingService = b.getService();
            bound = true;

            // On the first bind, connecting is what starts the load; later calls made while still
            // bound go through handleCall.
            updateMaxPrio();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Logger2.i(TAG, "&/( onServiceDisconnected()");
            bound = false;
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.cdo.startCall".equals(action)) {
                Logger2.i(TAG, "&/( onStartCommand STARTCALL_INTENT");
                notInCall = false;
                handleCall();
            } else if ("com.cdo.endCall".equals(action)) {
                Logger2.i(TAG, "&/( onStartCommand ENDCALL_INTENT");
                notInCall = true;
            }
        }

        return Service.START_STICKY;
    }

    private void handleCall() {
        Logger2.i(TAG, "&/( ON CALL");

        // Bind to AlwaysLoadingService in case it's not already bound
        if(bound) {
            updateMaxPrio();
        } else {
            Intent intent = new Intent(this, AlwaysLoadingService.class);
            // BIND_AUTO_CREATE creates AlwaysLoadingService if it is not running, and its onCreate
            // then starts its own load.
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Scrap higher priorities and load missed non PB unknown ads
     */
    private AdList getFilteredPrioList(String source, int maxPrio) {
        Banners priorityDao = TargetingProvider.getInstance(getApplicationContext()).getBanners();

        AdList prioList = priorityDao.getList(priorityDao.toKey(source));
        AdList filteredList = null;

        // Returns null when no list is stored or maxPrio is 0 or less; with a list of 5 and
        // maxPrio 3, entries 0 to 2 are copied, and with maxPrio 8 all 5 are copied because the
        // index check skips positions past the end.
        if (prioList != null && maxPrio > 0) {
            filteredList = new AdList();
            for (int i = 0; i < maxPrio; i++) {
                if(i <= prioList.size()-1) {
                    filteredList.add(prioList.get(i));
                    Logger2.i(TAG, "&/( " + prioList.get(i).getName() + " added as=" + i + " in filtered prio list");
                }
            }
        }

        return filteredList;
    }

    private void loadHigherPriorities() {
        AdList prioList = getFilteredPrioList("missed_not_in_phonebook_unknown_bottom", maxPrio);
        if (prioList != null) {
            Logger2.i(TAG, "&/( load ad possible higher prios = " + prioList.size());
            // Passing this as the listener routes the waterfall's result to onAdLoadFinished.
            new AdWaterfall(this, 0, true, "dls", prioList, this);
        } else {
            Logger2.i(TAG, "&/( prioList == null...finishing");

            BridebexStatsReceiver.sendAdImpression(this, "waterfall_end_null_dls", System.currentTimeMillis());
            loadingFinished2();
        }
    }

    private void updateMaxPrio() {
        // alwaysLoadingService is set only in onServiceConnected, so this must run after the first
        // connection.
        if(alwaysLoadingService.getPrimaryResultSet() != null) {
            maxPrio = alwaysLoadingService.getPrimaryResultSet().getPriority();
            Logger2.i(TAG, "&/( maxprio = " + maxPrio);
        } else {
            Logger2.i(TAG, "&/( alwaysLoadingService.getPrimaryResultSet() == null");

            Banners priorityDao = TargetingProvider.getInstance(alwaysLoadingService.getApplicationContext()).getBanners();
            ArrayList prioList = priorityDao.getList(priorityDao.toKey("missed_not_in_phonebook_unknown_bottom"));

            // With no stored list, maxPrio keeps its previous value, which is 0 after any finished
            // run.
            if(prioList != null) {
                maxPrio = prioList.size();
            }
        }

        loadHigherPriorities();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Forward the ad result to the AlwaysLoadingService
     */
    private void forwardResult(AdResultSet resultSet) {
        if(bound) {
            // A result found during a call becomes the primary; otherwise it becomes the
            // secondary.
            if(notInCall) {
                alwaysLoadingService.setSecondaryResultSet(resultSet);
            } else {
                alwaysLoadingService.setPrimaryResultSet(resultSet);
            }
        }
    }

    private void loadingFinished2() {
        maxPrio = 0;
        if (bound) {
            Logger2.i(TAG, "loadingFinished()");
            // bound is cleared here because a deliberate unbindService does not trigger
            // onServiceDisconnected.
            bound = false;
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onAdLoadFinished(AdResultSet resultSet) {
        //Preventing error while loading, when load returns null
        if(
            resultSet != null &&
            resultSet.getPlacement() != null &&
            resultSet.isFilled() &&
            resultSet.getAd() != null
        ) {
            // The ad must be non-null because setPrimaryResultSet and setSecondaryResultSet read
            // its reload delay.
            Logger2.i(TAG, "&/( Better ad found from = " + resultSet.getAd().getSource());
            forwardResult(resultSet);

            EventTracker.track(this, DialingLoadingService.class.getSimpleName(), resultSet.getPriority(), "AdPrioManager found a better ad");
        } else {
            Logger2.i(TAG, "&/( No better ad found");
        }

        loadingFinished2();
    }

}
