package app.callerid;

/**
 * The host of the profile screens: asked to offer the upgrade.
 */
public interface FragmentCallback {
    void onUpgradeRequested();
}
