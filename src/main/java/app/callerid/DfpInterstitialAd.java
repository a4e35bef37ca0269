/*
 * Loads a Google Publisher interstitial for the config's ad unit and shows it as soon as loading
 * finishes. load builds the request: the config's custom parameters are paired into a key map,
 * URL-encoded into a Bundle and attached as AdMob network extras. On failure the error code is
 * logged with a readable label and the config's onLoadFailed is called. While the bundle is built,
 * the banners field is filled from the AdManager singleton.
 */
package app.callerid;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public final class DfpInterstitialAd extends BaseAdProvider {
    private PublisherInterstitialAd interstitial;
    String adType = "DFP Interstitial";

    /**
     * Only the config is stored here; context and interstitial stay unset until load runs.
     */
    public DfpInterstitialAd(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public void load(Context context) {
        this.context = context;

        // Each call creates a new interstitial, so a later load replaces the earlier ad object.
        interstitial = new PublisherInterstitialAd(context);
        interstitial.setAdUnitId(adConfig.getAdProfile().getAdUnitId());

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // showAd checks isLoaded, so the ad is shown the moment loading completes.
                showAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String errorString = "An error occoured " + errorCode + " = ";
                // Codes 0 to 3 get labels; errorCode 3, for example, logs "An error occoured 3 =
                // No fill", and any other code is labelled Unknown error.
                switch (errorCode) {
                    case 0:
                        errorString += "Internal error";
                        break;
                    case 1:
                        errorString += "Invalid request";
                        break;
                    case 2:
                        errorString += "Network Error";
                        break;
                    case 3:
                        errorString += "No fill";
                        break;
                    default:
                        errorString += "Unknown error";
                        break;
                }

                Log.d(adType, errorString);
                // Tells the config that this provider failed to load.
                adConfig.onLoadFailed();
            }
        });
        AdMobExtras adMobExtras = new AdMobExtras(buildRequestBundle());
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

        AdManager.getInstance(adConfig.getContext().getApplicationContext());
        builder.addNetworkExtras(adMobExtras);
        PublisherAdRequest adRequest = builder.build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Returns false without showing anything when no ad has loaded yet. It must be called after
     * load, because interstitial is null before then.
     */
    public boolean showAd() {
        if (interstitial.isLoaded()) {
            interstitial.show();
            return true;
        } else {
            return false;
        }
    }

    private Bundle buildRequestBundle() {
        // Setting the shared banners field is a side effect of building the bundle.
        banners = AdManager.getInstance(adConfig.getContext().getApplicationContext()).getBanners();
        Bundle b = new Bundle();

        Hashtable<String, String> params = buildParams();

        for (String key : params.keySet()) {
            try {

                // Each value is URL-encoded as UTF-8, so the value "a b" is stored as "a+b"; keys
                // are stored unencoded.
                b.putString(key, URLEncoder.encode(params.get(key), "UTF-8"));
                Log.d(adType, key + " = " + b.getString(key));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return b;
    }

    private Hashtable<String, String> buildParams() {
        Hashtable<String, String> params = new Hashtable<>();

        List<String> customParams;

        customParams = adConfig.getSettings().getCustomParams();

        // A null list yields an empty map and so an empty bundle.
        if (customParams != null) {
            // the list holds keys and values in alternating order
            Iterator<String> iterator = customParams.iterator();
            while (iterator.hasNext()) {
                try {
                    // The list ["k1","v1","k2","v2"] gives k1→v1 and k2→v2. With an odd-length
                    // list, the second next() throws; the exception is printed, the exhausted
                    // iterator ends the loop, and the last key is dropped. A null key or value
                    // also throws in Hashtable.put and is caught here.
                    params.put(iterator.next(), iterator.next());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }
}
