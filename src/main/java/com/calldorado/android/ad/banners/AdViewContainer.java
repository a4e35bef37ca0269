package com.calldorado.android.ad.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Where an after-call screen shows its ad.
 */
public class AdViewContainer extends FrameLayout {

    public AdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
