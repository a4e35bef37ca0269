package app.callerid;

import android.content.Context;

import net.pubnative.library.model.NativeAdModel;
import net.pubnative.library.request.AdRequest;

import java.util.ArrayList;

/**
 * A PubNative native-ad request with its parameters.
 */
public class AdLoader2 {

    public enum AdFormat { NATIVE }

    private final AdRequest request;

    public AdLoader2(Context context) {
        request = new AdRequest(context);
    }

    public void setParam(String key, String value) {
        request.setParameter(key, value);
    }

    public void addParam(String key, String value) {
        setParam(key, value);
    }

    public void load(AdFormat format, final AdLoadListener listener) {
        request.start(new AdRequest.Listener() {
            @Override
            public void onAdRequestStarted(AdRequest request) {
                listener.onLoadStarted();
            }

            @Override
            public void onAdRequestFinished(AdRequest request, ArrayList<NativeAdModel> ads) {
                listener.onLoadFinished(ads);
            }

            @Override
            public void onAdRequestFailed(AdRequest request, Exception e) {
                listener.onLoadFailed(e);
            }
        });
    }
}
