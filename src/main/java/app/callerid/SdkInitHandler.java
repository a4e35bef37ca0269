/*
 * Initializes the SDK on the INITSDK broadcast or a power-connected event, and forwards any other
 * intent to the parent handler. It copies the account and app ids from the app's manifest
 * meta-data into the shared settings, loads XML attributes and starts Google sync unless sync mode
 * is "0". It starts SDK loading if settings do not yet report the SDK as loaded. Only for
 * power-connected intents while active does it also send stats and run StartupTask.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calldorado.CalldoradoEventsManager;
import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.bridebex.android.GoogleSyncService;
import com.calldorado.android.XMLAttributes;

public class SdkInitHandler extends BaseReceiver {

    private static final String TAG = SdkInitHandler.class.getSimpleName();

    /**
     * Records the host app's package name in the shared settings as soon as the handler is built,
     * before any intent arrives.
     */
    public SdkInitHandler(Context context) {
        super(context);

        settings.getInstance().setPackageName(context.getPackageName());
    }

    @Override
    public void handleIntent(Intent intent) {
        // This branch does not check active, so initialization runs even when the handler is
        // inactive. The active flag gates only the stats step at the end.
        if (intent.getAction().equals("com.calldorado.android.intent.INITSDK") || intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            Logger.debug();
            this.intent = intent;

            try {
                PackageManager info = context.getPackageManager();
                String packageName = context.getPackageName();
                context.getPackageManager();
                Bundle meta = info.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;

                String accountId = meta.getString("com.calldorado.AccountId");
                String appId = meta.getString("com.calldorado.AppId");
                meta.getBoolean("showTopBar");

                // A null or empty account id aborts with IllegalStateException before any setting
                // is written.
                if (accountId == null || accountId.isEmpty()) {
                    throw new IllegalStateException("Missing account id --- Calldorado init failed! Please refer to the integration guide at portal.example.");
                }

                settings.getInstance().setAccountId(accountId);
                // An app id already in settings wins over the manifest value; the manifest fills
                // it only when none is stored.
                if(appId != null && settings.getInstance().getAppId() == null){
                    settings.getInstance().setAppId(appId);
                }

                XMLAttributes.getInstance(context).load(context, "");

                if(!settings.getInstance().getSyncMode().equals("0")) {
                    Intent googSyncIntent = new Intent(context, GoogleSyncService.class);
                    context.startService(googSyncIntent);
                }

            } catch (PackageManager.NameNotFoundException e) {
                // A missing package entry is logged and turned into IllegalStateException, so the
                // caller sees the same failure type as for a missing account id.
                Logger.error(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
                throw new IllegalStateException("Missing account id --- Calldorado init failed! Meta data can´t be found in the manifest, please refer to the integration guide at portal.example.");
            }

            // Service start and SDK loading run only when settings do not yet report the SDK as
            // loaded.
            if (!settings.getInstance().isSdkLoaded()) {
                startService();
                CalldoradoEventsManager.getInstance().startLoadingSDK();

            }
            Logger.debug();

            // Third-party logging is turned off unless the intent carries EnableThirdPartyLogging
            // set to true.
            Logger.setThirdPartyLogging(this.intent.getBooleanExtra("EnableThirdPartyLogging", false));
            if(this.intent.getAction().equals(Intent.ACTION_POWER_CONNECTED) && active){
                CalldoradoStatsReceiver.sendStats(context);
                new StartupTask().start(context);
            }
        } else {
            if (parent != null)
                parent.handleIntent(intent);
        }
    }

}
