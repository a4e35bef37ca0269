// Stand-in for the PubNative library's ad request. It asks no server: every request answers with
// one plain placeholder ad.
package net.pubnative.library.request;

import android.content.Context;

import net.pubnative.library.model.NativeAdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    public interface Listener {
        void onAdRequestStarted(AdRequest request);

        void onAdRequestFinished(AdRequest request, ArrayList<NativeAdModel> ads);

        void onAdRequestFailed(AdRequest request, Exception e);
    }

    private final Map<String, String> parameters = new HashMap<String, String>();

    public AdRequest(Context context) {
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void start(Listener listener) {
        listener.onAdRequestStarted(this);
        NativeAdModel ad = new NativeAdModel();
        ad.ˊ = "Advertisement";
        ad.ˋ = "A placeholder ad";
        ad.ˎ = "Learn more";
        ad.ᐝ = "placeholder:icon";
        ad.ͺ = "placeholder:banner";
        ad.ι.ˊ = "Sponsored";
        ad.ʻ = "https://ads.invalid/placeholder";
        ArrayList<NativeAdModel> ads = new ArrayList<NativeAdModel>();
        ads.add(ad);
        listener.onAdRequestFinished(this, ads);
    }
}
