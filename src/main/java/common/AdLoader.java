package common;

import android.content.Context;
import android.view.ViewGroup;

import com.bridebex.analytics.BridebexStatsReceiver;

/**
 * Base of the ad network loaders: load() prepares the network's view, requestAd() asks for an ad,
 * and the listener hears whether one came.
 */
public abstract class AdLoader {

    public interface Listener {
        void onAdLoaded();

        void onAdFailed();
    }

    protected boolean loaded;
    protected Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * How long a shown ad of this network stays before a new one is loaded.
     */
    public long getReloadDelay() {
        return 30 * 60 * 1000;
    }

    /**
     * The network the ad came from: the loader's name.
     */
    public String getSource() {
        return getClass().getSimpleName();
    }

    public abstract void load();

    public abstract void requestAd(Context context);

    public abstract ViewGroup getAdView();

    /**
     * Records a click on the network's ad.
     */
    protected void trackClick(Context context, String provider) {
        BridebexStatsReceiver.sendAdClick(context, "ad_click_" + provider);
    }
}
