/*
 * Wraps a Google Mobile Ads publisher banner behind the AdLoader contract. The constructor copies
 * the unit id and size spec from the AdConfig. load() builds a fresh PublisherAdView, applies the
 * sizes and attaches a listener. requestAd() then builds a request with user targeting and starts
 * it. load() must run before requestAd() and getAdView(), because adView is only created there.
 * Results go back through the inherited listener, and the failureReported flag, shared by the SDK
 * callback and requestAd(), keeps onAdFailed() to at most once per load().
 */
package com.bridebex.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.ViewGroup;

import common.AdConfig;
import common.AdLoader;
import common.EventTracker;
import common.Logger2;
import common.UserInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Calendar;

/**
 * DFP/AdMob banner ad loader, allows creation of DFP/AdMob banner ad with a specified AdSize.
 */
public class DFPLoader extends AdLoader {

    private final String tag = DFPLoader.class.getSimpleName();
    /**
     * Replaced on every load(); anyone still holding a view from an earlier getAdView() keeps that
     * older instance.
     */
    private PublisherAdView adView;
    private final String adUnitId;
    private final Context context;
    /**
     * Either the literal BANNER or a comma-separated list of size names and width:height pairs,
     * e.g. "MEDIUM_RECTANGLE,320:50"; load() dereferences it without a null check.
     */
    private final String adSize;

    /**
     * Labels logged for SDK error codes 0 to 3 in onAdFailedToLoad.
     */
    private final String internalErrorCode = "ERROR_CODE_INTERNAL_ERROR";
    private final String invalidRequestCode = "ERROR_CODE_INVALID_REQUEST";
    private final String networkErrorCode = "ERROR_CODE_NETWORK_ERROR";
    private final String noFillCode = "ERROR_CODE_NO_FILL";

    /**
     * Set by the first failure from either the SDK callback or a throwing loadAd(), so the
     * listener hears at most one onAdFailed() per load.
     */
    private boolean failureReported = false;


    public DFPLoader(Context context, AdConfig adConfig) {
        this.context = context;
        adUnitId = adConfig.getAdUnitId();
        adSize = adConfig.getAdSize();
        Logger2.debug(tag, this.toString());
    }

    @Override
    public String toString() {
        return "DFPLoader{" +
               "adSize='" + adSize + '\'' +
               ", adUnitId='" + adUnitId + '\'' +
               '}';
    }

    @Override
    public void load() {
        adView = new PublisherAdView(context);
        // A null unit id is replaced by an empty string before it reaches setAdUnitId.
        adView.setAdUnitId((adUnitId != null) ? adUnitId : "");

        // Cleared here so that a reloaded loader can report failure again.
        failureReported = false;

        // Only the exact string BANNER takes this path; "banner" or "BANNER,SMART_BANNER" go
        // through applyAdSizes.
        if (adSize.equals("BANNER")) {
            adView.setAdSizes(AdSize.BANNER);
        } else {
            applyAdSizes(adSize);
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                EventTracker.logEvent(context, "DFPLoader", "onAdLoaded()", "Ad succes");

                Logger2.info(tag, "onReceiveAd  " + Thread.currentThread());
                // loaded is inherited from AdLoader and marks success for callers.
                loaded = true;
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String errorDescription;

                // Codes 0 to 3 map to the labels above; any other code is logged as the generic
                // "DFP error".
                switch (errorCode) {
                    case 0:
                        errorDescription = internalErrorCode;
                        break;
                    case 1:
                        errorDescription = invalidRequestCode;
                        break;
                    case 2:
                        errorDescription = networkErrorCode;
                        break;
                    case 3:
                        errorDescription = noFillCode;
                        break;
                    default:
                        errorDescription = "DFP error";
                }

                EventTracker.logEvent(context, "DFPLoader", "onAdFailedToLoad()", "Ad errorcode=" + errorDescription);
                Logger2.warning(tag, "onFailedToReceiveAd: " + errorDescription);

                // The SDK may report failure repeatedly, but only the first report notifies the
                // listener.
                if (!failureReported) {
                    listener.onAdFailed();
                    failureReported = true;
                }
            }

            @Override
            public void onAdLeftApplication() {
                Logger2.debug(tag, "onLeaveApplication  " + Thread.currentThread());
            }

            @Override
            public void onAdOpened() {
                EventTracker.logEvent(context, "DFPLoader", "onAdOpened()", "clicked on ad");

                Logger2.debug(tag, "onPresentScreen  " + Thread.currentThread());
                // Clicks are counted when the ad opens, keyed as "dfp".
                trackClick(adView.getContext(), "dfp");
            }

            @Override
            public void onAdClosed() {
                Logger2.debug(tag, "onDismissScreen  " + Thread.currentThread());
            }
        });
    }

    /**
     * Each comma-separated entry becomes one AdSize in the same order, e.g. "SMART_BANNER,300:250"
     * yields [SMART_BANNER, 300x250]. Entries are not trimmed, so a space before a number makes
     * parseInt throw.
     */
    private void applyAdSizes(String adSize) {
        String[] szArray = adSize.split(",");
        final AdSize adSizes[] = new AdSize[szArray.length];
        int i = 0;
        for (String size : szArray) {
            Logger2.debug(tag, size);
            adSizes[i] = getAdSize(size);
            i++;
        }

        adView.setAdSizes(adSizes);
    }

    private AdSize getAdSize(String size) {
        AdSize adSize;
        // Entries containing a colon are treated as explicit dimensions; all others are treated as
        // names.
        if (!size.contains(":")) {
            adSize = getSizeByName(size);
        } else {
            adSize = parseSizeString(size);
        }

        return adSize;
    }

    private AdSize getSizeByName(String size) {
        AdSize adSize;
        if (size.equals("MEDIUM_RECTANGLE")) {
            adSize = AdSize.MEDIUM_RECTANGLE;
        } else if (size.equals("SMART_BANNER")) {
            adSize = AdSize.SMART_BANNER;
        } else {
            // Any name other than the two above falls back to BANNER.
            adSize = AdSize.BANNER;
        }
        return adSize;
    }

    /** Parses a size given as "width:height". */
    private AdSize parseSizeString(String sizeString) {
        AdSize adSize;

        // Only the first two tokens are read. "300:250:9" gives 300x250, while "300:" throws on
        // the missing token and "300:x" throws NumberFormatException; either exception propagates
        // out of load().
        String[] tokens = sizeString.split(":");
        int width = Integer.parseInt(tokens[0]);
        int height = Integer.parseInt(tokens[1]);
        adSize = new AdSize(width, height);

        return adSize;
    }

    @Override
    public void requestAd(Context context) {
        Logger2.debug(tag, "requestAd  " + Thread.currentThread());

        PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();
        // Targeting is added before build(); nothing is added to the request afterwards.
        setUserInfo(context, requestBuilder);

        PublisherAdRequest adRequest = requestBuilder.build();

        // A synchronous exception from loadAd becomes a single onAdFailed(). Unlike the callback
        // path, this path null-checks the listener.
        try {
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null && !failureReported) {
                listener.onAdFailed();
                failureReported = true;
            }
        }
    }

    @Override
    public ViewGroup getAdView() {
        Logger2.debug(tag, "getAdView  " + Thread.currentThread());

        return adView;
    }

    /**
     * Each attribute is added only when UserInfo supplies it; missing values leave the builder
     * untouched.
     */
    private void setUserInfo(Context context, PublisherAdRequest.Builder requestBuilder) {
        Location location = UserInfo.getLocation(context);
        if(location != null) {
            requestBuilder.setLocation(location);
        }

        String gender = UserInfo.getGender(context);
        if (!TextUtils.isEmpty(gender)) {
            // 0 = unknown, 1 = male, 2 = female
            int genderCode = 0;
            if (gender.equals("male")) {
                genderCode = 1;
            } else if (gender.equals("female")) {
                genderCode = 2;
            }

            // Any non-empty gender other than "male" or "female" is sent as 0.
            requestBuilder.setGender(genderCode);
        }

        Calendar birthday = UserInfo.getBirthday(context);
        if (birthday != null) {
            requestBuilder.setBirthday(birthday.getTime());
        }

        String keywordsStr = UserInfo.getKeywords(context);
        if (!TextUtils.isEmpty(keywordsStr)) {
            // Keywords are split on commas without trimming, so "a, b" adds "a" and " b".
            String[] keywords = keywordsStr.split(",");
            for (String keyword : keywords) {
                requestBuilder.addKeyword(keyword);
            }
        }
    }
}
