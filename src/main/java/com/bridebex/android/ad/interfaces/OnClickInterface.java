package com.bridebex.android.ad.interfaces;

/**
 * A screen that shows an ad and hears when it is clicked.
 */
public interface OnClickInterface {
    void onAdClick();
}
