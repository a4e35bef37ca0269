// Stand-in for the Google Mobile Ads SDK's PublisherAdView (DFP banner): a load answers, on the
// main thread, with a plain placeholder banner; a request without an ad unit id fails as the SDK
// does, with ERROR_CODE_INVALID_REQUEST.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {
    private String adUnitId = "";
    private AdSize[] adSizes = {AdSize.BANNER};
    private AdListener listener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (adUnitId.isEmpty()) {
                    listener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                TextView banner = new TextView(getContext());
                banner.setText("Ad");
                banner.setGravity(Gravity.CENTER);
                banner.setTextColor(Color.WHITE);
                banner.setBackgroundColor(Color.rgb(0x60, 0x7D, 0x8B));
                float density = getResources().getDisplayMetrics().density;
                int width = adSizes[0].getWidth() > 0 ? Math.round(adSizes[0].getWidth() * density) : LayoutParams.MATCH_PARENT;
                int height = adSizes[0].getHeight() > 0 ? Math.round(adSizes[0].getHeight() * density) : Math.round(50 * density);
                removeAllViews();
                addView(banner, new LayoutParams(width, height));
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
