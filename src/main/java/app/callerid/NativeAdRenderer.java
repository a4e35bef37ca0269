/*
 * Fills a native ad's views from a NativeAdModel and tracks how many of its three images are still
 * outstanding. Binding sets the text views and the rating, then starts each image load with itself
 * as the listener. A missing image view, a finished load and a failed load each lower
 * pendingLoads; when it reaches zero, ˊ(this) is called once, guarded by callbackSent.
 */
package app.callerid;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import net.pubnative.library.model.NativeAdModel;
import net.pubnative.library.renderer.AdRenderer;

public final class NativeAdRenderer extends AdRenderer<NativeAdModel> implements ImageLoadListener {
    /**
     * Set to 3 on each bind, one per image slot; every decrement is guarded so the value never
     * drops below 0.
     */
    private int pendingLoads = 0;
    private boolean callbackSent;
    /**
     * When true, each image that loads fades in from transparent to opaque over 250 ms.
     */
    public boolean animateIn = false;

    // Views
    public TextView titleView;
    public TextView subtitleView;
    public TextView advertiserView;
    public TextView ctaView;
    public RatingBar ratingBar;
    public ImageView mainImage;
    public TextView sponsorView;
    public ImageView iconImage;
    public ImageView bannerImage;

    // Options
    public ImageOptions mainOptions;
    public ImageOptions iconOptions;
    public ImageOptions bannerOptions;

    public NativeAdRenderer(Context context) {
        super(context);
    }

    @Override
    public void ˊ(NativeAdModel model, AdRenderListener listener) {
        super.ˊ(model, listener);
        ˊ();
        // Both values are reset on every bind, so a renderer reused for another model reports
        // again.
        callbackSent = false;
        pendingLoads = 3;
        
        if (titleView != null) {
            titleView.setText(ˊ.ˊ);
        }

        if (advertiserView != null) {
            advertiserView.setText(ˊ.ι.ˊ);
        }

        if (ratingBar != null) {
            ratingBar.setRating(ˊ.ˊ());
        }

        if (subtitleView != null) {
            subtitleView.setText(ˊ.ˋ);
            // INVISIBLE hides the subtitle when its text is null or empty but keeps its layout
            // space.
            boolean shouldBeHidden = ˊ.ˋ == null || ˊ.ˋ.length() == 0;
            subtitleView.setVisibility(shouldBeHidden ? View.INVISIBLE : View.VISIBLE);
        }

        if (sponsorView != null) {
            // sponsorView shows the same model value as advertiserView.
            sponsorView.setText(ˊ.ι.ˊ);
        }

        if (ctaView != null) {
            ctaView.setText(ˊ.ˎ);
        }

        if (mainImage != null) {
            ˋ.displayImage(ˊ.ˏ, mainImage, mainOptions, this);
        } else if (pendingLoads > 0) {
                pendingLoads--;
        }

        if (iconImage != null) {
            ˋ.displayImage(ˊ.ᐝ, iconImage, iconOptions, this);
        } else if (pendingLoads > 0) {
                pendingLoads--;
        }

        // Example: with mainImage and iconImage set but bannerImage null, the count drops from 3
        // to 2 here, and the two image callbacks then bring it to 0.
        if (bannerImage != null) {
            ˋ.displayImage(ˊ.ͺ, bannerImage, bannerOptions, this);
        } else if (pendingLoads > 0) {
                pendingLoads--;
        }

        // When no image view is set, ˊ(this) fires here at once; if image callbacks already fired
        // during displayImage, callbackSent stops a second call.
        if (pendingLoads <= 0 && !callbackSent) {
            ˊ(NativeAdRenderer.this);
            callbackSent = true;
        }
    }

    @Override
    public void hideImage(ImageView imageView) {
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onImageLoaded(ImageView imageView) {
        if (animateIn) {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(250);
            imageView.startAnimation(animation);
        }

        ImageViewUtils.afterLoad(imageView);

        if (pendingLoads > 0) {
            pendingLoads--;
        }
        if (pendingLoads <= 0 && !callbackSent) {
            ˊ(NativeAdRenderer.this);
            callbackSent = true;
        }
    }

    @Override
    public void onImageLoadFailed(Exception e) {
        if (pendingLoads > 0) {
            pendingLoads--;
        }
        // A failed load still counts as resolved, so ˊ(this) can still fire after ˊ(e).
        ˊ(e);
        if (pendingLoads <= 0 && !callbackSent) {
            ˊ(NativeAdRenderer.this);
            callbackSent = true;
        }
    }
}
