package app.callerid;

import net.pubnative.library.model.NativeAdModel;

import java.util.ArrayList;

/**
 * The outcome of an AdLoader2 request. Each outcome has two names; overriding either is enough.
 */
public abstract class AdLoadListener {

    public void onLoadStarted() {
        onStart();
    }

    public void onLoadFinished(ArrayList<? extends NativeAdModel> ads) {
        onSuccess(ads);
    }

    public void onLoadFailed(Exception e) {
        onFailure(e);
    }

    public void onStart() {
    }

    public void onSuccess(ArrayList<? extends NativeAdModel> ads) {
    }

    public void onFailure(Exception e) {
    }
}
