package app.callerid;

import android.content.SharedPreferences;

/**
 * some base interface for encapsulating storing preferences for callerid.
 */
public interface PreferencesStore {
    SharedPreferences getPreferences();
    /**
     * Returns whether the editor's changes were written, as Editor.commit reports it.
     */
    boolean commit(SharedPreferences.Editor editor);
    SharedPreferences.Editor edit();
}
