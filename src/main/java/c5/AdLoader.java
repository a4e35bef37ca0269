package c5;

import android.content.Context;

import common.AdResultSet;
import core.AdWaterfall;

/**
 * Runs one ad waterfall for the "call" zone in the background loading service and hands the
 * result to its listener.
 */
public class AdLoader implements AdWaterfall.WaterfallListener {
    private final Context context;
    private final AdLoadListener listener;

    public AdLoader(Context context, AdLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        new AdWaterfall(context, 4, false, "call", null, this);
    }

    @Override
    public void onAdResult(AdResultSet result) {
        listener.onLoaded2(result);
    }
}
