package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bridebex.android.ad.adaptor.DFPLoader;


import app.callerid.TargetingProvider;
import c5.AdList;
import common.AdConfig;
import common.AdLoader;
import common.AdResultSet;
import common.Logger2;

/**
 * Asks the ad networks for an ad one after another, in the order the zone's profiles give, until
 * one fills; the listener hears the first filled result, or null when none filled. An explicit
 * list replaces the zone's profiles.
 */
public class AdWaterfall {

    public interface WaterfallListener {
        default void onAdResult(AdResultSet result) {
            onAdLoadFinished(result);
        }

        default void onAdLoadFinished(AdResultSet result) {
        }
    }

    private static final String TAG = AdWaterfall.class.getSimpleName();

    private final Context context;
    private final AdList configs;
    private final WaterfallListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int next;

    public AdWaterfall(Context context, int adType, boolean forced, String zone, AdList list, WaterfallListener listener) {
        this.context = context;
        this.listener = listener;
        this.configs = list != null ? list : TargetingProvider.getInstance(context).getBanners().getList(zone);
        handler.post(new Runnable() {
            @Override
            public void run() {
                tryNext();
            }
        });
    }

    private void tryNext() {
        if (next >= configs.size()) {
            Logger2.debug(TAG, "No network filled");
            listener.onAdResult(null);
            return;
        }
        final AdConfig config = configs.get(next++);
        final AdLoader loader = createLoader(config);
        if (loader == null) {
            Logger2.warn(TAG, "Unknown network " + config.getProvider());
            tryNext();
            return;
        }
        final int priority = configs.size() - next + 1;
        loader.setListener(new AdLoader.Listener() {
            @Override
            public void onAdLoaded() {
                listener.onAdResult(new AdResultSet(loader, true, System.currentTimeMillis(), priority,
                        config instanceof AdSlot ? (AdSlot) config : null));
            }

            @Override
            public void onAdFailed() {
                tryNext();
            }
        });
        loader.load();
        loader.requestAd(context);
    }

    private AdLoader createLoader(AdConfig config) {
        if ("dfp".equalsIgnoreCase(config.getProvider())) {
            return new DFPLoader(context, config);
        }
        return null;
    }
}
