package com.calldorado.android.ad.adaptor;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calldorado.android.ad.banners.AdController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Loads the current profile's DFP banner for the after-call screen, telling the controller
 * success() or next().
 */
public class DFPLoader extends AdLoader {

    private final PublisherAdView adView;
    private RelativeLayout adContainer;

    public DFPLoader(AdController controller) {
        banners = controller.getBanners();
        adView = new PublisherAdView(controller.getParentActivity());
        adView.setAdUnitId(controller.getCurrent().getUnitId());
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
    }

    @Override
    public void loadAd(final AdController controller) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer = new RelativeLayout(adView.getContext());
                adContainer.addView(adView);
                controller.success();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                controller.next();
            }

            @Override
            public void onAdOpened() {
                reportAdClick(adView.getContext(), "DFP", controller.getCurrent().getName());
            }
        });
        adView.loadAd(new PublisherAdRequest.Builder().build());
    }

    @Override
    public ViewGroup getAdView() {
        return adContainer;
    }
}
