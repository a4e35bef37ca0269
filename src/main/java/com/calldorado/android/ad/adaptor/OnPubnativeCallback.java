package com.calldorado.android.ad.adaptor;

/**
 * A PubNative ad has been rendered; the two names are one event.
 */
public interface OnPubnativeCallback {
    default void onComplete() {
        onRendererFinished();
    }

    default void onRendererFinished() {
    }
}
