package c5;

import common.AdResultSet;

/**
 * Hears the outcome of a background ad load.
 */
public interface AdLoadListener {
    void onLoaded2(AdResultSet result);
}
