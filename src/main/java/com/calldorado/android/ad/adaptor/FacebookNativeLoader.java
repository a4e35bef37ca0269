package com.calldorado.android.ad.adaptor;

import android.view.ViewGroup;

import com.calldorado.android.ad.banners.AdController;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Loads the current profile's Audience Network native ad for the after-call screen, telling the
 * controller success() or next().
 */
public class FacebookNativeLoader extends AdLoader {

    private final NativeAd nativeAd;
    private ViewGroup adContainer;

    public FacebookNativeLoader(AdController controller) {
        banners = controller.getBanners();
        nativeAd = new NativeAd(controller.getParentActivity(), controller.getCurrent().getUnitId());
    }

    @Override
    public void loadAd(final AdController controller) {
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                FacebookNativeAd view = new FacebookNativeAd(controller.getParentActivity());
                view.populateAd(nativeAd);
                adContainer = view;
                controller.success();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                controller.next();
            }

            @Override
            public void onAdClicked(Ad ad) {
                reportAdClick(controller.getParentActivity(), "Facebook", controller.getCurrent().getName());
            }
        });
        nativeAd.loadAd();
    }

    @Override
    public ViewGroup getAdView() {
        return adContainer;
    }
}
