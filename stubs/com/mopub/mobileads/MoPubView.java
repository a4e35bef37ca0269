// Stand-in for the MoPub SDK's banner view. It asks no server: a load shows a plain placeholder
// banner and tells the listener, under the short names the app's listener uses (loaded, failed,
// clicked). While the network has no ad to give (setFill(false), a test's call), a load fails
// with NO_FILL.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        /** The banner loaded. */
        void ˊ();

        /** The banner failed to load. */
        void ˊ(MoPubErrorCode errorCode);

        /** The banner was clicked. */
        void ˊ(MoPubView view);
    }

    private static boolean fill = true;

    private BannerAdListener listener;
    private String adUnitId;

    public static void setFill(boolean available) {
        fill = available;
    }

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!fill || adUnitId == null || adUnitId.isEmpty()) {
                    listener.ˊ(MoPubErrorCode.NO_FILL);
                    return;
                }
                TextView banner = new TextView(getContext());
                banner.setText("Advertisement");
                banner.setGravity(Gravity.CENTER);
                banner.setBackgroundColor(Color.LTGRAY);
                banner.setTextColor(Color.BLACK);
                banner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.ˊ(MoPubView.this);
                    }
                });
                removeAllViews();
                addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, 150));
                listener.ˊ();
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
