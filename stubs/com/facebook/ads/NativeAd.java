// Stand-in for the Facebook Audience Network SDK (not served): a native ad that always loads a
// plain placeholder (a grey icon, "Advertisement", "Learn more") and reports it to the listener.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

    public enum MediaCacheFlag { ALL }

    public static class Image {
        public int getWidth() {
            return 1200;
        }

        public int getHeight() {
            return 628;
        }
    }

    private final String placementId;
    private AdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public void loadAd() {
        loadAd(MediaCacheFlag.ALL);
    }

    public Image getAdCoverImage() {
        return new Image();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        listener = null;
    }

    public Image getAdIcon() {
        return new Image();
    }

    public String getAdTitle() {
        return "Advertisement";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(new ColorDrawable(Color.GRAY));
    }

    @Override
    public String toString() {
        return "NativeAd(" + placementId + ")";
    }
}
