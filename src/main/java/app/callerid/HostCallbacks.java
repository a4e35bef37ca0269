package app.callerid;

/**
 * The host of the profile screen: told when the profile or its picture changed.
 */
public interface HostCallbacks {
    void onProfileUpdated();
}
