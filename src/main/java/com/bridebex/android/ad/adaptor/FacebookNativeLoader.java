/*
 * Loads one Facebook native ad and turns it into a ready view for the AdLoader listener. load()
 * creates the NativeAd and attaches callbacks, and requestAd() then starts it. On success the
 * callback builds a FacebookCdoNativeAd, initializes and fills it, adds an AdChoicesView, and
 * publishes the result as adLayout. The lock covers creating and reading nativeAd and reading
 * adLayout. The callbacks write adLayout outside it.
 */
package com.bridebex.android.ad.adaptor;

import app.callerid.TargetingProvider;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import common.AdConfig;
import common.AdLoader;
import common.EventTracker;
import common.Logger2;

import com.bridebex.android.ad.AbstractNativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Facebook native ad loader, allows creation of Facebook native ad.
 */
public class FacebookNativeLoader extends AdLoader {

    private final String tag = FacebookNativeLoader.class.getSimpleName();
    private final Object lock = new Object();
    private final Context context;
    /**
     * IMAGE selects the ImageView variant; any other value, including a different casing, selects
     * the MediaView variant.
     */
    private final String adType;
    private NativeAd nativeAd;
    private RelativeLayout adLayout;
    private final String placementId;

    public FacebookNativeLoader(Context context, AdConfig adConfig) {
        this.context = context;
        placementId = adConfig.getAdUnitId();
        adType = adConfig.getAdSize();
    }

    @Override
    public void load() {
        Logger2.debug(tag, "size = " + adType);

        // Each call replaces nativeAd, so a callback for an older instance fails the identity
        // check in onAdLoaded.
        synchronized (lock) {
            nativeAd = new NativeAd(context, placementId);
            nativeAd.ˊ(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    EventTracker.trackEvent(context, "FacebookLoader", "onError()", "ad error=" + adError.ˋ());

                    Logger2.info(tag, "onFailedToReceiveAd errorCode = " + adError.ˋ());
                    // loaded doubles as a once-only guard: after a success or a first error, later
                    // errors don't reach the listener.
                    if (!loaded) {
                        loaded = true;
                        listener.onAdFailed();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    EventTracker.trackEvent(context, "FacebookLoader", "onAdLoaded()", "ad succes");

                    Logger2.info(tag, "onReceiveAd  " + Thread.currentThread());

                    // Loads for any NativeAd except the current one are ignored.
                    if (ad != nativeAd) {
                        Logger2.warning(tag, "Ad not macthing request");
                        return;
                    }

                    if (ad != null) {
                        Logger2.info(tag, "ad=" + ad.toString() + ", native ad=" + nativeAd.toString());
                    }

                    AbstractNativeAd cdnAd;
                    if (adType.equals("IMAGE")) {
                        Logger2.debug(tag, "IMAGE");

                        cdnAd = new FacebookCdoNativeAd(context, FacebookCdoNativeAd.FACEBOOK_CONTENT_AS_IMAGEVIEW);
                    } else {
                        Logger2.debug(tag, "VIDEO");

                        cdnAd = new FacebookCdoNativeAd(context, FacebookCdoNativeAd.FACEBOOK_CONTENT_AS_MEDIAVIEW);
                    }
                    // The click zone comes from the app-wide native ad config. It must be set
                    // before populateAd(), which reads it.
                    cdnAd.setClickZone(TargetingProvider.getInstance(context).getNativeAdConfig().getClickZone());
                    // initViews() has to run before populateAd(), which sizes and fills the views
                    // it creates.
                    cdnAd.initViews();
                    cdnAd.populateAd(nativeAd);

                    adLayout = cdnAd;

                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                    // AdChoicesView is added last, after the ad has been filled.
                    adLayout.addView(adChoicesView);

                    // The layout has not been measured yet, so this logs 0.
                    Logger2.info(tag, "adHeight from face  " + adLayout.getHeight());

                    loaded = true;
                    listener.onAdLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    EventTracker.trackEvent(context, "FacebookLoader", "onAdClicked()", "clicked on ad");

                    trackClick(context, "facebook");
                }
            });
        }
    }

    @Override
    public void requestAd(Context context) {
        synchronized (lock) {
            // Does nothing if load() hasn't run; no failure reaches the listener in that case.
            if (nativeAd != null) {
                nativeAd.ˊ(NativeAd.if_.ᐝ);
            }
        }
    }

    @Override
    public ViewGroup getAdView() {
        // Null until the first accepted onAdLoaded.
        synchronized (lock) {
            return adLayout;
        }
    }
}
