/*
 * Handles banner-state broadcasts in a chain of receivers. When the action matches and the
 * receiver is active, it reads a boolean flag and writes it to the config, but only if both this
 * app's package and the intent's package pass KnownApps. Any other intent, or any intent received
 * while inactive, is passed to the parent receiver if there is one.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;

public class BannerStateReceiver extends BaseReceiver {

    private static final String TAG = BannerStateReceiver.class.getSimpleName();

    public BannerStateReceiver(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {

        // Both conditions must hold, so an inactive receiver forwards even a matching intent to
        // its parent.
        if (intent.getAction().equals("com.calldorado.android.intent.BANNERSTATE") && active) {
            Logger.log();
            this.intent = intent;
            // If the extra is missing, the value defaults to true, so a sender that omits it turns
            // the banner state on.
            boolean bannerState = this.intent.getBooleanExtra("bannerState", true);
            StringBuilder sb = new StringBuilder();
            sb.append("Current packagename = ");
            sb.append(context.getApplicationContext().getPackageName());
            sb.append(" : Sending packagename = ");
            sb.append(this.intent.getPackage());
            Logger.log();

            // Intent.getPackage returns the package the intent is limited to, or null if none is
            // set.
            if (KnownApps.isKnownApp(context.getApplicationContext().getPackageName()) && KnownApps.isKnownApp(this.intent.getPackage())) {
                Logger.log();
                settings.getConfig().setBannerState(bannerState);
            }
        } else {
            // Not handled here: pass it on
            if (parent != null) {
                parent.handleIntent(intent);
            }
        }
    }

}
