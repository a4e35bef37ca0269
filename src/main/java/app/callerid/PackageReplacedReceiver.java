/*
 * One link in a chain of intent handlers. When the package-replaced action arrives and the
 * receiver is active, it stores the intent and broadcasts the SDK initialisation action. Any other
 * intent, and every intent while inactive, is passed on to the parent handler if there is one.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;

/*
	Sends out an INITSDK intent if the package is replaced.
*/

public class PackageReplacedReceiver extends BaseReceiver {
    private static final String TAG = PackageReplacedReceiver.class.getSimpleName();

    public PackageReplacedReceiver(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
                && active) {
            Logger.trace();
            this.intent = intent;
            Intent i = new Intent();
            i.setAction("com.calldorado.android.intent.INITSDK");
            context.sendBroadcast(i);
        } else {
            if (parent != null) {
                parent.handleIntent(intent);
            }
        }

    }

}
