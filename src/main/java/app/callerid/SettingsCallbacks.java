package app.callerid;

/**
 * The host of the settings screen: told when developer mode is switched.
 */
public interface SettingsCallbacks {
    void setDeveloperMode(boolean on);
}
