package app.callerid;

/**
 * The host of the older search screen: told each time the screen has started.
 */
public interface SearchCallback {
    void onSearchReady();
}
