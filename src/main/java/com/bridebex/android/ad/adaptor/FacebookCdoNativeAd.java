/*
 * Builds and fills the view for one Facebook native ad: a cover image or media view on top, then a
 * white wrapper holding a small Sponsored label, a bold headline and a full-width call-to-action
 * button. initViews() must run before populateAd(), because it creates every child view that
 * populateAd() sizes, fills and passes to the ad object. contentType is fixed at construction and
 * picks MediaView or ImageView. The same choice drives the later casts in populateAd(). clickZone,
 * inherited from AbstractNativeAd, chooses which view is handed to the ad.
 */
package com.bridebex.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.DisplayUtils;
import common.Logger2;

import com.bridebex.android.ad.AbstractNativeAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

public class FacebookCdoNativeAd extends AbstractNativeAd {

    private static final String TAG = FacebookCdoNativeAd.class.getSimpleName();
    /**
     * Values for contentType; any value other than 1 is handled like 0, as an ImageView.
     */
    public static final int FACEBOOK_CONTENT_AS_IMAGEVIEW = 0;
    public static final int FACEBOOK_CONTENT_AS_MEDIAVIEW = 1;

    private Button installBut;
    private TextView sponsored;
    private TextView textHead;
    private View imageBig;
    /**
     * Holds the text and button; it is the view handed to the ad when clickZone is 2.
     */
    private RelativeLayout wrapper;
    private final int contentType;

    public FacebookCdoNativeAd(Context context, int contentType) {
        super(context);
        // The inherited context field is assigned here as well as being passed to super.
        this.context = context;
        this.contentType = contentType;
    }

    @Override
    public void initViews() {
        //big image
        if (contentType == FACEBOOK_CONTENT_AS_MEDIAVIEW) {
            // The view type chosen here must match the casts in populateAd(), which test the same
            // contentType.
            imageBig = new MediaView(context);
        } else {
            imageBig = new ImageView(context);
            ((ImageView) imageBig).setAdjustViewBounds(true);
        }

        LayoutParams layoutParamsBigImage = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // Provisional size only; populateAd() replaces these params with a computed width and
        // height.
        imageBig.setLayoutParams(layoutParamsBigImage);
        // Ids are needed because the RelativeLayout BELOW rules refer to views by id.
        DisplayUtils.assignViewId(imageBig);

        //Wrapper
        wrapper = new RelativeLayout(context);
        LayoutParams layoutParamsWrapperParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        wrapper.setLayoutParams(layoutParamsWrapperParams);
        wrapper.setBackgroundColor(Color.WHITE);
        // The rule goes on the same params object after setLayoutParams, so it still applies and
        // places the wrapper under the image inside this RelativeLayout.
        layoutParamsWrapperParams.addRule(RelativeLayout.BELOW, imageBig.getId());
        // Bottom-only padding of 8dp below the button.
        wrapper.setPadding(0, 0, 0, DisplayUtils.dpToPx(8, context));

        //Sponsored
        sponsored = new TextView(context);
        DisplayUtils.assignViewId(sponsored);

        LayoutParams layoutParamsSponsored = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParamsSponsored.setMargins(DisplayUtils.dpToPx(10, context), 0, 0, 0);
        sponsored.setLayoutParams(layoutParamsSponsored);
        sponsored.setText("Sponsored");
        sponsored.setTextColor(Color.parseColor("#44444f"));
        sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        //Headline
        textHead = new TextView(context);
        DisplayUtils.assignViewId(textHead);
        LayoutParams layoutParamsHead2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParamsHead2.setMargins(DisplayUtils.dpToPx(10, context), DisplayUtils.dpToPx(5, context), 0, 0);
        // The headline sits under Sponsored, pinned to the wrapper's left edge; Sponsored has no
        // rules, so it sits at top-left.
        layoutParamsHead2.addRule(RelativeLayout.BELOW, sponsored.getId());
        layoutParamsHead2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textHead.setLayoutParams(layoutParamsHead2);
        textHead.setTextColor(Color.parseColor("#44444f"));
        textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textHead.setTypeface(null, Typeface.BOLD);

        //INSTALL BUTTON
        installBut = new Button(context);
        LayoutParams layoutParamsInstallButton = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // The button spans the wrapper width minus 10dp side margins and sits below the headline.
        layoutParamsInstallButton.addRule(RelativeLayout.BELOW, textHead.getId());
        int margin = DisplayUtils.dpToPx(10, context);
        layoutParamsInstallButton.setMargins(margin, margin, margin, 0);
        installBut.setLayoutParams(layoutParamsInstallButton);
        installBut.setShadowLayer(0.2f, 0, 1, Color.TRANSPARENT);
        installBut.setFocusable(true);
        installBut.setClickable(true);
        installBut.setGravity(Gravity.CENTER);
        // setBackground needs API 16; older devices use setBackgroundDrawable with the same
        // selector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }
        // setAllCaps exists from API 14; it keeps the call-to-action in its own case instead of
        // the button default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            installBut.setAllCaps(false);
        }
        installBut.setTextColor(Color.WHITE);

        //layout
        addView(imageBig);
        // The order of addView calls doesn't set position here; the BELOW rules do.
        wrapper.addView(textHead);
        wrapper.addView(installBut);
        wrapper.addView(sponsored);
        addView(wrapper);
    }

    private StateListDrawable selectorBackgroundColor(int color, int selectedColor) {
        StateListDrawable states = new StateListDrawable();
        // The pressed state must come first because StateListDrawable uses the first matching
        // entry, and the empty state set below matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(selectedColor));
        states.addState(new int[]{}, new ColorDrawable(color));

        return states;
    }

    @Override
    public void populateAd(Object itemNative) {
        // Throws ClassCastException unless itemNative is a Facebook NativeAd.
        NativeAd nativeAd = (NativeAd) itemNative;

        // get from nativeAd content
        String headlineStr = nativeAd.ͺ();
        NativeAd.Image coverImage = nativeAd.ʼ();
        int w = coverImage.ˋ();
        int h = coverImage.ˎ();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int screenWidth = outMetrics.widthPixels;
        // Example: on a 1080x1920 screen, a 1200x628 cover gives 1080/1200*628 = 565 px, capped at
        // 1920/4 = 480. A zero cover width with a nonzero height gives infinity, which the int
        // cast clamps, so the quarter-height cap wins.
        int screenHeight = outMetrics.heightPixels;

        // scale the image to the screen width, at most a quarter of the screen height
        imageBig.setLayoutParams(new LayoutParams(
                screenWidth,
                Math.min((int) ((double) screenWidth / w * h), screenHeight / 4)));
        String callToAction = nativeAd.ʿ();

        textHead.setText(headlineStr);
        installBut.setText(callToAction);

        // The cast relies on initViews() having built a MediaView for this same contentType.
        if (contentType == FACEBOOK_CONTENT_AS_MEDIAVIEW) {
            ((MediaView) imageBig).setNativeAd(nativeAd);
        } else {
            NativeAd.ˊ(coverImage, (ImageView) imageBig);
        }

        Logger2.debug(TAG, "clickZone=" + clickZone);

        // register the clickable area: 1 = whole ad, 2 = text and button zone, 3 = button only
        switch (clickZone) {
            case 1:
                nativeAd.ˊ(this);
                break;

            case 2:
                nativeAd.ˊ(wrapper);
                break;

            case 3:
                nativeAd.ˊ(installBut);
                break;

            // Any clickZone other than 2 or 3 behaves like 1.
            default:
                nativeAd.ˊ(this);
        }
    }

    /**
     * Only logs the button width when focus changes; installBut must already exist, so initViews()
     * has to have run first.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Logger2.debug("test", "size = " + installBut.getWidth());
    }
}
