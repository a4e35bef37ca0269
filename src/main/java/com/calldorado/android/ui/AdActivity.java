/*
 * Activity base that shows a single banner ad for a call screen, using the zone and call flags
 * from its intent. bindAndLoad picks the path. With postLoading set, a new AdView is built
 * straight into adContainer. Otherwise the activity binds to BannerLoadingService, takes the
 * loader stored there, shows its view, and immediately stops and unbinds the service. Whenever no
 * ready view exists, it falls back to building a new AdView once the network is connected or has
 * been checked. adContainer must be assigned before bindAndLoad, because both paths place views
 * into it.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.view.Window;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ad.AdView;
import com.calldorado.android.ad.BannerLoadingService;
import com.calldorado.android.ad.adaptor.AdLoader;
import com.calldorado.android.ad.banners.AdViewContainer;
import com.bridebex.android.ad.interfaces.OnClickInterface;

import app.callerid.BooleanCallback;
import app.callerid.Logger;
import app.callerid.NetworkCheckTask;
import app.callerid.TargetingProvider;
import app.callerid.ViewUtils;
import common.InterstitialLoader;

public class AdActivity extends Activity implements OnClickInterface {

    private static final String logTag = AdActivity.class.getSimpleName();

    /**
     * Target layout for every ad view. It is passed to showLoadedAd from the service callback, so
     * it must be set before bindAndLoad.
     */
    protected AdViewContainer adContainer = null;

    /**
     * AdView built by this activity only. It is the view destroyed in onStop and onDestroy, while
     * a loader's view from the service is not tracked here.
     */
    private AdView adView;

    protected String zone = "";
    protected boolean postLoading;
    private boolean isSearch;

    protected boolean isIncoming;
    protected boolean isInContacts;
    protected boolean isBusiness;
    protected boolean missedCall;

    private InterstitialLoader interstitialAd;

    /**
     * Set by onAdClick and cleared in onResume. It keeps onStop from destroying the ad when
     * leaving the screen came from an ad click.
     */
    boolean isPaused = false;

    private boolean isBound;

    private AdLoader adLoader;
    private BannerLoadingService bannerService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger.log();
            // Bound to BannerLoadingService, cast the IBinder and get the service instance
            BannerLoadingService.LocalBinder binder = (BannerLoadingService.LocalBinder) service;
            bannerService = binder.getService();
            // If the service returns no loader here, showLoadedAd falls back to building a new
            // AdView.
            adLoader = bannerService.getAdLoader();
            bannerService.clearAdLoader();
            // The stored view is shown before the service is stopped.
            showLoadedAd(adContainer);
            // The service is needed only to hand over the loader. Marking it bound lets the check
            // below unbind right after stopService.
            isBound = true;
            Logger.log();
            final Intent serviceIntent = new Intent(getApplicationContext(), BannerLoadingService.class);
            stopService(serviceIntent);

            if (isBound) {
                AdActivity.this.unbindService(serviceConnection);
                isBound = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Logger.log();
            isBound = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StringBuilder("CalldoradoApplication: ").append(TargetingProvider.getInstance(getApplicationContext()));
        Logger.log();
        zone = getIntent().getStringExtra("zone");
        new StringBuilder("AdActivity zone: ").append(zone);
        Logger.log();
        isSearch = getIntent().getBooleanExtra("isSearch", false);
        postLoading = getIntent().getBooleanExtra("postLoading", false);
        new StringBuilder("AdActivity postLoading: ").append(postLoading);
        Logger.log();
        isIncoming = getIntent().getBooleanExtra("isIncoming", false);
        new StringBuilder("AdActivity inComing: ").append(isIncoming);
        Logger.log();
        isBusiness = getIntent().getBooleanExtra("isBusiness", false);
        new StringBuilder("AdActivity isBusiness: ").append(isBusiness);
        Logger.log();
        isInContacts = getIntent().getBooleanExtra("isInContacts", false);
        new StringBuilder("AdActivity isInContacts: ").append(isInContacts);
        Logger.log();
        missedCall = getIntent().getBooleanExtra("missedCall", false);
        new StringBuilder("AdActivity missedCall: ").append(missedCall);
        Logger.log();
        CalldoradoStatsReceiver.sendStats(this);
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;

    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log();

        // PowerManager.isInteractive exists from API 20. Older versions use isScreenOn.
        PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screenOn = false;
        // new api version >= 20
        if (Build.VERSION.SDK_INT >= 20) {
            screenOn = mPowerManager.isInteractive();
        }

        // old api version  < 20
        else {
            screenOn = mPowerManager.isScreenOn();
        }


        // Example: leaving with the home button while the screen is on destroys a postLoading ad
        // view. Turning the screen off, or stopping after an ad click, keeps it.
        if (screenOn && !isPaused) {
            if(adView != null && postLoading ){
                adView.destroy();
            }
        }

    }


    @Override
    protected void onDestroy() {

        // Only views created in this activity are destroyed here; a loader's view handed over
        // by the service is left alone.
        if(adView != null){
            adView.destroy();
        }

        // onServiceConnected normally unbinds itself. This covers an activity destroyed before the
        // connection arrived.
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }

        Logger.log();
        super.onDestroy();
    }

    /**
     * Loads an ad into the layout container given.
     * If the network is not connected, a network check task runs first.
     *
     * @param container
     */
    protected void loadAdIntoContainer(final AdViewContainer container) {


        // A null container is tolerated here. However, createAdView adds to it without a check
        // whenever ads are enabled.
        if (container != null) {
            container.removeAllViews();
        }

        // The old view is cleared and forgotten, so the new one built below replaces it in the
        // adView field.
        if (adView != null) {
            adView.removeAllViews();
            adView = null;
        }

        // Both remaining branches do the same thing. A CONNECTING state or any other offline state
        // runs NetworkCheckTask, and its callback builds the view whatever isConnected reports.
        if (ViewUtils.isNetworkConnected(this)) {
            createAdView(container);
        } else if (!ViewUtils.isNetworkConnected(this) && ViewUtils.getNetworkState(this) == NetworkInfo.State.CONNECTING) {
            new NetworkCheckTask(this, new BooleanCallback() {
                @Override
                public void onResult(boolean isConnected) {
                    createAdView(container);
                }
            }).execute();
        } else if (!ViewUtils.isNetworkConnected(this)) {
            new NetworkCheckTask(this, new BooleanCallback() {
                @Override
                public void onResult(boolean isConnected) {
                    createAdView(container);
                }
            }).execute();
        }
        return;
    }

    /**
     * Creates the ad view used for displaying the ad.
     *
     * @param container
     */
    private void createAdView(AdViewContainer container) {

        // With ads disabled in the config, nothing is added and adView keeps its previous value.
        if (TargetingProvider.getInstance(getApplicationContext()).getConfig()
                .isAdsEnabled()) {

            adView = new AdView(this, zone, isSearch, isIncoming, isBusiness, isInContacts, missedCall);
            if (adView != null) {
                container.removeAllViews();
                container.addView(adView);
            }
        }

        return;
    }

    /**
     * The screens draw their own header, so the window gets no title bar. It runs before the
     * content view is set.
     */
    protected void prepareContent() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Displays the interstitial ad of the current zone
     */
    public void showInterstitial() {

        // The interstitial zone is the banner zone plus "_interstitial". If zone is null, string
        // concatenation makes it "null_interstitial".
        interstitialAd = new InterstitialLoader(this, zone + "_interstitial");
        interstitialAd.load();
    }

    /**
     * Displays an already loaded ad
     *
     * @param container
     */
    protected void showLoadedAd(final AdViewContainer container) {
        Logger.log();
        if (adLoader != null) {
            Logger.log(logTag, "loader forskellig fra null ");
            ViewGroup adView = adLoader.getAdView();
            Logger.log(logTag, "loader forskellig fra null " + adView);

            if (adView != null) {
                // The loader's view may still be attached to the layout it was rendered in.
                // Android refuses to add a view that already has a parent, so it is detached
                // first.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    Logger.log(logTag, "parrent forskellig fra null ");
                    parent.removeView(adView);
                }
                container.removeAllViews();
                container.addView(adView);
                Logger.log(logTag, "loader forskellig fra null SLUT");
                // The final true reports that the ad came from a loaded loader.
                CalldoradoStatsReceiver.sendAdShownStats(this, isSearch, isIncoming, isBusiness, isInContacts, missedCall, true);
            } else {
                Logger.log(logTag, "loader forskellig fra null OG adView = null");
                new StringBuilder("AdView null - zone: ").append(zone);
                Logger.log();
                // A loader without a view sends no no-ad stats here, unlike the branch where the
                // loader itself is null.
                loadAdWhenConnected(container);

            }
        } else {
            CalldoradoStatsReceiver.sendNoAdStats(this, zone);
            new StringBuilder("AdView null - zone: ").append(zone);
            Logger.log();
            loadAdWhenConnected(container);


        }
        return;
    }

    /**
     * Internal function that check whether the network is connected.
     * Once connection has been verified ad is loaded into container
     *
     * @param container
     */
    private void loadAdWhenConnected(final AdViewContainer container) {
        if (ViewUtils.isNetworkConnected(this)) {
            createAdView(container);
        } else if (!ViewUtils.isNetworkConnected(this) && ViewUtils.getNetworkState(this) == NetworkInfo.State.CONNECTING || !ViewUtils.isNetworkConnected(this)) {
            new NetworkCheckTask(AdActivity.this, new BooleanCallback() {
                @Override
                public void onResult(boolean isConnected) {
                    // The view is built even when the check still reports no connection. The no-ad
                    // stats are sent only in that case.
                    createAdView(container);
                    if (!isConnected) {
                        CalldoradoStatsReceiver.sendNoAdStats(AdActivity.this, zone);
                        new StringBuilder("AdView null - zone: ").append(zone);
                        Logger.log();
                    }

                }
            }).execute();
        }
    }

    /**
     * Starts binding activity to banner loading service and calls the method to fetch the ad.
     * If the ad was to be shown after a call has been the method to fetch the ad is called directly.
     */
    public void bindAndLoad() {

        // Post-loading skips the service entirely and builds a fresh AdView, provided ads are
        // enabled.
        if (postLoading) {
            if (TargetingProvider.getInstance(getApplicationContext()).getConfig().isAdsEnabled()) {
                loadAdIntoContainer(adContainer);
            }
        } else {

            //============================ Communication with service ==================
            Logger.log();
            Intent intent = new Intent(getApplicationContext(), BannerLoadingService.class);
            // isBound takes the result of bindService, so onDestroy can unbind if the connection
            // never arrives.
            isBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        }
    }

    @Override
    public void onAdClick() {
        // Marks the ad click, so the onStop that follows does not destroy the ad view.
        isPaused = true;

    }
}
