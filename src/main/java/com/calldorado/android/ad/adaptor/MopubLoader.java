package com.calldorado.android.ad.adaptor;

import android.view.ViewGroup;

import com.calldorado.android.ad.banners.AdController;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * Loads the current profile's MoPub banner for the after-call screen, telling the controller
 * success() or next().
 */
public class MopubLoader extends AdLoader {

    private final MoPubView bannerView;

    public MopubLoader(AdController controller) {
        banners = controller.getBanners();
        bannerView = new MoPubView(controller.getParentActivity());
        bannerView.setAdUnitId(controller.getCurrent().getUnitId());
        bannerView.setAutorefreshEnabled(false);
    }

    @Override
    public void loadAd(final AdController controller) {
        bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void ˊ() {
                controller.success();
            }

            @Override
            public void ˊ(MoPubErrorCode errorCode) {
                controller.next();
            }

            @Override
            public void ˊ(MoPubView view) {
                reportAdClick(view.getContext(), "Mopub", controller.getCurrent().getName());
            }
        });
        bannerView.loadAd();
    }

    @Override
    public ViewGroup getAdView() {
        return bannerView;
    }
}
