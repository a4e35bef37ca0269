/*
 * Loads one ad in the background and hands it to whoever binds. Starting or binding triggers
 * loadAd, which builds a test ad at once, runs an AdWaterfall when the network is up, or starts a
 * NetworkCheckTask that calls back when connectivity returns. Results arrive in onAdResult, are
 * kept in adResult with hasValidAd set, and are delivered through the observable to observers
 * added via the LocalBinder. After one delivery the observers are dropped and the service stops
 * itself.
 */
package com.bridebex.android.ad;

import app.callerid.TargetingProvider;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.callerid.BooleanCallback;
import app.callerid.NetworkCheckTask;
import common.AdLoader;
import core.AdObservable;
import common.AdResultSet;
import core.AdSlot;
import core.AdWaterfall;
import common.DisplayUtils;
import common.Logger2;

import com.bridebex.analytics.BridebexStatsReceiver;
import com.bridebex.android.ClientConfig;
import com.bridebex.android.ad.adaptor.DFPLoader;

import java.util.Observer;

/**
 * This is a service which handles ad loading in the background.
 * <p/>When no network is available a poll task waits for the connection
 * before loading. The loaded ad is handed to the registered observers.
 */
public class AdLoadingService extends Service implements AdWaterfall.WaterfallListener, BooleanCallback {
    private static final String logTag = AdLoadingService.class.getSimpleName();
    private AdResultSet adResult;
    private final IBinder binder = new LocalBinder();
    private AdObservable observable;
    private ClientConfig config;
    /**
     * Passed to every AdWaterfall this service creates; nothing here changes it.
     */
    private int adType = 2;
    /**
     * hasValidAd means adResult is loaded, unexpired and not yet delivered; isAdLoading keeps a
     * second waterfall from starting while one is running.
     */
    private boolean hasValidAd = false;
    private boolean isAdLoading = false;
    private NetworkCheckTask networkPollTask;

    @Override
    public void onCreate() {
        super.onCreate();
        adResult=null;
        config = TargetingProvider.getInstance(this).getConfig();
        observable = new AdObservable();
        BridebexStatsReceiver.trackEvent(this, "ad_loading_service_on_create");
    }

    private void loadAd() {
        if (!isAdLoading) {
            // Only when debug and test ads are both on: the test loader is loaded and its result
            // is reported synchronously, with no network check and without setting isAdLoading.
            if(config.isDebugEnabled()&&config.isTestAdsEnabled()){
                AdLoader fakeAdLoader = new DFPLoader(this,new AdSlot("Test"));
                fakeAdLoader.load();
                onAdResult(new AdResultSet(fakeAdLoader, false, System.currentTimeMillis(), 0,  new AdSlot("Test")));
            }else {
                if (DisplayUtils.hasNetwork(this)) {
                    Logger2.debug(logTag, "loadAd started with network");
                    isAdLoading = true;
                    // The waterfall reports back through onAdResult, because this service is
                    // passed as its listener.
                    new AdWaterfall(AdLoadingService.this, this.adType, false, "call",  null, this);
                } else {
                    Logger2.debug(logTag, "loadAd no network - starting network poll thread");
                    // The task reports through onNetworkStateChanged, which calls loadAd again
                    // once the network is connected.
                    networkPollTask = new NetworkCheckTask(this, this);
                    networkPollTask.execute();
                }
            }
        } else {
            Logger2.debug(logTag, "loadAd - Already loading...");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug(logTag,"onStartCommand - Start id="+startId+" hasValid="+hasValidAd+" isAdLoading="+isAdLoading);
        config = TargetingProvider.getInstance(this).getConfig();
        BridebexStatsReceiver.trackEvent(this, "ad_loading_service_on_start_command");
        // An expired result counts as no ad, so it is discarded and reloaded below.
        if(adResult!=null&&adResult.isExpired()){
            hasValidAd = false;
        }
        // Ad mode 4 stops the service on start without loading; onBind has no such check.
        if (config.getAdMode() == 4) {
            stopSelf();
        } else{
            if (!hasValidAd) {
                adResult =null;
                loadAd();
            }
        }
        return START_NOT_STICKY;
    }

    public class LocalBinder extends Binder {
        public AdLoadingService getService() {
            return AdLoadingService.this;
        }
    }

    private void removeObserver(){
        Logger2.debug(logTag,"removeObserver");
        observable.deleteObservers();
        hasValidAd = false;
        Logger2.debug(logTag,"removeObserver hasValid= "+hasValidAd);
    }

    public void setObserver(Observer observer) {
        Logger2.debug(logTag, "setObserver hasValid="+hasValidAd+", observer="+observer.toString());
        // An observer added after loading gets the ad at once; one added earlier waits until
        // onAdResult delivers it.
        this.observable.addObserver(observer);
        if(hasValidAd){
            notifyObservers();
        }
    }

    public void notifyObservers(){
        Logger2.debug(logTag, "notifyObserver " + adResult.toString());
        // The changed flag is marked first, since Observable-style notification is skipped while
        // that flag is clear.
        observable.markChanged();
        observable.notifyObservers(adResult);
        // Each ad goes out only once: observers are removed, hasValidAd is cleared and the service
        // stops, so the next start or bind loads a fresh ad.
        removeObserver();
        hasValidAd = false;
        shutdown();
    }

    @Override
    public void onAdResult(AdResultSet result) {
        this.adResult = result;
        isAdLoading = false;
        if(result!=null) {
            hasValidAd = true;
            if(observable.countObservers()>0){
                notifyObservers();
            }
            Logger2.debug(logTag, "onAdResult==" + result.toString());
        }else{
            Logger2.debug(logTag, "onAdResult==null");
            // A null result ends the service instead of retrying.
            shutdown();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.debug(logTag,"onBind hasValid= "+hasValidAd+", isAdLoading="+isAdLoading);
        BridebexStatsReceiver.recordBindTime(this, System.currentTimeMillis());
        if(adResult!=null&&adResult.isExpired()){
            hasValidAd = false;
            Logger2.debug(logTag,"onBind adResultSet expired");
        }
        if (!hasValidAd) {
            // Unlike onStartCommand, binding skips loadAd while a load is already running, and the
            // load start time is recorded only when a load begins here.
            if(!isAdLoading) {
                loadAd();
                BridebexStatsReceiver.recordLoadStartTime(this, System.currentTimeMillis());
            }
        }
        return binder;
    }

    private void shutdown() {
        cancelNetworkPoll();
        stopSelf();
    }

    private void cancelNetworkPoll() {
        if (networkPollTask != null) {
            // cancel(true) allows the running poll task to be interrupted; the reference is
            // dropped so a later shutdown does not cancel it again.
            networkPollTask.cancel(true);
            networkPollTask = null;
            System.gc();
        }
        isAdLoading = false;
    }

    @Override
    public void onDestroy() {
        Logger2.info(logTag,"onDestroy");
        BridebexStatsReceiver.trackEvent(this, "ad_loading_service_on_destroy");
        cancelNetworkPoll();
        isAdLoading = false;
        super.onDestroy();
    }

    /* Callback from the network poll task */
    @Override
    public void onNetworkStateChanged(boolean netIsConnected) {
        if (netIsConnected) {
            Logger2.info(logTag, "Network restored!");
            loadAd();
        }
    }
}
