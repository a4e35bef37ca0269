/*
 * Loads one native ad through AdLoader2 for the controller's current banner profile and reports
 * the outcome back to that controller. The constructor copies the profile's request parameters
 * into the AdLoader2 request, so the controller must set its current profile before building this
 * loader. loadAd starts a native-format load. An empty result or a failure moves the controller on
 * with next(). Otherwise the first ad is rendered into a PubnativeAd view, and success() is called
 * once rendering finishes. getAdView returns null until that render callback has stored the view.
 */
package com.calldorado.android.ad.adaptor;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calldorado.android.ad.banners.AdController;

import java.util.ArrayList;
import java.util.Map;

import net.pubnative.library.model.NativeAdModel;

import app.callerid.AdLoadListener;
import app.callerid.AdLoader2;
import app.callerid.Logger;

public class PubnativeLoader extends AdLoader {

    private final String logTag = PubnativeLoader.class.getSimpleName();
    private NativeAdModel nativeAd;
    /**
     * Holds the rendered PubnativeAd view. It stays null until onRendererFinished assigns it, and
     * it is the value getAdView hands out.
     */
    private RelativeLayout adContainer;

    AdController controller;
    private PubnativeAd pubnativeAd;
    private String size;
    private AdLoader2 adRequest;
    private final String hashToken = "YOUR_PUBNATIVE_APP_TOKEN";
    private final Object lock = new Object();

    public PubnativeLoader(AdController controller) {
        this.controller = controller;
        banners = controller.getBanners();
        pubnativeAd = new PubnativeAd(controller.getParentActivity());
        size = controller.getCurrent().getAdSize();
        new StringBuilder("size = ").append(size);
        Logger.log();

        adRequest = new AdLoader2(controller.getParentActivity());
        Map<String, String> map = controller.getCurrent().getParameters();
        // Every profile parameter except "adsize" goes into the request. The size is kept only in
        // the size field.
        for(String key : map.keySet()){
            if(!key.equals("adsize")){
                adRequest.setParam(key, map.get(key));
            }
        }
    }

    @Override
    public void loadAd(AdController controller) {
        // The callbacks below report to the controller passed to this method, not to the field.
        // AdController.getBanner passes itself here.
        adRequest.load(AdLoader2.AdFormat.NATIVE, new AdLoadListener() {
            @Override
            public void onStart() {
                new StringBuilder("onReceiveAd Started").append(Thread.currentThread());
                Logger.log();
            }

            @Override
            public void onSuccess(ArrayList<? extends NativeAdModel> ads) {
                Logger.log(logTag, "onReceiveAd Finished" + Thread.currentThread());
                new StringBuilder("onReceiveAd ads size = ").append(ads.size());
                Logger.log();
                // An empty list counts as a miss, just like onFailure. The controller then tries
                // its next profile.
                if (ads.isEmpty()) {
                    controller.next();
                    return;
                }
                // Only the first ad is used. Any others in the list are ignored.
                nativeAd = ads.get(0);

                pubnativeAd.displayBigContentAd(nativeAd, new OnPubnativeCallback() {
                    @Override
                    public void onRendererFinished() {
                        Logger.log(logTag, "Pubnative onRendererFinished");
                        // success() runs before adContainer is assigned on the next line. Anything
                        // that reads getAdView synchronously inside success() still gets the
                        // previous value.
                        controller.success();
                        adContainer = pubnativeAd;
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                Logger.log(logTag, "onFailedToReceiveAd exception = " + e.getMessage());
                controller.next();
            }
        });
    }

    @Override
    public ViewGroup getAdView() {
        return adContainer;
    }
}
