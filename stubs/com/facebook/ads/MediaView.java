// Stand-in for the Audience Network's media view: it shows the native ad's cover as a plain grey
// placeholder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
        setBackgroundColor(Color.GRAY);
    }
}
