/*
 * Reacts to a package-removal broadcast, while active, by running StartupTask again. Other
 * intents, or any intent when inactive, go to the parent handler if one is set.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;

public class PackageRemovedHandler extends BaseReceiver {

    private static final String TAG = PackageRemovedHandler.class.getSimpleName();

    public PackageRemovedHandler(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && active) {
            Logger.debug();
            this.intent = intent;

            new StartupTask().start(context);

        } else {
            if (parent != null)
                parent.handleIntent(intent);
        }
    }

}
