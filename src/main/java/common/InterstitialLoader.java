package common;

import android.app.Activity;

import com.calldorado.data.BannerProfile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.List;

import app.callerid.TargetingProvider;

/**
 * A full-screen ad for a screen: the first DFP profile of the zone is loaded and shown once it is
 * there. A zone without profiles shows nothing.
 */
public class InterstitialLoader {
    private final Activity activity;
    private final String zone;

    public InterstitialLoader(Activity activity, String zone) {
        this.activity = activity;
        this.zone = zone;
    }

    public void load() {
        List<BannerProfile> profiles = TargetingProvider.getInstance(activity).getBanners()
                .getProfilesByNames(TargetingProvider.getInstance(activity).getBanners().getZoneIds(zone));
        for (BannerProfile profile : profiles) {
            AdConfig config = AdConfig.fromProfile(profile);
            if ("dfp".equalsIgnoreCase(config.getProvider())) {
                final PublisherInterstitialAd interstitial = new PublisherInterstitialAd(activity);
                interstitial.setAdUnitId(config.getAdUnitId());
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (!activity.isFinishing()) {
                            interstitial.show();
                        }
                    }
                });
                interstitial.loadAd(new PublisherAdRequest.Builder().build());
                return;
            }
        }
    }
}
