/*
 * Loads a Flurry native ad and returns it to the AdLoader listener as a FlurryNativeAd layout. The
 * constructor runs the u3ee.if_ builder chain with the API key. When an ad unit id is set, load()
 * creates the FlurryAdNative, fills a u43f targeting object from UserInfo location, gender and
 * age, and registers this class as the u43d callback. requestAd() then starts it. The one-argument
 * ˊ reports success and the three-argument ˊ reports fetch failure, with loaded as a once-only
 * guard. The other callbacks only log, track a click, or do nothing.
 */
package com.bridebex.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import c5.u3ee;
import c5.u3ef;
import c5.u421;
import c5.u43d;
import c5.u43f;
import c5.u475;
import common.AdConfig;
import common.AdLoader;
import common.Logger2;
import common.UserInfo;

import com.flurry.android.ads.FlurryAdNative;

public class FlurryLoader extends AdLoader implements u43d {

    private final String tag = FlurryLoader.class.getSimpleName();
    private final Object lock = new Object();
    private final Context context;
    private final String apiKey;
    private final String adUnitId;
    private FlurryAdNative nativeAd = null;
    private RelativeLayout adLayout;

    public FlurryLoader(Context context, AdConfig adConfig) {
        this.context = context;
        apiKey = adConfig.getApiKey();
        adUnitId = adConfig.getAdUnitId();
        Logger2.debug(tag, "API key: " + apiKey);
        Logger2.debug(tag, "AdUnitId: " + adUnitId);

        // Runs on every construction with this apiKey; the u3ef callback passed in has an empty
        // body.
        new u3ee.if_()
                .ˊ(true)
                .ˊ(new u3ef() {
                    @Override
                    public void ˊ() {
                    }
                })
                .ˊ(context, apiKey);
    }

    @Override
    public void load() {
        synchronized (lock) {
            // With an empty or null adUnitId nothing is created and nativeAd keeps its previous
            // value; if that is still null, requestAd() reports failure.
            if (!TextUtils.isEmpty(adUnitId)) {
                nativeAd = new FlurryAdNative(context, adUnitId);

                u43f targeting = new u43f();
                Location location = UserInfo.getLocation(context);
                if (location != null) {
                    // Coordinates are narrowed from double to float.
                    targeting.ˊ(
                            (float) location.getLatitude(),
                            (float) location.getLongitude()
                    );
                }

                String gender = UserInfo.getGender(context);
                if (!TextUtils.isEmpty(gender)) {
                    // Non-empty values other than male or female are sent as UNKNOWN.
                    u475 flurryGender = u475.UNKNOWN;
                    if (gender.equals("male")) {
                        flurryGender = u475.MALE;
                    } else if (gender.equals("female")) {
                        flurryGender = u475.FEMALE;
                    }
                    targeting.ˊ(flurryGender);
                }

                int age = UserInfo.getAge(UserInfo.getBirthday(context));
                // An age of -1 is treated as no age and is left out of targeting.
                if (age != -1) {
                    targeting.ˊ(age);
                }
                nativeAd.ˊ(targeting);
                // This object then receives the fetch, click and error callbacks below.
                nativeAd.ˊ(this);
                u3ee.ˊ(context);
            }
        }
    }

    @Override
    public void requestAd(Context context) {
        synchronized (lock) {
            if (nativeAd != null) {
                nativeAd.ˋ();
            } else {
                // With no ad object, failure is reported at once and synchronously, inside
                // requestAd().
                listener.onAdFailed();
            }
        }
    }

    @Override
    public ViewGroup getAdView() {
        synchronized (lock) {
            return adLayout;
        }
    }

    @Override
    public void ˊ(FlurryAdNative flurryAdNative) {
        Logger2.info(tag, "Flurry onFetched");

        Logger2.info(tag, "onReceiveAd  " + Thread.currentThread());


        // The ad is shown only when ˎ() returns false; otherwise no listener call is made.
        if (!flurryAdNative.ˎ()) {
            FlurryNativeAd flurryNativeAd = new FlurryNativeAd(context);
            flurryNativeAd.populateAd(flurryAdNative, 0);
            adLayout = flurryNativeAd;
            // flurryAdNative receives the layout only after populateAd has filled it.
            flurryAdNative.ˊ(adLayout);

            loaded = true;
            listener.onAdLoaded();
        }
    }

    @Override
    public void ˋ(FlurryAdNative flurryAdNative) {
    }

    @Override
    public void ˎ(FlurryAdNative flurryAdNative) {
    }

    @Override
    public void ˏ(FlurryAdNative flurryAdNative) {
        Logger2.info(tag, "Flurry onAppExit");
    }

    @Override
    public void ᐝ(FlurryAdNative flurryAdNative) {
        // Clicks are counted through the shared trackClick, keyed as "flurry".
        trackClick(context, "flurry");
        Logger2.info(tag, "Flurry onClicked");
    }

    @Override
    public void ʻ(FlurryAdNative flurryAdNative) {
        Logger2.info(tag, "Flurry onImpressionLogged");
    }

    @Override
    public void ʼ(FlurryAdNative flurryAdNative) {
    }

    @Override
    public void ʽ(FlurryAdNative flurryAdNative) {
    }

    @Override
    public void ˊ(FlurryAdNative flurryAdNative, u421 flurryAdErrorType, int errorCode) {
        // Only FETCH-type errors reach the listener; others are ignored. loaded blocks a report
        // after a success or an earlier failure.
        if (flurryAdErrorType.equals(u421.FETCH)) {
            Logger2.info(tag, "onFailedToReceiveAd errorCode = " + errorCode);
            if (!loaded) {
                loaded = true;
                listener.onAdFailed();
            }
        }
    }
}
