/*
 * Boolean callback whose onResult forwards its value to onNetworkStateChanged, a no-op unless
 * overridden.
 */
package app.callerid;

public interface BooleanCallback {
    default void onResult(boolean status) {
        onNetworkStateChanged(status);
    }

    default void onNetworkStateChanged(boolean connected) {
    }
}
