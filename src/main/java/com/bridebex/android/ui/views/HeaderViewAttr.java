package com.bridebex.android.ui.views;

import android.graphics.Typeface;

/**
 * The caller-ID header's size and text style.
 */
public class HeaderViewAttr {

    public int getHeaderHeight() {
        return getHeight();
    }

    public int getHeight() {
        return 56;
    }

    public float getTextSizeSp() {
        return 18;
    }

    public int getTextStyle() {
        return Typeface.BOLD;
    }
}
