package common;

import android.view.View;

/**
 * Called when the user takes back what a message reported.
 */
public interface UndoListener {
    void onUndo(View actionView);
}
