package com.calldorado.android.ad.interfaces;

/**
 * The after-call screens' action bar: block, map, Facebook.
 */
public interface ActionbarListener {
    void onBlockClicked();

    void onFacebookClicked();

    void onMapClicked();
}
